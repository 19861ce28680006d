/*
 * Receives region entry and exit callbacks, each carrying the Value region.
 */
package com.briroto.android.common;

public interface Observer extends Item
{
    void regionEntered(Value region);

    void regionLeft(Value region);
}
