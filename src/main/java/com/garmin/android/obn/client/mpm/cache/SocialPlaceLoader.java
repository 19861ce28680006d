/*
 * BasePlaceLoader whose fetch searches through FacebookHelper for places in each missing cache
 * node. It needs a login, sends one search per node's bounds, merges the parsed places and removes
 * duplicates. Any failure makes the whole fetch return null.
 */
package com.garmin.android.obn.client.mpm.cache;

import android.content.Context;

import com.garmin.android.obn.client.apps.social.FacebookHelper;
import com.garmin.android.obn.client.mpm.bounds.Bounds;
import com.garmin.android.obn.client.util.QuadNode;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public final class SocialPlaceLoader extends BasePlaceLoader {

    public SocialPlaceLoader(Context context) {
        // The byte argument selects the base constructor that builds the cache as new
        // PlaceTree(15).
        super(context, (byte)0);
    }

    @Override
    protected final List fetch(Context context, List list) {
        if (FacebookHelper.isLoggedIn(context)) {
            final int count = list.size();
            final ArrayList results = new ArrayList();
            for (int i = 0; i < count; i++) {
                final QuadNode result = (QuadNode)list.get(i);
                final Bounds bounds = result.bounds;

                try {
                    // Arguments go in top, left, bottom, right order, unlike the left, top, right,
                    // bottom order of the Bounds constructor.
                    final String json = FacebookHelper.searchPlacesNear(
                            context,
                            bounds.getTop(),
                            bounds.getLeft(),
                            bounds.getBottom(),
                            bounds.getRight());

                    final JSONTokener tokener = new JSONTokener(json);
                    final JSONArray places =
                            ((JSONObject)tokener.nextValue()).optJSONArray("data");

                    // A reply without a "data" array discards the places already gathered for
                    // earlier nodes and returns null.
                    if (places == null) {
                        return null;
                    }

                    results.addAll(FacebookHelper.parsePlaces(places));
                } catch (IOException e) {
                    e.printStackTrace();
                    return null;
                } catch (JSONException e) {
                    e.printStackTrace();
                    return null;
                }
            }
            // Places found in more than one node are reduced to their last copy.
            PlaceStore.removeDuplicates(results);
            return results;
        }
        return null;
    }

}
