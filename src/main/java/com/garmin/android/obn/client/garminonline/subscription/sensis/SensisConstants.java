/*
 * Declares no fields or methods; the final class body is empty.
 */
package com.garmin.android.obn.client.garminonline.subscription.sensis;

public final class SensisConstants {
}
