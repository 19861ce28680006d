/*
 * Starts the crop intent chosen in the dialog with request code 2, the same code ImagePicker uses
 * when only one crop app exists.
 */
package com.garmin.android.obn.client.util.media;

import android.content.DialogInterface;

import java.util.ArrayList;

final class CropAppClickListener implements DialogInterface.OnClickListener {
	final ImagePicker owner;
	final int requestCode;
	final ArrayList apps;
	
	CropAppClickListener(ImagePicker owner, ArrayList apps) {
		this.owner = owner;
		this.apps = apps;
		this.requestCode = 2;
	}
	
	@Override public final void onClick(DialogInterface dialog, int item) {
        // The item index matches this list because ImagePicker hands the same list to the adapter
        // and to this listener.
        owner.activity.startActivityForResult(((CropAppInfo)apps.get(item)).intent, requestCode);
    }
}
