/*
 * Dismisses the dialog and drops every pending message with what-code 431 from the given Handler,
 * whether the dialog is cancelled or any of its buttons is clicked.
 */
package com.garmin.android.obn.client.apps.navigation;

import android.content.DialogInterface;
import android.os.Handler;

final class DismissHandlerListener implements DialogInterface.OnCancelListener, DialogInterface.OnClickListener
{
    private final Handler handler;

    public DismissHandlerListener(Handler h)
    {
        this.handler = h;
    }

    @Override
    public final void onCancel(DialogInterface dialog)
    {
        dialog.dismiss();
        this.handler.removeMessages(431);
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i)
    {
        dialogInterface.dismiss();
        this.handler.removeMessages(431);
    }
}
