package com.briroto.android.hal;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.briroto.android.common.Item;

import java.util.Vector;

/**
 * Identifies the Wi-Fi network the device is connected to (its SSID) and tells the listeners
 * when it changes or goes away.
 */
final class WifiStateMonitor implements IdentifierProvider
{
    public WifiStateMonitor(Context context)
    {
        m_context = context;
        m_manager = (WifiManager)context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }

    @Override
    public final void addListener(IdentifierListener listener)
    {
        m_listeners.addElement(listener);
    }

    @Override
    public final void open()
    {
        if (null == m_receiver)
        {
            m_receiver = new BroadcastReceiver()
            {
                @Override
                public void onReceive(Context context, Intent intent)
                {
                    notifyListeners();
                }
            };
            m_context.registerReceiver(m_receiver, new IntentFilter(WifiManager.NETWORK_STATE_CHANGED_ACTION));
        }
        notifyListeners();
    }

    @Override
    public final Identifier getIdentifier()
    {
        WifiInfo info = (null != m_manager) ? m_manager.getConnectionInfo() : null;
        String ssid = (null != info) ? info.getSSID() : null;
        if ((null != ssid) && (ssid.length() > 1) && ssid.startsWith("\"") && ssid.endsWith("\""))
        {
            // Since Android 4.2 a name that is valid text comes in quotes.
            ssid = ssid.substring(1, ssid.length() - 1);
        }
        return (StringUtil.isEmpty(ssid) || "<unknown ssid>".equals(ssid)) ? null : new WifiIdentifier(ssid);
    }

    final void notifyListeners()
    {
        Identifier identifier = getIdentifier();
        for (int i = 0; i < m_listeners.size(); ++i)
        {
            IdentifierListener listener = (IdentifierListener)m_listeners.elementAt(i);
            if (null != identifier)
            {
                listener.setIdentifier(identifier);
            }
            else
            {
                listener.clear();
            }
        }
    }

    private static final class WifiIdentifier implements Identifier
    {
        WifiIdentifier(String value)
        {
            m_value = value;
        }

        @Override
        public String getValue()
        {
            return m_value;
        }

        @Override
        public boolean isEqualTo(Item other)
        {
            return (other instanceof Identifier) && m_value.equals(((Identifier)other).getValue());
        }

        private String m_value;
    }

    private Context m_context;
    private WifiManager m_manager;
    private BroadcastReceiver m_receiver;
    private Vector m_listeners = new Vector();
}
