package com.briroto.android.common;

/**
 * Combines Comparer, Numeric and Emitter, so values carry a position and accept attachments.
 */
public interface Value extends Comparer, Numeric, Emitter
{
    double getValue();

    String getName();
}
