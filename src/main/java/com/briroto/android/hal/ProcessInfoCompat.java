package com.briroto.android.hal;

import android.app.ActivityManager;

import com.briroto.android.core.Logger;

import java.lang.reflect.Field;

/**
 * This class is used to work around ActivityManager.RunningAppProcessInfo functions which
 * do not exist on older platforms.
 */
public final class ProcessInfoCompat
{
    private static boolean _initialized = false;
    private static Field _importanceReasonField = null;

    public static int getImportanceReasonCode(ActivityManager.RunningAppProcessInfo item)
    {
        if (item != null) {
            if (!_initialized) {
                _initialized = true;
                try {
                    _importanceReasonField = ActivityManager.RunningAppProcessInfo.class
                        .getField("importanceReasonCode");
                } catch (Throwable ex) {}
            }
            if (_importanceReasonField != null) {
                try {
                    return (Integer)_importanceReasonField.get(item);
                } catch (Throwable ex) {
                    Logger.logException(ex, false);
                }
            }
        }
        return 0;
    }
}
