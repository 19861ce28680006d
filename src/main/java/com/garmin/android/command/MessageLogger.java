/*
 * Logging sink with plain and tagged info and warning calls; error always takes a tag.
 */
package com.garmin.android.command;

public interface MessageLogger {
	void info(String msg);
	void infoWithTag(String tag, String msg);
	void warn(String msg);
	void warnWithTag(String tag, String msg);
	void error(String tag, String msg);
}
