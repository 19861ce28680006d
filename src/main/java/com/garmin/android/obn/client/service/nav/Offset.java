/*
 * Mutable pair of integer x and y offsets, both starting at zero.
 */
package com.garmin.android.obn.client.service.nav;

public final class Offset {
    public int offsetX = 0;
    public int offsetY = 0;
}
