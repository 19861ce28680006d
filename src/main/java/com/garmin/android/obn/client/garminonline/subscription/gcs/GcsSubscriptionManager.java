/*
 * Supplies the key fetch for SubscriptionManager2 through TransactionKeyFetcher, which hands a
 * received key back through storeKey. On any exception fetchKey stores null, which clears the
 * pending state and wakes threads waiting in getKey. It also names the GCS activity that shows the
 * subscription UI.
 */
package com.garmin.android.obn.client.garminonline.subscription.gcs;

import android.content.Intent;

import com.garmin.android.obn.client.garminonline.subscription.SubscriptionManager2;

public class GcsSubscriptionManager extends SubscriptionManager2 {

    @Override
    protected final void fetchKey() {
        // Built with the refresh flag false, unlike the activity's fetch after the terms are
        // accepted.
        TransactionKeyFetcher fetcher = new TransactionKeyFetcher(mContext, false);

        try {
            fetcher.fetch();
        } catch (Exception ex) {
            ex.printStackTrace();
            setKey(null);
        }
    }

    /**
     * Sets the given transaction key as the current key.
     */
    final void storeKey(String key) {
        setKey(key);
    }

    /**
     * Returns an Intent constructed to launch the GCS subscription activity.
     */
    @Override
    public final Intent createSubscriptionIntent() {
        Intent intent = new Intent();
        intent.setClassName("com.garmin.android.obn.client",
                "com.garmin.android.obn.client.garminonline.subscription.gcs.GcsSubscriptionActivity");
        return intent;
    }
}
