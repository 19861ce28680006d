package com.briroto.android.core;

/**
 * Runs on the engine timer after the delay enqueueEndpoint was given, then adds the job to the
 * request queue and schedules a batch. A job cancelled meanwhile is dropped.
 */
final class EndpointRequest implements Runnable
{
    public EndpointRequest(RequestConfig config, BatchItem job)
    {
        this.config = config;
        this.job = job;
    }

    @Override
    public final void run()
    {
        if (job.isValid())
        {
            config.addEndpoint(job, true);
        }
    }

    private final RequestConfig config;
    private final BatchItem job;
}
