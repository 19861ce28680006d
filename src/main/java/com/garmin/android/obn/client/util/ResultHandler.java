/*
 * Main-looper handler for ResultContainer: on message 1 it copies the listener list under the
 * container's lock, then calls onResult outside the lock, so listeners may add or remove
 * themselves during the call.
 */
package com.garmin.android.obn.client.util;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.ArrayList;
import java.util.Iterator;

final class ResultHandler extends Handler {
	final ResultContainer container;
	
	public ResultHandler(ResultContainer container) {
		super(Looper.getMainLooper());
		this.container = container;
	}

	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 1: {
			Object[] args = (Object[]) msg.obj;
			Iterator iter;
			synchronized (container) {
				iter = new ArrayList(container.listeners).iterator();
			}
			while (iter.hasNext()) {
				((ResultListener)iter.next()).onResult(args);
			}
			break;
		}
		}
		
		super.handleMessage(msg);
	}
}
