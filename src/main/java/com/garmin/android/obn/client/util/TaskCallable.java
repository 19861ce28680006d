/*
 * FutureTask body for ListenableTask: stores compute's value in owner.result, and the finally
 * posts message 1 even if compute throws, leaving result unchanged in that case.
 */
package com.garmin.android.obn.client.util;

import java.util.concurrent.Callable;

final class TaskCallable implements Callable {
	final ListenableTask owner;
	
	TaskCallable(ListenableTask owner) {
		this.owner = owner;
	}

	@Override
	public final Object call() throws Exception {
		try {
			owner.result = owner.compute();
			return owner.result;
		} finally {
			owner.handler.sendMessage(owner.handler.obtainMessage(1, owner.result));
		}
	}
}
