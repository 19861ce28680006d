/*
 * Actions that the subscription dialog listeners invoke on the hosting activity.
 */
package com.garmin.android.obn.client.garminonline.subscription.gcs;

public interface SubscriptionCallback {

    public void cancel();

    public void succeed();

    public void accept();

    public void openAccount();
}
