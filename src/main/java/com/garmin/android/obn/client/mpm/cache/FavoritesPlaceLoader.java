/*
 * Keeps the user's saved favorite places in memory as a PlaceStore and refreshes them when
 * favorites change. The constructor loads the list from the favorites content provider and
 * registers a receiver for the added and changed broadcasts. The receiver reloads on its own
 * thread and then posts to handler, whose callback reloads again and tells the PlaceSourceListener
 * on the handler's thread.
 */
package com.garmin.android.obn.client.mpm.cache;

import android.content.Context;
import android.content.IntentFilter;
import android.database.Cursor;
import android.os.Handler;
import android.os.Message;

import com.garmin.android.obn.client.DrawableIds;
import com.garmin.android.obn.client.location.MyLocationsContentProvider;
import com.garmin.android.obn.client.location.Place;
import com.garmin.android.obn.client.location.placedata.PlaceCategory;
import com.garmin.android.obn.client.location.placedata.PlaceFavorite;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;

public final class FavoritesPlaceLoader extends PlaceStore implements Handler.Callback {

    private final FavoritesReceiver receiver = new FavoritesReceiver(this, (byte) 0);

    /**
     * Built with the looper of the thread that runs the constructor, so that thread needs a
     * Looper, and listener calls made from handleMessage arrive on it.
     */
    final Handler handler = new Handler(this);
    private PlaceSourceListener listener;
    private Context context;

    public FavoritesPlaceLoader(Context context) {
        this.context = context;
        reload();

        final IntentFilter filter = new IntentFilter();
        filter.addAction("com.garmin.obn.client.FAVORITE_ADDED");
        filter.addAction("com.garmin.obn.client.FAVORITE_CHANGED");
        context.registerReceiver(receiver, filter);
    }

    /**
     * Synchronized because the receiver's worker thread and the handler's thread both call it;
     * places is replaced by a new list on each call rather than edited in place.
     */
    final synchronized void reload() {
        final Context context = this.context;
        final String[] projection = new String[] {
                "_id",
                "place",
                "type"
        };
        final Cursor c = context.getContentResolver().query(
                MyLocationsContentProvider.favoritesUri,
                projection, null, null, null);
        if (c != null) {
            final int count = c.getCount();
            final int index = c.getColumnIndex("place");
            final ArrayList list = new ArrayList(count);
            // If the provider has no "place" column, the loop is skipped and places becomes an
            // empty list.
            if (index >= 0) {
                c.moveToFirst();
                for (int i = 0; i < count; i++) {
                    try {
                        // A row whose blob decodes to null or throws IOException is skipped; each
                        // kept place is marked as a favorite and given the favorite icon.
                        final Place p = Place.fromBytes(c.getBlob(index));
                        if (p != null) {
                            PlaceCategory.setCategoryIcon(p, DrawableIds.ic_favorite);
                            PlaceFavorite.setFavorite(p);
                            list.add(p);
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    c.moveToNext();
                }
            }
            places = list;
            c.close();
        } else {
            places = Collections.emptyList();
        }
    }

    public final synchronized void setListener(PlaceSourceListener listener) {
        this.listener = listener;
    }

    private synchronized void notifyListener() {
        if (listener != null) {
            listener.onSourceChanged(this);
        }
    }

    /**
     * The message code is not checked, so any message reloads the list and notifies the listener.
     */
    @Override
    public final boolean handleMessage(Message msg) {
        reload();
        notifyListener();
        return true;
    }

}
