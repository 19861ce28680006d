package com.garmin.android.obn.client;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Knows where the app keeps its files and whether its two storages can be used. Primary storage
 * (index 0) is the app's own internal files directory: the built-in vehicles, the voice data, the
 * data files and temporary files. Secondary storage (index 1) is external storage: the map tile
 * cache, extra vehicles and downloaded voices. Both states are INITIALIZING until initialize()
 * runs; afterwards media broadcasts keep the secondary state current. A StateListener hears the
 * current state of both storages when it registers and every change after that.
 */
public final class StorageManager {
    private static final String TAG = StorageManager.class.getSimpleName();

    /** Index passed to listeners for the primary storage. */
    public static final int PRIMARY = 0;
    /** Index passed to listeners for the secondary storage. */
    public static final int SECONDARY = 1;

    private final Context context;
    private final List<StateListener> listeners = new ArrayList<StateListener>();
    private AvailabilityState primaryState = AvailabilityState.INITIALIZING;
    private AvailabilityState secondaryState = AvailabilityState.INITIALIZING;
    private boolean initialized;

    private final BroadcastReceiver mediaReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            updateStates();
        }
    };

    public StorageManager(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /**
     * Works out both states and starts following external storage events. Listeners registered
     * before this call hear the new states.
     */
    public void initialize() {
        synchronized (listeners) {
            if (initialized) {
                return;
            }
            initialized = true;
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_MEDIA_MOUNTED);
        filter.addAction(Intent.ACTION_MEDIA_UNMOUNTED);
        filter.addAction(Intent.ACTION_MEDIA_REMOVED);
        filter.addAction(Intent.ACTION_MEDIA_BAD_REMOVAL);
        filter.addAction(Intent.ACTION_MEDIA_EJECT);
        filter.addAction(Intent.ACTION_MEDIA_SHARED);
        filter.addDataScheme("file");
        context.registerReceiver(mediaReceiver, filter);
        updateStates();
    }

    /**
     * Reads both states again and tells the listeners about each one that changed.
     */
    final void updateStates() {
        AvailabilityState primary = checkDirectory(context.getFilesDir());
        AvailabilityState secondary = AvailabilityState.UNAVAILABLE;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            secondary = checkDirectory(context.getExternalFilesDir(null));
        }
        StateListener[] targets;
        boolean primaryChanged;
        boolean secondaryChanged;
        synchronized (listeners) {
            primaryChanged = primary != primaryState;
            secondaryChanged = secondary != secondaryState;
            primaryState = primary;
            secondaryState = secondary;
            targets = listeners.toArray(new StateListener[listeners.size()]);
        }
        Log.i(TAG, "storage: primary " + primary + ", secondary " + secondary);
        for (StateListener listener : targets) {
            if (primaryChanged) {
                listener.onStateChanged(PRIMARY, primary);
            }
            if (secondaryChanged) {
                listener.onStateChanged(SECONDARY, secondary);
            }
        }
    }

    private static AvailabilityState checkDirectory(File dir) {
        if (dir != null && (dir.isDirectory() || dir.mkdirs()) && dir.canWrite()) {
            return AvailabilityState.AVAILABLE;
        }
        return AvailabilityState.UNAVAILABLE;
    }

    /**
     * Registers the listener and tells it the current state of both storages at once.
     */
    public void addStateListener(StateListener listener) {
        AvailabilityState primary;
        AvailabilityState secondary;
        synchronized (listeners) {
            if (!listeners.contains(listener)) {
                listeners.add(listener);
            }
            primary = primaryState;
            secondary = secondaryState;
        }
        listener.onStateChanged(PRIMARY, primary);
        listener.onStateChanged(SECONDARY, secondary);
    }

    public void removeStateListener(StateListener listener) {
        synchronized (listeners) {
            listeners.remove(listener);
        }
    }

    public AvailabilityState getPrimaryState() {
        synchronized (listeners) {
            return primaryState;
        }
    }

    /**
     * The state of external storage, which gates the map cache, the extra vehicles and the
     * downloaded voices.
     */
    public AvailabilityState getSecondaryState() {
        synchronized (listeners) {
            return secondaryState;
        }
    }

    /** The app's own files directory: the root of primary storage. */
    public static File getStorageDirectory(Context context) {
        return context.getFilesDir();
    }

    /** The root of secondary storage: the map tile cache lives here. */
    public static File getAppDataDirectory(Context context) {
        File dir = context.getExternalFilesDir(null);
        return dir != null ? dir : new File(Environment.getExternalStorageDirectory(), "Android/data/"
                + context.getPackageName() + "/files");
    }

    /**
     * Built-in and user vehicle icons (.srf) on primary storage: the private "vehicles" folder the
     * application creates at start.
     */
    public static File getVehicleDirectory(Context context) {
        return context.getDir("vehicles", Context.MODE_PRIVATE);
    }

    /** Extra vehicle icons on secondary storage. */
    public static File getSecondaryVehicleDirectory(Context context) {
        return new File(getAppDataDirectory(context), "vehicles");
    }

    /** The voice command data (default_vct.vpm). */
    public static File getVctDirectory(Context context) {
        return new File(getStorageDirectory(context), "vct");
    }

    /** Voices on primary storage. */
    public static File getVoiceDirectory(Context context) {
        return new File(getStorageDirectory(context), "voices");
    }

    /** Downloaded voices on secondary storage; created when missing (the garage downloads into it). */
    public static File getExternalVoiceDir(Context context) {
        File dir = new File(getAppDataDirectory(context), "voices");
        dir.mkdirs();
        return dir;
    }

    /** Voices made with the voice studio tool, kept in a fixed folder of external storage. */
    public static File getVoiceStudioDir() {
        return new File(Environment.getExternalStorageDirectory(), "VoiceStudio");
    }

    /** Speech and other data files. */
    public static File getDataDirectory(Context context) {
        return new File(getStorageDirectory(context), "data");
    }

    /** Downloaded items that may be thrown away (garage images). */
    public static File getCacheDirectory(Context context) {
        return context.getCacheDir();
    }

    /** Temporary files (sound clips); created when missing. */
    public static File getTempDirectory(Context context) {
        File dir = new File(context.getCacheDir(), "tmp");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }
}
