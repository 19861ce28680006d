package com.garmin.android.obn.client.widget.mapbutton;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.IBinder;
import android.os.Vibrator;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import java.util.ArrayList;

/**
 * Runs one drag at a time. It snapshots the source view into a floating DragView, moves that with
 * the pointer, sends enter, over and exit to the registered targets, and delivers the drop.
 */
public final class DragController
{
    /** Scratch rectangle for drop target hit tests. */
    private Rect hitRect = new Rect();

    /** Coordinates during a drag-and-drop function. */
    private final int[] screenLocation = new int[2];
    /**
     * Pointer position inside the hit target as fractions of its width and height, filled by
     * findDropTarget.
     */
    private final double[] hitOffset = new double[2];

    /** Display window metrics, used to clamp drag coordinates. */
    private DisplayMetrics displayMetrics = new DisplayMetrics();

    /** The currently active drop target. */
    private DropTarget hoverTarget;

    /** We need this for hiding the soft keyboard. */
    private InputMethodManager inputMethodManager;

    /** Flag indicating if drag-and-drop is currently in progress. */
    private boolean active;

    /** The currently registered drop targets, which can receive drops. */
    private ArrayList dropTargets = new ArrayList();

    /** The touch coordinates of the last pointer-down event. */
    private float downX;
    private float downY;
    
    /** Touch offset within the dragged View. */
    private float offsetX;
    private float offsetY;

    /** View receiving unhandled moves, and the window token for the drag window. */
    private View dispatchView;
    private IBinder windowToken;
    private DragView dragView;

    /** Used for vibrating the touch-screen. */
    private Vibrator vibrator;

    /** Context used to obtain system services and set up the dragging view. */
    private Context context;

    /** Object passed to the drag functions. */
    private DragCallbacks listener;
    private Object dragData;
    
    /** Optional drag listener. */
    private DragListener dragHandler;

    /** Whether the source view is hidden while it is being dragged. */
    public static int HIDE_SOURCE_VIEW = 0;
    public static int KEEP_SOURCE_VIEW = 1;

    public DragController(Context context)
    {
        this.context = context;
        this.vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
    }

