package com.garmin.android.obn.client.apps.navigation.multimodal;

import android.os.Handler;
import android.os.Message;

/**
 * Message 1 updates the route. Message 2 refreshes the overlay, then starts navigation. Message 3
 * resets navigation, then refreshes and updates.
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
            this.activity.updateRoute();
            break;

        case 2:
            this.activity.routeOverlay.refresh();
            this.activity.startNavigation();
            break;

        case 3:
            this.activity.resetNavigation();
            this.activity.routeOverlay.refresh();
            this.activity.updateRoute();
            break;

        default:
            break;
        }
        // Every message is reported as handled, including unknown ones.
        return true;
    }
}
