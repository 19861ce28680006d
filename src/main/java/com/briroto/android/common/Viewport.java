package com.briroto.android.common;

/**
 * Extends Comparer, so viewports can be compared with isEqualTo.
 */
public interface Viewport extends Comparer
{
    /**
     * The preset (0-3) the settings were made for; also the fused priority mode.
     */
    int getMode();

    /**
     * Bit 1 network, 2 GPS, 4 passive.
     */
    int getProviders();

    long getMinTime();

    double getMinDistance();

    /**
     * Wanted interval between fixes, in ms.
     */
    double getFrequency();
}
