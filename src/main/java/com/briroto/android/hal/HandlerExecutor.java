package com.briroto.android.hal;

import android.os.Handler;

import com.briroto.android.common.Scheduler;

/**
 * Runs posted work on the looper of the thread that constructs it, so it must be constructed on a
 * thread that has a Looper.
 */
final class HandlerExecutor implements Scheduler
{
    private Handler handler = new Handler();
    private Thread thread = Thread.currentThread();

    public HandlerExecutor()
    {
    }

    @Override
    public final void post(Runnable runnable)
    {
        handler.post(runnable);
    }

    @Override
    public final void postDelayed(Runnable runnable, long delay)
    {
        handler.postDelayed(runnable, delay);
    }

    @Override
    public final void cancel(Runnable runnable)
    {
        handler.removeCallbacks(runnable);
    }

    @Override
    public final boolean isRunning()
    {
        // True only on the thread that constructed this executor.
        return Thread.currentThread().equals(thread);
    }

}
