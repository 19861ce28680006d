/*
 * MessageLogger that writes everything to Android's log: info and warn use the fixed tag, the
 * WithTag and error methods take the caller's tag, and warnWithTag logs at error level.
 */
package com.garmin.android.obn.client.service.hud;

import android.util.Log;

import com.garmin.android.command.MessageLogger;

/**
 * Logger which sends all logs to LogCat.
 */
public final class HudLogger implements MessageLogger {
    private static final String TAG = "HudLogcatLogger";

    @Override
    public final void info(String str) {
        Log.i(TAG, str);
    }

    @Override
    public final void warn(String str) {
        Log.w(TAG, str);
    }

    @Override
    public final void infoWithTag(String str, String str2) {
        Log.i(str, str2);
    }

    @Override
    public final void warnWithTag(String str, String str2) {
        Log.e(str, str2);
    }

    @Override
    public final void error(String str, String str2) {
        Log.e(str, str2);
    }
}
