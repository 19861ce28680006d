package com.briroto.android.hal;

import java.util.concurrent.Semaphore;

final class SemaphoreImpl implements com.briroto.android.hal.Semaphore
{
    public SemaphoreImpl()
    {
    }

    @Override
    public final void acquire()
    {
        try
        {
            // An interrupt returns without a permit, so the caller can't tell a release from an
            // interrupt.
            semaphore.acquire();
        }
        catch (InterruptedException ex)
        {
        }
    }

    @Override
    public final void release(int permits)
    {
        semaphore.release(permits);
    }

    /**
     * Starts with zero permits, so acquire() blocks until some thread calls release().
     */
    private Semaphore semaphore = new Semaphore(0);

}
