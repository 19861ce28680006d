/*
 * A drawer cell that acts as a drop target by showing one of two insertion indicator children,
 * chosen by which half of the cell the pointer is over, and by recording that half in state.
 * ButtonAdapter.onButtonDropped reads getState to decide whether to insert after the hovered
 * position. A drop itself changes nothing here.
 */
package com.garmin.android.obn.client.widget.mapbutton;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.garmin.android.obn.client.ViewIds;

public class DrawerButton extends LinearLayout implements DropTarget
{
    public static int STATE_LOWER = 1;
    public static int STATE_UPPER = 2;
    
    /**
     * Id of the indicator child currently visible, or 0 when none is.
     */
    private int shownViewId = 0;
    private int state = STATE_LOWER;
    
    protected int position = -1;
    
    public DrawerButton(Context context)
    {
        super(context);
    }
    
    public DrawerButton(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }
    
    public DrawerButton(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }
    
    public final int getState()
    {
        return this.state;
    }

    @Override
    public final void onDrop(DragCallbacks source, double x, double y, DragView dragView, Object dragInfo)
    {
    }
    
    @Override
    public final void onDragEnter(DragCallbacks source, double x, double y, DragView dragView, Object dragInfo)
    {
        onDragOver(source, x, y, dragView, dragInfo);
    }

    @Override
    public final void onDragOver(DragCallbacks source, double x, double y, DragView dragView, Object dragInfo)
    {
        // Show the indicator for the half of the button under the pointer
        int viewId = 0;
        // y is a fraction of the cell height, so 0.5 or less is the top half: y = 0.3 shows the
        // before indicator and y = 0.7 the after one; viewId stays 0 when the wanted indicator is
        // already shown.
        if (y <= 0.5) {
            if (shownViewId != ViewIds.insertBeforeIndicator) {
                viewId = ViewIds.insertBeforeIndicator;
                state = STATE_LOWER;
            }
        }
        else {
            if (shownViewId != ViewIds.insertAfterIndicator) {
                viewId = ViewIds.insertAfterIndicator;
                state = STATE_UPPER;
            }
        }
        
        if (viewId != 0) {
            if (shownViewId != 0) {
                findViewById(shownViewId).setVisibility(GONE);
            }
            
            shownViewId = viewId;
            findViewById(shownViewId).setVisibility(VISIBLE);
        }
    }

    @Override
    public final void onDragExit(DragCallbacks source, DragView dragView, Object dragInfo)
    {
        // state keeps its last value, so getState still reports the half last hovered.
        if (shownViewId != 0) {
            findViewById(shownViewId).setVisibility(GONE);
            shownViewId = 0;
        }
    }

}
