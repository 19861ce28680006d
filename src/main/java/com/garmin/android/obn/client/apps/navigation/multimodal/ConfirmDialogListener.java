/*
 * Turns a confirmation dialog's outcome into Handler messages. A cancel or any button press
 * dismisses the dialog and drops any queued message 431. A cancel then posts 438, while only the
 * positive button posts 437.
 */
package com.garmin.android.obn.client.apps.navigation.multimodal;

import android.content.DialogInterface;
import android.os.Handler;

final class ConfirmDialogListener implements DialogInterface.OnCancelListener, DialogInterface.OnClickListener {
    private final Handler handler;

    /**
     * Creates a new instance
     * 
     * @param handler
     *            The {@link Handler} to dispatch the messages to.
     */
    public ConfirmDialogListener(final Handler handler) {
        this.handler = handler;
    }

    @Override
    public final void onCancel(final DialogInterface dialog) {
        dialog.dismiss();
        this.handler.removeMessages(431);
        this.handler.obtainMessage(438).sendToTarget();

    }

    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        dialog.dismiss();
        this.handler.removeMessages(431);
        // Negative or neutral presses post nothing, so they only dismiss the dialog and clear
        // message 431 from the queue.
        if (which == DialogInterface.BUTTON_POSITIVE) {
            this.handler.obtainMessage(437).sendToTarget();
        }
    }
}
