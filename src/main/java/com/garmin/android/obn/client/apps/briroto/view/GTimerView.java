package com.garmin.android.obn.client.apps.briroto.view;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;

import com.garmin.android.obn.client.AttrIds;
import com.garmin.android.obn.client.DrawableIds;
import com.garmin.android.obn.client.GarminMobileApplication;
import com.garmin.android.obn.client.StringIds;
import com.garmin.android.obn.client.StyleableIds;

import java.util.Iterator;
import java.util.Vector;

/**
 * View that implements a timer dial that the user can drag to adjust a time duration. Labels
 * indicate a range of times from 0 to 4 hours.
 * <P>
 * Timed callbacks are made using a task posted with a one-second delay.
 * 
 */
public class GTimerView extends View {

    /** Desired width from attribute(s). */
    private int maxWidth = Integer.MAX_VALUE;

    /** Desired height from attribute(s). */
    private int maxHeight = Integer.MAX_VALUE;

    /** Minimum width, set via {@link #setMinimumWidth} */
    private int minWidth;

    /** Minimum height, set via {@link #setMinimumHeight} */
    private int minHeight;

    /** Cached padding. */
    private int paddingLeft, paddingTop, paddingRight, paddingBottom;

    /** Idle drawable */
    private Drawable idleDrawable;

    /** Face drawable */
    private Drawable faceDrawable;

    /** Hand drawable */
    private Drawable handDrawable;

    /** Knob drawable */
    private Drawable knobDrawable;

    /** Gesture detector for touch input. */
    private GestureDetector gestureDetector;

    /** Client callback to receive minute values. */
    private IntCallback minuteListener;

    /** Client callback to receive large integer values. */
    private LongCallback timeListener;

    /** Current value for last report of value to listener. */
    private long lastReported;

    /** Client callback to receive click events. */
    private VoidCallback dragListener;

    /** Handler runnable; the tick task. */
    private TimerTickTask tickTask;

    /** List of timer parameters tracked for this timer. */
    Vector markers;

    /** True if commit callback is pending. */
    boolean pendingCommit;

    /** Source for the current time. */
    private ElapsedTimeSource clock;

    /** Angle of the dial in radians. */
    double angle;

    /** Time at which an overridden countdown expires, or 0 if not overridden. */
    long remainingMillis;

    /** Fractional value of drag. */
    float dragFraction;

    /** True if time is expired. */
    private boolean expired;

    /** Regular weight typeface. */
    private Typeface regularTypeface;

    /** Bold weight typeface. */
    private Typeface boldTypeface;

    /** Timer length in milliseconds, or -1 if the timer is empty. */
    private int minutes = -1;

    /** Text paint. */
    private Paint paint;

    /** X of center. */
    float centerX;
    /** Y of center. */
    float centerY;

    /** Diameter in pixels */
    float diameter;

    /** X of left edge of dial. */
    private float left;

    /** X of right edge of dial. */
    private float right;

    /** Y of top edge of dial. */
    private float top;

    /** Y of bottom edge of dial. */
    private float bottom;

    /** Height of content minus padding in pixels. */
    private float contentHeight;

    /** Width of content minus padding in pixels. */
    private float contentWidth;

    /** Label font size. */
    private float textSize;

    /** Width of the widest marker label. */
    private float labelWidth;

    /** Height of a marker label. */
    private float labelHeight;

    /** Size of the dial. */
    private float dialSize;

    /** Radius of outer edge of control. */
    private float outerRadius;

    /** Radius of the track along which the knob moves. */
    float trackRadius;

    /** Radius of inner edge of control. */
    float innerRadius;

    /** Horizontal distance of labels from the center. */
    private float outerLabelRadius;

    /** Vertical distance of labels from the center. */
    private float labelRadius;

    /** Radius of the knob. */
    float handleRadius;

    /**
     * Handles a drag across the empty dial. Dragging the knob to the end of the track starts the
     * timer at the first marker.
     * 
     * @param view The timer view
     * @param x X of the touch
     * @param y Y of the touch
     * @return True if the touch falls on the track
     */
    static boolean handleSliderDrag(GTimerView view, float x, float y) {
        boolean handled = false;
        // The hit area is a band 1.2 knob radii above and below the center line, running from the
        // center to just past the track end. For example, handleRadius 22 gives a margin of 26.4
        // px.
        float margin = view.handleRadius * 1.2F;
        if (new RectF(view.centerX - margin, view.centerY - margin,
                view.centerX + view.trackRadius + margin, margin + view.centerY).contains(x, y)) {
            boolean changed = false;
            float end = view.centerX + view.trackRadius;

            // Keep the knob on the track
            if (x < view.centerX) {
                x = view.centerX;
            } else if (x > end) {
                x = end;
            }
            // 0 at the center and 1 at the track end. For example, trackRadius 80 with x 40 px
            // right of center gives 0.5.
            float fraction = (x - view.centerX) / view.trackRadius;
            if (view.dragFraction != fraction) {
                view.dragFraction = fraction;
                changed = true;
            }
            // Every accepted slider touch counts as user interaction, even one that leaves the
            // fraction unchanged.
            GarminMobileApplication.getDataManager().notifyUserInteraction();
            // Reaching the end applies the first marker's interval, 0 ms. minutes becomes 0, so
            // isEmpty() turns false.
            if (x >= end) {
                // Ends any override, and pendingCommit makes the next touch up notify the drag
                // listener.
                view.remainingMillis = 0L;
                view.pendingCommit = true;
                changed |= view.applyMinutes(((TimerParams) view.markers.firstElement()).interval, true);
            }
            if (changed) {
                view.invalidate();
            }
            handled = true;
        }
        return handled;
    }

