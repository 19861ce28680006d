package com.garmin.android.obn.client.mpm.cache;

import android.content.Context;
import android.util.Log;

import com.garmin.android.obn.client.apps.traffic.TrafficRequest;
import com.garmin.android.obn.client.garminonline.query.QueryException;
import com.garmin.android.obn.client.garminonline.cld.CldQuery;
import com.garmin.android.obn.client.garminonline.cld.PlaceList;
import com.garmin.android.obn.client.mpm.bounds.Bounds;
import com.garmin.android.obn.client.util.ListenableTask;
import com.garmin.android.obn.client.util.fixed.GeoDistance;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Downloads places based on region out of band and prunes old results from
 * memory.
 * 
 */
final class RegionFetchTask extends ListenableTask {
	private final Context context;
	private final QuadTreeNode tree;
	private final Bounds bounds;

	public RegionFetchTask(Context context, QuadTreeNode tree, Bounds bounds) {
		this.context = context;
		this.tree = tree;
		this.bounds = bounds;
	}

	@Override
	protected final Object compute() {
		return fetchAll();
	}

	/**
	 * Each leaf is fetched separately. A failed leaf is still marked loaded with no places, so it
	 * is not requested again until it expires. The task fails only when every request failed; with
	 * no leaves it returns normally.
	 */
	private Void fetchAll() {
		QueryException failure = null;
		boolean successful = false;

		List leaves = new ArrayList();
		// collectLeaves marks the leaves pending under the lock, so a concurrent collect already
		// treats them as seen.
		synchronized (tree) {
			tree.collectLeaves(leaves, bounds);
		}

		// Get the data.
		for (int i = 0, count = leaves.size(); i < count; i++) {
			final QuadTreeNode leaf = (QuadTreeNode) leaves.get(i);
			final Bounds region = leaf.getBounds();

			/*
			 * The radius is half the region's diagonal, enlarged by 10%, so
			 * that the circle covers the whole square region.
			 */
			final long diameter = GeoDistance.distanceFixed(
					region.getBottom(), region.getRight(), region.getTop(),
					region.getLeft());
			// The diagonal is halved with long division before scaling: a diagonal of 1000 gives a
			// radius of 500 * 1.1 = 550.
			final int radius = (int) ((diameter / 2) * 1.1f);
			
			Log.e("Traffic", "Traffic request radius: " + radius);

			final TrafficRequest request = new TrafficRequest(context,
					region.getCenterY(), region.getCenterX(), radius);
			final CldQuery query = new CldQuery(context, request);

			List places;
			try {
				places = ((PlaceList) query.executeDefault()).getPlaces();

				successful = true;
			} catch (QueryException e) {
				places = Collections.emptyList();
				failure = e;
			}

			synchronized (tree) {
				leaf.addPlaces(places);
			}
		}

		// Prune the tree at the end.
		synchronized (tree) {
			// Pruning runs over the whole tree, not just the fetched region, so stale leaves
			// elsewhere are dropped too.
			tree.prune();
		}

		// Set failure if we didn't manage a single request.
		if (!successful && failure != null)
			throw rethrowUnchecked(failure);

		return null;
	}

	/**
	 * Throws the given exception without declaring it.
	 */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrowUnchecked(
			Throwable thrown) throws T {
		// The unchecked cast is erased, so the checked exception escapes without a throws clause.
		// The return type lets callers write throw.
		throw (T) thrown;
	}
}
