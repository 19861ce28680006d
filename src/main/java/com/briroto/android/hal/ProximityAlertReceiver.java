package com.briroto.android.hal;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.briroto.android.common.Observer;
import com.briroto.android.common.Value;

/**
 * One receiver per region. Only the listener current at broadcast time is notified; with no
 * listener, the broadcast is dropped.
 */
final class ProximityAlertReceiver extends BroadcastReceiver
{
    final ProximityProvider m_parent;
    private PendingIntent m_pendingIntent;
    private Value m_region;

    public ProximityAlertReceiver(ProximityProvider provider, PendingIntent intent, Value region) {
        m_parent = provider;
        m_pendingIntent = intent;
        m_region = region;
    }

    public final PendingIntent getPendingIntent() {
        return m_pendingIntent;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // The prefix matches every per-region action, such as "…REGION_42".
        if (action.startsWith("com.briroto.android.hal.proximity.REGION"))
        {
            Observer listener = m_parent.m_listener;
            if (null != listener)
            {
                // A broadcast without the "entering" extra is treated as entering.
                boolean isEntering = intent.getBooleanExtra("entering", true);
                if (isEntering) {
                    listener.regionEntered(m_region);
                }
                else {
                    listener.regionLeft(m_region);
                }
            }
        }
    }
}
