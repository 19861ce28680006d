/*
 * Looks up suggestions one category at a time and shows the matches in an expandable list. Each
 * finished lookup gives consumeResult the category list, the response, the category and its result
 * holder. The activity stores these and restarts the task until every category is stored or three
 * have matches. While navigating, a fresh instance first asks for the origin, and that choice sets
 * the route name or coordinate place handed to later tasks.
 */
package com.garmin.android.obn.client.apps.suggestions;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ListView;
import android.widget.TextView;

import com.garmin.android.obn.client.GarminMobileApplication;
import com.garmin.android.obn.client.LayoutIds;
import com.garmin.android.obn.client.StringIds;
import com.garmin.android.obn.client.app.AsyncLocationListActivity;
import com.garmin.android.obn.client.app.TaskStatus;
import com.garmin.android.obn.client.garminonline.cld.PlaceList;
import com.garmin.android.obn.client.location.Place;
import com.garmin.android.obn.client.location.PlaceIntents;
import com.garmin.android.obn.client.location.PlaceType;
import com.garmin.android.obn.client.nav.NavServiceConnection;
import com.garmin.android.obn.client.nav.Position;
import com.garmin.android.obn.client.util.ListenableTask;
import com.garmin.android.obn.client.widget.GarminOnlineErrorDialogFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

public class SuggestionsActivity extends AsyncLocationListActivity implements DialogInterface.OnClickListener {
	/**
	 * Maps each looked-up category to its SuggestionResult; a copy of its keys goes to every new
	 * task.
	 */
	private HashMap entries = new HashMap();
	/**
	 * Categories whose response held at least one place, in arrival order.
	 */
	private ArrayList matchedKeys = new ArrayList();
	private SuggestionsAdapter adapter;
	/**
	 * name is set only by the route option and place only by the position option.
	 */
	private String name;
	private Place place;
	
	public SuggestionsActivity() {
		super(false);
		this.activityHelper.setSubscriptionId(0);
		this.setErrorCancelable(true);
		this.setErrorHandler(new GarminOnlineErrorDialogFactory());
		// Finish-on-cancel starts off and is turned on in onRestoreState only when not navigating.
		this.setFinishOnCancel(false);
	}
    
	@Override
    protected final Object getRetainedExtra() {
		// The copies are retained as {entries, matchedKeys}, the order onRestoreState reads them
		// back in.
		HashMap hmWorkingCopy = (HashMap)this.entries.clone();
		ArrayList alWorkingCopy = (ArrayList)this.matchedKeys.clone();
        return new Object[] { hmWorkingCopy, alWorkingCopy };
    }

	@Override
    protected final void onListItemClick(ListView lv, View v, int position) {
        Object item = this.getListAdapter().getItem(position);
        if(item != null) {
        	// Place rows open details with request code 1, which onActivityResult checks; other
        	// rows are Integers passed to expandGroup.
        	if(item instanceof Place) {
        		PlaceIntents.startDetails((Place)item, this, this.getIntent().getAction(), 1);
        	} else {
        		((SuggestionsAdapter)this.getListAdapter()).expandGroup((Integer)item);
        	}
        	
        }
    }

	@Override
    protected final void consumeResult(Object data) {
		int count = 0;
		// Null data leaves count at 0, so the first branch below cannot restart the task.
		Object[] oArray = (Object[])data;
		if(oArray != null) {
			List categories = (List)oArray[0];
			
			PlaceList response = (PlaceList)oArray[1];
			String category = (String)oArray[2];
			SuggestionResult entry = (SuggestionResult)oArray[3];
			
			count = categories.size();
			// A category already stored is ignored, so a repeated result is never added to
			// matchedKeys twice.
			if(!this.entries.containsKey(category)) {
				this.entries.put(category, entry);
				entry.setResponse(response);
				entry.setNotified(false);
				if(response.getPlaceCount() > 0) {
					this.matchedKeys.add(category);
				}
			}
		}
		// With 5 categories, 3 stored and 1 matched, the task restarts; once 3 categories match,
		// it stops and the list is shown.
		if(this.entries.size() < count && this.matchedKeys.size() < 3) {
			this.restartTask();
		} else if(matchedKeys.size() == 0) {
			TextView tview = (TextView)this.getListView().getEmptyView();
			tview.setText(StringIds.noSuggestions);
			tview.setVisibility(View.VISIBLE);
		} else {
			this.adapter = new SuggestionsAdapter(this, this.place, this.locationHelper, this.entries, this.matchedKeys);
			this.setListAdapter(this.adapter);
		}
	}

