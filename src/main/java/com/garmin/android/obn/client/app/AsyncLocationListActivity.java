/*
 * A list activity that owns a LocationRelay for its lifetime: the relay is created during
 * onCreate, paused and resumed with the activity, and released on destroy. Before each resume it
 * also refreshes the list adapter.
 */
package com.garmin.android.obn.client.app;

import android.os.Bundle;
import android.widget.BaseAdapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;

import com.garmin.android.obn.client.location.LocationRelay;

public abstract class AsyncLocationListActivity extends AsyncListActivity  { 
    
    protected LocationRelay locationHelper;
    
    protected AsyncLocationListActivity(boolean finishOnCancel) {
        super(finishOnCancel);
    }
    
    @Override
    final void onRestoreTask(Bundle state, TaskStatus status) {
        super.onRestoreTask(state, status);
        locationHelper = new LocationRelay(this);
    }
    
    @Override
    protected void onPause() {
        super.onPause();
        locationHelper.pause();
    }

    @Override
    protected void onResume() {
        // keep the list current
        ListAdapter listViewAdapter = getListView().getAdapter();
        // A HeaderViewListAdapter is unwrapped, and only a BaseAdapter underneath is notified;
        // other adapters are left untouched.
        if (listViewAdapter != null) {
            if(listViewAdapter instanceof HeaderViewListAdapter) {
                    listViewAdapter = ((HeaderViewListAdapter) listViewAdapter).getWrappedAdapter();
            }
            if (listViewAdapter != null && listViewAdapter instanceof BaseAdapter) {
                ((BaseAdapter)listViewAdapter).notifyDataSetChanged();
            }
        }
        super.onResume();
        locationHelper.resume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        locationHelper.release();
    }

}