    /**
     * Initiate a drag-and-drop operation.
     */
    public final void startDrag(View sourceView, DragCallbacks listener, Object dragInfo, int source)
    {
        sourceView.clearFocus();
        sourceView.setPressed(false);

        boolean willNotCache = sourceView.willNotCacheDrawing();
        // Caching must be enabled for getDrawingCache to give a bitmap; the old setting is
        // restored once the copy exists.
        sourceView.setWillNotCacheDrawing(false);

        // Reset the drawing cache background color to fully transparent
        // for the duration of this operation
        int color = sourceView.getDrawingCacheBackgroundColor();
        sourceView.setDrawingCacheBackgroundColor(0x00000000);
        // A cache built with a non-transparent background is discarded so the rebuilt one uses the
        // transparent color.
        if (color != 0) {
            sourceView.destroyDrawingCache();
        }
        sourceView.buildDrawingCache();
        Bitmap cacheBitmap = sourceView.getDrawingCache();
        Bitmap viewBitmap;
        // With no cache bitmap the error is logged and no drag starts; active stays false.
        if (cacheBitmap == null) {
            Log.e("DragController", "failed getViewBitmap(" + sourceView + ")", new RuntimeException());
            viewBitmap = null;
            sourceView.setWillNotCacheDrawing(willNotCache);
            sourceView.setDrawingCacheBackgroundColor(color);
        }
        else {
            viewBitmap = Bitmap.createBitmap(cacheBitmap);
            sourceView.destroyDrawingCache();
            sourceView.setWillNotCacheDrawing(willNotCache);
            sourceView.setDrawingCacheBackgroundColor(color);
        }
        
        if (viewBitmap != null) {
            // Compute the source rectangle in screen coordinates
            int[] loc = this.screenLocation;
            sourceView.getLocationOnScreen(loc);
            int srcScreenX = loc[0];
            int srcScreenY = loc[1];
            int dragRegionWidth = viewBitmap.getWidth();
            int dragRegionHeight = viewBitmap.getHeight();
            
            if (inputMethodManager == null) {
                inputMethodManager =
                        (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            }
            windowToken = sourceView.getWindowToken();
            inputMethodManager.hideSoftInputFromWindow(windowToken, 0);
            
            if (dragHandler != null) {
                DragListener handler = this.dragHandler;
            }

            // Touch point inside the source view, e.g. a down at (250, 400) on a view at (200,
            // 380) gives (50, 20); the drag view keeps this point under the finger.
            int registrationX = ((int) downX) - srcScreenX;
            int registrationY = ((int) downY) - srcScreenY;

            offsetX = downX - srcScreenX;
            offsetY = downY - srcScreenY;

            // Once active, onInterceptTouch returns true and the rest of the gesture goes to
            // onTouch.
            this.active = true;
            this.listener = listener;
            this.dragData = dragInfo;
            
            vibrator.vibrate(35);

            dragView = new DragView(context, viewBitmap,
                    registrationX, registrationY, dragRegionWidth, dragRegionHeight);
            dragView.show(windowToken, (int) downX, (int) downY);
            viewBitmap.recycle();
            if (source == HIDE_SOURCE_VIEW) {
                sourceView.setVisibility(View.GONE);
            }
        }
    }

    public final boolean isDragging()
    {
        return active;
    }

    public final void cancelDrag()
    {
        endDrag(false);
    }

    /**
     * Ends the current drag operation.
     * 
     * @param success
     *            true, if a drop target accepted the drop.
     */
    private void endDrag(boolean success)
    {
        // With no active drag this does nothing, so cancelDrag and repeated up or cancel events
        // are harmless.
        if (active) {
            // onDragEnded is sent only when no target accepted; an accepted drop already sent
            // onDropCompleted from drop.
            if (!success) {
                if (listener != null) {
                    this.listener.onDragEnded();
                }
            }
            this.active = false;
            if (dragHandler != null) {
                DragListener handler = this.dragHandler;
            }
            if (dragView != null) {
                dragView.dismiss();
                dragView = null;
            }
        }
    }

    /**
     * Sometimes we want to intercept the drag event, without sending it to the child (we want to
     * keep the drag all to ourselves).
     */
    public final boolean onInterceptTouch(MotionEvent ev)
    {
        int action = ev.getAction();
        // Metrics are read on pointer-down only; clamping in this method and in onTouch uses the
        // values from the last down.
        if (action == MotionEvent.ACTION_DOWN) {
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            wm.getDefaultDisplay().getMetrics(displayMetrics);
        }

        // Clamp the pointer position to the visible display area
        int pointerX = clampToRange((int) ev.getRawX(), displayMetrics.widthPixels);
        int pointerY = clampToRange((int) ev.getRawY(), displayMetrics.heightPixels);

        switch (action) {
        case MotionEvent.ACTION_DOWN:
            downX = pointerX;
            downY = pointerY;
            hoverTarget = null;
            break;
            
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            // During a drag both UP and CANCEL try a drop at the clamped position.
            endDrag(active ? drop(pointerX, pointerY) : false);
            break;
        }
        
        return this.active;
    }

    public final boolean dispatchUnhandledMove(View focused, int direction)
    {
        return (dispatchView != null) && dispatchView.dispatchUnhandledMove(focused, direction);
    }

    /**
     * Handle a picked-up drag event.
     */
    public final boolean onTouch(MotionEvent ev)
    {
        boolean result = false;
        if (active) {
            int action = ev.getAction();

            // Clamp the pointer position to the visible display area
            int pointerX = clampToRange((int) ev.getRawX(), displayMetrics.widthPixels);
            int pointerY = clampToRange((int) ev.getRawY(), displayMetrics.heightPixels);

            switch (action) {
            case MotionEvent.ACTION_DOWN:
                downX = pointerX;
                downY = pointerY;
                break;
                
            case MotionEvent.ACTION_MOVE:
            {
                // The drag view follows the raw pointer, while target lookup uses the clamped
                // position.
                dragView.moveTo((int) ev.getRawX(), (int) ev.getRawY());
                
                DropTarget target =
                        findDropTarget(pointerX, pointerY, this.screenLocation, this.hitOffset);
                if (target != null) {
                    if (hoverTarget == target) {
                        target.onDragOver(listener, hitOffset[0], hitOffset[1], dragView,
                                dragData);
                    }
                    else {
                        if (hoverTarget != null) {
                            hoverTarget.onDragExit(listener, dragView, dragData);
                        }
                        target.onDragEnter(listener, hitOffset[0], hitOffset[1], dragView,
                                dragData);
                    }
                }
                else {
                    if (hoverTarget != null) {
                        hoverTarget.onDragExit(listener, dragView, dragData);
                    }
                }
                hoverTarget = target;
                break;
            }
            
            case MotionEvent.ACTION_UP:
                endDrag(active ? drop(pointerX, pointerY) : false);
                break;
                
            case MotionEvent.ACTION_CANCEL:
                endDrag(false);
                break;
            }

            result = true;
        }
        
        return result;
    }
    
    private boolean drop(float x, float y)
    {
        boolean accepted = false;
        
        DropTarget dropTarget = findDropTarget((int) x, (int) y, this.screenLocation, this.hitOffset);
        if (dropTarget != null) {
            dropTarget.onDragExit(listener, dragView, dragData);
            dropTarget
                    .onDrop(listener, hitOffset[0], hitOffset[1], dragView, dragData);
            // Each accepted target is cast to View here, so drop targets must be View subclasses.
            listener.onDropCompleted((View) dropTarget);
            accepted = true;
        }
        
        return accepted;
    }

    /**
     * Finds the drop target for a pair of dragging coordinates.  The relative
     * offsets within the drop target are also returned.
     * 
     * @param x the X coordinate for the drop target
     * @param y the Y coordinate for the drop target
     * @param loc storage for the drop-relative
     * @return the DropTarget under the coordinates
     */
    private DropTarget findDropTarget(int x, int y, int[] loc, double[] hitOffset)
    {
        final Rect r = this.hitRect;
        // The search runs on a copy, last added first, so the most recently added target wins
        // where hit rectangles overlap.
        final ArrayList dropTargets = new ArrayList(this.dropTargets);
        for (int i = dropTargets.size() - 1; i >= 0; i--) {
            DropTarget t = (DropTarget) dropTargets.get(i);
            t.getHitRect(r);
            t.getLocationOnScreen(loc);
            // getHitRect is in parent coordinates; shifting by screen location minus left/top
            // gives screen bounds, e.g. left 10 at screen x 110 shifts by 100.
            r.offset(loc[0] - t.getLeft(), loc[1] - t.getTop());
            if (r.contains(x, y)) {
                loc[0] = x - loc[0];
                loc[1] = y - loc[1];
                // e.g. x = 150 in a rectangle from 100 to 300 gives 0.25.
                hitOffset[0] = ((double) (x - r.left)) / r.width();
                hitOffset[1] = ((double) (y - r.top)) / r.height();
                return t;
            }
        }
        return null;
    }

    /**
     * Keeps v within [0, limit - 1], e.g. with limit 480, -5 gives 0 and 480 gives 479.
     */
    private static int clampToRange(int v, int limit)
    {
        int result;
        
        if (v < 0) {
            result = 0;
        }
        else if (v >= limit) {
            result = limit - 1;
        }
        else {
            result = v;
        }
        
        return result;
    }

    public final void addDropTarget(DropTarget t)
    {
        this.dropTargets.add(t);
    }
}
