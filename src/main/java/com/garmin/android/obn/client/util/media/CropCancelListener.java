/*
 * When the crop-app dialog is cancelled, deletes the content at the picker's cropUri.
 */
package com.garmin.android.obn.client.util.media;

import android.content.DialogInterface;

final class CropCancelListener implements DialogInterface.OnCancelListener {
	final ImagePicker owner;
	
	CropCancelListener(ImagePicker owner) {
		this.owner = owner;
	}
	
	@Override public final void onCancel(DialogInterface dialog) {
		if (owner.cropUri != null) {
			owner.activity.getContentResolver().delete(owner.cropUri, null, null);
			// Clearing the field makes a repeated cancel do nothing.
			owner.cropUri = null;
		}
	}
}
