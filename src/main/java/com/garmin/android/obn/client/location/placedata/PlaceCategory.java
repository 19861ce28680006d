/*
 * Static accessors for a place's category type, subtype, icon resource and search term or tag, all
 * kept as entries in the Place's extras Bundle. The getters accept a null place or null extras and
 * return 0. The setters expect both to exist.
 */
package com.garmin.android.obn.client.location.placedata;

import android.os.Bundle;
import android.util.SparseArray;

import com.garmin.android.obn.client.location.Place;

public final class PlaceCategory {
    /**
     * Shared between callers; access is guarded by synchronizing on the array itself, as
     * clearCache does.
     */
    private static final SparseArray categoryCache = new SparseArray();

    public static void setCategory(Place place, int subType, int type) {
        place.getExtras().putInt("category.subtype", subType);
        place.getExtras().putInt("category.type", type);
    }

    public static int getCategorySubtype(Place place) {
        if (place == null) {
            return 0;
        }
        Bundle extras = place.getExtras();
        // Bundle.getInt gives 0 for an absent key, so an uncategorized place reads the same as
        // subtype 0.
        return extras == null ? 0 : extras.getInt("category.subtype");
    }

    public static int getCategoryType(Place place) {
        if (place == null) {
            return 0;
        }
        Bundle extras = place.getExtras();
        return extras == null ? 0 : extras.getInt("category.type");
    }

    public static void setCategoryIcon(Place place, int resourceId) {
        place.getExtras().putInt("category.icon", resourceId);
    }

    public static void setCategorySearchTerm(Place place, String searchTerm) {
        place.getExtras().putString("category.searchterm", searchTerm);
    }

    public static void setCategorySearchTag(Place place, String searchTerm) {
        place.getExtras().putString("category.searchtag", searchTerm);
    }

    public static void clearCache() {
        synchronized (categoryCache) {
            categoryCache.clear();
        }
    }
}
