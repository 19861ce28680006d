package com.garmin.android.obn.client.mpm.cache;

import android.content.Context;

import com.garmin.android.obn.client.mpm.bounds.Bounds;
import com.garmin.android.obn.client.util.ListenableTask;
import com.garmin.android.obn.client.util.TaskListener;

import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Fetches places from the network based on region, pruning expired data from
 * the tree of known data.
 * 
 */
public final class RegionLoader implements PlaceSource, TaskListener {
	private final Context context;
	private final QuadTreeNode tree;
	private final AtomicBoolean fetching;
	private final AtomicReference listener;

	public RegionLoader(Context context) {
		this.tree = new QuadTreeNode();
		this.fetching = new AtomicBoolean();
		this.listener = new AtomicReference();
		this.context = context;
	}

	public final void setListener(PlaceSourceListener listener) {
		this.listener.set(listener);
	}

	/**
	 * Requests top, left, bottom, right; adds known results to the destination
	 * list and starts a fetch when parts of the region are not known yet.
	 */
	public final void request(List destination, int top, int left, int bottom,
			int right) {
		final Bounds bounds = new Bounds(top, left, bottom, right);

		boolean seen;
		// collect can expire and reset leaves, so it takes the same lock the fetch task holds
		// while changing the tree.
		synchronized (tree) {
			seen = tree.collect(destination, bounds);
		}

		// Only one fetch runs at a time. A request made while one is in flight gets only the known
		// places and starts nothing. Leaves already pending count as seen, so they never trigger a
		// second fetch.
		if (!seen && fetching.compareAndSet(false, true)) {
			final RegionFetchTask task = new RegionFetchTask(context, tree,
					bounds);

			task.addListener(this);

			task.start();
		}
	}

	@Override
	public final void onComplete(ListenableTask task) {
		// Remove listener to ensure proper garbage collect behavior.
		task.removeListener(this);

		// Reset fetching flag.
		fetching.set(false);

		// The listener is only told about a successful fetch.
		try {
			// get rethrows a failure from compute as an ExecutionException, which skips the
			// listener call.
			task.get();

			final PlaceSourceListener listener = (PlaceSourceListener) this.listener
					.get();
			if (listener != null)
				listener.onSourceChanged(this);
		} catch (InterruptedException e) {
			// Restores the interrupt status so code further up the thread can still see it.
			Thread.currentThread().interrupt();
		} catch (ExecutionException e) {
			// Ignore, not useful.
		}
	}
}