	@Override
    protected final void onRestoreState(Bundle savedInstanceState, TaskStatus status) {
		super.onRestoreState(savedInstanceState, status);
		
		// no title bar
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(LayoutIds.suggestions);

		Object[] args = (Object[])this.getExtraState();
		if(args != null) {
			HashMap entries = (HashMap)args[0];
			this.entries.putAll(entries);
			ArrayList matchedKeys = (ArrayList)args[1];
			this.matchedKeys.addAll(matchedKeys);
		}
		
		
		NavServiceConnection nsc = GarminMobileApplication.getNavigation();
		// When not navigating no origin dialog is shown, and cancelling finishes the activity.
		if(nsc.isNavigating()) {
		    // if no state, then it's a new instance of the activity
		    if(savedInstanceState == null) {
		        showDialog(11);
		    }
		} else {
	        this.setFinishOnCancel(true);
		}
	}
	
    @Override
    protected final ListenableTask createTask(Object data) {
    	Object[] oArray = (Object[])data;
    	List arg = null;
    	if(oArray != null) {
    		arg = (List)oArray[0];
    	}
        // Passing a copy keeps the task's set apart from later changes to entries.
        return new SuggestionLookupTask(this, arg, this.place, this.name, new HashSet(this.entries.keySet()));
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog;
        
        switch (id) {
            // options dialog shown on start while navigating
            case 11:                
                AlertDialog.Builder d = new AlertDialog.Builder(this);
                d.setTitle(StringIds.originDialogTitle);

                // Item order fixes the which values onClick reads: 0 is the default, 1 the route
                // and 2 the position.
                final String[] items = new String[3];

                items[0] = this.getString(StringIds.originOptionDefault);
                items[1] = this.getString(StringIds.originOptionRoute);
                items[2] = this.getString(StringIds.originOptionPosition);

                d.setOnCancelListener(new CancelFinishListener(this));
                d.setItems(items, this);
                
                dialog = d.create();
                break;

            default:
                dialog = super.onCreateDialog(id);
        }
        
        return dialog;
    }
    
    @Override
    public void onClick(DialogInterface dialog, int which) {
        
        // based on the chosen option
        switch (which) {
        
            // 1 - use a name from the route
            case 1:
                NavServiceConnection nsc = GarminMobileApplication.getNavigation();
                int legIndex = nsc.getCurrentLegIndex();
                // Takes the route serialized from the current leg.
                name = nsc.getRoute().serializeFrom(legIndex);
                break;

            // 2 - use the navigation's position
            case 2:
                // fillDestination fills in this Position; its x and y then become a coordinate place.
                Position position = new Position();
                GarminMobileApplication.getNavigation().fillDestination(position);

                Place where = new Place(PlaceType.COORDINATE, position.x, position.y);
                where.setName(this.getString(StringIds.originOptionPosition));
                place = where;
                break;
        }

        // Option 0 matches no case, so the task starts with name and place unchanged.
        dialog.dismiss();
        this.startTask(true);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 1 marks the details screen opened from a place row; a place returned from
        // there is passed on to this activity's caller.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK && Place.hasPlaceExtra(data)) {
            // this return occurs from the location details screen, return this to the parent activity
            this.setResult(Activity.RESULT_OK, data);
            this.finish();
        } else {
            // for any other case, handle with the super
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    
    
    
}
