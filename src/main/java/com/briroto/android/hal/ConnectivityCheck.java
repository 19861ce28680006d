package com.briroto.android.hal;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * An object that reports whether the active network is connected or connecting,
 * used when the app has permission for ConnectivityManager.
 */
final class ConnectivityCheck
{
    public ConnectivityCheck(Context context)
    {
        m_manager = (ConnectivityManager)context.getSystemService("connectivity");
    }

    @Override
    public boolean equals(Object other)
    {
        NetworkInfo info = m_manager.getActiveNetworkInfo();
        return null != info && info.isConnectedOrConnecting();
    }

    private static ConnectivityManager m_manager = null;
}
