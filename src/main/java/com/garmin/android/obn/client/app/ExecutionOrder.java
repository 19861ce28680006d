/*
 * FIFO runs queued callables in arrival order; LIFO runs the newest first.
 */
package com.garmin.android.obn.client.app;

public enum ExecutionOrder {
    FIFO, LIFO
}
