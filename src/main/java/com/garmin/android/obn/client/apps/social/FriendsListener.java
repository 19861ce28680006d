/*
 * Callback through which CheckinFragment receives the friends chosen for tagging.
 */
package com.garmin.android.obn.client.apps.social;

import java.util.List;

public interface FriendsListener {
	
	void onFriendsLoaded(List friends);
}
