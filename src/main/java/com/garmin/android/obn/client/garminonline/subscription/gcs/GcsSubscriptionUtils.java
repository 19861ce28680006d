/*
 * Holds no members; declared final so it cannot be subclassed.
 */
package com.garmin.android.obn.client.garminonline.subscription.gcs;

public final class GcsSubscriptionUtils {
}
