/*
 * Routes handler messages to editor refreshes. Code 0 updates the status views and the menu; code
 * 2 resets the manager and then rebuilds the menu, the status and the state.
 */
package com.garmin.android.obn.client.apps.briroto;

import android.os.Handler;
import android.os.Message;

final class EditorMessageHandler implements Handler.Callback {

    final BrirotoEditorActivity activity;

    EditorMessageHandler(BrirotoEditorActivity gea) {
        activity = gea;
    }

    @Override
    public final boolean handleMessage(Message msg) {
        switch (msg.what) {
        case 0:
            activity.updateStatusViews();
            activity.rebuildMenuItems();
            break;
        case 2:
            // The reset runs first so that the rebuilt views reflect the cleared manager.
            activity.brirotoManager.reset();
            activity.rebuildMenuItems();
            activity.updateStatusViews();
            activity.updateState();
            break;
        default:
        }
        // Every message, including unknown codes, is reported as handled.
        return true;
    }
}
