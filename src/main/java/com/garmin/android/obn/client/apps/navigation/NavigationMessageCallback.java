/*
 * Applies Briroto updates on the thread of the handler that FreeNavigationMapActivity creates with
 * it. Message 1 refreshes the status summary and time, and 2 clears pending panel work and resets
 * the display. Message 3 shows the button, clears pending work and then refreshes like 1.
 */
package com.garmin.android.obn.client.apps.navigation;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.briroto.android.BrirotoSession;

/*package*/
final class NavigationMessageCallback implements Handler.Callback {
	final FreeNavigationMapActivity activity;

	NavigationMessageCallback(FreeNavigationMapActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean handleMessage(Message msg) {
		switch(msg.what) {
			case 1:
				// The counters are refreshed only while the session holds a ticket; otherwise the
				// previous text stays.
				if(activity.brirotoManager.getTicket() != null) {
					activity.maneuverCountView.setText(this.activity.brirotoManager.getStatusSummary(true));
					activity.remainingTimeView.setText(BrirotoSession.formatDuration((long)this.activity.brirotoManager.getElapsedTime()));
					Log.d(FreeNavigationMapActivity.logTag2, "Remaining time: " + BrirotoSession.formatDuration((long)this.activity.brirotoManager.getElapsedTime()));
				}
				break;
			case 2:
				this.activity.brirotoPanel.clearPending();
				this.activity.resetBrirotoDisplay();
				break;
			case 3:
				this.activity.showBrirotoButton();
				this.activity.brirotoPanel.clearPending();
				if(this.activity.brirotoManager.getTicket() != null) {
					this.activity.maneuverCountView.setText(this.activity.brirotoManager.getStatusSummary(true));
					this.activity.remainingTimeView.setText(BrirotoSession.formatDuration((long)this.activity.brirotoManager.getElapsedTime()));
					Log.d(FreeNavigationMapActivity.logTag2, "Remaining time: " + BrirotoSession.formatDuration((long)this.activity.brirotoManager.getElapsedTime()));
				}
		}

		// Every message counts as handled, including unknown codes.
		return true;
	}
}
