/*
 * Wraps a listener and a Properties payload as a Runnable, so that running it later hands the
 * captured data to the listener's onEntry.
 */
package com.briroto.android.core;

import com.briroto.android.common.Properties;

final class WorkerTask2 implements Runnable
{
    public WorkerTask2(ResponseListener worker, Properties data)
    {
        m_worker = worker;
        m_data = data;
    }

    @Override
    public final void run()
    {
        // hand the data to the worker
        m_worker.onEntry(m_data);
    }

    private ResponseListener m_worker;

    private Properties m_data;
}
