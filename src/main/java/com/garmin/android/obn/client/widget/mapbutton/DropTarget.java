package com.garmin.android.obn.client.widget.mapbutton;

import android.graphics.Rect;

/**
 * Interface defining an object that can receive a drag-and-drop operations.
 */
public interface DropTarget
{
    /**
     * Allows this drop target to intercept a drop into its boundaries.
     * 
     * @param x horizontal drop position relative to the view's left edge,
     * in the interval [0,width] (where width is 1.0)
     * @param y vertical drop position relative to the view's top edge,
     * in the interval [0,height] (where height is 1.0)
     */
    void onDrop(DragCallbacks source, double x, double y, DragView dragView, Object dragInfo);
    
    /**
     * Notifies this drop target that a drag has entered its boundaries.
     * 
     * @param x horizontal drop position relative to the view's left edge,
     * in the interval [0,width] (where width is 1.0)
     * @param y vertical drop position relative to the view's top edge,
     * in the interval [0,height] (where height is 1.0)
     */
    void onDragEnter(DragCallbacks source, double x, double y, DragView dragView, Object dragInfo);

    /**
     * Notifies this drop target that a drag moves within its boundaries.
     * 
     * @param x horizontal drop position relative to the view's left edge,
     * in the interval [0,width] (where width is 1.0)
     * @param y vertical drop position relative to the view's top edge,
     * in the interval [0,height] (where height is 1.0)
     */
    void onDragOver(DragCallbacks source, double x, double y, DragView dragView, Object dragInfo);

    /**
     * Allows the drag target to free up any work it may have done in the
     * onDragEnter() or onDragOver().
     */
    void onDragExit(DragCallbacks source, DragView dragView, Object dragInfo);

    /**
     * getHitRect gives bounds in parent coordinates and getLeft/getTop the position in the parent.
     * DragController combines them with getLocationOnScreen to get screen bounds. These match View
     * methods, so a View subclass gets them for free.
     */
    void getHitRect(Rect outRect);

    int getLeft();
    int getTop();
    
    void getLocationOnScreen(int[] outLocation);
}