    /**
     * Handles a drag around the dial, moving the hand to the touched angle.
     * 
     * @param view The timer view
     * @param x X of the touch
     * @param y Y of the touch
     * @param widenInner True to accept touches closer to the center
     * @param allowWrap True to allow the hand to jump across zero
     * @return True if the touch falls on the dial
     */
    static boolean handleDialDrag(GTimerView view, float x, float y, boolean widenInner, boolean allowWrap) {
        double distance = Math.sqrt((view.centerX - x) * (view.centerX - x)
                + (view.centerY - y) * (view.centerY - y));
        boolean handled;
        // Accepted ring runs from innerRadius (a third of it with widenInner) out to diameter /
        // 1.8, past the drawn dial. For example, diameter 300 accepts up to about 167 px.
        if (!(distance < (widenInner ? view.innerRadius / 3.0F : view.innerRadius))
                && !(distance > view.diameter / 1.8F)) {
            // Screen y grows downward, so angles advance clockwise from the 3 o'clock direction.
            double touchAngle = Math.atan2(y - view.centerY, x - view.centerX);

            // Reduce to the 0 to 2 PI range
            while (touchAngle > 6.283185307179586) {
                touchAngle -= 6.283185307179586;
            }
            while (touchAngle < 0.0) {
                touchAngle += 6.283185307179586;
            }

            // Snap angles past the last marker to either end of the dial
            if (touchAngle >= 5.890486225480862) {
                // 5.8905 lies halfway between the last marker (5.4978) and 2 PI (6.2832). The
                // upper half of that gap snaps to zero, and the lower half snaps to the last
                // marker.
                touchAngle = ((TimerParams) view.markers.firstElement()).duration;
            } else if (touchAngle > ((TimerParams) view.markers.lastElement()).duration) {
                touchAngle = ((TimerParams) view.markers.lastElement()).duration;
            }

            // Do not let the hand jump across zero
            if (!allowWrap) {
                // Without wrap, a move from below the 15-minute angle (0.785) to beyond the
                // 180-minute angle (4.712) pins the hand at zero, and the reverse pins it at the
                // last marker. A drag through the gap cannot flip between zero and full.
                if (view.angle < 0.7853981852531433 && touchAngle > 4.71238899230957) {
                    touchAngle = ((TimerParams) view.markers.firstElement()).duration;
                } else if (view.angle > 4.71238899230957 && touchAngle < 0.7853981852531433) {
                    touchAngle = ((TimerParams) view.markers.lastElement()).duration;
                }
            }
            boolean changed = false;
            if (view.angle != touchAngle) {
                view.angle = touchAngle;
                changed = true;
            }
            // A dial touch always cancels an override and marks a commit for touch up. minutes
            // snaps to the nearest marker, but the hand keeps the raw angle until touch up.
            view.remainingMillis = 0L;
            view.pendingCommit = true;
            if (view.applyMinutes(view.findMarkerAt(touchAngle).interval, false) | changed) {
                view.invalidate();
            }
            handled = true;
        } else {
            handled = false;
        }
        return handled;
    }

    /**
     * Handles a one-second tick: counts down an overridden timer, or else informs the time
     * listener.
     * 
     * @param view The timer view
     */
    static void handleTick(GTimerView view) {
        // An override counts down to the absolute time in remainingMillis, clamped at 0. For
        // example, remainingMillis = now + 90,000 applies 90,000 ms and recomputes the angle.
        if (view.isOverridden()) {
            long now = view.getCurrentTime();
            if (view.applyMinutes(view.remainingMillis > now ? (int) (view.remainingMillis - now) : 0, true)) {
                view.invalidate();
            }
        } else {
            // Without an override the expiry is now plus the length, so the listener sees it move
            // forward on each tick.
            view.notifyTimeListener();
        }
    }

    /**
     * Constructor
     * 
     * @param context
     */
    public GTimerView(Context context) {
        this(context, null);
    }

    /**
     * Constructor
     * 
     * @param context
     * @param attrs
     */
    public GTimerView(Context context, AttributeSet attrs) {
        this(context, attrs, AttrIds.TIMER_VIEW_STYLE);
    }

    /**
     * Constructor
     * 
     * @param context
     * @param attrs
     * @param defStyle
     */
    public GTimerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // Request a software layer through reflection; ignored where setLayerType is missing.
        try {
            View.class.getMethod("setLayerType", int.class, Paint.class)
                    .invoke(this, LAYER_TYPE_SOFTWARE, null);
        } catch (Exception e) {
        }

        // Retrieve any interesting attributes
        TypedArray a = context.obtainStyledAttributes(attrs, StyleableIds.TIMER_VIEW, defStyle, 0);

        // The defaults stay Integer.MAX_VALUE, so without these attributes onMeasure is bounded
        // only by the spec.
        maxWidth = a.getDimensionPixelSize(StyleableIds.TIMER_VIEW_MAX_WIDTH, maxWidth);
        maxHeight = a.getDimensionPixelSize(StyleableIds.TIMER_VIEW_MAX_HEIGHT, maxHeight);

