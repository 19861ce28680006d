package com.garmin.android.obn.client.widget.mapbutton;

/**
 * Helper class used for relaying hit offsets and position information into grid
 * cells.
 */
final class GridHit
{
    final MapButtonGrid grid;
    
    public DropTarget target;
    /**
     * Adapter position of the hit cell, as returned by pointToPosition.
     */
    public int position;
    public double offsetX;
    public double offsetY;
    
    GridHit(MapButtonGrid grid)
    {
        this.grid = grid;
    }
}
