/*
 * Fills a POI cache for one requested region: it asks the PlaceTree which nodes in the bounds
 * still lack data, sends a single search covering all their bounds with the category filter, and
 * stores the answer in those nodes.
 */
package com.garmin.android.obn.client.mpm.cache;

import android.content.Context;

import com.garmin.android.obn.client.apps.poi.PoiSearchQuery;
import com.garmin.android.obn.client.garminonline.cld.CldQuery;
import com.garmin.android.obn.client.garminonline.cld.PlaceList;
import com.garmin.android.obn.client.mpm.bounds.Bounds;
import com.garmin.android.obn.client.util.ListenableTask;
import com.garmin.android.obn.client.util.PlaceTree;
import com.garmin.android.obn.client.util.QuadNode;

import java.util.ArrayList;
import java.util.List;

final class PoiLoadTask extends ListenableTask {

    private final PlaceTree cache;
    private final Context context;
    private final String filterString;
    private final Bounds request;

    @Override
    protected final Object compute() {
        // Empty when the cache already covers the region, in which case no query is sent.
        final List list = cache.findPlaces(request);
        final int count = list.size();
        if (count != 0) {
            final ArrayList bounds = new ArrayList(count);
            for (int i = 0; i < count; i++) {
                bounds.add(((QuadNode)list.get(i)).bounds);
            }

            final PoiSearchQuery query = PoiSearchQuery.createPoiQuery(context, bounds, filterString);
            final PlaceList places = (PlaceList)new CldQuery(context, query).call();
            // An unusable answer leaves the nodes without data, but prune and collapse still run
            // on the tree.
            if (places.isUsable()) {
                cache.update(places.getPlaces(), list);
            }
            cache.prune();
            cache.collapse();
        }
        return null;
    }

    public PoiLoadTask(Context context, Bounds request, PlaceTree cache, String filterString) {
        this.context = context;
        this.request = request;
        this.cache = cache;
        this.filterString = filterString;
    }

}
