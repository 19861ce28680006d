package com.briroto.android.common;

/**
 * Combines Comparer, Numeric and Emitter, so values carry a position and accept attachments.
 */
public interface Value extends Comparer, Numeric, Emitter
{
    /**
     * Radius of the region around the position, in meters.
     */
    double getRadius();

    String getId();
}