        // The TypedArray must be recycled after reading, and nothing may be read from a after this
        // line.
        a.recycle();

        gestureDetector = new GestureDetector(context, new TimerTouchListener(this, (byte) 0));

        Resources res = getResources();
        idleDrawable = res.getDrawable(DrawableIds.TIMER_IDLE);
        faceDrawable = res.getDrawable(DrawableIds.TIMER_FACE);
        handDrawable = res.getDrawable(DrawableIds.TIMER_HAND);
        knobDrawable = res.getDrawable(DrawableIds.TIMER_KNOB);

        // Create the markers on the dial: every five minutes up to an hour, then every
        // fifteen minutes up to four hours. Labels appear on each quarter of the first hour
        // and on each hour after that.
        markers = new Vector();
        // 12-oclock edge of dial (zero)
        markers.addElement(new TimerParams(this, true, 0.0, 0, (byte) 0));
        // 5 minutes
        markers.addElement(new TimerParams(this, false, 0.2617993877991494, 5 * 60 * 1000, (byte) 0));
        // 10 minutes
        markers.addElement(new TimerParams(this, false, 0.5235987755982988, 10 * 60 * 1000, (byte) 0));
        // 15 minutes
        markers.addElement(new TimerParams(this, true, 0.7853981633974483, 15 * 60 * 1000, (byte) 0));
        // 20 minutes
        markers.addElement(new TimerParams(this, false, 1.0471975511965976, 20 * 60 * 1000, (byte) 0));
        // 25 minutes
        markers.addElement(new TimerParams(this, false, 1.308996938995747, 25 * 60 * 1000, (byte) 0));
        // 30 minutes
        markers.addElement(new TimerParams(this, true, 1.5707963267948966, 30 * 60 * 1000, (byte) 0));
        // 35 minutes
        markers.addElement(new TimerParams(this, false, 1.832595714594046, 35 * 60 * 1000, (byte) 0));
        // 40 minutes
        markers.addElement(new TimerParams(this, false, 2.0943951023931953, 40 * 60 * 1000, (byte) 0));
        // 45 minutes
        markers.addElement(new TimerParams(this, true, 2.356194490192345, 45 * 60 * 1000, (byte) 0));
        // 50 minutes
        markers.addElement(new TimerParams(this, false, 2.6179938779914944, 50 * 60 * 1000, (byte) 0));
        // 55 minutes
        markers.addElement(new TimerParams(this, false, 2.8797932657906435, 55 * 60 * 1000, (byte) 0));
        // 60 minutes
        markers.addElement(new TimerParams(this, true, 3.141592653589793, 60 * 60 * 1000, (byte) 0));
        // 75 minutes
        markers.addElement(new TimerParams(this, false, 3.3379421944391554, 75 * 60 * 1000, (byte) 0));
        // 90 minutes
        markers.addElement(new TimerParams(this, false, 3.5342917352885173, 90 * 60 * 1000, (byte) 0));
        // 105 minutes
        markers.addElement(new TimerParams(this, false, 3.730641276137879, 105 * 60 * 1000, (byte) 0));
        // 120 minutes
        markers.addElement(new TimerParams(this, true, 3.9269908169872414, 120 * 60 * 1000, (byte) 0));
        // 135 minutes
        markers.addElement(new TimerParams(this, false, 4.123340357836604, 135 * 60 * 1000, (byte) 0));
        // 150 minutes
        markers.addElement(new TimerParams(this, false, 4.319689898685965, 150 * 60 * 1000, (byte) 0));
        // 165 minutes
        markers.addElement(new TimerParams(this, false, 4.516039439535327, 165 * 60 * 1000, (byte) 0));
        // 180 minutes
        markers.addElement(new TimerParams(this, true, 4.71238898038469, 180 * 60 * 1000, (byte) 0));
        // 195 minutes
        markers.addElement(new TimerParams(this, false, 4.908738521234052, 195 * 60 * 1000, (byte) 0));
        // 210 minutes
        markers.addElement(new TimerParams(this, false, 5.105088062083414, 210 * 60 * 1000, (byte) 0));
        // 225 minutes
        markers.addElement(new TimerParams(this, false, 5.301437602932776, 225 * 60 * 1000, (byte) 0));
        // 240 minutes
        markers.addElement(new TimerParams(this, true, 5.497787143782138, 240 * 60 * 1000, (byte) 0));
    }

    /**
     * Assign minute callback.
     * 
     * @param minuteListener
     */
    public final void setMinuteListener(IntCallback minuteListener) {
        this.minuteListener = minuteListener;
    }

    /**
     * Assign time callback and begin ticking if there is any time remaining.
     * 
     * @param timeListener
     */
    public final void setTimeListener(LongCallback timeListener) {
        this.timeListener = timeListener;
        // Ticking starts only when a length is set or an override runs; see scheduleTick.
        if (null != this.timeListener) {
            scheduleTick();
        }
    }

    /**
     * Assign a callback that informs the client when a drag is committed. Not to be confused
     * with the timer's own internal second ticks.
     * 
     * @param dragListener
     */
    public final void setDragListener(VoidCallback dragListener) {
        this.dragListener = dragListener;
    }

    /**
     * Assign the length of the timer, clearing any overridden countdown.
     * 
     * @param minutes Timer length in milliseconds
     */
    public final void setMinutes(int minutes) {

        // If a count was in progress, clear it. It's important that we also
        // clear the countdown.
        expired = false;
        // Zeroing remainingMillis ends any override, so later ticks use the new length rather than
        // the old countdown. A negative length returns the view to the empty state with angle 0.
        remainingMillis = 0;

        // Set the minutes. If it caused a change, invalidate so we redraw
        if (applyMinutes(minutes, true)) {
            invalidate();
        }

    }

    /**
     * Retrieve the current length of the timer.
     * 
     * @return Timer length in milliseconds, or -1 if the timer is empty.
     */
    public final int getMinutes() {
        return minutes;
    }

    /**
     * Obtain the current time from configured source.
     * 
     * @return Number of milliseconds from a definite epoch.
     */
    final long getCurrentTime() {
        // With no clock this uses wall time. onDetachedFromWindow clears the clock, so wall time
        // is used after a detach.
        return (null != clock) ? clock.getElapsedTime() : System.currentTimeMillis();
    }

    /**
     * Retrieve a typeface of given style
     * 
     * @param style
     *            Style, e.g. {@link Typeface#BOLD}
     * @return Typeface
     */
    private Typeface pickTypeface(int style) {
        // Any style other than BOLD gets the regular face. The platform defaults apply when no
        // face was assigned.
        if (Typeface.BOLD == style) {

            if (null != boldTypeface) {
                return boldTypeface;
            }

            return Typeface.DEFAULT_BOLD;
        }

        if (null != regularTypeface) {
            return regularTypeface;
        }

        return Typeface.DEFAULT;
    }

    /**
     * Determine if the timer is empty, indicating initial empty state.
     * 
     * @return True if timer is empty
     */
    final boolean isEmpty() {
        // Any negative length counts as empty. 0 is a set timer that shows zero.
        return (minutes < 0);
    }

    /**
     * If a timer is running, send the clock tick every second.
     */
    private void scheduleTick() {

        // At most one tick is pending, because a new one is posted only while tickTask is null. A
        // tick is needed for an override, or for a time listener once a length is set.
        if ((null == tickTask) && (isOverridden() || ((null != timeListener) && !isEmpty()))) {
            tickTask = new TimerTickTask(this, (byte) 0);
            postDelayed(tickTask, 1000);
        }
    }

    /**
     * Returns an indication of whether the time was overridden to count down independently of
     * minutes.
     * 
     * @return True if time was artificially overridden.
     */
    final boolean isOverridden() {
        // remainingMillis holds an absolute time, so any positive value counts as an override,
        // even one already in the past.
        return remainingMillis > 0;
    }

    /**
     * Look at the marker angles and locate the timer params that is closest to the desired
     * angle. Snapping logic chooses marker whose angle is closer to the chosen angle.
     * 
     * @param angle
     *            The current angle of the dial.
     * @return The timer param closest to the angle.
     */
    private TimerParams findMarkerAt(double angle) {

        // Relies on markers being non-empty and sorted by rising duration, as the constructor
        // builds them. Each duration is used as an angle in radians.
        TimerParams precedingMarker = (TimerParams) markers.firstElement();
        TimerParams succeedingMarker = (TimerParams) markers.lastElement();

        Iterator iter = markers.iterator();

        for (;;) {

            TimerParams p = (TimerParams) iter.next();

            // After the loop, preceding is the last marker below the angle and succeeding is the
            // first at or above it. Past the last marker, both are the last marker.
            if (angle > p.duration) {
                precedingMarker = p;
            }

            if (angle <= p.duration) {

                succeedingMarker = p;
                break;
            } else if (!iter.hasNext()) {
                break;
            }
        }

        // See which marker is closer to the given angle
        double precedingDelta = angle - precedingMarker.duration;
        double succeedingDelta = succeedingMarker.duration - angle;

        // Ties go to the preceding marker. For example, angle 0.2 lies between 0 and 0.2618; the
        // deltas 0.2 and 0.0618 pick the 5-minute marker.
        if (precedingDelta > succeedingDelta) {
            return succeedingMarker;
        }

        return precedingMarker;
    }

    /**
     * Adjust for a new timer length.
     * 
     * @param minutes
     *            New timer length in milliseconds
     * @param adjust
     *            True if arc should be adjusted to compensate for non-linear relation between
     *            duration and angle
     * @return True if the view needs to be redrawn
     */
    final boolean applyMinutes(int minutes, boolean adjust) {

        // Assume no invalidation
        boolean invalidate = false;

        // Clamp the length to the last marker.
        if (minutes > ((TimerParams) markers.lastElement()).interval) {
            // Lengths above the last interval are capped, so 300 minutes becomes 240 minutes
            // (14,400,000 ms). Negative lengths pass through unchanged.
            minutes = ((TimerParams) markers.lastElement()).interval;
        }

        // If we're adjusting the angle to render from the value
        if (adjust) {

            // Extract the bounding markers
            TimerParams lastMarker = (TimerParams) markers.firstElement();
            TimerParams nextMarker = (TimerParams) markers.lastElement();

            // Finds the last marker at or below minutes and the first at or above it. An exact
            // match gives the same marker for both, and -1 leaves both at the zero marker.
            Iterator iter = markers.iterator();
            for (;;) {
                TimerParams p = (TimerParams) iter.next();

                if (minutes >= p.interval) {
                    lastMarker = p;
                }

                if (minutes <= p.interval) {
                    nextMarker = p;
                    break;
                } else if (!iter.hasNext()) {
                    break;
                }
            }

            // Interpolate the position of the arc between both control markers.
            // Don't allow divide by zero
            double itemAngle;
            // Equal intervals mean an exact match or the empty state, where the ratio below would
            // divide by zero.
            if (nextMarker.interval <= lastMarker.interval) {

                itemAngle = nextMarker.duration;
            } else {
                // Linear interpolation between the two markers' angles. For example, 67.5 minutes
                // (4,050,000 ms) lies halfway from 60 to 75 minutes, giving (3.1416 + 3.3379) / 2
                // = 3.2398 rad.
                double alpha = minutes - lastMarker.interval;
                double beta = nextMarker.interval - minutes;

                itemAngle = (alpha * nextMarker.duration + beta * lastMarker.duration)
                        / (nextMarker.interval - lastMarker.interval);
            }

            // Update the view if the angle has changed
            if (angle != itemAngle) {
                invalidate = true;

                angle = itemAngle;
            }
        }

        // If the minutes changes
        if (this.minutes != minutes) {
            invalidate = true;
            this.minutes = minutes;

            // Inform client if he wants
            if (minuteListener != null) {
                // Listeners hear only real changes, and only after the field is updated, so
                // getMinutes() returns the new value inside the callback.
                minuteListener.onValue(this.minutes);
            }

            // Notify the timer listener too
            notifyTimeListener();
        }

        // Commence the tick schedule if needed, since the minutes could have changed
        scheduleTick();

        return invalidate;
    }

    /**
     * Inform timer listener of any pertinent changes in the expiry time.
     */
    final void notifyTimeListener() {

        if (null != timeListener) {

            // Determine the time at which the timer expires. Use the override if given.
            long t = 0;
            // The expiry is an absolute time: the override while one runs, otherwise now plus the
            // length. For example, 30 minutes gives now + 1,800,000. An empty timer reports 0.
            if (remainingMillis > 0) {
                t = remainingMillis;
            } else if (minutes >= 0) {
                t = getCurrentTime() + minutes;
            }

            // If the time at which the timer expires has changed, inform the listener
            if (lastReported != t) {
                // Only changes are reported. Without an override, t moves with the clock, so
                // nearly every call reports.
                lastReported = t;
                timeListener.onTime(t);
            }
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.view.View#onSizeChanged(int, int, int, int)
     */
    @Override
    protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        // The geometry comes from getWidth and getHeight, which already hold the new size here.
        updateLayout();

        super.onSizeChanged(width, height, oldWidth, oldHeight);
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.view.View#onDetachedFromWindow()
     */
    @Override
    protected void onDetachedFromWindow() {

        // Cancel the tick task if there is one
        if (tickTask != null) {
            // Clearing tickTask lets scheduleTick post again after the view is reattached.
            removeCallbacks(tickTask);
            tickTask = null;
        }

        // Forget callbacks
        minuteListener = null;
        // A reattached view needs its listeners assigned again, and setTimeListener restarts
        // ticking.
        timeListener = null;
        dragListener = null;

        // Don't need our clock anymore
        clock = null;

        // Not interested in our typefaces anymore
        regularTypeface = null;
        boldTypeface = null;
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.view.View#setPadding(int, int, int, int)
     */
    @Override
    public void setPadding(int left, int top, int right, int bottom) {
        super.setPadding(left, top, right, bottom);
        // Padding feeds the cached geometry, so it is recomputed right away instead of waiting for
        // a size change.
        updateLayout();
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.view.View#setMinimumWidth(int)
     */
    @Override
    public void setMinimumWidth(int minWidth) {
        // Kept here because onMeasure clamps against this value.
        this.minWidth = minWidth;
        super.setMinimumWidth(minWidth);
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.view.View#setMinimumHeight(int)
     */
    @Override
    public void setMinimumHeight(int minHeight) {
        this.minHeight = minHeight;
        super.setMinimumHeight(minHeight);
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.view.View#onMeasure(int, int)
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // Obtain configured dimensions within measure specs
        int spWidthMode = MeasureSpec.getMode(widthMeasureSpec);
        int spWidthSize = MeasureSpec.getSize(widthMeasureSpec);
        int spHeightMode = MeasureSpec.getMode(heightMeasureSpec);
        int spHeightSize = MeasureSpec.getSize(heightMeasureSpec);

        // Assume maximum straight up
        int minimumWidth = minWidth;
        int maximumWidth = maxWidth;
        int minimumHeight = minHeight;
        int maximumHeight = maxHeight;

        // Force exact fit to measure spec
        if (MeasureSpec.EXACTLY == spWidthMode) {
            // EXACTLY pins both bounds to the spec, while AT_MOST lowers only the maximum.
            minimumWidth = spWidthSize;
            maximumWidth = spWidthSize;
        } else if (MeasureSpec.AT_MOST == spWidthMode) {
            maximumWidth = spWidthSize;
        }

        if (MeasureSpec.EXACTLY == spHeightMode) {
            minimumHeight = spHeightSize;
            maximumHeight = spHeightSize;
        } else if (MeasureSpec.AT_MOST == spHeightMode) {
            maximumHeight = spHeightSize;
        }

        // If the measure spec gives either dimension
        if ((spWidthSize > 0) || (spHeightSize > 0)) {

            // Drop straight to measure spec as spec
            int minorXs = paddingLeft + paddingRight;
            int minorYs = paddingTop + paddingBottom;

            int innerWidth;
            int innerHeight;

            // Relax to not go negative
            innerWidth = Math.max(0, spWidthSize - minorXs);
            innerHeight = Math.max(0, spHeightSize - minorYs);

            // If measure spec gives us an explicit width and we leave height unconstrained
            // or width is less than or equal to height
            if ((spWidthSize > 0) && ((spHeightSize <= 0) || (innerWidth <= innerHeight))) {
                // Give up some height to formulate square drawable of drawable width size
                if ((spHeightSize <= 0) || (innerHeight > innerWidth)) {
                    // Shrinks the height to make the content square. For example, AT_MOST 400 x
                    // 600 with no padding measures 400 x 400. With an EXACTLY height, the clamps
                    // below restore the spec height.
                    spHeightSize = innerWidth + minorYs;
                }
            }
            // Otherwise, the height is the smaller or the width is unconstrained
            else {

                // Give up some width to formulate square drawable of drawable height size
                spWidthSize = innerHeight + minorXs;
            }

            // Recompute extents
            spWidthSize = Math.max(minimumWidth, spWidthSize);
            // The minimum is applied first and the maximum last, so a maximum below the minimum
            // wins.
            spWidthSize = Math.min(maximumWidth, spWidthSize);

            spHeightSize = Math.max(minimumHeight, spHeightSize);
            spHeightSize = Math.min(maximumHeight, spHeightSize);

            // Use spec as measured dimension
            setMeasuredDimension(spWidthSize, spHeightSize);
        } else {
            // With both sizes 0, View's default measuring is used.
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    /**
     * Configure drawing canvas parameters. This method should be called whenever parameters
     * affecting layout are changed.
     */
    private void updateLayout() {

        // Obtain various padding factors
        paddingLeft = getPaddingLeft();
        paddingTop = getPaddingTop();
        paddingRight = getPaddingRight();
        paddingBottom = getPaddingBottom();

        // Compute width and height of content allowing for drawables
        contentWidth = Math.max(0, getWidth() - (paddingLeft + paddingRight));
        contentHeight = Math.max(0, getHeight() - (paddingTop + paddingBottom));

        // Adjust for overflow
        diameter = Math.min(contentWidth, contentHeight);

        // The center of the padded content. The dial uses the smaller side, so it sits centered
        // along the longer one.
        centerX = paddingLeft + (contentWidth / 2);
        centerY = paddingTop + (contentHeight / 2);

        // Font size is a fourteenth of the diameter
        textSize = diameter / 14;

        // Init stroke
        paint = new Paint();
        // A fresh Paint for each layout. onDraw changes its size, color, alignment and typeface,
        // and resets size and typeface before drawing labels.
        paint.setTextAlign(Align.CENTER);
        paint.setTextSize(textSize);
        paint.setAntiAlias(true);
        paint.setSubpixelText(true);
        paint.setTypeface(pickTypeface(Typeface.BOLD));
        paint.setShadowLayer(1, 0, 1, Color.WHITE);

        // Padding between the dial and its labels
        float PADDING_FACTOR = textSize / 2.5f;

        // Compute the size of the marker labels
        labelWidth = Math.max(paint.measureText("1"), paint.measureText(String
                .valueOf((char) 0x2714)));
        // The label width is the widest of "1" and the two symbol characters.
        labelWidth = Math.max(labelWidth, paint.measureText(String.valueOf((char) 0x2718)));
        labelHeight = textSize;

        // Compute the dial size, leaving room for the labels plus padding
        dialSize = Math.min(contentWidth - (2 * (labelWidth + PADDING_FACTOR)),
                contentHeight - (2 * (labelHeight + PADDING_FACTOR)));

        // Ring sizes as fractions of outerRadius: inner 0.6, track 0.8 (midway), knob 0.22. For
        // example, outerRadius 100 gives inner 60, track 80 and knob 22.
        outerRadius = dialSize / 2;
        innerRadius = 0.6f * outerRadius;

        trackRadius = (outerRadius + innerRadius) / 2;

        // Distance of labels from center of control
        outerLabelRadius = outerRadius + PADDING_FACTOR;
        // Labels sit just beyond the dial horizontally, and half a label height further out
        // vertically so they clear its top and bottom.
        labelRadius = outerRadius + PADDING_FACTOR + (labelHeight / 2);

        // Size of the knob, a little wider than the ring
        handleRadius = (outerRadius - innerRadius) / 2 * 1.1f;

        // Bounding square of the dial, shared by the idle, face and hand drawables.
        left = centerX - outerRadius;
        right = centerX + outerRadius;
        top = centerY - outerRadius;
        bottom = centerY + outerRadius;
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.widget.View#onDraw(android.graphics.Canvas)
     */
    @Override
    protected void onDraw(Canvas canvas) {

        float x0;
        float y0;

        // Empty state: the idle face, the hint text, and the knob on the horizontal slider at
        // dragFraction along the track.
        if (isEmpty()) {

            x0 = centerX;
            y0 = centerY;

            // Draw idle state
            idleDrawable.setBounds((int) left, (int) top, (int) (0.5f + right),
                    (int) (0.5f + bottom));
            idleDrawable.draw(canvas);

            float widthFactor = dialSize / 16;
            paint.setTextSize(widthFactor);
            paint.setTextAlign(Align.CENTER);
            paint.setColor(Color.rgb(255, 255, 255));
            paint.setTypeface(pickTypeface(Typeface.NORMAL));

            // The hint sits right of center, between the track area and the dial edge.
            float tx = centerX + ((outerRadius + (0.75f * handleRadius)) / 2);
            float ty = centerY + (widthFactor / 2.65f);

            String text = getResources().getString(StringIds.TIMER_EMPTY_HINT);

            drawOutlinedText(canvas, tx, ty, paint, text);

            // For example, dragFraction 0.5 with trackRadius 80 puts the knob 40 px right of
            // center.
            x0 += (trackRadius * dragFraction);

        } else {
            // Create the wedge that reveals the hand up to the current angle
            Path path = new Path();
            // The wedge goes from the center out past the ring, then along the dial outline from
            // angle 0 to the hand angle. The rect is widened by 1 px so the clip covers the
            // drawable's edge.
            path.moveTo(centerX, centerY);
            path.lineTo(centerX + (outerRadius * 1.1f), centerY - (dialSize / 4));
            // Radians to degrees for arcTo, so PI / 2 gives 90.
            float sweepAngle = (float) (angle * 180 / 3.141592653589793);
            path.arcTo(new RectF(left - 1, top - 1, right + 1, bottom + 1), 0, sweepAngle);

            // Draw the face of the timer
            faceDrawable.setBounds((int) left, (int) top, (int) (0.5f + right), (int) (0.5f + bottom));
            faceDrawable.draw(canvas);

            // Need to save canvas before clipping to ensure drawable not truncated
            canvas.save(Canvas.CLIP_SAVE_FLAG);
            try {
                // restore below undoes the clip, so the knob and labels are drawn unclipped. An
                // exception here skips only the hand.
                canvas.clipPath(path);
                handDrawable.setBounds((int) left, (int) top, (int) (0.5f + right), (int) (0.5f + bottom));
                handDrawable.draw(canvas);
            } catch (Exception exc) {
            }
            canvas.restore();

            // Rounds up to whole minutes: 61,000 ms shows 2 minutes, and 0 ms shows 0.
            int totalMinutes = (int) ((minutes + 59999L) / 60000L);

            int hours = totalMinutes / 60;
            // This local shadows the field. From here on, minutes is the minute within the hour,
            // while this.minutes is the length in milliseconds.
            int minutes = totalMinutes % 60;

            int valueResId = 0;
            String valueText = null;
            String formattedTime = null;

            paint.setTextAlign(Align.CENTER);
            if (GarminMobileApplication.getDataManager().isDayMode()){
                paint.setColor(Color.rgb(55, 55, 55));
            } else {
                paint.setColor(Color.rgb(255, 255, 255));
            }
            
            // Hours with minutes give a single string, so 90 minutes shows "1:30". Whole hours or
            // minutes give a number plus a unit line.
            if (hours > 0) {
                if (minutes > 0) {
                    float widthFactor = dialSize / 4.5f;
                    paint.setTextSize(widthFactor);

                    formattedTime = String.format("%d:%02d", hours, minutes);
                } else {
                    valueText = String.valueOf(hours);

                    valueResId = (1 == hours) ? StringIds.TIMER_HOUR : StringIds.TIMER_HOURS;

                }
            } else if (minutes > 0) {
                valueText = String.valueOf(minutes);

                valueResId = (1 == minutes) ? StringIds.TIMER_MINUTE : StringIds.TIMER_MINUTES;

            } else if (expired) {

                // expired is reset by setMinutes.
                valueText = String.valueOf((char) 0x2718); // Cross mark
                valueResId = StringIds.TIMER_EXPIRED;

            } else {

                valueText = "0";
                valueResId = StringIds.TIMER_ZERO;
            }

            if (formattedTime != null) {

                float widthFactor = dialSize / 4.5f;

                paint.setTextSize(widthFactor);

                // Configure the font size and color
                float ty = centerY + (widthFactor / 2.65f);

                drawOutlinedText(canvas, centerX, ty, paint, formattedTime);

            } else if (valueResId > 0) {

                // Compute numeric text size and derive unit size as a quarter of that.
                float widthFactor = dialSize / 3.5f;
                // The number is dialSize / 3.5 and the unit dialSize / 14. Together they span
                // labelSize, which is centered vertically.
                float numberFactor = dialSize / 14f;

                // Compute the height of the label. This spans the numeric value and the
                // units text.
                float labelSize = widthFactor + numberFactor;

                // Configure and draw numeric value
                paint.setTextSize(widthFactor);

                // Raise the number by 15% of its size
                float ty = centerY - (labelSize / 2) + widthFactor - (0.15f * widthFactor);

                drawOutlinedText(canvas, centerX, ty, paint, String.valueOf(valueText));

                // Configure for units label
                if (GarminMobileApplication.getDataManager().isDayMode()){
                    paint.setColor(Color.rgb(51, 51, 51));
                } else {
                    paint.setColor(Color.rgb(255, 255, 255));
                }
                paint.setTypeface(pickTypeface(Typeface.NORMAL));
                paint.setTextSize(numberFactor);

                // Subtract a little gap below the number
                ty = centerY + (labelSize / 2) - widthFactor * 0.1f;

                drawOutlinedText(canvas, centerX, ty, paint,
                        getResources().getString(valueResId));
            }

            // Compute the position of the knob
            x0 = centerX + (trackRadius * (float) Math.cos(angle));
            // Same convention as handleDialDrag: y grows downward, so the angle advances
            // clockwise.
            y0 = centerY + (trackRadius * (float) Math.sin(angle));
        }

        // Draw the knob
        knobDrawable.setBounds((int) (x0 - handleRadius), (int) (y0 - handleRadius),
                (int) (x0 + handleRadius + 0.5f), (int) (y0 + handleRadius + 0.5f));
        knobDrawable.draw(canvas);

        // Draw and compute the labels
        paint.setTypeface(pickTypeface(Typeface.BOLD));
        paint.setTextSize(textSize);

        Iterator iter = markers.iterator();
        for (;;) {
            // Relies on markers being non-empty. Only markers with running set get a label.
            TimerParams p = (TimerParams) iter.next();

            if (p.running) {
                float zx = centerX + (outerLabelRadius * (float) Math.cos(p.duration));
                float zy = centerY + (labelRadius * (float) Math.sin(p.duration));
                zy += textSize / 2.65f;

                String label = null;
                if (p.interval > 0) {
                    // Hours are shown from one hour up and minutes below that, so 45 minutes shows
                    // 45 and 120 minutes shows 2.
                    int hours = (int) (p.interval / (60 * 60 * 1000));
                    int minutes = (int) (p.interval / (60 * 1000)) % 60;

                    label = (hours > 0) ? String.valueOf(hours) : String.valueOf(minutes);

                } else {

                    // The zero marker shows a cross once the timer has expired
                    label = String.valueOf(expired ? (char) 0x2718 : '0'); // Cross mark
                }

                // Check to see if the label is active
                paint.setColor((p.interval <= this.minutes) ? Color.rgb(246, 158, 30)
                        : Color.rgb(0xba, 0xba, 0xba));

                // Adjust alignment according to which side of the center to which the label
                // falls
                if ((centerX - zx) > 1) {
                    // A 1 px dead zone around the center column keeps the top and bottom labels
                    // centered.
                    paint.setTextAlign(Align.RIGHT);
                } else if ((zx - centerX) > 1) {
                    paint.setTextAlign(Align.LEFT);
                } else {
                    paint.setTextAlign(Align.CENTER);
                }

                // Draw the label
                drawOutlinedText(canvas, zx, zy, paint, label);
            }

            if (!iter.hasNext()) {
                break;
            }
        }
    }

    /**
     * Draw an outlined text string
     * 
     * @param canvas
     * @param x
     * @param y
     * @param paint
     * @param text
     */
    private static void drawOutlinedText(Canvas canvas, float x, float y, Paint paint, String text) {

        // The shadow is capped at 1 px, so text size 20 gives 0.625. A dark shadow above, then a
        // light one below, on the same text. The light shadow stays set on the paint.
        float shadowSize = Math.min(paint.getTextSize() / 32, 1);

        paint.setShadowLayer(shadowSize, 0, -shadowSize, Color.rgb(109, 109, 109));
        canvas.drawText(text, x, y, paint);

        paint.setShadowLayer(shadowSize, 0, shadowSize, Color.rgb(252, 252, 252));
        canvas.drawText(text, x, y, paint);
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.view.View#onTouchEvent(android.view.MotionEvent)
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = false;
        if (isClickable()) {
            // Need to check action within event in order to accommodate view seeing stream of touch
            // event after its parent has stolen the event.
            int action = MotionEventHelper.actionMasked(event);
            // Once the detector takes the gesture, every ancestor is told not to intercept, so a
            // scrolling parent cannot steal the drag.
            if (gestureDetector.onTouchEvent(event)) {
                ViewParent p = getParent();
                while (null != p) {
                    p.requestDisallowInterceptTouchEvent(true);
                    p = p.getParent();
                }

                handled = true;
            } else if ((MotionEvent.ACTION_CANCEL == action)
                    || (MotionEvent.ACTION_UP == action)) {

                // The timer only commits to the drag after the user completes the drag by lifting
                // his finger. On touch up, search the markers to locate the one which falls
                // closest to the angle of the dial, and commit to it.
                if (!isEmpty()) {

                    // On lift or cancel, a set timer snaps to the nearest marker and its angle is
                    // recomputed from that marker.
                    TimerParams p = findMarkerAt(angle);
                    if (null != p) {

                        // No longer counting down an override
                        remainingMillis = 0;

                        if (applyMinutes(p.interval, true)) {
                            invalidate();
                        }

                        // If we still have a pending commit, inform the drag listener
                        if (pendingCommit) {

                            // The drag listener fires once per drag, and only when a drag set
                            // pendingCommit.
                            if (null != dragListener) {
                                dragListener.onUserActionComplete();
                            }

                            pendingCommit = false;
                        }
                    }
                } else if (0 != dragFraction) {

                    // Reset drag fraction to 0
                    dragFraction = 0;

                    // Schedule update to displayed knob
                    invalidate();
                }

                handled = true;
            } else {
                // While clickable, every event is consumed. A view that is not clickable consumes
                // nothing.
                handled = true;
            }
        }
        return handled;
    }
}
