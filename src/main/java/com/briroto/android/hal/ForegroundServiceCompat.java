package com.briroto.android.hal;

import android.app.Notification;
import android.app.Service;

import com.briroto.android.core.Logger;

import java.lang.reflect.Method;

/**
 * This class is used to work around the fact the newer startForeground and
 * stopForeground APIs are not supported on older platforms.
 */
public final class ForegroundServiceCompat
{
    private static boolean _initialized = false;
    private static Method _setForegroundMethod = null;
    private static Method _startForegroundMethod = null;
    private static Method _stopForegroundMethod = null;

    private static void init()
    {
        if (!_initialized) {
            _initialized = true;
            try {
                _startForegroundMethod = Service.class
                    .getMethod("startForeground", new Class[] { int.class, Notification.class });
                _stopForegroundMethod = Service.class
                    .getMethod("stopForeground", new Class[] { boolean.class });
            } catch (Throwable ex) {}
            if (_startForegroundMethod == null || _stopForegroundMethod == null) {
                try {
                    _setForegroundMethod = Service.class
                        .getMethod("setForeground", new Class[] { boolean.class });
                } catch (Throwable ex) {
                    Logger.logException(ex, false);
                }
            }
        }
    }
    public static void startForeground(Service service, int id, Notification notification)
    {
        if (service != null) {
            init();
            try {
                if (_startForegroundMethod != null && _stopForegroundMethod != null) {
                    Logger.log(1, "Calling newer Service.startForeground()");
                    _startForegroundMethod.invoke(service, id, notification);
                } else if (_setForegroundMethod != null) {
                    Logger.log(1, "Calling older Service.setForeground(true)");
                    _setForegroundMethod.invoke(service, true);
                }
            } catch (Throwable ex) {
                Logger.logException(ex, false);
            }
        }
    }
    public static void stopForeground(Service service)
    {
        if (service != null) {
            init();
            try {
                if (_startForegroundMethod != null && _stopForegroundMethod != null) {
                    Logger.log(1, "Calling newer Service.stopForeground()");
                    _stopForegroundMethod.invoke(service, true);
                } else if (_setForegroundMethod != null) {
                    Logger.log(1, "Calling older Service.setForeground(false)");
                    _setForegroundMethod.invoke(service, false);
                }
            } catch (Throwable ex) {
                Logger.logException(ex, false);
            }
        }
    }
}
