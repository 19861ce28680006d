/*
 * Opens the check-in page for one check-in ID when its button is tapped. It prefers an installed
 * app of the check-in service and falls back to the service's general check-ins page.
 */
package com.garmin.android.obn.client.apps.social;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.view.View.OnClickListener;

import java.util.Iterator;
import java.util.List;

final class CheckinLinkListener implements OnClickListener {

	final FoursquareCheckinFragment fragment;
	final String checkinId;
	
	CheckinLinkListener(FoursquareCheckinFragment fragment, String checkinId) {
		this.fragment = fragment;
		this.checkinId = checkinId;
	}

	@Override
	public final void onClick(View v) {
		// The package manager comes from the fragment's activity, so this must run while the
		// fragment is attached.
		final PackageManager packageManager = fragment.getActivity().getPackageManager();
		Intent intent = new Intent(Intent.ACTION_VIEW,
				Uri.parse("http://m.foursquare.com/checkins/" + checkinId));
		boolean appAvailable = false;
		// This lists every activity that can handle the view intent; flag 0 applies no match
		// filtering.
		List list = packageManager.queryIntentActivities(intent,
				0);

		// if 4sq installed, resolve that
		for (Iterator iter = list.iterator(); iter.hasNext();) {
			ResolveInfo resolveInfo = (ResolveInfo) iter.next();
			String packageName = resolveInfo.activityInfo.packageName;
			// The intent is pinned to any handler whose package name contains the service name. If
			// several match, the last one in the list sets the package.
			if (packageName != null && packageName.contains("foursquare")) {
				appAvailable = true;
				intent.setPackage(packageName);
			}
		}

		if (!appAvailable) {
			// No match means the intent is replaced by one for the general page, which the system
			// can hand to any browser.
			intent = new Intent(Intent.ACTION_VIEW,
					Uri.parse("http://m.foursquare.com/checkins"));
		}

		fragment.startActivity(intent);
	}
	
}
