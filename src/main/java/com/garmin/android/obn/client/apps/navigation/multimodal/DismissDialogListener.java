/*
 * Dismisses a dialog on cancel or on any button press, removes any pending message 431 from the
 * handler, and posts nothing new, so every outcome is handled alike.
 */
package com.garmin.android.obn.client.apps.navigation.multimodal;

import android.content.DialogInterface;
import android.os.Handler;

final class DismissDialogListener implements DialogInterface.OnCancelListener, DialogInterface.OnClickListener {
    private final Handler handler;

    /**
     * Creates a new instance
     * 
     * @param handler
     *            The {@link Handler} to dispatch the messages to.
     */
    public DismissDialogListener(final Handler handler) {
        this.handler = handler;
    }

    @Override
    public final void onCancel(final DialogInterface dialog) {
        dialog.dismiss();
        // Only messages still waiting in the queue with that what value are dropped; one already
        // being handled is not affected.
        this.handler.removeMessages(431);
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        dialog.dismiss();
        this.handler.removeMessages(431);
    }
}
