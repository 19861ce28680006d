/*
 * BasePlaceLoader whose fetch asks FoursquareApi for venues in each missing cache node. For each
 * node it builds a browse URL from the node's bounds, fetches and parses the JSON, and adds the
 * venues found under "response". The merged list has duplicates removed. An I/O, JSON or
 * response-code error on any node makes the whole fetch return null.
 */
package com.garmin.android.obn.client.mpm.cache;

import android.content.Context;

import com.garmin.android.obn.client.apps.social.FoursquareApi;
import com.garmin.android.obn.client.garminonline.query.ResponseCodeException;
import com.garmin.android.obn.client.mpm.bounds.Bounds;
import com.garmin.android.obn.client.util.QuadNode;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public final class VenuePlaceLoader extends BasePlaceLoader {

    private final Context context2;

    public VenuePlaceLoader(Context context) {
        // The byte argument picks the base constructor whose cache is new PlaceTree(15).
        super(context, (byte)0);
        context2 = context;
    }

    @Override
    protected final List fetch(Context context, List list) {
        final int count = list.size();
        final ArrayList results = new ArrayList();
        for (int i = 0; i < count; i++) {
            final QuadNode result = (QuadNode)list.get(i);
            final Bounds bounds = result.bounds;

            try {
                // Bounds are passed in top, left, bottom, right order.
                final String url = FoursquareApi.buildBrowseUrl(
                        context,
                        bounds.getTop(),
                        bounds.getLeft(),
                        bounds.getBottom(),
                        bounds.getRight());
                final String json = FoursquareApi.fetchText(url);

                final JSONTokener tokener = new JSONTokener(json);
                final JSONObject response =
                        ((JSONObject)tokener.nextValue()).getJSONObject("response");

                if (response == null) {
                    return null;
                }

                // getJSONArray throws JSONException when "venues" is missing, and the catch below
                // turns that into a null result.
                results.addAll(FoursquareApi.parsePlaces(response.getJSONArray("venues")));
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            } catch (JSONException e) {
                e.printStackTrace();
                return null;
            }  catch (ResponseCodeException e) {
                e.printStackTrace();
                return null;
            }
        }
        // Venues returned for more than one node keep only their last copy.
        PlaceStore.removeDuplicates(results);
        return results;
    }

}
