/*
 * Handles any button of the Foursquare data warning dialog, since `which` is ignored. It records
 * through FoursquareApi that the warning was shown. It then either shows the location choice
 * dialog, whose click the fragment handles by starting the load, or starts the fragment's loader
 * right away.
 */
package com.garmin.android.obn.client.apps.social;

import android.content.DialogInterface;

import com.garmin.android.obn.client.GarminMobileApplication;

final class FoursquareDataWarnClickListener implements DialogInterface.OnClickListener {
		
		final FoursquarePlaceListFragment fragment;
		
		
		FoursquareDataWarnClickListener(FoursquarePlaceListFragment parent) {
			this.fragment = parent;
		}

		@Override
		public final void onClick(DialogInterface dialog, int which) {
			FoursquareApi.markFoursquareWarningShown(this.fragment.getActivity());
			
			// The location choice is only offered while navigation runs and outside express
			// check-in. These are the same conditions the fragment checks before showing that
			// dialog itself.
			if (GarminMobileApplication.getNavigation().isRunning()
					&& !fragment.foursquareExpress) {
				ChoiceDialogFragment choiceDialog = new ChoiceDialogFragment(
						this.fragment);
				choiceDialog.show(this.fragment.getActivity().getSupportFragmentManager(), "");
				return;
			}
			
			this.fragment.getLoaderManager().initLoader(0, null, this.fragment);				
		}
}
