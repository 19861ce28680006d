/*
 * File offsets and geometry of one strip of sprite frames.
 */
package com.garmin.android.obn.client.mpm.vehicle;

final class FrameStripLayout {
    int alphaMaskOffset;
    short columns;
    int dataOffset;
    short frameWidth;
    int frameStep;
    int rowStride;

    FrameStripLayout() {
    }
}
