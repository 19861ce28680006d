package com.garmin.android.obn.client.mpm.cache;

import android.content.Context;

import com.garmin.android.obn.client.mpm.bounds.Bounds;
import com.garmin.android.obn.client.util.ListenableTask;
import com.garmin.android.obn.client.util.PlaceTree;
import com.garmin.android.obn.client.util.TaskListener;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Partially implements a place source that loads lazily. A query returns the places already cached
 * for the requested region and, if the region is not fully cached, starts a download for it. When
 * the download is complete, the PlaceSourceListener is notified.
 */
abstract class BasePlaceLoader implements PlaceSource, TaskListener {

    /**
     * Only one download task runs at a time. It is set when a task starts and cleared in
     * onComplete.
     */
    private final AtomicBoolean loading = new AtomicBoolean();
    private final AtomicReference listener = new AtomicReference();

    final PlaceTree cache;
    final Context context;

    protected BasePlaceLoader(Context context) {
        // Keeps the application context so a loader that outlives an activity does not hold on to
        // it.
        this.context = context.getApplicationContext();
        cache = new PlaceTree();
    }

    /**
     * The byte argument only selects this constructor. The tree is built with 15 instead of the
     * default.
     */
    protected BasePlaceLoader(Context context, byte unused) {
        this.context = context.getApplicationContext();
        cache = new PlaceTree(15);
    }

    public final void setListener(PlaceSourceListener listener) {
        this.listener.set(listener);
    }

    public void load(List out, int left, int top, int right, int bottom) {
        final Bounds bounds = new Bounds(left, top, right, bottom);
        if (!cache.collectPlaces(out, bounds)) {
            // While a download runs, another uncached query returns only cached places and starts
            // nothing. The listener callback lets the caller query again.
            if (loading.compareAndSet(false, true)) {
                final PlaceLoadTask task = new PlaceLoadTask(this, bounds);
                task.addListener(this);
                task.start();
            }
        }
    }

    protected abstract List fetch(Context context, List list);

    @Override
    public final void onComplete(ListenableTask task) {
        task.removeListener(this);
        // Cleared before notifying, so a load called from the listener can start a new task.
        loading.set(false);
        final PlaceSourceListener l = (PlaceSourceListener)listener.get();
        if (l != null) {
            l.onSourceChanged(this);
        }
    }

}
