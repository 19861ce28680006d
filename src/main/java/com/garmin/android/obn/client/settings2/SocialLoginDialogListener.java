package com.garmin.android.obn.client.settings2;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.garmin.android.obn.client.apps.social.FoursquareApi;
import com.garmin.android.obn.client.apps.social.SocialLoginActivity;

/**
 * Wrapper for handling events when 'ok' / 'cancel' are chosen on the Foursquare confirmation dialog
 */
final class SocialLoginDialogListener implements DialogInterface.OnCancelListener, DialogInterface.OnClickListener
{
    final SocialSettingsActivity activity;
    /**
     * Only the application context is kept, for marking the warning and building the intent.
     */
    private Context appContext;

    public SocialLoginDialogListener(SocialSettingsActivity activity, Context context)
    {
        this.activity = activity;
        appContext = context.getApplicationContext();
    }

    public final void onClick(DialogInterface dialog, int arg1)
    {
        // if Cancel is clicked, close the dialog
        if (arg1 == DialogInterface.BUTTON_NEGATIVE)
        {
            dialog.dismiss();
        }
        // Otherwise, mark the warning as shown and open the login screen
        else
        {
            // Marking first means the warning is not shown again even if the login is abandoned.
            FoursquareApi.markFoursquareWarningShown(appContext);
            Intent intent = new Intent(this.appContext, SocialLoginActivity.class);
            intent.putExtra("requestCode", 16);
            // Started through the activity, with request code 16, so the Foursquare result reaches
            // SocialSettingsActivity.onActivityResult.
            activity.startActivityForResult(intent, 16);
        }
    }

    public final void onCancel(DialogInterface dialog)
    {
        dialog.dismiss();
    }
}
