/*
 * Handler that can be turned off for good: after disable, dispatchMessage drops every message and
 * no method turns it back on; the AtomicBoolean lets any thread disable it.
 */
package com.garmin.android.obn.client.util;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.concurrent.atomic.AtomicBoolean;

public final class SwitchableHandler extends Handler {
	private final AtomicBoolean enabled = new AtomicBoolean(true);

	public SwitchableHandler() {
	}

	public SwitchableHandler(Callback callback) {
		super(callback);
	}

	public SwitchableHandler(Looper looper, Callback cb) {
		super(looper, cb);
	}

	public final void disable() {
		enabled.set(false);
	}

	@Override
	public final void handleMessage(Message msg) {
		if (enabled.get()) {
			super.handleMessage(msg);
		}
	}

	/**
	 * Checking here also stops posted Runnables and the Callback, which never reach handleMessage.
	 */
	@Override
	public final void dispatchMessage(Message msg) {
		if (enabled.get()) {
			super.dispatchMessage(msg);
		}
	}
}
