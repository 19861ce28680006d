package com.briroto.android.hal;

import com.briroto.android.common.Item;

/**
 * Told the detected motion state (0 unknown, 1 vehicle, 2 bicycle, 3 foot, 4 still, 5 tilting).
 */
public interface MotionListener extends Item
{
    public void onStateChanged(int state);
}
