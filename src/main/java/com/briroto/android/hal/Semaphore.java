package com.briroto.android.hal;

import com.briroto.android.common.Item;

/**
 * A counting semaphore that starts with no permits.
 */
public interface Semaphore extends Item
{
    public void acquire();

    public void release(int permits);
}
