package com.briroto.android.hal;

import android.os.Debug;

import com.briroto.android.core.Logger;

import java.lang.reflect.Method;

/**
 * This class is used to work around android.os.Debug functions which
 * do not exist on older platforms.
 */
public final class DebugMemoryCompat
{
    private static boolean _initialized = false;
    private static Method _privateDirtyMethod = null;
    private static Method _pssMethod = null;
    private static Method _sharedDirtyMethod = null;

    private static void init()
    {
        if (!_initialized) {
            _initialized = true;
            try {
                _privateDirtyMethod = Debug.MemoryInfo.class
                    .getMethod("getTotalPrivateDirty", (Class[])null);
            } catch (Throwable ex) {}
            try {
                _pssMethod = Debug.MemoryInfo.class
                    .getMethod("getTotalPss", (Class[])null);
            } catch (Throwable ex) {}
            try {
                _sharedDirtyMethod = Debug.MemoryInfo.class
                    .getMethod("getTotalSharedDirty", (Class[])null);
            } catch (Throwable ex) {}
        }
    }
    public static int getTotalPss(Debug.MemoryInfo item)
    {
        init();
        if (_pssMethod != null) {
            try {
                return (Integer)_pssMethod.invoke(item, (Object[])null);
            } catch (Throwable ex) {
                Logger.logException(ex, false);
            }
        }
        return 0;
    }
    public static int getTotalPrivateDirty(Debug.MemoryInfo item)
    {
        init();
        if (_privateDirtyMethod != null) {
            try {
                return (Integer)_privateDirtyMethod.invoke(item, (Object[])null);
            } catch (Throwable ex) {
                Logger.logException(ex, false);
            }
        }
        return 0;
    }
    public static int getTotalSharedDirty(Debug.MemoryInfo item)
    {
        init();
        if (_sharedDirtyMethod != null) {
            try {
                return (Integer)_sharedDirtyMethod.invoke(item, (Object[])null);
            } catch (Throwable ex) {
                Logger.logException(ex, false);
            }
        }
        return 0;
    }
}
