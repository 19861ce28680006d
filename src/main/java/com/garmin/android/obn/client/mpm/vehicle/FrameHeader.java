/*
 * Holds a sprite image's height, width, bit depth and row byte count.
 */
package com.garmin.android.obn.client.mpm.vehicle;

final class FrameHeader {
    byte bitsPerPixel;
    short height;
    short rowBytes;
    short width;

    FrameHeader() {
    }
}
