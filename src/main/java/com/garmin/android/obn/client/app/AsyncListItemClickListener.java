/*
 * Forwards list item clicks to the activity's onListItemClick, passing the activity's own listView
 * instead of the adapter view and dropping the row id.
 */
package com.garmin.android.obn.client.app;

import android.view.View;
import android.widget.AdapterView;

final class AsyncListItemClickListener implements AdapterView.OnItemClickListener {
    final AsyncListActivity activity;

    AsyncListItemClickListener(AsyncListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView adapterView, View view, int position, long id) {
        activity.onListItemClick(activity.listView, view, position);
    }
}
