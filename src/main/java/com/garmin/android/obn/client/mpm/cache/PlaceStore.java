/*
 * Base for sources whose places sit in one list that subclasses assign; copyPlacesTo and
 * collectWithinBounds append from it, and removeDuplicates is a helper the loaders run on
 * downloaded results.
 */
package com.garmin.android.obn.client.mpm.cache;

import com.garmin.android.obn.client.location.Place;
import com.garmin.android.obn.client.nav.Position;

import java.util.HashMap;
import java.util.List;
import java.util.ListIterator;

public class PlaceStore implements PlaceSource {

    protected List places;

    /**
     * Removes duplicate places by walking the list in reverse order. Earlier duplicates in the list
     * are removed, so the last occurrence is kept.
     *
     * @param list
     *            a list of places
     */
    public static void removeDuplicates(List list) {
        final int count = list.size();
        if (count > 1) {
            final HashMap map = new HashMap();
            // Duplicates are found through Place equals and hashCode; for example [A, B, A2] with
            // A equal to A2 drops A and gives [B, A2].
            for (ListIterator i = list.listIterator(count); i.hasPrevious();) {
                final Place place = (Place)i.previous();
                if (map.containsKey(place)) {
                    i.remove();
                }
                map.put(place, Boolean.TRUE);
            }
        }
    }

    protected PlaceStore() {}

    public final void copyPlacesTo(List out) {
        for (int i = 0, count = places.size(); i < count; i++) {
            out.add(places.get(i));
        }
    }

    public final void collectWithinBounds(List out, int left, int top, int right, int bottom) {
        for (int i = 0, count = places.size(); i < count; i++) {
            final Place place = (Place)places.get(i);
            final Position pt = new Position(place.getLatitude(), place.getLongitude());
            // Each place is projected to a Position first; all four edges are inclusive, so a
            // place lying exactly on a border is kept.
            if (pt.x >= left && pt.x <= right) {
                if (pt.y >= top && pt.y <= bottom) {
                    out.add(place);
                }
            }
        }
    }

}
