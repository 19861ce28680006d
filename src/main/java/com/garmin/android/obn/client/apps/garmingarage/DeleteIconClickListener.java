package com.garmin.android.obn.client.apps.garmingarage;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.v4.app.LoaderManager;

import java.io.File;

/**
 * When the user confirms, deletes the selected vehicle icon, selects the
 * icon before it and reloads the gallery.
 */
final class DeleteIconClickListener implements DialogInterface.OnClickListener {
	final VehicleGarageFragment fragment;
		
	DeleteIconClickListener(VehicleGarageFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		
		switch (which) {
		
		case DialogInterface.BUTTON_POSITIVE: {
			
			// Needs selectedPosition of at least 1, since the entry to its left becomes the saved
			// icon.
			String pathToDeleteFromGUI = fragment.adapter.getVehicle(fragment.selectedPosition).path;
						
			// select the icon to the left of this one after deletion
			String iconPathToSelect = fragment.adapter.getVehicle(fragment.selectedPosition - 1).path;		
			
			// delete the selected icon
			new File(pathToDeleteFromGUI).delete();
			
			// Save the selected icon for the correct pref					
			SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(fragment.getActivity());
			// commit() is synchronous, so the reload below reads the new path when choosing its
			// selection.
			SharedPreferences.Editor prefs = sharedPrefs.edit();
            if (fragment.pedestrian) {
            	prefs.putString("vehicle_icon_ped", iconPathToSelect);
            } else {
            	prefs.putString("vehicle_icon_auto", iconPathToSelect);
            }
            prefs.commit();
	
			// reload the vehicle list
			LoaderManager lm = fragment.getLoaderManager();
			// 1 is the fragment's vehicle list loader ID.
			lm.restartLoader(1, null, fragment);
		}
					
		// The positive case falls through to here; the dialog is dismissed for every button.
		default:
			break;
		}
		
		dialog.dismiss();		
		
	}
	
}
