package com.briroto.android.core;

import com.briroto.android.common.Item;
import com.briroto.android.common.Scheduler;

public interface Task extends Item
{
    /**
     * bind takes the RouteList that holds tasks and the scheduler they run on.
     */
    void bind(RouteList routes, Scheduler scheduler);

    void onStart();

    void onPause();

    void onResume();

    void onStop();

    boolean isCancelable();

    void onCancel();

    boolean isDone();

    void markDone();
}
