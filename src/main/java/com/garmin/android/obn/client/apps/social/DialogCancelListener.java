/*
 * Cancel listener that dismisses the cancelled dialog and then finishes the activity hosting the
 * given fragment.
 */
package com.garmin.android.obn.client.apps.social;

import android.content.DialogInterface;

final class DialogCancelListener implements DialogInterface.OnCancelListener {

    final ChoiceDialogFragment dialog;
    
    DialogCancelListener(ChoiceDialogFragment dialog) {
        this.dialog = dialog;
    }
    
    public final void onCancel(DialogInterface d) {
        d.dismiss();
        dialog.getActivity().finish();
    }
}
