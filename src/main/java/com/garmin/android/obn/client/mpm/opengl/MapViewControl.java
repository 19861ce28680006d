package com.garmin.android.obn.client.mpm.opengl;

/**
 * Handles map view control from OpenGL UI controller.
 */
public interface MapViewControl {

    /**
     * A multi-touch gesture (pinch or rotate) begins.
     */
    void onGestureStart();

    /**
     * A finger touched down on the map.
     *
     * @param x screen x-coord of the touch
     * @param y screen y-coord of the touch
     */
    void onMapDrag(float x, float y);

    /**
     * The last finger left the map.
     */
    void onGestureEnd();

    /**
     * Scrolls the map.
     *
     * @param dx distance to scroll on x-axis, in pixels
     * @param dy distance to scroll on y-axis, in pixels
     */
    void panMapBy(float dx, float dy);

    /**
     * Flings the map.
     *
     * @param x screen x-coord where the fling ended
     * @param y screen y-coord where the fling ended
     * @param velocityX velocity along the x-axis
     * @param velocityY velocity along the y-axis
     */
    void onFling(int x, int y, float velocityX, float velocityY);

    /**
     * Adjusts map rotation by specified amount.
     *
     * @param angle the rotation, in radians
     */
    void onRotate(float angle);

    /**
     * A rotation ended.
     */
    void onStopMap();

    /**
     * Zooms in one step (double tap).
     */
    void onZoomIn();

    /**
     * A pinch changed its scale factor.
     *
     * @param scale the factor since the pinch began
     */
    void onScale(float scale);

    /**
     * A pinch ended.
     */
    void onScaleEnd();

    /**
     * A single tap on the map.
     *
     * @param x screen x-coord of the tap
     * @param y screen y-coord of the tap
     */
    void onMapTapped(float x, float y);

}
