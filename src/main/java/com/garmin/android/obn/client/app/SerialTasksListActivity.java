/*
 * List screen base for SerialTasksActivity. Each content change rebinds android.R.id.list, its
 * optional empty view and the click listener. Any access to the list first inflates
 * serial_tasks_list if no content view is set. Subclasses handle clicks in onListItemClick.
 */
package com.garmin.android.obn.client.app;

import android.os.Bundle;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.garmin.android.obn.client.LayoutIds;

public abstract class SerialTasksListActivity extends SerialTasksActivity {
    ListView listView;
    /**
     * False until the first content change. Later changes reattach the stored adapter to the new
     * list view.
     */
    private boolean listAttached;
    private ListAdapter adapter;
    private AdapterView.OnItemClickListener itemClickListener = new SerialListItemClickListener(this);

    protected SerialTasksListActivity(ExecutionOrder n) {
        super(n);
    }

    public final ListView getCurrentTask() {
        ensureListView();
        return listView;
    }

    @Override
    public void onContentChanged() {
        super.onContentChanged();
        // Every content view must contain a ListView with android.R.id.list, or the next line has
        // no list to bind.
        listView = (ListView) findViewById(android.R.id.list);
        listView.setOnItemClickListener(itemClickListener);
        TextView currentTask2 = (TextView) findViewById(android.R.id.empty);
        if (currentTask2 != null) {
            listView.setEmptyView(currentTask2);
        }
        if (listAttached) {
            listView.setAdapter(adapter);
        }
        listAttached = true;
    }

    public final void setListAdapter(ListAdapter listAdapter) {
        ensureListView();
        adapter = listAdapter;
        listView.setAdapter(listAdapter);
    }

    protected abstract void onListItemClick(ListView list, int position);

    @Override
    protected void onRestoreInstanceState(Bundle b) {
        ensureListView();
        super.onRestoreInstanceState(b);
    }

    private void ensureListView() {
        // setContentView triggers onContentChanged, which assigns listView.
        if (listView == null) {
            setContentView(LayoutIds.serial_tasks_list);
        }
    }
}
