/*
 * One entry in SerialFutureTask's queue: a callable that may not be null, its caller-given index,
 * and its result. The callable is cleared once it has run.
 */
package com.garmin.android.obn.client.app;

import java.util.concurrent.Callable;

final class QueuedTask {
    public Object result;
    public Callable callable;
    public final int index;

    public QueuedTask(Callable callable, int index) {
        if (null == callable) {
            throw new NullPointerException();
        }

        this.callable = callable;
        this.index = index;
    }
}
