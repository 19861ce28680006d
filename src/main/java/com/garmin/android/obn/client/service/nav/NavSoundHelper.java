/*
 * Plays turn-by-turn prompts for the current route and keeps a small cache of fetched prompt
 * sounds ahead of the driver. setRoute and setManeuver record the route position, split maneuver
 * sound keys into passed and upcoming lists, speak the prompt that is due, and start background
 * fetches through SoundFetchTask; those results arrive in onComplete and merge into soundCache.
 * Fetched and VCT sounds and vibrations are posted to a Handler and played on the thread whose
 * Looper created the helper, while TTS speech runs in a TtsPlayTask. Preference and storage-state
 * callbacks set the atomic flags that gate speech and choose between the TTS engine, the VCT voice
 * data and fetched clips. start must be called to read settings and register listeners, and stop
 * removes those registrations.
 */
package com.garmin.android.obn.client.service.nav;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.util.Log;

import com.garmin.android.obn.client.AvailabilityState;
import com.garmin.android.obn.client.GarminMobileApplication;
import com.garmin.android.obn.client.StateListener;
import com.garmin.android.obn.client.StringIds;
import com.garmin.android.obn.client.nav.NavText;
import com.garmin.android.obn.client.nav.TTS;
import com.garmin.android.obn.client.nav.VCT;
import com.garmin.android.obn.client.settings2.SettingsPrefs;
import com.garmin.android.obn.client.sound.SoundSource;
import com.garmin.android.obn.client.util.ListenableTask;
import com.garmin.android.obn.client.util.TaskListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;

public final class NavSoundHelper implements Handler.Callback, TaskListener, SharedPreferences.OnSharedPreferenceChangeListener, StateListener {
    /**
     * Distinct what codes that tell handleMessage whether a message carries a SoundSource to play
     * or asks for a vibration.
     */
    private static final int MSG_PLAY_SOUND = 546;
    private static final int MSG_VIBRATE_ALERT = 552;

    /**
     * Package-visible so TtsPlayTask and VoicePathUpdater can use it.
     */
    final Context context;
    private Route route;
    private Maneuver currentManeuver;
    /**
     * Prompt sounds by key; every access is inside synchronized(this), including the merges from
     * setRoute and onComplete and the purge after each spoken prompt.
     */
    private final HashMap<String, SoundSource> soundCache = new HashMap<>();
    /**
     * Built with the constructing thread's Looper, so the helper must be created on a thread that
     * has one.
     */
    private final Handler handler = new Handler(this);
    /**
     * Keys of maneuvers before the current one, dropped from soundCache after each prompt;
     * upcomingKeys holds keys from the current maneuver on, in route order, and drives
     * prefetching. collectUpcomingKeys rebuilds both.
     */
    private final ArrayList<String> passedKeys = new ArrayList<>();
    private final ArrayList<String> upcomingKeys = new ArrayList<>();
    /**
     * Voice data created in onStateChanged; it stays null until both storage states have left
     * INITIALIZING.
     */
    VCT vct = null;
    private final AtomicBoolean vehicleOverride = new AtomicBoolean();
    private final AtomicBoolean subscriptionPaid = new AtomicBoolean();
    private final AtomicBoolean voiceDirectionsEnabled = new AtomicBoolean();
    private final AtomicBoolean cameraAlertsEnabled = new AtomicBoolean();
    private final AtomicBoolean pedNavAlertsEnabled = new AtomicBoolean();
    private final AtomicInteger voicePersonality = new AtomicInteger();
    /**
     * The last path, lock and condition are shared with VoicePathUpdater, which loads vct under
     * the lock and signals awaitVoicePath.
     */
    final AtomicReference<String> lastVoicePath = new AtomicReference<>();
    final ReentrantLock voicePathLock = new ReentrantLock();
    final Condition voicePathReady = this.voicePathLock.newCondition();
    /**
     * -1 while speed limit alerts are off, otherwise the stored or default threshold.
     */
    private int speedLimitThreshold;
    /**
     * Exit prompt of the current maneuver, held back and spoken when setManeuver moves on to the
     * next one.
     */
    private NavText currentSoundInfo;
    private String currentSoundId;
    /**
     * Key of the most recent prompt; a repeat of it keeps the clip cached so it can be replayed.
     */
    private String lastSpokenKey;
    private AvailabilityState firstStatus;
    private AvailabilityState secondStatus;
    /**
     * True while a SoundFetchTask is outstanding, so at most one fetch runs at a time;
     * pendingLoadTask is that fetch.
     */
    private final AtomicBoolean loadingSounds = new AtomicBoolean();
    private ListenableTask pendingLoadTask = null;

