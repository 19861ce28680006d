package com.garmin.android.obn.client.settings2;

import android.content.DialogInterface;

import com.garmin.android.obn.client.apps.social.FacebookHelper;

/**
 * Wrapper for handling events when 'ok' / 'cancel' are chosen on the Facebook confirmation dialog
 */
final class SocialDialogListener implements DialogInterface.OnCancelListener, DialogInterface.OnClickListener
{
    final SocialSettingsActivity activity;
    /**
     * Login is done through activityRef. The dialog is built with the same activity passed for
     * both arguments.
     */
    private SocialSettingsActivity activityRef;

    public SocialDialogListener(SocialSettingsActivity activity, SocialSettingsActivity activityRef)
    {
        this.activity = activity;
        this.activityRef = activityRef;
    }

    public final void onClick(DialogInterface dialog, int arg1)
    {
        // if Cancel is clicked, close the dialog
        if (arg1 == DialogInterface.BUTTON_NEGATIVE)
        {
            dialog.dismiss();
        }
        // Otherwise, mark the warning as shown and log in
        else
        {
            FacebookHelper.markDataWarningShown(this.activityRef);
            // The activity is also the ResultCallback, so a successful login updates its button
            // text through onResult.
            FacebookHelper.login(this.activityRef, this.activityRef);
        }
    }

    public final void onCancel(DialogInterface dialog)
    {
        dialog.dismiss();
    }
}
