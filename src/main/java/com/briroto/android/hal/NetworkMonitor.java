package com.briroto.android.hal;

import android.content.Context;
import android.content.IntentFilter;

import com.briroto.android.core.Session2;

/**
 * While the sharing service runs, tells the engine when the network comes back, so it goes
 * online again without waiting for its next check.
 */
final class NetworkMonitor
{
    public final void start(Context context, Session2 session)
    {
        m_context = context;
        m_session = session;
        m_receiver = new ConnectivityReceiver(this);
        m_context.registerReceiver(m_receiver, new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"));
        enabled = true;
    }

    public final void stop()
    {
        enabled = false;
        if (null != m_receiver)
        {
            m_context.unregisterReceiver(m_receiver);
            m_receiver = null;
        }
        m_session = null;
    }

    final void notifyNetworkAvailable()
    {
        if (null != m_session)
        {
            m_session.updateConnectivity();
        }
    }

    boolean enabled;
    private Context m_context;
    private Session2 m_session;
    private ConnectivityReceiver m_receiver;
}
