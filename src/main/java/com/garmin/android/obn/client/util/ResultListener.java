/*
 * Receives each ResultContainer result on the main thread as a one-element array.
 */
package com.garmin.android.obn.client.util;

public interface ResultListener {
	public void onResult(Object... args);
}
