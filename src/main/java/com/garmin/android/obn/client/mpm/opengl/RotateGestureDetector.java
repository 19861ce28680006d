/*
 * Tracks a two-finger touch and measures how far the line between the two pointers has turned,
 * handing the detector to a MapLayerListener while the fingers move. onTouchEvent runs a small
 * state machine. When a second pointer goes down, it records a start event and either begins a
 * gesture or, if a pointer lies within the edge margin, waits until both pointers leave it. While
 * the gesture runs, recordPointers copies start and current pointer positions into fields that
 * getRotation reads lazily. A successful offer replaces the start event, so later angles are
 * measured from that point. reset recycles both stored events and clears the state flags.
 */
package com.garmin.android.obn.client.mpm.opengl;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

public class RotateGestureDetector
{
    /**
     * True while the current two-finger touch has a pointer inside the screen margin; no gesture
     * starts until this clears.
     */
    private boolean touchingEdge;
    /**
     * Margin width in pixels; it is the left and top bound directly and is subtracted from the
     * screen size for the right and bottom bounds.
     */
    private float edgeSlop;

    public RotateGestureDetector(Context context, MapLayerListener mapLayerListener) {
        this.context = context;
        this.listener = mapLayerListener;

        // Get the edge slop used as the margin for edge detection
        ViewConfiguration configuration = ViewConfiguration.get(context);
        edgeSlop = configuration.getScaledEdgeSlop();
    }

    /**
     * Returns true on every path, so the whole touch stream keeps arriving here.
     */
    public final boolean onTouchEvent(MotionEvent event)
    {
        final int action = event.getAction();

        if (!gestureInProgress) {
            // Handling initial touch
            if (action == MotionEvent.ACTION_POINTER_1_DOWN ||
                action == MotionEvent.ACTION_POINTER_2_DOWN)
            {
                if (event.getPointerCount() < 2) {
                    // We do not care if only one finger is touching.
                    return true;
                }

                // Get the full screen size
                DisplayMetrics displayMetrics = context.getResources()
                        .getDisplayMetrics();
                // Bounds are recomputed from the current display size at each pointer-down; for
                // example, a width of 480 and a slop of 12 give maxX 468.
                maxX = displayMetrics.widthPixels - edgeSlop;
                maxY = displayMetrics.heightPixels - edgeSlop;

                // reset must run before the new start event is obtained because it recycles the
                // old startEvent, and recordPointers reads startEvent, so startEvent has to be set
                // first.
                reset(); // Start fresh
                startEvent = MotionEvent.obtain(event);
                recordPointers(event);

                // Check if this one is starting on the edge
                touchingEdge = isTouchingEdge(event);
                if (touchingEdge) {
                    return true; // Can't be in a gesture !
                }

                // The gesture begins only if the listener reports itself available; otherwise the
                // touch stays idle until the next pointer-down.
                gestureInProgress = listener.isAvailable();
            } else if (action == MotionEvent.ACTION_MOVE) {
                // Check if we're moving from the edge
                if (touchingEdge && !isTouchingEdge(event)) {
                    // Once both pointers leave the margin the touch can become a gesture, and the
                    // start event from pointer-down is kept, so rotation is measured from where
                    // the fingers first landed.
                    touchingEdge = false;
                    gestureInProgress = listener.isAvailable();
                }
            } else if (action == MotionEvent.ACTION_POINTER_1_UP ||
                       action == MotionEvent.ACTION_POINTER_2_UP) {
                if (touchingEdge) {
                    // Lifting a pointer while still at the edge ends the attempt and drops the
                    // stored events.
                    reset();
                }
            }
        } else {
            // Handling subsequent touch
            switch (action) {
                case MotionEvent.ACTION_POINTER_1_UP:
                case MotionEvent.ACTION_POINTER_2_UP:
                    // Final positions are recorded before flush so the listener sees the last
                    // state; reset afterwards recycles the events.
                    recordPointers(event);
                    if (!touchingEdge) {
                        listener.flush();
                    }
                    reset();
                    break;
                case MotionEvent.ACTION_MOVE:
                    recordPointers(event);

                    // Only send gesture if pressure has not dropped too quickly.
                    if (currentPressure / startPressure > .67f) {
                        // The pressure check compares the summed pressure of both pointers now
                        // against the start: a start of 1.0 and a current 0.6 give 0.6, which is
                        // not above 0.67, so no offer is made on that move.
                        if (listener.offer(this)) {
                            // Listener handled the rotation, reset the start
                            // point
                            startEvent.recycle();
                            // Replacing the start event makes later rotations incremental from
                            // this accepted point rather than cumulative from first contact.
                            startEvent = MotionEvent.obtain(event);
                        }
                    }
                    break;
                case MotionEvent.ACTION_CANCEL:
                    // Send last-known state if we're not just moving to the
                    // edge.
                    if (!touchingEdge) {
                        listener.flush();
                    }
                    reset();
                    break;
            }
        }

        return true;
    }

