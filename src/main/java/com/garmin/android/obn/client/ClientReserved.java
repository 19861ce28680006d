/*
 * Declares an empty final class that has no fields or methods.
 */
package com.garmin.android.obn.client;

public final class ClientReserved {
}
