/*
 * Runs a Callable once, in the background or inline, and notifies listeners on a Handler thread
 * when it ends. The work sits in a FutureTask whose body is a TaskCallable, which stores compute's
 * return in result and then posts message 1. handleMessage turns that message into onComplete
 * calls on the looper's thread, the main looper by default. The future field marks the task as
 * started, so only the first of start, start(executor) or call runs it, and later calls only wait
 * on it or do nothing.
 */
package com.garmin.android.obn.client.util;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Config;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public class ListenableTask implements Handler.Callback, Callable, Future {
	protected Handler handler;
	protected FutureTask task;
	protected Callable callable;
	protected Future future;
	/**
	 * Holds initialValue until compute returns, then compute's value; getResult reads it without
	 * locking.
	 */
	protected Object result;
	protected ArrayList listeners;
	
	public ListenableTask(Callable callable, Object initialValue) {
		this(callable, initialValue, Looper.getMainLooper());
	}
	
	public ListenableTask(Callable callable, Object initialValue, Looper looper) {
		this.listeners = new ArrayList();
		task = new FutureTask(new TaskCallable(this));
		handler = new Handler(looper, this);

		this.callable = callable;
		this.result = initialValue;
	}
	
	protected ListenableTask() {
		this(null, null);
	}
	
	public final void addListener(TaskListener listener) {
		// A null listener throws only in debug builds and is otherwise ignored; a listener already
		// present is not added twice.
		if (listener == null) {
			if (Config.DEBUG) {
				throw new NullPointerException();
			}
		} else {
			synchronized (this) {
				if (!listeners.contains(listener)) {
					listeners.add(listener);
				}
			}
		}
	}
	
	public final void removeListener(TaskListener listener) {
		synchronized (this) {
			listeners.remove(listener);
		}
	}
	
	public Object call() throws InterruptedException, ExecutionException {
		boolean run = false;
		
		synchronized (this) {
			// Setting future to this marks the task as started, so a later start does not submit
			// it again; if it was already started, this thread just blocks on the result.
			if (future == null) {
				run = true;
				future = this;
			}
		}
		
		if (run) {
			task.run();
		}
		
		return task.get();
	}
	
	public final void start() {
		synchronized (this) {
			if (future == null) {
				ExecutorService executor = Executors.newSingleThreadExecutor();
				future = executor.submit(task);
				// Shutting down right after submit lets the single worker thread end once the task
				// finishes; the submitted task still runs.
				executor.shutdown();
			}
		}
	}
	
	public final void start(ExecutorService executor) {
		synchronized (this) {
			if (future == null) {
				future = executor.submit(task);
			}
		}
	}
	
	public final Object getResult() {
		return result;
	}
	
	public boolean cancel(boolean mayInterruptIfRunning) {
		return task.cancel(mayInterruptIfRunning);
	}

	public Object get() throws InterruptedException, ExecutionException {
		try {
			return task.get();
		} catch (Throwable t) {
			// InterruptedException and ExecutionException pass through unchanged.
			throw sneakyThrow(t);
		}
	}

	public Object get(long timeout, TimeUnit unit) throws InterruptedException, ExecutionException, TimeoutException {
		return task.get(timeout, unit);
	}

	public boolean isCancelled() {
		return task.isCancelled();
	}

	public boolean isDone() {
		return task.isDone();
	}

	/**
	 * Message 1 comes from TaskCallable after compute ends; listeners run under the task's lock,
	 * so addListener and removeListener on other threads wait until notification finishes. Other
	 * messages return false.
	 */
	public boolean handleMessage(Message msg) {
		boolean handled = false;
		
		switch (msg.what) {
		case 1:
			synchronized (this) {
				// A copy, because a listener may remove itself in onComplete.
				Iterator iter = new ArrayList(listeners).iterator();
				while (iter.hasNext()) {
					((TaskListener) iter.next()).onComplete(this);
				}
				handled = true;
			}
			break;
		}
		
		return handled;
	}

	protected Object compute() throws Exception {
		return callable.call();
	}

	// rethrows checked exceptions without declaring them
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
