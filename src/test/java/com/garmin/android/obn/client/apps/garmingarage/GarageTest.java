package com.garmin.android.obn.client.apps.garmingarage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.ListFragment;
import android.view.View;
import android.widget.AbsListView;
import android.widget.CheckedTextView;
import android.widget.GridView;

import com.garmin.android.obn.client.ViewIds;
import com.garmin.android.obn.client.app.menu.SimpleMenuDefActivity;
import com.garmin.android.obn.client.apps.Online;
import com.garmin.android.obn.client.service.nav.NavAlertsTest;
import com.garmin.android.obn.client.service.nav.RouteGuidanceTest;
import com.garmin.android.obn.client.settings2.SettingsPrefs;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.Callable;

/** Browse the vehicle and voice catalogues, download one of each and drive with it. */
@RunWith(RobolectricTestRunner.class)
public class GarageTest {
    @Rule
    public final Online online = new Online();

    private static void await(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 1000 && !done.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(done.call());
    }

    private static void mountCard() {
        // The memory card is in: downloads go there.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file:///sdcard")));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void vehicleIsDownloadedAndSelected() throws Exception {
        mountCard();
        FragmentActivity garage = Robolectric.buildActivity(GarminGarageFragmentActivity.class).setup().get();
        VehicleGarageFragment gallery = (VehicleGarageFragment) garage.getSupportFragmentManager()
                .findFragmentById(android.R.id.content);
        garage.findViewById(ViewIds.add_button).performClick();
        Intent browse = shadowOf(garage).getNextStartedActivity();
        NewVehiclesActivity catalogue = Robolectric.buildActivity(NewVehiclesActivity.class, browse).setup().get();
        Online.await(catalogue);
        GridView grid = (GridView) catalogue.findViewById(ViewIds.vehicle_grid);
        assertEquals(3, grid.getAdapter().getCount());
        VehicleData pickup = (VehicleData) grid.getAdapter().getItem(0);
        assertEquals("Pickup", pickup.getName());
        // The previews come in the background.
        await(pickup::hasImage);
        shadowOf(grid).performItemClick(0);
        Intent detailsIntent = shadowOf(catalogue).getNextStartedActivity();
        Activity details = Robolectric.buildActivity(VehicleDetailsActivity.class, detailsIntent).setup().get();
        details.findViewById(ViewIds.download_button).performClick();
        await(details::isFinishing);
        Intent downloaded = shadowOf(details).getResultIntent();
        String path = downloaded.getStringExtra("file_path");
        assertTrue(new File(path).isFile());
        shadowOf(catalogue).receiveResult(detailsIntent, Activity.RESULT_OK, downloaded);
        assertTrue(catalogue.isFinishing());
        shadowOf(garage).receiveResult(browse, Activity.RESULT_OK, shadowOf(catalogue).getResultIntent());
        // The map draws the vehicle the garage saved.
        assertEquals(path, SettingsPrefs.getVehicleIconPath(garage, 0));
        // The garage shows it with its preview frame.
        await(() -> gallery.adapter != null && gallery.adapter.getCount() > 0);
        VehicleItem shown = gallery.adapter.getVehicle(gallery.selectedPosition);
        assertEquals(path, shown.path);
        assertTrue(shown.thumbnail != null);
    }

