/*
 * Starts image selection and cropping for an activity, whose onActivityResult receives request
 * code 1 for the picked image and 2 for the crop. cropImage looks up every activity that handles
 * the crop action. If there are none it shows a toast, if there is one it launches it directly,
 * and if there are several it offers them in a dialog built from CropAppInfo rows. cropUri is
 * shared with CropCancelListener, which deletes that content if the dialog is cancelled.
 */
package com.garmin.android.obn.client.util.media;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

public final class ImagePicker {
	Uri cropUri;
	Activity activity;

	public ImagePicker(Activity activity) {
		this.activity = activity;
	}
	
	public final void launchPicker(String titleLabel) {
		Intent intent = new Intent();
		intent.setType("image/*");
		intent.setAction(Intent.ACTION_GET_CONTENT);
		// The chooser lets the user pick any app that returns image content.
		activity.startActivityForResult(Intent.createChooser(intent, titleLabel), 
				1);		
	}
	
	public final void cropImage(Uri uri) {
		// Stored first so the dialog's cancel listener can find and delete it.
		cropUri = uri;
		ArrayList intentList = new ArrayList();
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setType("image/*");
		List<ResolveInfo> list = activity.getPackageManager().queryIntentActivities(intent, 0);
		int size = list.size();
				
		if(size == 0) {
			Toast.makeText(activity, "Can not find image crop application", Toast.LENGTH_SHORT).show();
		} else {				
			intent.setData(cropUri);					
			// The extras ask for a square 160 by 160 result, scaled to fit.
			intent.putExtra("outputX", 160);
			intent.putExtra("outputY", 160);
			intent.putExtra("aspectX", 1);
			intent.putExtra("aspectY", 1);
			intent.putExtra("scale", true);		
			intent.putExtra("return-data", true);
			
			if(size == 1) {
				// A copy, so the base intent itself is never given a component.
				Intent i = new Intent(intent);
				ResolveInfo res = (ResolveInfo)list.get(0);
				i.setComponent(new ComponentName(res.activityInfo.packageName, res.activityInfo.name));
				activity.startActivityForResult(i, 2);	
			} else {
				for (ResolveInfo res : list) {
					final CropAppInfo cropItem = new CropAppInfo();
					cropItem.label = activity.getPackageManager().getApplicationLabel(res.activityInfo.applicationInfo);
					cropItem.icon = activity.getPackageManager().getApplicationIcon(res.activityInfo.applicationInfo);
					// Each app gets its own copy of the base intent, pointed at that app's
					// activity.
					cropItem.intent = new Intent(intent);
					cropItem.intent.setComponent(new ComponentName(res.activityInfo.packageName, res.activityInfo.name));
					intentList.add(cropItem);				
				}
				
				final CropAppAdapter adapter = new CropAppAdapter(activity, intentList);
				
				final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
				builder.setTitle("Choose Crop App");
				builder.setAdapter(adapter, new CropAppClickListener(this, intentList));
				builder.setOnCancelListener(new CropCancelListener(this));
				final AlertDialog dialog = builder.create();
				dialog.show();								
			}			
		}
	}
}
