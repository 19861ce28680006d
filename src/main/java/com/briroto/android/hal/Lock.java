package com.briroto.android.hal;

import com.briroto.android.common.Item;

/**
 * A reentrant lock: every lock() is paired with one unlock() on the same thread.
 */
public interface Lock extends Item
{
    public void lock();

    public void unlock();
}
