package com.briroto.android.common;

/**
 * Extends Comparer, so viewports can be compared with isEqualTo.
 */
public interface Viewport extends Comparer
{
    int getWidth();

    int getHeight();

    int getX();

    double getCenterLatitude();

    double getCenterLongitude();

    int getZoom();

    int getPadding();
}
