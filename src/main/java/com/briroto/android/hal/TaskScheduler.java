package com.briroto.android.hal;

import com.briroto.android.common.Item;

public interface TaskScheduler extends Item 
{
    void schedule(long delay, TimerCallback task);
    void cancel();
}
