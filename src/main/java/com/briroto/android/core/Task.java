package com.briroto.android.core;

import com.briroto.android.common.Item;
import com.briroto.android.common.Scheduler;

public interface Task extends Item
{
    void start();

    /**
     * attach takes the RouteList that holds tasks and the scheduler they run on.
     */
    void attach(RouteList routes, Scheduler scheduler);

    void stop();

    void pause();

    void resume();

    boolean isRunning();

    void reset();

    boolean isPaused();

    void cancel();
}
