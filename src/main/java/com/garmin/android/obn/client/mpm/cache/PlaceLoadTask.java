/*
 * Loading step of BasePlaceLoader: it asks the cache which nodes in the requested bounds still
 * need data, passes them to the owner's fetch, stores the result in those nodes, then prunes and
 * collapses the tree.
 */
package com.garmin.android.obn.client.mpm.cache;

import com.garmin.android.obn.client.mpm.bounds.Bounds;
import com.garmin.android.obn.client.util.ListenableTask;

import java.util.List;

final class PlaceLoadTask extends ListenableTask {

    final BasePlaceLoader owner;
    private final Bounds request;

    @Override
    protected final Object compute() {
        final List list = owner.cache.findPlaces(request);
        // When nothing is missing, no fetch happens and the cache is untouched.
        if (list.size() != 0) {
            final List places = owner.fetch(owner.context, list);
            owner.cache.update(places, list);
            owner.cache.prune();
            owner.cache.collapse();
        }
        return null;
    }

    public PlaceLoadTask(BasePlaceLoader owner, Bounds request) {
        this.owner = owner;
        this.request = request;
    }

}
