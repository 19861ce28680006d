package com.garmin.android.obn.client.apps.navigation.multimodal;

import android.os.Handler;
import android.os.Message;

/**
 * Message 1 updates the Briroto status. Message 2 clears the pending flip, then hides the Briroto
 * button. Message 3 shows the button, clears the pending flip and updates the status.
 */
final class MapMessageCallback implements Handler.Callback {
    final MultiModalMapActivity activity;

    MapMessageCallback(MultiModalMapActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean handleMessage(Message msg) {

        switch (msg.what) {
        case 1:
            MultiModalMapActivity.updateBrirotoStatus(this.activity);
            break;

        case 2:
            this.activity.flipAnimator.clearPending();
            this.activity.hideBrirotoButton();
            break;

        case 3:
            this.activity.showBrirotoButton();
            this.activity.flipAnimator.clearPending();
            MultiModalMapActivity.updateBrirotoStatus(this.activity);
            break;

        default:
            break;
        }
        // Every message is reported as handled, including unknown ones.
        return true;
    }
}
