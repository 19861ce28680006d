package com.garmin.android.obn.client.mpm.opengl;

/**
 * Receives the two-finger rotation found by a RotateGestureDetector.
 */
public interface MapLayerListener {

    /**
     * A rotation gesture may begin.
     *
     * @return true when the gesture is taken
     */
    boolean isAvailable();

    /**
     * The rotation changed; the detector holds the current rotation.
     *
     * @return true when the rotation was used
     */
    boolean offer(RotateGestureDetector detector);

    /**
     * The rotation gesture ended.
     */
    void flush();
}
