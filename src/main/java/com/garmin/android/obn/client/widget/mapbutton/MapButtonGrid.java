/*
 * A GridView drop target that maps grid-relative drag fractions to the child cell under them and
 * relays enter, over, exit and drop to that cell, so every child must implement DropTarget.
 * activeCell tracks the cell that has had enter without exit; hoverCell keeps the cell hit by the
 * last drop, which ButtonAdapter.onButtonDropped reads through getHoverPosition and
 * getHoverTarget.
 */
package com.garmin.android.obn.client.widget.mapbutton;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

public class MapButtonGrid extends GridView implements DropTarget
{
    private GridHit activeCell = null;
    private GridHit hoverCell = null;
    
    public MapButtonGrid(Context context)
    {
        super(context);
    }
    
    public MapButtonGrid(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }
    
    public MapButtonGrid(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }

    private void updateActiveCell(DragCallbacks source, GridHit currentCell, DragView dragView, Object dragInfo)
    {
        // GridHit objects are new on every lookup, so a change is judged by position and target
        // rather than identity; the old cell gets exit before the new one gets enter.
        if ((currentCell == null) ? (activeCell != null)
                : (activeCell == null || currentCell.position != activeCell.position
                        || currentCell.target != activeCell.target)) {
            if (activeCell != null) {
                activeCell.target.onDragExit(source, dragView, dragInfo);
            }
            if (currentCell != null) {
                currentCell.target.onDragEnter(source, currentCell.offsetX, currentCell.offsetY, dragView, dragInfo);
            }
            activeCell = currentCell;
        }
    }

    private GridHit cellAt(double relativeX, double relativeY)
    {
        GridHit hit = null;
        
        // With width 400 and relativeX 0.375 this gives pixel column 150.
        int pixelX = (int) Math.floor(getWidth() * relativeX);
        int pixelY = (int) Math.floor(getHeight() * relativeY);
        
        int pos = pointToPosition(pixelX, pixelY);
        if (pos != INVALID_POSITION) {
            hit = new GridHit(this);
            // Children are indexed from the first visible item: position 7 with first visible 4 is
            // child 3.
            View cellView = getChildAt(pos - getFirstVisiblePosition());
            hit.position = pos;
            hit.target = (DropTarget) cellView;
            hit.offsetX = (double) (pixelX - cellView.getLeft()) / cellView.getWidth();
            // Cell-relative fraction: pixelY 130 in a cell with top 100 and height 60 gives 0.5.
            hit.offsetY = (double) (pixelY - cellView.getTop()) / cellView.getHeight();
        }
        
        return hit;
    }

    public final int getHoverPosition()
    {
        return (hoverCell != null) ? hoverCell.position : INVALID_POSITION;
    }
    
    public final DropTarget getHoverTarget()
    {
        return (hoverCell != null) ? hoverCell.target : null;
    }
    
    @Override
    public final void onDrop(DragCallbacks source, double x, double y, DragView dragView, Object dragInfo)
    {
        GridHit cell = cellAt(x, y);
        updateActiveCell(source, cell, dragView, dragInfo);
        
        if (cell != null) {
            // Recorded before the cell's exit and drop so the adapter can read the hit afterward;
            // a drop outside every cell leaves hoverCell unchanged.
            hoverCell = cell;
            updateActiveCell(source, null, dragView, dragInfo);
            cell.target.onDrop(source, cell.offsetX, cell.offsetY, dragView, dragInfo);
        }
    }
    
    @Override
    public final void onDragEnter(DragCallbacks source, double x, double y, DragView dragView, Object dragInfo)
    {
        // Clears the previous drop's hit so it is not read for this drag.
        hoverCell = null;
        updateActiveCell(source, cellAt(x, y), dragView, dragInfo);
    }

    @Override
    public final void onDragOver(DragCallbacks source, double x, double y, DragView dragView, Object dragInfo)
    {
        GridHit cell = cellAt(x, y);
        updateActiveCell(source, cell, dragView, dragInfo);

        if (cell != null) {
            cell.target.onDragOver(source, cell.offsetX, cell.offsetY, dragView, dragInfo);
        }
    }

    @Override
    public final void onDragExit(DragCallbacks source, DragView dragView, Object dragInfo)
    {
        updateActiveCell(source, null, dragView, dragInfo);
    }
}