    public NavSoundHelper(Context context) {
        this.context = context;
    }

    public void start() {
        GarminMobileApplication.getStorageManager().addStateListener(this);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this.context);
        // Applied with force so every flag is read once before change callbacks arrive; the voice
        // path is not loaded here but by onStateChanged.
        applyPreferences(prefs, null, true);
        prefs.registerOnSharedPreferenceChangeListener(this);
    }

    public void stop() {
        GarminMobileApplication.getStorageManager().removeStateListener(this);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this.context);
        prefs.unregisterOnSharedPreferenceChangeListener(this);
    }

    public int getSpeedLimitThreshold() {
        return this.speedLimitThreshold;
    }

    public boolean isCameraAlertsEnabled() {
        return this.cameraAlertsEnabled.get();
    }

    public boolean isPedNavAlertsEnabled() {
        return this.pedNavAlertsEnabled.get();
    }

    /**
     * Speaks the maneuver's start prompt; forceVoice keeps the clip in the cache instead of
     * consuming it.
     */
    public void playManeuver(Maneuver maneuver, boolean forceVoice) {
        playSound(maneuver.startName, maneuver.startText, forceVoice);
    }

    /**
     * Speaks the end prompt without override, so a cached clip is removed once played.
     */
    public void playManeuverIfEnabled(Maneuver maneuver) {
        if (!this.vehicleOverride.get()) {
            playSound(maneuver.endName, maneuver.endText, false);
        }
    }

    /**
     * Fetches only when no fetch is running and the cache has at most two entries or lacks the
     * next upcoming key; with five cached clips that include upcoming.get(0), nothing is loaded.
     */
    public void preloadUpcoming(boolean override) {
        boolean load;
        ArrayList<String> upcoming = this.upcomingKeys;
        if (!this.loadingSounds.get() && !upcoming.isEmpty()) {
            synchronized (this) {
                load = this.soundCache.size() <= 2 || !this.soundCache.containsKey(upcoming.get(0));
            }
            if (load) {
                playOrLoadSounds(override);
            }
        }
    }

    /**
     * Must be called before setManeuver, because collectUpcomingKeys reads route.
     */
    public void setRoute(Route rt, Maneuver man, HashMap<String, SoundSource> cache) {
        this.route = rt;
        this.currentManeuver = man;
        collectUpcomingKeys();
        synchronized (this) {
            this.soundCache.putAll(cache);
        }
        // The route's clips are merged first so the first maneuver's start prompt can be taken
        // from them; clearSounds(true) below then cancels any fetch and empties both caches before
        // a fresh load begins.
        Maneuver firstManeuver = rt.getFirstManeuver();
        if (firstManeuver != null && isVoiceEnabled()) {
            playSound(firstManeuver.startName, firstManeuver.startText, false);
        }
        // The current maneuver's exit prompt waits for the next setManeuver.
        this.currentSoundId = man.exitName;
        this.currentSoundInfo = man.exitText;
        clearSounds(true);
        playOrLoadSounds(false);
    }

    public void setManeuver(Maneuver man) {
        this.currentManeuver = man;
        collectUpcomingKeys();
        boolean play = false;
        synchronized (this) {
            // load only when a sound of the new maneuver is not cached yet
            if ((man.startName != null && !this.soundCache.containsKey(man.startName)) || (man.endName != null && !this.soundCache.containsKey(man.endName))) {
                play = true;
            }
        }
        if (play) {
            playOrLoadSounds(false);
        }
        // Speaks the previous maneuver's held exit prompt before storing the new one, so each exit
        // prompt sounds when the following maneuver becomes current.
        if (isVoiceEnabled()) {
            playSound(this.currentSoundId, this.currentSoundInfo, false);
        }
        this.currentSoundId = man.exitName;
        this.currentSoundInfo = man.exitText;
    }

    /**
     * Cancels and detaches an outstanding fetch, if any, and resets loadingSounds so a new fetch
     * can start; with everything true it also empties soundCache and the TTS cache. onComplete
     * calls it with false to release the finished task.
     */
    public void clearSounds(boolean everything) {
        synchronized (this) {
            if (this.loadingSounds.getAndSet(false)) {
                if (this.pendingLoadTask != null) {
                    this.pendingLoadTask.removeListener(this);
                    this.pendingLoadTask.cancel(true);
                    this.pendingLoadTask = null;
                }
            }
            if (everything) {
                this.soundCache.clear();
                TTS tts = GarminMobileApplication.getTts();
                tts.clearCache();
            }
        }
    }

    private void playOrLoadSounds(boolean override) {
        HashSet cached;
        if (isVoiceEnabled()) {
            // With the TTS engine, the first three upcoming non-empty keys are synthesized ahead
            // of time and no clips are fetched.
            if (usesTtsEngine()) {
                TTS tts = GarminMobileApplication.getTts();
                for (int i = 0; i < 3 && i < this.upcomingKeys.size(); i++) {
                    String msg = this.upcomingKeys.get(i);
                    if (!msg.equals("")) {
                        tts.synthesize(this.context, msg);
                    }
                }
                return;
            }
            // compareAndSet lets only one caller start a fetch; the others return at once.
            if (this.loadingSounds.compareAndSet(false, true)) {
                ArrayList<String> keys = new ArrayList<>();
                Maneuver man = this.currentManeuver;
                synchronized (this) {
                    cached = new HashSet(this.soundCache.keySet());
                }
                // at most five uncached sounds, keeping the cache at six entries
                Iterator<String> it = this.upcomingKeys.iterator();
                while (it.hasNext()) {
                    String key = it.next();
                    // Example: with four clips cached the loop adds two keys, then 4 + 2 > 5 stops
                    // it; with an empty cache it stops after five keys.
                    if (cached.size() + keys.size() > 5 || keys.size() > 4) {
                        break;
                    }
                    // With override the current maneuver's own keys are skipped; keys already
                    // cached are never fetched again.
                    if(!(override && (key.equals(man.startName) || key.equals(man.exitName) || key.equals(man.endName))) && !cached.contains(key)) {
                        keys.add(key);
                    }
                }
                if (!keys.isEmpty()) {
                    synchronized (this) {
                        SoundFetchTask task = new SoundFetchTask(this.context, keys);
                        this.pendingLoadTask = new ListenableTask(task, null);
                        this.pendingLoadTask.addListener(this);
                        this.pendingLoadTask.start();
                    }
                    return;
                }
                // Nothing to fetch, so the flag is released for the next call.
                this.loadingSounds.set(false);
            }
        }
    }

    /**
     * All four must hold: vehicle 1 or an unpaid subscription silences prompts whatever the voice
     * setting, as does pedestrian icon mode 1.
     */
    private boolean isVoiceEnabled() {
        return this.subscriptionPaid.get() && this.voiceDirectionsEnabled.get() && !this.vehicleOverride.get() && GarminMobileApplication.getLastMileManager().getPedestrianIconMode() != 1;
    }

    private void playSound(String file, NavText text, boolean override) {
        if (isVoiceEnabled() && file != null && !"".equals(file)) {
            if (usesTtsEngine()) {
                // The key itself is passed as the text to speak.
                new TtsPlayTask(this, (byte) 0).execute(file);
                return;
            }
            SoundSource source = null;
            synchronized (this) {
                // The clip is taken out of the cache unless this key repeats the previous one or
                // override is set, in which case it stays for later replays.
                if (file.equals(this.lastSpokenKey) || override) {
                    SoundSource source2 = this.soundCache.get(file);
                    source = source2;
                } else {
                    SoundSource source3 = this.soundCache.remove(file);
                    source = source3;
                }
                this.lastSpokenKey = file;
            }
            // without a cached sound, or with personality 1, speak the text through the voice data
            if ((source == null || this.voicePersonality.get() == 1) && text != null && text.title.length() > 0) {
                postSound(SoundSource.forRoute(this.vct, text), true, false);
            } else if (source != null) {
                postSound(source, true, false);
            }
            // After each prompt, sounds of maneuvers already behind the current one leave the
            // cache.
            synchronized (this) {
                HashMap<String, SoundSource> cache = this.soundCache;
                Iterator<String> it = this.passedKeys.iterator();
                while (it.hasNext()) {
                    String key = it.next();
                    cache.remove(key);
                }
            }
        }
    }

    /**
     * Voice personality 0 selects the TTS engine.
     */
    private boolean usesTtsEngine() {
        return this.voicePersonality.get() == 0 && isVoiceEnabled();
    }

    public void queueSound(SoundSource sound, boolean ifEnabled) {
        postSound(sound, false, ifEnabled);
    }

    public void vibrateAlert() {
        // Posted so the vibration runs on the handler's thread.
        this.handler.obtainMessage(MSG_VIBRATE_ALERT).sendToTarget();
    }

    /**
     * Prompts (override) drop every pending sound and go to the back of the emptied queue; other
     * sounds keep the queue, going to the front when ifEnabled is true and to the back otherwise.
     */
    private void postSound(SoundSource sound, boolean override, boolean ifEnabled) {
        if (override) {
            this.handler.removeMessages(MSG_PLAY_SOUND);
        }
        Message soundMessage = this.handler.obtainMessage(MSG_PLAY_SOUND, sound);
        if (override || !ifEnabled) {
            this.handler.sendMessage(soundMessage);
        } else {
            this.handler.sendMessageAtFrontOfQueue(soundMessage);
        }
    }

    @Override
    public boolean handleMessage(Message message) {
        if (message.what == MSG_PLAY_SOUND) {
            SoundSource sound = (SoundSource) message.obj;
            // Temporary sounds are dropped while voice directions are off; other sounds always
            // play.
            if (!sound.isTemporary() || this.voiceDirectionsEnabled.get()) {
                sound.play(this.context);
            }
            return true;
        }
        if (message.what == MSG_VIBRATE_ALERT) {
            Vibrator vibrator = (Vibrator) this.context.getSystemService("vibrator");
            // Vibrates for 500 ms; returning false below lets Handler handle any other code
            // itself.
            vibrator.vibrate(500L);
            return true;
        }
        return false;
    }

    @Override // com.garmin.android.obn.client.util.TaskListener
    public void onComplete(ListenableTask task) {
        if (!task.isCancelled()) {
            Map<String, SoundSource> results = null;
            // A failed fetch is logged and treated as an empty result, so the block below still
            // releases the task.
            try {
                results = (Map<String, SoundSource>) task.get();
            } catch (Exception ex) {
                Throwable error = ex;
                if (error instanceof ExecutionException) {
                    error = ex.getCause();
                }
                if (Log.isLoggable("NavSoundHelper", 6)) {
                    Log.e("NavSoundHelper", "Unable get retrieve sounds", error);
                }
                results = Collections.emptyMap();
            }
            synchronized (this) {
                // A task that is no longer the pending fetch belongs to an earlier route.
                if (task == this.pendingLoadTask) {
                    this.soundCache.putAll(results);
                    // Clears loadingSounds and pendingLoadTask so the next preload can fetch
                    // again.
                    clearSounds(false);
                }
            }
        }
    }

    private void collectUpcomingKeys() {
        this.passedKeys.clear();
        this.upcomingKeys.clear();
        ArrayList<String> keys = this.passedKeys;
        // Each maneuver adds its start, end and exit keys in that order; if currentManeuver is
        // never matched, every key lands in passedKeys and upcomingKeys stays empty.
        for (int i = 0; i < this.route.countLegs(); i++) {
            if (this.route.hasManeuver(i)) {
                Maneuver man = this.route.getManeuver(i);
                // keys from the current maneuver on are upcoming
                if (man.equals(this.currentManeuver)) {
                    keys = this.upcomingKeys;
                }
                if (this.route.hasManeuver(i)) {
                    if (man.startName != null) {
                        keys.add(man.startName);
                    }
                    if (man.endName != null) {
                        keys.add(man.endName);
                    }
                    if (man.exitName != null) {
                        keys.add(man.exitName);
                    }
                }
            }
        }
        // A key shared with an upcoming maneuver stays out of passedKeys, so the purge in
        // playSound cannot drop a sound still needed.
        this.passedKeys.removeAll(this.upcomingKeys);
    }

    @Override // android.content.SharedPreferences.OnSharedPreferenceChangeListener
    public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
        applyPreferences(prefs, key, false);
    }

    /**
     * key is null and force true only when called from start; otherwise only the settings tied to
     * the changed key are reread.
     */
    private void applyPreferences(SharedPreferences prefs, String key, boolean force) {
        if (force || "voice_personality".equals(key)) {
            this.voicePersonality.set(SettingsPrefs.getVoicePersonality(this.context));
        }
        if ("voice_path".equals(key)) {
            // The new voice path is loaded on a background thread by VoicePathUpdater.
            startVoicePathUpdate();
        }
        if (force || "vehicle".equals(key) || "paid_subscription".equals(key)) {
            int vehicle = SettingsPrefs.getIntPreferenceValue(prefs, "vehicle", 0);
            this.vehicleOverride.set(vehicle == 1);
            boolean paid = prefs.getBoolean("paid_subscription", true);
            this.subscriptionPaid.set(paid);
            // Vehicle 1 or an unpaid subscription turns off camera, voice and pedestrian alerts
            // and skips the remaining settings.
            if (this.vehicleOverride.get() || !paid) {
                this.cameraAlertsEnabled.set(false);
                this.voiceDirectionsEnabled.set(false);
                this.pedNavAlertsEnabled.set(false);
                return;
            }
            // a vehicle or subscription change re-applies all settings below
            force = true;
        }
        if (force || "camera_alerts".equals(key)) {
            int alerts = SettingsPrefs.getIntPreferenceValue(prefs, "camera_alerts", 0);
            // Only the stored value 2 enables camera alerts.
            this.cameraAlertsEnabled.set(alerts == 2);
        }
        if (force || "voice_directions".equals(key)) {
            this.voiceDirectionsEnabled.set(prefs.getBoolean("voice_directions", true));
        }
        if (force || "speed_limits_alerts_threshold".equals(key) || "speed_limits_alerts".equals(key)) {
            boolean enabled = prefs.getBoolean("speed_limits_alerts", true);
            if (!enabled) {
                this.speedLimitThreshold = -1;
            } else {
                // The default threshold comes from a string resource parsed as an int.
                String defaultThreshold = this.context.getResources().getString(StringIds.defaultSpeedLimitThreshold);
                this.speedLimitThreshold = SettingsPrefs.getIntPreferenceValue(prefs, "speed_limits_alerts_threshold", Integer.parseInt(defaultThreshold));
            }
        }
        if (force || "ped_nav_alerts".equals(key)) {
            this.pedNavAlertsEnabled.set(false);
        }
    }

    /**
     * Blocks until vct reports loaded data, waiting on the condition VoicePathUpdater signals; vct
     * must exist, so onStateChanged must have run. An interrupt does not end the wait; it is
     * remembered and restored after the lock is released.
     */
    public void awaitVoicePath() {
        boolean interrupted = false;
        this.voicePathLock.lock();
        try {
            while (!this.vct.isLoaded()) {
                try {
                    this.voicePathReady.await();
                } catch (InterruptedException e) {
                    interrupted = true;
                }
            }
        } finally {
            this.voicePathLock.unlock();
            if (interrupted) {
                Thread.currentThread().interrupt();
            }
        }
    }

    /**
     * Each call starts its own thread; VoicePathUpdater's lock keeps their loads from overlapping.
     */
    private void startVoicePathUpdate() {
        VoicePathUpdater updater = new VoicePathUpdater(this);
        new Thread(updater).start();
    }

    @Override // com.garmin.android.obn.client.StateListener
    public void onStateChanged(int id, AvailabilityState state) {
        // Id 0 updates the first state and any other id the second, and a repeated state returns
        // early; once neither is INITIALIZING, each later change builds a fresh VCT and reloads
        // the voice path.
        if (id == 0) {
            if (state == this.firstStatus) {
                return;
            }
            this.firstStatus = state;
        } else if (state == this.secondStatus) {
            return;
        } else {
            this.secondStatus = state;
        }
        if (this.firstStatus != AvailabilityState.INITIALIZING && this.secondStatus != AvailabilityState.INITIALIZING) {
            this.vct = new VCT(this.context);
            // A new VCT holds no data yet, so the updater must load the path even if unchanged.
            this.lastVoicePath.set(null);
            startVoicePathUpdate();
        }
    }
}
