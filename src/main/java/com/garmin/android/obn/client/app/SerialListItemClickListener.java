/*
 * Forwards item clicks to the activity's onListItemClick with its listView and the position,
 * ignoring the clicked view and row id.
 */
package com.garmin.android.obn.client.app;

import android.view.View;
import android.widget.AdapterView;

final class SerialListItemClickListener implements AdapterView.OnItemClickListener {
    final SerialTasksListActivity activity;

    SerialListItemClickListener(SerialTasksListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView adapterView, View view, int position, long id) {
        activity.onListItemClick(activity.listView, position);
    }
}
