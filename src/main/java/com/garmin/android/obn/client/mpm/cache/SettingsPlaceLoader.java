/*
 * Loads POIs for the categories picked in settings into a PlaceTree cache. Each load reads the
 * category bit mask from SettingsPrefs and rebuilds the search filter and a fresh cache when the
 * mask has changed. It then returns cached places for the box and, if the box is not fully cached
 * and no download is running, starts a PoiLoadTask. onComplete clears the running flag and
 * notifies the listener.
 */
package com.garmin.android.obn.client.mpm.cache;

import android.content.Context;

import com.garmin.android.obn.client.ArrayRes;
import com.garmin.android.obn.client.mpm.bounds.Bounds;
import com.garmin.android.obn.client.settings2.SettingsPrefs;
import com.garmin.android.obn.client.util.ListenableTask;
import com.garmin.android.obn.client.util.PlaceTree;
import com.garmin.android.obn.client.util.TaskListener;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

/**
 * A place source that displays POIs downloaded for the categories selected in the
 * preferences. This source calls CLD on demand and uses a cache to reduce queries for identical
 * regions.
 */
public final class SettingsPlaceLoader implements PlaceSource, TaskListener {

    /**
     * True while a PoiLoadTask started here runs; compareAndSet in load lets only one start at a
     * time, and onComplete resets it.
     */
    private final AtomicBoolean loading = new AtomicBoolean();
    private final Context context;
    private final AtomicReference listener;

    /**
     * Mask that the current filter and cache were built for; filter stays null until the first
     * load with a nonzero mask.
     */
    private int settingsMask;
    private String filter;

    private PlaceTree cache;

    public SettingsPlaceLoader(Context context) {
        this.context = context;
        listener = new AtomicReference();
    }

    public final void setListener(PlaceSourceListener listener) {
        this.listener.set(listener);
    }

    public final void load(List out, int left, int top, int right, int bottom) {
        final int settings = SettingsPrefs.getPoiOnMap(context);
        // A zero mask means no category is selected, so nothing is added to out and no download
        // starts.
        if (settings == 0) {
            return;
        }

        // The resource array holds one bit mask per category as strings; the code reads indexes 0
        // through 12, so the array needs at least 13 entries.
        if (settings != settingsMask || filter == null) {
            settingsMask = settings;
            final String[] strings = context.getResources().getStringArray(ArrayRes.poi_category_masks);
            final int[] masks = new int[strings.length];
            for (int i = 0; i < strings.length; i++) {
                masks[i] = Integer.parseInt(strings[i]);
            }

            // Each category whose bit is set appends its token plus "|" in this fixed order; for
            // example, if only masks[6] matches, the filter is "fuel,-1|" with the separator kept
            // at the end.
            final StringBuilder buffer = new StringBuilder();
            if ((masks[5] & settings) != 0) {
                buffer.append("42,-1");
                buffer.append("|");
            }
            if ((masks[8] & settings) != 0) {
                buffer.append("43,1");
                buffer.append("|");
                buffer.append("43,3");
                buffer.append("|");
            }
            if ((masks[6] & settings) != 0) {
                buffer.append("fuel,-1");
                buffer.append("|");
            }
            if ((masks[11] & settings) != 0) {
                buffer.append("46,-1");
                buffer.append("|");
            }
            if ((masks[0] & settings) != 0) {
                buffer.append("attract,-1");
                buffer.append("|");
            }
            if ((masks[10] & settings) != 0) {
                buffer.append("rec,-1");
                buffer.append("|");
            }
            if ((masks[4] & settings) != 0) {
                buffer.append("ent,-1");
                buffer.append("|");
            }
            if ((masks[12] & settings) != 0) {
                buffer.append("trans,-1");
                buffer.append("|");
            }
            if ((masks[7] & settings) != 0) {
                buffer.append("48,2");
                buffer.append("|");
            }
            if ((masks[1] & settings) != 0) {
                buffer.append("auto,-1");
                buffer.append("|");
            }
            if ((masks[3] & settings) != 0) {
                buffer.append("comu,-1");
                buffer.append("|");
            }
            if ((settings & masks[2]) != 0) {
                buffer.append("47,6");
                buffer.append("|");
            }

            filter = buffer.toString();
            // A new cache comes with each new filter, so places found for the old categories are
            // not returned for the new ones.
            cache = new PlaceTree();
        }

        final Bounds bounds = new Bounds(left, top, right, bottom);
        if (!cache.collectPlaces(out, bounds)) {
            // If a download is already running, this call returns only what is cached, and a later
            // load has to ask for the region again.
            if (loading.compareAndSet(false, true)) {
                final PoiLoadTask task = new PoiLoadTask(context, bounds, cache, filter);
                task.addListener(this);
                task.start();
            }
        }
    }

    @Override
    public final void onComplete(ListenableTask task) {
        task.removeListener(this);
        loading.set(false);
        final PlaceSourceListener l = (PlaceSourceListener)listener.get();
        if (l != null) {
            l.onSourceChanged(this);
        }
    }

}