    @Test
    public void voiceIsDownloadedAndSelectedForGuidance() throws Exception {
        mountCard();
        // The tools menu's Voices row opens the voice list.
        Intent tools = new Intent(RuntimeEnvironment.getApplication(), SimpleMenuDefActivity.class)
                .putExtra("menuid", "com.garmin.android.obn.client:xml/tools_menu");
        Activity menu = Robolectric.buildActivity(SimpleMenuDefActivity.class, tools).setup().get();
        shadowOf((AbsListView) menu.findViewById(ViewIds.menuListView)).performItemClick(10);
        VoicesActivity voices = Robolectric.buildActivity(VoicesActivity.class,
                shadowOf(menu).getNextStartedActivity()).setup().get();
        FragmentManager screens = voices.getSupportFragmentManager();
        voices.findViewById(ViewIds.add_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The catalogue of voices comes from the online service.
        ListFragment catalogue = (ListFragment) screens.findFragmentById(android.R.id.content);
        await(() -> catalogue.getListAdapter() != null);
        assertEquals(3, catalogue.getListAdapter().getCount());
        shadowOf(catalogue.getListView()).performItemClick(0);
        shadowOf(Looper.getMainLooper()).idle();
        screens.findFragmentById(android.R.id.content).getView().findViewById(ViewIds.download_button).performClick();
        // Downloaded, the voice is selected and the list comes back.
        await(() -> screens.findFragmentById(android.R.id.content) instanceof VoiceListFragment);
        voices.onBackPressed();
        // Guidance speaks with the saved voice.
        String path = SettingsPrefs.getVoicePath(voices);
        assertTrue(path, path.endsWith("Olivia.vpm") && new File(path).isFile());
        assertEquals(1, SettingsPrefs.getVoicePersonality(voices));

        // Guidance says the prompts with the voice's phrases (the words' letters counted from their tones).
        List<List<Integer>> said = Collections.synchronizedList(new ArrayList<>());
        DataSource.setFileDescriptorTransform((fd, offset) -> {
            List<Integer> words = new ArrayList<>();
            try {
                byte[] wav = new FileInputStream(fd).readAllBytes();
                for (int i = 44, run = 0; i + 1 < wav.length; i += 2) {
                    if (wav[i] != 0 || wav[i + 1] != 0) {
                        run++;
                    } else if (run > 0) {
                        words.add(run / 220);
                        run = 0;
                    }
                }
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            said.add(words);
            return fd + "@" + offset;
        });
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
        new NavAlertsTest().endTheSoundLeftPlaying();
        RouteGuidanceTest.guideFromMainSt();
        RouteGuidanceTest.fix(38.8780, -94.8191, 0);
        // "continue on route" as the route starts; it plays to its end
        await(() -> said.contains(Arrays.asList(8, 2, 5)));
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        RouteGuidanceTest.fix(38.8800, -94.8191, 0);
        RouteGuidanceTest.fix(38.8830, -94.8191, 0);
        // under 300 m from Park St: "in 300 meters turn right"
        await(() -> said.contains(Arrays.asList(2, 3, 6, 4, 5)));
        // it too plays to its end, so no later test finds a sound playing
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
    }

    @Test
    public void replacedVehiclesGetTheirOwnRows() {
        NewVehiclesAdapter adapter = new NewVehiclesAdapter(RuntimeEnvironment.getApplication());
        VehicleData pickup = new VehicleData("p1", "c1", "Pickup", "1", "");
        pickup.setImage(Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));
        adapter.setVehicles(new ArrayList<>(Arrays.asList(pickup)));
        adapter.getView(0, null, null);
        // The new list's vehicle has no preview yet: its row says it is loading.
        adapter.setVehicles(new ArrayList<>(Arrays.asList(new VehicleData("p2", "c2", "Sedan", "1", ""))));
        assertEquals(View.VISIBLE, adapter.getView(0, null, null).findViewById(ViewIds.vehicleImageText).getVisibility());
    }

    @Test
    public void deletingAVoiceAboveTheSelectedOneKeepsItsCheckMark() {
        VoiceListAdapter list = new VoiceListAdapter(RuntimeEnvironment.getApplication());
        list.setVoices(new ArrayList<>(Arrays.asList("/sdcard/Voices/Jill.vpm", "/sdcard/Voices/Olivia.vpm", "/sdcard/Voices/Tom.vpm")));
        list.selectVoice("/sdcard/Voices/Tom.vpm");
        list.removeVoice(2); // Olivia
        assertTrue(((CheckedTextView) list.getView(2, null, null).findViewById(android.R.id.text1)).isChecked());
    }
}
