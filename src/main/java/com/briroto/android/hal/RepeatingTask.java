package com.briroto.android.hal;

import com.briroto.android.common.Scheduler;

/**
 * Runs a task on a scheduler once a second from start() until stop().
 */
final class RepeatingTask implements Startable, Runnable
{
    public RepeatingTask(Runnable task, Scheduler clock)
    {
        m_task = task;
        m_clock = clock;
    }

    @Override
    public final void start()
    {
        if (!m_running)
        {
            m_running = true;
            m_clock.post(this);
        }
    }

    @Override
    public final void stop()
    {
        m_running = false;
        m_clock.cancel(this);
    }

    @Override
    public final void run()
    {
        if (m_running)
        {
            m_task.run();
            m_clock.postDelayed(this, INTERVAL);
        }
    }

    private static final long INTERVAL = 1000L;
    private Runnable m_task;
    private Scheduler m_clock;
    private boolean m_running;
}
