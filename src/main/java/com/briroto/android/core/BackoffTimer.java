package com.briroto.android.core;

import com.briroto.android.common.Item;
import com.briroto.android.hal.DeviceInfo;

/**
 * The backoff timer manages delays between subsequent task executions
 * based upon the provided backoff criterion.
 *
 */
final class BackoffTimer implements Item
{
    /**
     * The connect timeout last computed from the current delay.
     */
    protected int timeout;


    /**
     * The initial wait timeout in milliseconds.
     */
    protected int initialDelay;


    /**
     * The current delay
     */
    protected int currentDelay;


    /**
     * The factor by which the delay grows after each wait
     */
    protected double backoffFactor;


    /**
     * Constructs the backoff timer
     */
    public BackoffTimer()
    {
        this.initialDelay  = 1000;
        this.backoffFactor = 1.5;
        this.resetDelay();
    }


    /**
     * Convenience method allowing the use of a longer initial delay, for
     * scenarios where the retrying request must wait much greater initial
     * intervals vs. say other timer objects.
     */
    public final void useLongInitialDelay()
    {
        this.initialDelay = 5000;
        // Reset so the longer initial delay applies to the very next wait.
        this.resetDelay();
    }


    /**
     * Convenience method allowing the use of a slower backoff exponent, for
     * scenarios where the retrying request must wait much greater intervals
     * after successive iterations vs. say other timer objects.
     */
    public final void useSlowBackoff()
    {
        // The current delay is not reset, so only later growth uses the new factor.
        this.backoffFactor = 2.5;
    }


    /**
     * Fetches the next delay for the upcoming wait operation. The returned
     * delay is picked at random around the current delay, after which the
     * current delay is grown by the configured backoff factor and capped
     * at 60s.
     *
     * @return The next delay in milliseconds
     */
    public final int nextDelay()
    {
        double rand  = DeviceInfo.randomDouble();
        double scale = 0.5 * currentDelay;
        double min   = currentDelay - scale;
        double max   = currentDelay + scale;
        // With currentDelay 1000: scale 500, min 500, max 1500, and for rand between 0 and 1 the
        // result lies from 500 to just under 1501. The +1 lets the truncated value reach max.
        double next  = min + (rand * ((max - min) + 1));

        // Testing against 60000 / factor before multiplying keeps the delay at or below 60000.
        // With 1.5 the limit is 40000.
        if ( currentDelay >= 60000.0 / backoffFactor ) {
            currentDelay = 60000;
        } else {
            // The int field truncates the product: 1000, 1500, 2250, 3375, 5062.
            currentDelay *= backoffFactor;
        }

        return (int)next;
    }


    /**
     * Resets the wait delay for the backoff timer.  The next delay
     * will be the initial delay value.
     */
    public final void resetDelay()
    {
        this.currentDelay = initialDelay;
    }


    /**
     * Computes the connect timeout for newly created request objects.
     * This value can vary depending on the current delay for the backoff.
     */
    public final int computeTimeout()
    {
        // Uses the delay already grown by nextDelay. For example, 1000 gives 3000, and the result
        // never exceeds 28000.
        this.timeout = Math.min((this.currentDelay + 2000), 28000);
        return this.timeout;
    }


    /**
     * Computes the timeout for newly created wait objects. This value
     * is simply a duration which exceeds the connect timeout for any
     * expected request requiring a wait object.
     */
    public final long getWaitTimeout()
    {
        // Reads the last computed timeout, which is 0 until computeTimeout runs, giving 30000. At
        // the 28000 cap it gives 58000.
        return (28000 + this.timeout + 2000);
    }
}
