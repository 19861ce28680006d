package com.garmin.android.obn.client.mpm.opengl;

/**
 * Receives the pinch gestures found by a PinchZoomListener.
 */
public interface MapMultiTouchListener {

    /**
     * A pinch begins.
     *
     * @return true when the pinch is taken
     */
    boolean onScaleBegin();

    /**
     * The pinch changed.
     *
     * @param scale the factor since the pinch began
     * @return true when the factor was used
     */
    boolean onScale(float scale);

    /**
     * The pinch ended.
     */
    void onScaleEnd();
}
