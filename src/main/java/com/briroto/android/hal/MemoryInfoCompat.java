package com.briroto.android.hal;

import android.app.ActivityManager;

import com.briroto.android.core.Logger;

import java.lang.reflect.Field;

/**
 * This class is used to work around ActivityManager.MemoryInfo functions which
 * do not exist on older platforms.
 */
public final class MemoryInfoCompat
{
    private static boolean _initialized = false;
    private static Field _totalMemField = null;

    public static long getTotalMem(ActivityManager.MemoryInfo item)
    {
        if (item != null) {
            if (!_initialized) {
                _initialized = true;
                try {
                    _totalMemField = ActivityManager.MemoryInfo.class.getField("totalMem");
                } catch (Throwable ex) {}
            }
            if (_totalMemField != null) {
                try {
                    return (Long)_totalMemField.get(item);
                } catch (Throwable ex) {
                    Logger.logException(ex, false);
                }
            }
        }
        return 0;
    }
}
