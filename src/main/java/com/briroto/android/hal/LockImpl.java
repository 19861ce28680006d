package com.briroto.android.hal;

import java.util.concurrent.locks.ReentrantLock;

final class LockImpl implements Lock
{
    public LockImpl()
    {
    }

    @Override
    public final void lock()
    {
        // Reentrant: the owning thread may lock again and must unlock once per lock().
        lock.lock();
    }

    @Override
    public final void unlock()
    {
        lock.unlock();
    }

    /**
     * unlock() from a thread that doesn't hold the lock throws IllegalMonitorStateException.
     */
    private ReentrantLock lock = new ReentrantLock();

}
