/*
 * Runs callbacks now or after a delay; ListenerSink defers events here when isRunning is false.
 */
package com.briroto.android.common;

public interface Scheduler extends Item
{
    void post(Runnable callback);

    void postDelayed(Runnable callback, long delay);

    boolean isRunning();

    void cancel(Runnable callback);
}
