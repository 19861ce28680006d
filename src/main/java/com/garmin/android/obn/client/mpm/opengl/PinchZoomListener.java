package com.garmin.android.obn.client.mpm.opengl;

import android.content.Context;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

/**
 * Turns two-finger pinches into MapMultiTouchListener calls. The factor handed on is the total
 * since the pinch began, not the step since the last event.
 */
final class PinchZoomListener implements ScaleGestureDetector.OnScaleGestureListener {
    private final ScaleGestureDetector detector;
    private final MapMultiTouchListener listener;
    private float totalScale = 1.0f;

    PinchZoomListener(Context context, MapMultiTouchListener listener) {
        this.listener = listener;
        this.detector = new ScaleGestureDetector(context, this);
    }

    /**
     * @return true when the event belongs to a pinch
     */
    final boolean handleTouch(MotionEvent event) {
        detector.onTouchEvent(event);
        return detector.isInProgress();
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector d) {
        totalScale = 1.0f;
        return listener.onScaleBegin();
    }

    @Override
    public boolean onScale(ScaleGestureDetector d) {
        totalScale *= d.getScaleFactor();
        return listener.onScale(totalScale);
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector d) {
        listener.onScaleEnd();
    }
}
