package com.briroto.android.core;

/**
 * Timer class for timing out a connection.
 *
 * @see    Runnable
 */
/**@hide*/
final class TimeoutTimer implements Runnable
{
    /**
     * Creates a TimeoutTimer object.
     *
     * @param job the HttpJob object to apply the timeout
     */
    public TimeoutTimer(HttpJob job)
    {
        this.job = job;
        cancelled = false;
    }

    /**
     * Cancels this timeout. This doesn't remove it from the message queue but can be checked.
     */
    public final void cancel()
    {
        // Cancelling only sets the flag. A timer already queued still runs, but it leaves the job
        // alone.
        cancelled = true;
    }

    /**
     * Event called by timed event once timed expired. Resets the internal HTTP job.
     */
    @Override
    public final void run()
    {
        // If we're not cancelled, apply the cancel request
        if (!cancelled) {
            // Cancel it
            Logger.log(3, "HttpJob.TimeoutTimer.run");
            job.reset();
        }
    }

    private HttpJob job;
    private boolean cancelled;
}
