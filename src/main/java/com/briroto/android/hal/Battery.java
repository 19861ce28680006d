package com.briroto.android.hal;

import com.briroto.android.common.Item;

/**
 * Battery state and a partial wake lock.
 */
public interface Battery extends Item
{
    public void setListener(BatteryListener listener);

    public void register();

    public void unregister();

    public int getLevel();

    public boolean isPlugged();

    public boolean isPresent();

    public void acquireWakeLock();

    public void releaseWakeLock();
}
