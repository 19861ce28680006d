package com.garmin.android.obn.client.mpm.opengl;

import android.os.Handler;
import android.os.Message;

final class MapMessageHandler implements Handler.Callback {

	final OpenGlTiledMapActivity activity;

	MapMessageHandler(OpenGlTiledMapActivity activity) {
		this.activity = activity;
	}

	/**
	 * Handles messages posted to the map activity.
	 * @param msg the message
	 */
	@Override
	public final boolean handleMessage(Message msg) {
		// Messages 1 and 3 both end with access$600. Message 3 also shows the Briroto button,
		// while message 2 refreshes the controls and hides it.
		switch (msg.what) {

		case 1: {
			OpenGlTiledMapActivity.updateBrirotoStats(activity);
			break;

		} case 2: {
			activity.refreshButtons(true);
			activity.hideBrirotoButton();
			break;
			
		} case 3: {
			activity.showBrirotoButton();
			activity.refreshButtons(true);
			OpenGlTiledMapActivity.updateBrirotoStats(activity);
			break;

		/* Unrecognized message. */
		} default:
			break;

		}

		// Returns true for every message, including unknown ones, so the Handler's own
		// handleMessage is never reached.
		return true;
	}

}
