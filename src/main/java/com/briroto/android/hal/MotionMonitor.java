package com.briroto.android.hal;

import com.briroto.android.common.Item;

/**
 * Reports motion (activity recognition) to its listeners while resumed.
 */
public interface MotionMonitor extends Item
{
    public boolean isEnabled();

    public void addListener(MotionListener listener);

    public void removeListener(MotionListener listener);

    public void resume();

    public void pause();
}
