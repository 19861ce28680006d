/*
 * Per-image state kept as an ImageView tag: scale and rotation matrices, plus the container size
 * used for centring.
 */
package com.garmin.android.obn.client.apps.tripcomputer;

import android.graphics.Matrix;

final class CompassViewTag
{
    Matrix scaleMatrix;
    Matrix rotationMatrix;
    int width;
    int height;
    
    public final void setSize(int width, int height)
    {
        this.width = width;
        this.height = height;
    }
}
