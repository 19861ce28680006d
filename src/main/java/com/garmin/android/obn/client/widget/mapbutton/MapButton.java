/*
 * Swaps in a highlight while a drag is over the button and puts the earlier background back when
 * the drag leaves or drops, falling back to the default map-button drawable when none was saved.
 */
package com.garmin.android.obn.client.widget.mapbutton;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageButton;

import com.garmin.android.obn.client.DrawableIds;

/**
 * ImageButton that highlights its background while a dragged item hovers over it.
 */
public class MapButton extends ImageButton implements DropTarget
{
    /**
     * Background captured at drag enter; null before any enter or when the button had no
     * background.
     */
    private Drawable savedBackground;
    
    public MapButton(Context context)
    {
        super(context);
    }
    
    public MapButton(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }
    
    public MapButton(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }

    @Override
    public final void onDrop(DragCallbacks source, double x, double y, DragView dragView, Object dragInfo)
    {
        // DragController calls onDragExit just before onDrop, so this restore reapplies the same
        // background a second time.
        if (savedBackground != null) {
            setBackgroundDrawable(savedBackground);
        }
        else {
            setBackgroundResource(DrawableIds.mapButtonBackground);
        }
    }
    
    @Override
    public final void onDragEnter(DragCallbacks source, double x, double y, DragView dragView, Object dragInfo)
    {
        // Saving must come before the swap, or the highlight itself would be restored later.
        savedBackground = getBackground();
        setBackgroundResource(DrawableIds.mapButtonDropHighlight);
    }

    @Override
    public final void onDragOver(DragCallbacks source, double x, double y, DragView dragView, Object dragInfo)
    {
    }

    @Override
    public final void onDragExit(DragCallbacks source, DragView dragView, Object dragInfo)
    {
        if (savedBackground != null) {
            setBackgroundDrawable(savedBackground);
        }
        else {
            setBackgroundResource(DrawableIds.mapButtonBackground);
        }
    }
}
