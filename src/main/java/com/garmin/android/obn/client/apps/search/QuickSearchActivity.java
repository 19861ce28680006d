package com.garmin.android.obn.client.apps.search;

import android.app.Activity;
import android.app.SearchManager;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.garmin.android.obn.client.apps.unifiedsearch.UnifiedSearchActivity;
import com.garmin.android.obn.client.location.Place;
import com.garmin.android.obn.client.location.PlaceIntents;

import java.io.IOException;

/**
 * Entry for searches handed to the app from outside. ACTION_SEARCH: a query naming a saved place
 * opens that place, any other query runs the free-text search. ACTION_VIEW of a my-locations row
 * uri opens the saved place. The screen itself shows nothing and finishes after handing off.
 */
public class QuickSearchActivity extends Activity {
    private static final String TAG = QuickSearchActivity.class.getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final Intent intent = getIntent();
        if (Intent.ACTION_SEARCH.equals(intent.getAction())) {
            final String query = intent.getStringExtra(SearchManager.QUERY);
            final Uri saved = SearchIndexTask.find(query);
            if (saved == null || !showSavedPlace(saved)) {
                final Intent search = new Intent(this, UnifiedSearchActivity.class);
                search.putExtra("UNIVERSAL_SEARCH_TERM", query);
                startActivity(search);
            }
        } else if (Intent.ACTION_VIEW.equals(intent.getAction()) && intent.getData() != null) {
            showSavedPlace(intent.getData());
        }
        finish();
    }

    /**
     * Opens the details of the place stored in a my-locations row.
     * 
     * @return false when the row is missing or its place cannot be read.
     */
    private boolean showSavedPlace(Uri uri) {
        Place place = null;
        final Cursor c = getContentResolver().query(uri, new String[] { "place" }, null, null, null);
        if (c != null) {
            try {
                if (c.moveToFirst()) {
                    place = Place.fromBytes(c.getBlob(0));
                }
            } catch (IOException e) {
                Log.e(TAG, "Unreadable place in " + uri, e);
            } finally {
                c.close();
            }
        }
        if (place == null) {
            return false;
        }
        startActivity(PlaceIntents.createDetailsIntent(place, this));
        return true;
    }
}
