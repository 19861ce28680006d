package com.garmin.android.obn.client.apps.search;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.util.Log;

import com.garmin.android.obn.client.location.MyLocationsContentProvider;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Builds the quick search index: the names of the saved places (favorites, then recently found)
 * mapped to their my-locations row uri. The launcher runs it on a thread once the subscription is
 * in place; QuickSearchActivity looks a typed query up in it before searching online.
 */
public final class SearchIndexTask implements Runnable {
    private static final String TAG = SearchIndexTask.class.getSimpleName();

    /** Lower-case place name to row uri; replaced as a whole by each run. */
    private static volatile Map<String, Uri> index = new HashMap<String, Uri>();

    private final Context context;

    public SearchIndexTask(Context context) {
        this.context = context.getApplicationContext();
    }

    @Override
    public void run() {
        final Map<String, Uri> names = new HashMap<String, Uri>();
        // Recents first, so a favorite of the same name replaces them.
        addRows(names, MyLocationsContentProvider.recentsUri);
        addRows(names, MyLocationsContentProvider.favoritesUri);
        index = names;
        Log.i(TAG, "Indexed " + names.size() + " saved places");
    }

    private void addRows(Map<String, Uri> names, Uri table) {
        final Cursor c = context.getContentResolver().query(table, new String[] { "_id", "name" },
                null, null, null);
        if (c == null) {
            return;
        }
        try {
            while (c.moveToNext()) {
                names.put(c.getString(1).trim().toLowerCase(Locale.getDefault()),
                        ContentUris.withAppendedId(table, c.getLong(0)));
            }
        } finally {
            c.close();
        }
    }

    /**
     * @return the row uri of the saved place named query (case ignored), or null.
     */
    public static Uri find(String query) {
        return query == null ? null : index.get(query.trim().toLowerCase(Locale.getDefault()));
    }
}
