/*
 * Adds a list screen on top of the async task activity: the ListView is looked up each time
 * content changes, and if a caller needs the list before any content exists, the default list
 * layout is inflated lazily. The layout has to contain android.R.id.list. An optional
 * android.R.id.empty TextView becomes the empty view.
 */
package com.garmin.android.obn.client.app;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.garmin.android.obn.client.LayoutIds;

public abstract class AsyncListActivity extends AbstractAsyncTaskActivity {
  ListView listView;
  
  private ListAdapter listAdapter;
  private boolean contentSet;
  private AdapterView.OnItemClickListener itemClickListener = new AsyncListItemClickListener(this);

  protected AsyncListActivity(boolean finishOnCancel) {
    super(finishOnCancel);
  }

  protected abstract void onListItemClick(ListView listView, View view, int position);

  public final ListAdapter getListAdapter() {
    return listAdapter;
  }

  public final ListView getListView() {
    ensureContent();
    return listView;
  }

  /**
   * Content is ensured first so that the list exists when super restores its saved state.
   */
  @Override
  protected void onRestoreInstanceState(Bundle state) {
    ensureContent();
    super.onRestoreInstanceState(state);
  }

  public final void setListAdapter(ListAdapter adapter) {
    ensureContent();
    listAdapter = adapter;
    listView.setAdapter(adapter);
  }

  @Override
  public void onContentChanged() {
    super.onContentChanged();
    listView = (ListView) findViewById(android.R.id.list);
    listView.setOnItemClickListener(itemClickListener);

    TextView emptyView = (TextView) findViewById(android.R.id.empty);

    if (emptyView != null) {
      listView.setEmptyView(emptyView);
    }

    // When the content view is replaced, the new ListView gets the adapter that was already set.
    if (contentSet) {
      // re-attach the adapter to the new list view
      listView.setAdapter(listAdapter);
    }
    contentSet = true;
  }

  private void ensureContent() {
    if (listView == null) {
      setContentView(LayoutIds.LIST_ACTIVITY);
    }
  }

}
