package com.garmin.android.obn.client.apps.contacts;

import android.content.DialogInterface;

/**
 * Dialog button handler that starts ChangeAddressActivity's save task and then closes the
 * dialog.
 */
final class ChangeAddressDismissListener implements DialogInterface.OnClickListener {
    final ChangeAddressActivity changeAddressActivity;

    ChangeAddressDismissListener(final ChangeAddressActivity activity) {
        this.changeAddressActivity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // This runs before the dismiss, and the button index is ignored.
        this.changeAddressActivity.startTask(false);
        dialog.dismiss();
    }
}
