package com.garmin.android.obn.client.service.cache;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.garmin.android.obn.client.AvailabilityState;
import com.garmin.android.obn.client.GarminMobileApplication;
import com.garmin.android.obn.client.StateListener;

/**
 * Service that exposes the tile cache binder and enables or disables its database as storage
 * availability changes.
 */
public class MapCacheService extends Service implements StateListener {

    private MapCacheBinder cacheBinder;

    /**
     * @see android.app.Service#onCreate()
     */
    @Override
    public void onCreate() {
        super.onCreate();
        cacheBinder = new MapCacheBinder(this);
        // The binder is created before registering, so a state callback always finds it.
        GarminMobileApplication.getStorageManager().addStateListener(this);
    }

    /**
     * @see android.app.Service#onDestroy()
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        GarminMobileApplication.getStorageManager().removeStateListener(this);
    }

    /**
     * Returns the cache binder if a client is binding as a MapTileCache; null otherwise.
     * 
     * @see  android.app.Service#onBind(android.content.Intent)
     */
    @Override
    public IBinder onBind(Intent intent) {
        // Only the "MapTileCache" action gets the binder; other actions get null.
        if ("MapTileCache".equals(intent.getAction())) {
            return cacheBinder;
        }
        return null;
    }

    /**
     * Receives storage state change events
     * and opens/closes the cache database if there is
     * now/no longer read/write access.
     * 
     * @see com.garmin.android.obn.client.StateListener#onStateChanged(int, com.garmin.android.obn.client.AvailabilityState)
     */
    @Override
    public final void onStateChanged(int stateType, AvailabilityState newState) {
        boolean enabled;
        if (stateType == 1) {
            // Any state other than AVAILABLE closes the database; other state types are ignored.
            enabled = newState == AvailabilityState.AVAILABLE;
            cacheBinder.setDatabaseEnabled(this, enabled);
        }
    }

}
