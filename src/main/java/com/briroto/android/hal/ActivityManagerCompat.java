package com.briroto.android.hal;

import android.app.ActivityManager;
import android.os.Debug;

import com.briroto.android.core.Logger;

import java.lang.reflect.Method;
import java.util.Iterator;

/**
 * This class is used to work around ActivityManager functions which
 * do not exist on older platforms.
 */
public final class ActivityManagerCompat
{
    private static boolean _initialized = false;
    private static Method _processMemoryInfoMethod = null;
    private static Method _memoryClassMethod = null;
    private static Method _largeMemoryClassMethod = null;
    private static Method _myMemoryStateMethod = null;
    private static void init()
    {
        if (!_initialized) {
            _initialized = true;
            try {
                _processMemoryInfoMethod = ActivityManager.class
                        .getMethod("getProcessMemoryInfo", new Class[] { int[].class });
            } catch (Throwable ex) {}
            try {
                _memoryClassMethod = ActivityManager.class
                    .getMethod("getMemoryClass", (Class[])null);
            } catch (Throwable ex) {}
            try {
                _largeMemoryClassMethod = ActivityManager.class
                    .getMethod("getLargeMemoryClass", (Class[])null);
            } catch (Throwable ex) {}
            try {
                _myMemoryStateMethod = ActivityManager.class
                    .getMethod("getMyMemoryState", new Class[] { ActivityManager.RunningAppProcessInfo.class });
            } catch (Throwable ex) {}
        }
    }
    public static Debug.MemoryInfo[] getProcessMemoryInfo(ActivityManager mgr, int[] pids)
    {
        init();
        if (_processMemoryInfoMethod != null) {
            try {
                return (Debug.MemoryInfo[])_processMemoryInfoMethod.invoke(mgr, new Object[] { pids });
            } catch (Throwable ex) {
                Logger.logException(ex, false);
            }
        }
        return null;
    }
    public static ActivityManager.RunningAppProcessInfo getMyProcessInfo(ActivityManager mgr)
    {
        init();
        if (_myMemoryStateMethod != null) {
            try {
                ActivityManager.RunningAppProcessInfo myProcessInfo = new ActivityManager.RunningAppProcessInfo();
                _myMemoryStateMethod.invoke(null, myProcessInfo);
                return myProcessInfo;
            } catch (Throwable ex) {
                Logger.logException(ex, false);
            }
        }
        // Emulate older behavior: find our process info based on pid
        final int pid = android.os.Process.myPid();
        Iterator iterator = StringUtil.nonNullList(mgr.getRunningAppProcesses()).iterator();
        while (iterator.hasNext())
        {
            ActivityManager.RunningAppProcessInfo item = (ActivityManager.RunningAppProcessInfo)iterator.next();
            if (item.pid == pid) {
                return item;
            }
        }
        return null;
    }
}
