/*
 * Turns each requested quad-tree leaf into its own transit stop search and gathers the usable
 * places from all the answers into one list. The leaves are queried one after another, each call
 * returning its answer before the next begins, so the time taken grows with the number of leaves.
 */
package com.garmin.android.obn.client.mpm.cache;

import android.content.Context;

import com.garmin.android.obn.client.apps.navigation.multimodal.TransitStopSearchDelegate;
import com.garmin.android.obn.client.garminonline.cld.PlaceList;
import com.garmin.android.obn.client.garminonline.proto.ProtoQuery;
import com.garmin.android.obn.client.mpm.bounds.Bounds;
import com.garmin.android.obn.client.util.QuadNode;

import java.util.ArrayList;
import java.util.List;

/**
 * Fetches transit stops from the network based on region.
 * 
 */
public final class MultimodalLoader extends BasePlaceLoader {
	public MultimodalLoader(Context context) {
		super(context);
	}

	@Override
	protected final List fetch(Context context, List leaves) {
		final int upper = leaves.size();

		final ArrayList results = new ArrayList();

		// Get the data.
		for (int i = 0; i < upper; i++) {
			final QuadNode leaf = (QuadNode) leaves.get(i);
			final Bounds region = leaf.bounds;

			final TransitStopSearchDelegate request = new TransitStopSearchDelegate(
					context, region.getTop(), region.getLeft(),
					region.getBottom(), region.getRight());
			final ProtoQuery query = new ProtoQuery(context, request);

			// A null or unusable answer adds nothing, so a failed leaf only makes the result
			// shorter and the loop goes on to the next leaf.
			PlaceList places = (PlaceList) query.call();

			if (places != null && places.isUsable()) {
				results.addAll(places.getPlaces());
			}
		}

		return results;
	}
}
