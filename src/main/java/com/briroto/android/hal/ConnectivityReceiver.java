package com.briroto.android.hal;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class ConnectivityReceiver extends BroadcastReceiver
{
    ConnectivityReceiver(NetworkMonitor outer)
    {
        owner = outer;
    }

    @Override
    public final void onReceive(Context context, Intent intent)
    {
        try
        {
            String action = intent.getAction();
            if (action.equals("android.net.conn.CONNECTIVITY_CHANGE"))
            {
                if (owner.enabled)
                {
                    if (!intent.getBooleanExtra("noConnectivity", false) && DeviceProbe.checkAvailable())
                    {
                        owner.notifyNetworkAvailable();
                    }
                }
            }
        }
        catch (Throwable e)
        {
        }
    }

    final NetworkMonitor owner;
}
