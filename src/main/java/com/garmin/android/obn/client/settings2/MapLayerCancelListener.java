package com.garmin.android.obn.client.settings2;

import android.content.Context;
import android.content.DialogInterface;

import com.garmin.android.obn.client.apps.social.FoursquareApi;

/**
 * Wrapper for handling events when 'ok' / 'cancel' are chosen on the Map Layers Confirmation dialog
 */
final class MapLayerCancelListener implements DialogInterface.OnCancelListener, DialogInterface.OnClickListener
{
	final MapLayerSettings settings;
	private Context appContext;
	private IndexedCheckBoxPreference checkBox;

	public MapLayerCancelListener(MapLayerSettings settings, Context context, IndexedCheckBoxPreference checkBox)
	{
		this.settings = settings;
		// The application context is kept so the listener does not hold on to the activity.
		appContext = context.getApplicationContext();
		this.checkBox = checkBox;
	}

	public final void onClick(DialogInterface dialog, int arg1)
	{
		// if Cancel is clicked, uncheck the checkbox and close the dialog
		if (arg1 == DialogInterface.BUTTON2)
		{
			onCancel(dialog);
		}
		// Otherwise, keep the checkbox checked and mark the warning as displayed.
		else
		{
			// The warning is marked as shown only on confirm. After a cancel it appears again next
			// time.
			FoursquareApi.markFoursquareWarningShown(appContext);
			checkBox.setChecked(true);
		}
	}

	public final void onCancel(DialogInterface dialog)
	{
		checkBox.setChecked(false);
		dialog.dismiss();
	}
}
