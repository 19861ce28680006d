/*
 * Cancel and button-click listener that closes the dialog and drops every 431 message still queued
 * on the given handler, so none is delivered after the user answers; the button pressed makes no
 * difference.
 */
package com.garmin.android.obn.client.mpm.opengl;

import android.content.DialogInterface;
import android.os.Handler;

final class DialogDismissHandler implements DialogInterface.OnCancelListener, DialogInterface.OnClickListener {

    private final Handler handler;

    public DialogDismissHandler(Handler handler) {
        this.handler = handler;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        dialog.dismiss();
        // removeMessages drops only queued messages; a 431 already being handled runs to
        // completion.
        handler.removeMessages(431);
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        handler.removeMessages(431);
    }

}
