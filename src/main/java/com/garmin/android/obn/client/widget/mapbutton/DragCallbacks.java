package com.garmin.android.obn.client.widget.mapbutton;

import android.view.View;

/**
 * Implemented by the drag source; at most one of these is called when a drag ends.
 */
public interface DragCallbacks
{
    /**
     * Notification that a drag-and-drop operation happened.  This method
     * is only called if the drop was accepted by a target.
     */
    void onDropCompleted(View target);
    
    /**
     * Notification that a drag-and-drop operation ended without a successful drop.
     */
    void onDragEnded();
}
