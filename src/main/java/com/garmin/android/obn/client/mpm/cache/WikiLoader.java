/*
 * Gathers the bounds of every requested leaf into one list and sends them together in a single
 * Wikipedia place search, returning the places found. Unlike a per-leaf search, one query covers
 * all the leaves, so there is one network call however many leaves are passed.
 */
package com.garmin.android.obn.client.mpm.cache;

import android.content.Context;
import android.util.Log;

import com.garmin.android.obn.client.apps.wikipedia.WikipediaPlaceSearch;
import com.garmin.android.obn.client.garminonline.cld.PlaceList;
import com.garmin.android.obn.client.garminonline.proto.ProtoQuery;
import com.garmin.android.obn.client.util.QuadNode;

import java.util.ArrayList;
import java.util.List;

/**
 * Fetches Wikipedia places from the network for the requested regions.
 * 
 */
public final class WikiLoader extends BasePlaceLoader {
	public WikiLoader(Context context) {
		super(context);
	}

	@Override
	protected final List fetch(Context context, List leaves) {
		final int upper = leaves.size();

		final ArrayList regions = new ArrayList(upper);

		// Extract region descriptions.
		for (int i = 0; i < upper; i++) {
			final QuadNode leaf = (QuadNode) leaves.get(i);
			regions.add(leaf.bounds);
		}
		
		Log.e("Wiki", "Requesting...");
		
		final WikipediaPlaceSearch request = new WikipediaPlaceSearch(context, regions);
		final ProtoQuery query = new ProtoQuery(context, request);
		final PlaceList results = (PlaceList) query.call();
		
		Log.e("Wiki", "Results: " + (results != null ? results.getPlaceCount() : 0));
		
		// When the query gives no answer this returns null rather than an empty list, and the log
		// above reports 0 results.
		return (results != null) ? results.getPlaces() : null;
	}
}
