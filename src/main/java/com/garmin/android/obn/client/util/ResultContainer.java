/*
 * Delivers added results to listeners on the main thread: addResult records the result under the
 * container's lock, wraps it in a one-element array of resultClass and posts message 1 to a
 * ResultHandler, which calls onResult on each listener there.
 */
package com.garmin.android.obn.client.util;

import android.os.Handler;
import android.util.Log;

import java.lang.reflect.Array;
import java.util.ArrayList;

public final class ResultContainer {
	private ArrayList results;
	private Class resultClass;
	ArrayList listeners;
	private Handler handler;
	
	public ResultContainer(Class resultClass) {
		handler = new ResultHandler(this);
		this.resultClass = resultClass;
		results = new ArrayList();
		listeners = new ArrayList();
	}
	
	public final void addResult(Object result) {
		Log.v("GAL", "ResultContainer.addResult(" + result + ")");
		// Storing a result that is not a resultClass instance throws ArrayStoreException.
		Object[] args = (Object[]) Array.newInstance(resultClass, 1);
		args[0] = result;
		synchronized (this) {
			results.add(result);
		}
		handler.sendMessage(handler.obtainMessage(1, args));
	}
	
	public final void addListener(ResultListener listener) {
		synchronized (this) {
			if (!listeners.contains(listener)) {
				listeners.add(listener);
			}
		}
	}
	
	public final void removeListener(ResultListener listener) {
		synchronized (this) {
			listeners.remove(listener);
		}
	}
}
