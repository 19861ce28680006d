/*
 * Called on a ListenableTask's handler thread once its work ends, whether it returned or threw.
 */
package com.garmin.android.obn.client.util;

public interface TaskListener {
	public abstract void onComplete(ListenableTask task);
}
