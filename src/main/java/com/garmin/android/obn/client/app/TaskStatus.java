/*
 * Lifecycle of a task: not yet started, running, or complete.
 */
package com.garmin.android.obn.client.app;

public enum TaskStatus {
    NOT_STARTED, RUNNING, COMPLETE
}
