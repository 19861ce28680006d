/*
 * Starts a batch on the given RequestConfig when the scheduler runs it.
 */
package com.briroto.android.core;

final class PostRunnable implements Runnable {
    private RequestConfig target;

    public PostRunnable(RequestConfig ptr) {
        target = ptr;
    }

    @Override
	public final void run() {
        target.startBatch();
    }
}
