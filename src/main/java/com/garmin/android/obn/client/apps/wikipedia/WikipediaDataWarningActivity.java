/*
 * Shows a one-time data-use warning before opening a place's Wikipedia details. The preference
 * "wiki_data_use_warning" starts false, so the first launch shows dialog 54. OK stores true and
 * opens the details, while the negative button or Back just finishes. Once the preference is true,
 * onCreate opens the details at once without a dialog. dialogId records whether that dialog is up
 * so that onDestroy and onCancel dismiss it at most once.
 */
package com.garmin.android.obn.client.apps.wikipedia;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;

import com.garmin.android.obn.client.location.Place;
import com.garmin.android.obn.client.location.PlaceIntents;
import com.garmin.android.obn.client.location.placedata.PlaceDetailsIntent;
import com.garmin.android.obn.client.StringIds;

public class WikipediaDataWarningActivity extends Activity
    implements DialogInterface.OnCancelListener, DialogInterface.OnClickListener {
	/**
	 * -1 means no dialog is showing; 54 is the only id this activity shows.
	 */
	private int dialogId = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        if (!prefs.getBoolean("wiki_data_use_warning", false)) {
        	dialogId = 54;
            showDialog(dialogId);
        } else {
            // Same launch sequence as the OK path in onClick: the place is read from this
            // activity's intent, its advanced intent is cleared, details start with this intent's
            // action, and the activity finishes.
            final Place place = Place.fromIntent(getIntent());
            PlaceDetailsIntent.clearAdvancedIntent(place);
            PlaceIntents.startAdvancedDetails(place,
            		this,
                    getIntent().getAction(),
                    2,
                    0);
            finish();
        }
    }

    @Override
    protected void onDestroy() {
    	// After OK the id is still 54, so the dialog is dismissed here; after onCancel it is -1
    	// and this is skipped.
    	if (dialogId != -1) {
    		dismissDialog(dialogId);
    	}
    	super.onDestroy();
    }
    
    @Override
    protected Dialog onCreateDialog(int id, Bundle args) {
    	// Both framework entry points build the same dialog.
    	return onCreateDialog(id);
    }
    
    @Override
    protected Dialog onCreateDialog(int id) {
    	Dialog dialog;
    	if (id == 54) {
	        AlertDialog.Builder builder = new AlertDialog.Builder(this);
	        builder.setMessage(StringIds.wiki_data_warning);
	        // The activity itself is the listener, so Back and both buttons all end in onClick or
	        // onCancel.
	        builder.setOnCancelListener(this);
	        builder.setPositiveButton(android.R.string.ok,  this);
	        builder.setNegativeButton(android.R.string.cancel,  this);
	        dialog = builder.create();
    	} else {
    		dialog = super.onCreateDialog(id);
    	}
        return dialog;
    }

	@Override
	public void onClick(DialogInterface dialog, int which) {
	    // Any button other than the negative one, here only OK, records that the warning was
	    // accepted so later launches skip it.
	    if (which == DialogInterface.BUTTON_NEGATIVE) {
	    	onCancel(dialog);
	    } else {    
	    	final SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(this).edit();
	        editor.putBoolean("wiki_data_use_warning", true);
	        // commit writes the preference synchronously before the details screen is started.
	        editor.commit();
	        final Place place = Place.fromIntent(getIntent());
	        PlaceDetailsIntent.clearAdvancedIntent(place);
	        PlaceIntents.startAdvancedDetails(place, this, getIntent().getAction(), 2, 0);
	        finish();
	    }
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		dismissDialog(dialogId);
		// Resetting to -1 keeps onDestroy from dismissing the same dialog a second time.
		dialogId = -1;
		finish();
	}
}
