/*
 * Runs one suggestion group's online place search as a background task and stores the results in
 * that group's PlaceTree. compute finds the tree nodes inside the search area and sends their
 * bounds in one query. The query is by category and subcategory when the suggestion has no text,
 * and by name otherwise. Each returned place is tagged with the suggestion's text and label, then
 * merged back into the tree. That tree is the same object SuggestionsDataSource reads when it
 * collects places, so results reach later calls through it.
 */
package com.garmin.android.obn.client.apps.suggestions;

import android.content.Context;
import android.text.TextUtils;

import com.garmin.android.obn.client.apps.poi.PoiSearchQuery;
import com.garmin.android.obn.client.garminonline.cld.CldQuery;
import com.garmin.android.obn.client.garminonline.cld.PlaceList;
import com.garmin.android.obn.client.location.Place;
import com.garmin.android.obn.client.location.placedata.PlaceCategory;
import com.garmin.android.obn.client.mpm.bounds.Bounds;
import com.garmin.android.obn.client.util.ListenableTask;
import com.garmin.android.obn.client.util.PlaceTree;
import com.garmin.android.obn.client.util.QuadNode;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

final class SuggestionFetchTask extends ListenableTask {

	/**
	 * Read by SuggestionsDataSource.onComplete to find which group's pending entry to clear.
	 */
	final Suggestion query;
	
	private final Context context;
	private final PlaceTree collector;
	private final Bounds searchArea;
	
	SuggestionFetchTask(Context context, Suggestion query, PlaceTree collector, Bounds searchArea) {
		this.context = context;
		this.query = query;
		this.collector = collector;
		this.searchArea = searchArea;
	}
	
	@Override
	protected final Object compute() {
		Suggestion query = this.query;
		PlaceTree collector = this.collector;
		Bounds searchArea = this.searchArea;
		query.getKey();
		
		List nodes = collector.findPlaces(searchArea);
		int n = nodes.size();
		PlaceList response = null;
		// With no nodes there is nothing to ask for, so no request is sent and null is returned,
		// which onComplete treats as no change.
		if (n == 0) {
			return null;
		}
		List list = new ArrayList(n);
		for (int i = 0; i < n; i++) {
			list.add(((QuadNode) nodes.get(i)).bounds);
		}
		PoiSearchQuery cldquery = TextUtils.isEmpty(query.getText()) ? 
				PoiSearchQuery.createSuggestionByType(context, list, query.getCategory(), query.getSubcategory()) :
					PoiSearchQuery.createSuggestionByName(context, list, query.getText());
				response = (PlaceList) new CldQuery(context, cldquery).call();
				// A null result makes onComplete send no change message.
				if (response == null || response.getPlaces() == null) {
					android.util.Log.e("SuggestionsDataSource", "Error downloading suggestions for group: " +
							query.getLabel() + ": Bad suggestions response.");
					return null;
				}
				
				// Tagging happens before the update, so places enter the tree already labelled
				// with their group.
				for (Iterator iter = response.getPlaces().iterator(); iter.hasNext(); ) {
					Place place = (Place) iter.next();
					PlaceCategory.setCategorySearchTerm(place, query.getText());
					PlaceCategory.setCategorySearchTag(place, query.getLabel());
				}
				// Places are merged into the same nodes that were queried, and only then is the
				// tree pruned and collapsed.
				collector.update(response.getPlaces(), nodes);
				collector.prune();
				collector.collapse();
				
				return response;
	}

}
