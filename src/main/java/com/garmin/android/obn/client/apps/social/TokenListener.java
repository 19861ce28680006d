/*
 * Callback pair that reports either an obtained token or an error message.
 */
package com.garmin.android.obn.client.apps.social;

public interface TokenListener {
	void onToken(String token);
	void onTokenError(String error);
}
