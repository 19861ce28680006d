package com.briroto.android.hal;

/**
 * Tells whether the device has a network connection. The first check picks how to look
 * (NetworkCheck replaces check with a ConnectivityCheck, or an always-true marker when the app
 * may not read the network state).
 */
public final class DeviceProbe
{
    public static boolean checkAvailable()
    {
        return check.equals(null);
    }

    static Object check = new NetworkCheck();
}
