/*
 * Handles status messages for the followers screen. Code 0 refreshes the status and redraws the
 * rows; code 2 closes the activity.
 */
package com.garmin.android.obn.client.apps.briroto;

import android.os.Handler;
import android.os.Message;

final class FollowersStatusHandler implements Handler.Callback {

    final BrirotoFollowersStatusActivity activity;

    FollowersStatusHandler(BrirotoFollowersStatusActivity gea) {
        activity = gea;
    }

    @Override
    public final boolean handleMessage(Message msg) {
        switch (msg.what) {
        case 0:
            activity.updateStatus();
            // invalidateViews makes the list call getView again, so the rows show the new view
            // times.
            activity.followersList.invalidateViews();
            break;
        case 2:
            activity.finish();
            break;
        default:
        }
        // Every message counts as handled.
        return true;
    }
}
