/*
 * A ListActivity with the same day-night handling, delegated to DayNightHelper: restoring state,
 * resume and pause, long-press keys, dialogs and voice results. It always uses the list layout and
 * refreshes its adapter on every resume. On a day-night restart, the retained object is kept in a
 * static field and returned once to the next instance when the intent carries the change extra.
 */
package com.garmin.android.obn.client.app;

import android.app.Dialog;
import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.BaseAdapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;

import com.garmin.android.obn.client.AppLifecycle;
import com.garmin.android.obn.client.LayoutIds;

/**
 * A ListActivity that supports day-night mode.
 */
public class GarminListActivity extends ListActivity implements DayNightCallbacks {
    
    /** Delegate for day night related activity tasks */
    private DayNightHelper activityHelper = new DayNightHelper(this, this);
    
    /**
     * Static, so it outlives the instance; it holds the object between prepareRestart and the next
     * getLastNonConfigurationInstance.
     */
    private static Object retainedInstance;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The helper may substitute the bundle before super restores from it.
        savedInstanceState = activityHelper.restoreState(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Set after super.onCreate, so the layout needs a ListView with android.R.id.list for
        // getListView to work.
        setContentView(LayoutIds.LIST_ACTIVITY);
    }
    
    @Override
    protected void onResume() {
        AppLifecycle.getInstance().onResume();
        
        // keep the list current
        ListAdapter listViewAdapter = getListView().getAdapter();
        // A HeaderViewListAdapter is unwrapped to reach the adapter it wraps; only a BaseAdapter
        // is told to refresh.
        if (listViewAdapter != null) {
            if(listViewAdapter instanceof HeaderViewListAdapter) {
                    listViewAdapter = ((HeaderViewListAdapter) listViewAdapter).getWrappedAdapter();
            }
            if (listViewAdapter != null && listViewAdapter instanceof BaseAdapter) {
                ((BaseAdapter)listViewAdapter).notifyDataSetChanged();
            }
        }

        // The data refresh happens before super.onResume, so the list is already current when the
        // resume completes.
        super.onResume();
        activityHelper.onResume();
    }
    
    @Override
    protected void onPause() {
        AppLifecycle.getInstance().onPause();
        super.onPause();
        activityHelper.onPause();
    }
    
    @Override
    public final void prepareRestart() {
        retainedInstance = onRetainNonConfigurationInstance();
    }
    
    @Override
    public final Bundle captureState() {
        final Bundle outBundle = new Bundle();
        onSaveInstanceState(outBundle);
        return outBundle;
    }
    
    @Override
    public Object getLastNonConfigurationInstance() {
        Object retained;
        // The extra is removed and the field cleared, so the object is handed out only once; later
        // calls use the platform's retained instance.
        if (getIntent().getBooleanExtra("daynightactivity.DAYNIGHTCHANGE", false)) {
            retained = retainedInstance;
            retainedInstance = null;
            getIntent().removeExtra("daynightactivity.DAYNIGHTCHANGE");
        } else {
            retained = super.getLastNonConfigurationInstance();
        }
        return retained;
    }
    
    @Override
    public boolean onKeyLongPress(int keyCode, KeyEvent event) {
        // The helper's answer is returned directly, so only the helper decides whether the long
        // press is consumed.
        return activityHelper.onBackKey(keyCode); 
    }
    
    @Override
    public void onVoiceResult(String query) {
        // do nothing by default
    }
    
    @Override
    protected Dialog onCreateDialog(int id) {
        // The helper gets the first chance; super builds the dialog only when the helper returns
        // null.
        Dialog dialog = activityHelper.createDialog(id);
        return dialog == null ? super.onCreateDialog(id) : dialog;
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results the helper consumes as voice input do not reach super.
        if (!activityHelper.handleVoiceResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }
    
}
