package com.garmin.android.obn.client.mpm.opengl;

/**
 * Handles map view control from OpenGL UI controller.
 */
public interface MapViewControl {

    /**
     * Sets the map view to normal state.
     */
    void setNormalMode();

    /**
     * Pivots map rotation on point of focus.
     *
     * @param x screen x-coord of pivot point
     * @param y screen y-coord of pivot point
     */
    void pivotRotation(float x, float y);

    /**
     * Pivots orientation sensor on point of focus.
     *
     * @param x screen x-coord of pivot point
     * @param y screen y-coord of pivot point
     */
    void pivotSensor(float x, float y);

    /**
     * Disables automatic map panning.
     */
    void disableAutoPan();

    /**
     * Sets the map to panning-enabled state.
     */
    void setPanMode();

    /**
     * Sets the map to zoom-enabled state.
     */
    void setZoomMode();

    /**
     * Sets the map to tilting-enabled state.
     */
    void setTiltMode();

    /**
     * Adjusts map rotation by specified amount.
     *
     * @param amount the number of degrees to rotate
     */
    void rotate(float amount);

    /**
     * Scrolls the map.
     *
     * @param x direction to scroll on x-axis
     * @param y direction to scroll on y-axis
     */
    void scroll(float x, float y);

    /**
     * Zooms the map by specified amount.
     *
     * @param x screen x-coord of zoom focus
     * @param y screen y-coord of zoom focus
     * @param delta the amount to zoom
     * @param maxZoom maximum zoom
     */
    void zoom(int x, int y, float delta, float maxZoom);

    /**
     * Tilts the map by specified amount.
     *
     * @param amount the number of degrees to tilt
     */
    void tilt(float amount);

}
