/*
 * Dialog listener that, on cancel or on any button other than BUTTON1, closes the dialog and
 * replaces any queued 431 messages with one new 431 carrying arg1 9. BUTTON1 instead drops the
 * queued 431s and posts a 437.
 */
package com.garmin.android.obn.client.mpm.opengl;

import android.content.DialogInterface;
import android.os.Handler;

final class DialogMessageListener implements DialogInterface.OnCancelListener, DialogInterface.OnClickListener {

    private final Handler handler;

    public DialogMessageListener(Handler handler) {
        this.handler = handler;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        dialog.dismiss();
        handler.removeMessages(431);
        // Removing first means the message posted here is the only 431 left queued on the handler.
        handler.obtainMessage(431, 9, 0).sendToTarget();
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        handler.removeMessages(431);

        if (which == DialogInterface.BUTTON1) {
            handler.obtainMessage(437).sendToTarget();
        } else {
            handler.removeMessages(431);
            handler.obtainMessage(431, 9, 0).sendToTarget();
        }
    }

}
