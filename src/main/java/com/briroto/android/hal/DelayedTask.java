package com.briroto.android.hal;

final class DelayedTask extends Thread
{
    DelayedTask(Runnable aTarget)
    {
        m_target = aTarget;
    }

    @Override
    public void run()
    {
        try
        {
            Thread.sleep(m_delay);
            Thread.currentThread().setPriority(1);
            m_target.run();
        }
        catch (Throwable e)
        {
        }
    }

    private Runnable m_target;
    private long m_delay = 5000L;
}
