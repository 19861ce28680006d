/*
 * Reports whether the platform name from DeviceInfo is anything other than "android".
 */
package com.briroto.android.core;

import com.briroto.android.hal.DeviceInfo;

public final class PlatformUtil
{
    public static String platform = null;

    public static boolean isNotAndroid()
    {
        return !DeviceInfo.getPlatform().equals("android");
    }
}
