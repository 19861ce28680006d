package com.briroto.android.core;

import com.briroto.android.api.Anchor;
import com.briroto.android.common.Item;

/**
 * An item that schedules work for a sender.
 *
 */
interface TimedSender extends Item {
    /**
     * Schedules work for the given sender.
     *
     * @param delay The delay
     * @param key The key
     * @param sender The sender
     */
    public void schedule(long delay, long key, Anchor sender);
}
