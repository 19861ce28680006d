package com.garmin.android.obn.client.garminonline.subscription;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;

import com.garmin.android.obn.client.GarminActivity;

/**
 * Pops up the subscription dialog regardless of state.
 */
@SuppressWarnings("deprecation")
public class RestrictedDialogActivity extends GarminActivity {

    /**
     * Launches this activity and finishes the activity that called it.
     * 
     * @param activity The calling activity.
     * @param activityType The type of activity requested from the web service.
     */
    public static void launchAndFinish(Activity activity, int activityType) {
        // Launches first, then finishes the caller, so the dialog takes its place.
        launch(activity, activityType);
        activity.finish();
    }

    /**
     * Launches this activity.
     * 
     * @param activity The calling activity.
     * @param activityType The type of activity requested from the web service.
     */
    public static void launch(Activity activity, int activityType) {
        Intent i = new Intent(activity, RestrictedDialogActivity.class);
        i.putExtra("activity_type", activityType);
        // The caller's own intent travels along under "intent.to.launch".
        i.putExtra("intent.to.launch", activity
                .getIntent());
        activity.startActivity(i);
    }

    /*
     * (non-Javadoc)
     * @see android.app.Activity#onCreate(android.os.Bundle)
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Shows the dialog on every creation, whatever the subscription state.
        showDialog(11);
    }

    /*
     * (non-Javadoc)
     * @see android.app.Activity#onCreateDialog(int)
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        // The id is ignored, so every dialog id yields the subscription dialog.
        return SubscriptionManager2.getInstance(this).buildSubscriptionDialog(
                                                                                 this,
                                                                                 1,
                                                                                 true)
                .create();
    }

}
