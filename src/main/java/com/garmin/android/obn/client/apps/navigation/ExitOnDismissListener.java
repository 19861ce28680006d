/*
 * Handles the OK button of the fatal navigation error dialog (id 7) by dismissing that dialog and
 * then finishing FreeNavigationMapActivity.
 */
package com.garmin.android.obn.client.apps.navigation;

import android.content.DialogInterface;

/*package*/
final class ExitOnDismissListener implements DialogInterface.OnClickListener
{
	final FreeNavigationMapActivity activity;

	ExitOnDismissListener( FreeNavigationMapActivity activity ) {
		this.activity = activity;
	}

	@Override
	public final void onClick( DialogInterface dialog, int which ) {
		this.activity.dismissDialog( 7 );
		this.activity.finish();
	}
}
