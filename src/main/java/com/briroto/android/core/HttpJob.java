package com.briroto.android.core;

import com.briroto.android.hal.Connection;
import com.briroto.android.hal.ObjectFactory;
import com.briroto.android.hal.StringUtil;

/**
 * WorkerTask that runs one request per run on a new Connection. Failed runs are retried with
 * delays from a BackoffTimer.
 */
public class HttpJob extends WorkerTask
{
    protected Connection connection = null;
    protected int responseCode = 0;
    protected boolean retryOnFailure = false;

    // State variables
    protected boolean cancelled = false;
    protected boolean succeeded = false;

    // Retry policy variables / values
    protected int retryCount = 0;
    protected BackoffTimer retryPolicy = new BackoffTimer();

    /**
     * Runs before the connection is opened. Setting cancelled here stops the run before any
     * request.
     */
    public void onBeforeRequest()
    {
        return;
    }

    /**
     * Runs only when the request succeeded or retryOnFailure is set.
     */
    public void onAfterRequest()
    {
        return;
    }

    public final boolean isSucceeded()
    {
        return succeeded;
    }

    /**
     * Closes the connection but keeps the reference. markDone calls this.
     */
    public final void reset()
    {
        cancelled = false;
        succeeded = false;

        if (connection != null)
        {
            connection.disconnect();
        }
    }

    //
    // WorkerTask Overrides
    //

    @Override
    public final boolean isCancelable()
    {
        return true;
    }

    /**
     * Performs the request. Results are reset first, so each retry starts clean.
     */
    @Override
    public final void onPause()
    {
        cancelled = false;
        succeeded = false;

        // A new connection is made on every run.
        connection = ObjectFactory.newConnection();
        onBeforeRequest();

        // Check to see if the job was cancelled while preparing to run the
        // request - don't bother moving forward in this case.
        if (cancelled || done)
        {
            return;
        }

        // Establish timeout period for the request.
        connection.setConnectTimeout(retryPolicy.computeTimeout());
        // The timeout comes from the retry policy, so it can change between retries.
        connection.setReadTimeout();

        // Handle some initialization for timeout situations and then
        // kick off the request itself.
        TimeoutTimer timer = null;
        // Without an owner, no watchdog timer is set.
        if (owner != null)
        {
            // Setup a monitor timer that watches the running request.
            timer = new TimeoutTimer((HttpJob)StringUtil.weakRef(this));
            owner.postDelayed(timer, retryPolicy.getWaitTimeout());
        }

        // Execute the request.
        try
        {
            connection.send();
        }
        catch (Exception e)
        {
            Logger.logException(e, false);
        }

        // Get rid of the timeout before doing anything else (i.e. marking this done)
        // so that it isn't hanging around
        if (timer != null)
        {
            timer.cancel();
            owner.cancel(timer);
        }

        // If we're cancelled or done now, bail
        if (cancelled || done)
        {
            return;
        }

        // Extract the response code and the length of the body.
        responseCode = connection.getResponseCode();
        int clen = connection.getLength();

        // Checked again because a cancel or done can arrive while the response is read.
        if (cancelled || done)
        {
            return;
        }

        // See if the job succeeded, and if so get some data out that might help
        // to determine if we need retry.
        succeeded = isSuccessCode(responseCode, clen);
        if (succeeded || retryOnFailure)
        {
            // Do any related things now that we got a response
            onAfterRequest();
        }

        // Get rid of the connection - we don't need it anymore.
        connection.disconnect();

        // Nothing left to do
        return;
    }

    /**
     * Success or cancel resets the retry state. A failure counts a retry and reschedules only when
     * there is an owner.
     */
    @Override
    public void onStop()
    {
        // Call base-class implementation
        super.onStop();

        // Check to see if the request failed (and wasn't cancelled)
        if (cancelled || succeeded)
        {
            retryCount = 0;
            retryPolicy.resetDelay();
        }
        else
        {
            Logger.log(4, StringUtil.toPlatformString("HttpJob.onComplete request failed with code:") + StringUtil.toStr(responseCode));

            if (owner != null)
            {
                // Figure out if we need to retry the request after
                // the complete() function exits
                retryCount++;

                // Queue up the retry
                int delay = getRetryDelay();
                // A delay of -1 means no further retry is scheduled.
                if (-1 != delay)
                {
                    Logger.log(4, StringUtil.toPlatformString("HttpJob.onComplete retry scheduled after failures: ") + StringUtil.toStr(retryCount));
                    queue.schedule((Task)StringUtil.weakRef(this), delay);
                }
            }
        }
    }

    @Override
    public void onResume()
    {
        super.onResume();
    }

    @Override
    public final void onCancel()
    {
        // Call base-class implementation
        super.onCancel();

        // Clear retry data now that we're cancelled
        retryCount = 0;
        retryPolicy.resetDelay();
    }

    @Override
    public final void markDone()
    {
        // Call base-class implementation
        super.markDone();

        // Clear any state, as we shouldn't need it any more
        reset();
    }

    /**
     * Any non-zero response code with a non-zero length counts as success. For example, 404 with a
     * body passes, and an unknown length of -1 also passes.
     */
    public boolean isSuccessCode(int responseCode, int contentLength)
    {
        // Sub-classes can override as necessary; the base implementation
        // needs a non-zero response code and a non-zero content length.
        return ((0 != responseCode) && (0 != contentLength));
    }

    public int getRetryDelay()
    {
        // Sub-classes can override if needed, but in general this
        // implementation is sufficient.
        return retryPolicy.nextDelay();
    }
}