    private static final String TAG = RotateGestureDetector.class
            .getSimpleName();
    private float secondX, secondY;
    private float secondStartX, secondStartY;
    private float firstX, firstY;
    private float firstStartX, firstStartY;
    private float startPressure, currentPressure;
    private float rotationAngle;
    private MapLayerListener listener;
    private boolean gestureInProgress;
    private Context context;
    private float maxX, maxY;
    private MotionEvent startEvent;
    private MotionEvent previousEvent;

    private void reset() {
        // Cleanup from previous gesture
        if (startEvent != null) {
            startEvent.recycle();
            startEvent = null;
        }

        if (previousEvent != null) {
            previousEvent.recycle();
            previousEvent = null;
        }

        gestureInProgress = false;
        touchingEdge = false;
    }

    /**
     * Converts pointer 1 to screen coordinates by adding pointer 0's local-to-raw offset, so both
     * pointers are assumed to share that offset. If the lookup throws, it logs and returns 0,
     * which falls in the left margin when edgeSlop is positive and so counts as an edge touch.
     */
    private static float getSecondX(final MotionEvent event) {
        // Raw X of the second pointer, using the first pointer's offset
        // between local and raw coordinates.
        float secondX = 0.0f;
        float traslateX = event.getRawX() - event.getX();
        try {
            secondX = event.getX(1) + traslateX;
        } catch (Exception e) {
            Log.e("RotateGestureDetector", "Exception: " + e.toString());
        }

        return secondX;
    }

    /**
     * Same conversion on the Y axis; a failed lookup returns 0, which lies in the top margin when
     * edgeSlop is positive.
     */
    private static float getSecondY(final MotionEvent event) {
        // Raw Y of the second pointer, using the first pointer's offset
        // between local and raw coordinates.
        float secondY = 0.0f;

        try {
            secondY = event.getRawY() - event.getY() + event.getY(1);
        } catch (Exception e) {
            Log.e(TAG, "Exception: " + e);
        }

        return secondY;
    }

    /**
     * Requires startEvent to be set and both events to carry at least two pointers. It replaces
     * previousEvent with a copy and marks rotationAngle stale with -1 so that getRotation
     * recomputes. It also stores the view-local positions of pointers 0 and 1 at start and now,
     * plus the summed pressures.
     */
    private void recordPointers(MotionEvent event) {
        // Clean up the previous event's resources
        if (previousEvent != null) {
            previousEvent.recycle();
        }

        previousEvent = MotionEvent.obtain(event);
        // Reset our rotation angle
        rotationAngle = -1;

        MotionEvent startEvent = this.startEvent;
        this.firstStartX = startEvent.getX(0);
        this.firstStartY = startEvent.getY(0);
        this.secondStartX = startEvent.getX(1);
        this.secondStartY = startEvent.getY(1);

        firstX = event.getX(0);
        firstY = event.getY(0);

        secondX = event.getX(1);
        secondY = event.getY(1);

        currentPressure = event.getPressure(0) + event.getPressure(1);
        startPressure = startEvent.getPressure(0) + startEvent.getPressure(1);
    }

    /**
     * Works in raw screen coordinates. A pointer is at the edge when x is below edgeSlop or above
     * maxX, or y is below edgeSlop or above maxY, and the result is true if either pointer is. For
     * example, with a slop of 12 and maxX 468, a raw x of 470 is an edge touch.
     */
    private boolean isTouchingEdge(MotionEvent event) {
        // Check where the pointers are pseudo-touching the edge.

        boolean firstTouchingEdge = false;
        boolean secondTouchingEdge = false;

        float leftX = edgeSlop;
        float topY = edgeSlop;
        float rightX = maxX;
        float bottomY = maxY;

        float firstX = event.getRawX();
        float firstY = event.getRawY();
        float secondX = getSecondX(event);
        float secondY = getSecondY(event);
        if (firstX < leftX || firstY < topY || firstX > rightX
                || firstY > bottomY) {
            firstTouchingEdge = true;
        }

        if (secondX < leftX || secondY < topY || secondX > rightX
                || secondY > bottomY) {
            secondTouchingEdge = true;
        }

        if (firstTouchingEdge && secondTouchingEdge) {
            return true;
        } else if (firstTouchingEdge) {
            return true;
        } else if (secondTouchingEdge) {
            return true;
        }

        return false; // Neither is touching the edge
    }

    /**
     * Returns the radians by which the line from pointer 0 to pointer 1 has turned, computed as
     * the start angle minus the current angle via atan2 and cached until the next recordPointers.
     * For example, start pointers at (0,0) and (10,0) give 0, and current pointers at (0,0) and
     * (0,10) give π/2, so the result is about -1.571.
     */
    public final float getRotation() {
        if (rotationAngle == -1) {
            double secondstartAngleRad = Math.atan2(secondStartY - firstStartY,
                    secondStartX - firstStartX);
            double secondAngleRad = Math.atan2(secondY - firstY, secondX
                    - firstX);

            rotationAngle = (float)(secondstartAngleRad - secondAngleRad);
        }

        return rotationAngle;
    }
}
