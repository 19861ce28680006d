/*
 * Keeps a cache of junction view bitmaps for the current route's maneuvers and fetches missing
 * ones in the background. setRoute cancels any fetch, clears the cache and calls requestFrom.
 * requestFrom collects a small batch of uncached maneuver keys and starts one
 * JunctionViewBitmapTask, and onComplete merges its results and releases the fetching flag so the
 * next requestFrom can start another batch. requestFrom does nothing until start has read the
 * preferences that set the enabled flag; start also registers for their changes, and stop
 * unregisters.
 */
package com.garmin.android.obn.client.service.nav;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.preference.PreferenceManager;
import android.util.Log;

import com.garmin.android.obn.client.GarminMobileApplication;
import com.garmin.android.obn.client.util.ListenableTask;
import com.garmin.android.obn.client.util.TaskListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.atomic.AtomicBoolean;

public final class JunctionViewManager implements SharedPreferences.OnSharedPreferenceChangeListener,
                TaskListener {
    private final Context context;
    /**
     * Maps ManeuverKey to Bitmap, and every access to it happens inside synchronized (this).
     */
    private final HashMap cache;

    // Enabled if user enable these features.
    private final AtomicBoolean enabled = new AtomicBoolean();

    private ListenableTask fetchTask;
    /**
     * True while a fetch task is outstanding; requestFrom sets it with compareAndSet, so only one
     * batch runs at a time.
     */
    private final AtomicBoolean fetching = new AtomicBoolean();

    private Route route;

    public JunctionViewManager(Context context) {
        this.context = context;
        this.cache = new HashMap();
    }

    public final void start() {
        final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        updateFromPrefs(preferences, null, true);
        preferences.registerOnSharedPreferenceChangeListener(this);
    }

    public final void stop() {
        PreferenceManager.getDefaultSharedPreferences(context).unregisterOnSharedPreferenceChangeListener(this);
    }

    public final void applyCachedBitmap(Maneuver maneuver) {
        final Bitmap b;
        synchronized (this) {
            b = (Bitmap) cache.get(new ManeuverKey(maneuver));
        }
        if (b != null) {
            maneuver.setIcon(b);
        }
    }

    public final void evict(Maneuver maneuver) {
        synchronized (this) {
            cache.remove(new ManeuverKey(maneuver));
        }
    }

    public final void cancelPending(boolean evictCache) {
        synchronized (this) {
            // getAndSet lets only one caller tear down the current task; when no fetch is running
            // this block is skipped.
            if (fetching.getAndSet(false)) {
                fetchTask.removeListener(this);
                fetchTask.cancel(true);
                fetchTask = null;
            }

            if (evictCache) {
                cache.clear();
            }
        }
    }

    public final void clearCache() {
        synchronized (this) {
            cache.clear();
        }
    }

    public final void setRoute(final Route r) {
        // Clears the cache as well, so the old route's bitmaps no longer count toward the batch
        // limit in requestFrom.
        cancelPending(true);
        route = r;
        requestFrom(route.getFirstManeuverIndex());
    }

    public final void requestFrom(int startingIndex) {
        if (enabled.get() && route != null && fetching.compareAndSet(false, true)) {
            final Route r = route;
            if (r == null) {
                return;
            }

            final ArrayList keySet = new ArrayList();
            int index;

            final Set cachedKeySet;
            synchronized (this) {
                cachedKeySet = new HashSet(cache.keySet());
            }

            index = startingIndex;

            while (index <= r.getLastWalkingIndex()) {
                // Both counts cap the batch. With nothing cached, up to five new keys are taken,
                // because the check passes for sizes 0 to 4. With three cached keys, only three
                // are taken, because 3 + 3 exceeds 5. A negative index also ends the walk.
                if (index >= 0 && cachedKeySet.size() + keySet.size() <= 5 && keySet.size() <= 4) {
                    final Maneuver maneuver = r.getManeuver(index);
                    if (maneuver != null && maneuver.hasValidTiming()) {
                        final ManeuverKey maneuverKey = new ManeuverKey(maneuver);
                        // Cached keys are skipped, but the walk still moves on to the next
                        // maneuver.
                        if (!cachedKeySet.contains(maneuverKey)) {
                            keySet.add(maneuverKey);
                        }
                    }

                    index = r.findNextManeuver(index);
                } else {
                    break;
                }
            }

            synchronized (this) {
                if (!keySet.isEmpty()) {
                    final boolean isDaytime = GarminMobileApplication.getDataManager().isDayMode();
                    final JunctionViewBitmapTask request = new JunctionViewBitmapTask(context, keySet, isDaytime);

                    fetchTask = new ListenableTask(request, null);
                    fetchTask.addListener(this);
                    fetchTask.start();
                } else {
                    // With nothing to fetch, the flag is released here; otherwise it would block
                    // every later request.
                    fetching.set(false);
                }
            }
        }
    }

    @Override
    public final void onComplete(final ListenableTask task) {
        if (!task.isCancelled()) {
            Map bitmaps;
            try {
                bitmaps = (Map) task.get();
            } catch (Exception e) {
                Throwable cause = e;
                if (cause instanceof ExecutionException) {
                    cause = e.getCause();
                }
                if (Log.isLoggable("JunctionViewHelper", Log.ERROR)) {
                    Log.e("JunctionViewHelper", "Unable get retrieve Junction Views", cause);
                }
                bitmaps = Collections.emptyMap();
            }

            synchronized (this) {
                // A task that is no longer the current fetch belongs to an earlier route.
                if (task == fetchTask) {
                    // Merging and releasing under one lock means the next requestFrom sees the new
                    // keys as cached.
                    cache.putAll(bitmaps);
                    // Clears the fetching flag and drops fetchTask, while keeping the cache that
                    // was just filled.
                    cancelPending(false);
                }
            }
        }
    }

    @Override
    public final void onSharedPreferenceChanged(final SharedPreferences prefs, final String key) {
        updateFromPrefs(prefs, key, false);
    }

    private void updateFromPrefs(final SharedPreferences preferences, final String key, boolean init) {
        // The subscription setting defaults to true; when it is false, the feature is off whatever
        // junction_views holds. Example: turning the subscription back on sets init, so
        // junction_views is read again and its value is restored.
        if (init || "paid_subscription".equals(key)) {
            if (!preferences.getBoolean("paid_subscription", true)) {
                enabled.set(false);
                return;
            }
            // With an active subscription the junction view setting is read as well.
            init = true;
        }

        if (init || "junction_views".equals(key)) {
            final boolean enabled = preferences.getBoolean("junction_views", true);
            this.enabled.set(enabled);
        }
    }
}
