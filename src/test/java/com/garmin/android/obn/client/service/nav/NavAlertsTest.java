package com.garmin.android.obn.client.service.nav;

import static com.garmin.android.obn.client.service.nav.RouteGuidanceTest.await;
import static com.garmin.android.obn.client.service.nav.RouteGuidanceTest.guideFromMainSt;
import static com.garmin.android.obn.client.service.nav.RouteGuidanceTest.fix;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.media.AudioTrack;
import android.preference.PreferenceManager;

import com.garmin.android.obn.client.FirmwareFiles;
import com.garmin.android.obn.client.GarminMobileApplication;
import com.garmin.android.obn.client.apps.Online;
import com.garmin.android.obn.client.nav.NavServiceConnection;
import com.garmin.android.obn.client.nav.NavState;
import com.garmin.android.obn.client.sound.SoundSource;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAudioTrack;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.ByteArrayOutputStream;
import java.lang.ref.WeakReference;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/** Voice prompts and alert tones while guiding, as they reach the platform's audio players. */
@RunWith(RobolectricTestRunner.class)
@Config(application = GarminMobileApplication.class)
public class NavAlertsTest {
    @Rule
    public final Online online = new Online();

    /**
     * The app plays one sound at a time. A tone an earlier test left playing (its player's end was
     * never reached before that test's loopers were reset) is released as the app releases a sound
     * that has ended, so this test's tones are not dropped.
     */
    @Before
    public void endTheSoundLeftPlaying() throws Exception {
        Method release = SoundSource.class.getDeclaredMethod("releasePlaying");
        release.setAccessible(true);
        release.invoke(null);
    }

    private final Map<AudioTrack, ByteArrayOutputStream> tracks = Collections.synchronizedMap(new LinkedHashMap<>());

    /** The track that was handed these words (the TTS stand-in's tones: 220 samples a letter). */
    private AudioTrack spoken(Integer... letters) {
        synchronized (tracks) {
            for (Map.Entry<AudioTrack, ByteArrayOutputStream> e : tracks.entrySet()) {
                byte[] pcm = e.getValue().toByteArray();
                List<Integer> words = new ArrayList<>();
                int run = 0;
                for (int i = 0; i + 1 < pcm.length; i += 2) {
                    if (pcm[i] != 0 || pcm[i + 1] != 0) {
                        run++;
                    } else if (run > 0) {
                        words.add(run / 220);
                        run = 0;
                    }
                }
                if (words.equals(Arrays.asList(letters))) {
                    return e.getKey();
                }
            }
        }
        return null;
    }

    @Test
    public void theNextTurnsPromptIsSpokenToTheAudioTrack() throws Exception {
        ShadowAudioTrack.addAudioDataListener((track, data, format) ->
                tracks.computeIfAbsent(track, t -> new ByteArrayOutputStream()).write(data, 0, data.length));
        guideFromMainSt();
        fix(38.8780, -94.8191, 0);
        // "Head east" is spoken as the route starts.
        assertTrue(await(() -> spoken(4, 4) != null && spoken(4, 4).getPlayState() == AudioTrack.PLAYSTATE_PLAYING));
        // It plays to its end: the platform tells the track's listener its marker is reached.
        Method event = AudioTrack.class.getDeclaredMethod("postEventFromNative",
                Object.class, int.class, int.class, int.class, Object.class);
        event.setAccessible(true);
        event.invoke(null, new WeakReference<>(spoken(4, 4)), 3, 0, 0, null);

        // Under 300 m from Park St: "In 300 meters, turn right onto Park St".
        fix(38.8800, -94.8191, 0);
        fix(38.8830, -94.8191, 0);
        assertTrue(await(() -> spoken(2, 3, 7, 4, 5, 4, 4, 2) != null));
    }

    /** The places in the app's resources handed to the media player (a tone's start offset). */
    private static List<Long> mediaPlayed() {
        List<Long> played = Collections.synchronizedList(new ArrayList<>());
        DataSource.setFileDescriptorTransform((fd, offset) -> {
            played.add(offset);
            return fd + "@" + offset;
        });
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
        return played;
    }

    private static long tone(int raw) {
        return RuntimeEnvironment.getApplication().getResources().openRawResourceFd(raw).getStartOffset();
    }

    @Test
    public void overTheLegsSpeedLimitTheWarningTonePlays() throws Exception {
        List<Long> played = mediaPlayed();
        long tone = tone(FirmwareFiles.speedWarningTone);
        guideFromMainSt();

        // Main St's limit is 30 mph (48 km/h), the warning 5 km/h over it: 36 km/h plays nothing.
        fix(38.8780, -94.8191, 0);
        fix(38.8790, -94.8191, 0);
        fix(38.8800, -94.8191, 0);
        assertFalse(played.contains(tone));
        fix(38.8810, -94.8191, 0, 20);
        assertTrue(await(() -> played.contains(tone)));
    }

    @Test
    public void aToneWhosePlayerNeverGetsReadyDoesNotSilenceTheNextWarning() throws Exception {
        List<Long> played = mediaPlayed();
        // The platform's player never finishes preparing any tone.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, -1));
        long tone = tone(FirmwareFiles.speedWarningTone);
        guideFromMainSt();
        fix(38.8780, -94.8191, 0);
        fix(38.8790, -94.8191, 0);
        fix(38.8800, -94.8191, 0);
        fix(38.8810, -94.8191, 0, 20);
        assertTrue(await(() -> played.contains(tone)));

        // After the 2 s watchdog, slowing down and speeding up again warns again.
        ShadowLooper.idleMainLooper(2500, TimeUnit.MILLISECONDS);
        fix(38.8815, -94.8191, 0);
        fix(38.8820, -94.8191, 0, 20);
        assertTrue(await(() -> played.stream().filter(p -> p == tone).count() == 2));
    }

    @Test
    public void nearASafetyCameraOnTheRouteTheAlertTonePlaysWithCameraAlertsOn() throws Exception {
        List<Long> played = mediaPlayed();
        long tone = tone(FirmwareFiles.alertTone);
        List<ShadowMediaPlayer> players = Collections.synchronizedList(new ArrayList<>());
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        final NavServiceConnection nav = guideFromMainSt();
        // Off (the default): 110 m before the camera on Main St (cameras.tsv), nothing sounds.
        fix(38.8780, -94.8191, 0);
        fix(38.8800, -94.8191, 0);
        fix(38.8815, -94.8191, 0);
        assertFalse(played.contains(tone));

        // "On the map with sound": the route is asked again with the label, the camera comes with it.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("camera_alerts", "2").commit();
        assertTrue(await(() -> nav.getState() == NavState.NEW_ROUTE));
        fix(38.8820, -94.8191, 0);
        fix(38.8830, -94.8191, 0);
        assertTrue(await(() -> played.contains(tone)));
        // The tone plays to its end (the camera's second tone, as it is passed, may follow it).
        assertTrue(await(() -> {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            return players.get(0).getState() == ShadowMediaPlayer.State.END;
        }));
    }
}
