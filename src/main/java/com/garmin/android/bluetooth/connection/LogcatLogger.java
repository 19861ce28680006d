package com.garmin.android.bluetooth.connection;

import android.util.Log;

import com.garmin.android.command.MessageLogger;

/**
 * This is an Android implementation of {@link MessageLogger} and is used to
 * provide a default message logger that writes to the Android Logcat stream.
 */
public final class LogcatLogger implements MessageLogger {

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.garmin.android.command.MessageLogger#info(java.lang.String)
	 */
	@Override
	public final void info(final String msg) {
		// Untagged messages all go under the fixed tag HudLogcatLogger. The tagged methods below
		// use the caller's tag instead.
		Log.i("HudLogcatLogger", msg);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.garmin.android.command.MessageLogger#warn(java.lang.String)
	 */
	@Override
	public final void warn(final String msg) {
		Log.w("HudLogcatLogger", msg);
	}

	@Override
	public final void infoWithTag(final String logTag, final String msg) {
		Log.i(logTag, msg);
	}

	@Override
	public final void warnWithTag(final String logTag, final String msg) {
		Log.e(logTag, msg);
	}

	@Override
	public final void error(final String logTag, final String msg) {
		Log.e(logTag, msg);
	}
}
