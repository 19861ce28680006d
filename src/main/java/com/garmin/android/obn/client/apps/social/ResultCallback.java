package com.garmin.android.obn.client.apps.social;

/**
 * Callback on operation complete.
 */
public interface ResultCallback {

	/**
	 * Called when the operation completes, with whether it succeeded.
	 */
	void onResult(boolean success);
}
