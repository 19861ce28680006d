package com.briroto.android.hal;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.briroto.android.hal.gms.common.ConnectionListener;
import com.briroto.android.hal.gms.common.ConnectionFailureListener;
import com.briroto.android.hal.gms.common.Permissions;
import com.briroto.android.hal.gms.common.PlayServices;
import com.briroto.android.hal.gms.location.ActivityRecognitionClient;

import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

final class ActivityRecognitionMonitor implements ConnectionListener, ConnectionFailureListener, MotionMonitor
{
    private static boolean isSupported(Context context)
    {
        try
        {
            return PlayServices.isInstalled(context) &&
                PlayServices.isUsable(context) &&
                ActivityRecognitionClient.isSupported() &&
                AppContext.hasPermission(context, Permissions.ACTIVITY_RECOGNITION);
        }
        catch (Throwable e)
        {
            return false;
        }
    }

    public ActivityRecognitionMonitor(Context activity)
    {
        m_context = activity;
        m_enabled = isSupported(m_context);
        if (m_enabled)
        {
            m_active = false;
            m_client = new ActivityRecognitionClient(m_context, this, this);
            m_listeners = new Hashtable();
            m_action = "com.briroto.android.hal.activity.CHANGED_" + m_context.getPackageName() + "_" + hashCode();
            Intent intent = new Intent(m_action);
            intent.setPackage(m_context.getPackageName());
            m_intent = intent;
        }
    }

    @Override
    public final void onConnected()
    {
    }

    @Override
    public final void onDisconnected()
    {
    }

    @Override
    public final boolean isEnabled()
    {
        return m_enabled;
    }

    @Override
    public final void addListener(MotionListener listener)
    {
        if (m_enabled && !m_listeners.containsKey(listener))
        {
            Registration registration = new Registration(this);
            registration.timeoutMillis = 30000L;
            m_listeners.put(listener, registration);
            if (1 == m_listeners.size())
            {
                m_client.connect();
                m_updateReceiver = new ActivityRecognitionReceiver(this);
                m_context.registerReceiver(m_updateReceiver, new IntentFilter(m_action));
            }
            if (m_active)
            {
                registration.pendingIntent = createPendingIntent(30000L);
            }
        }
    }

    @Override
    public final void removeListener(MotionListener listener)
    {
        if (m_enabled)
        {
            Registration registration = (Registration) m_listeners.get(listener);
            if (registration != null)
            {
                m_listeners.remove(listener);
                if (m_active && registration.pendingIntent != null)
                {
                    m_client.removeActivityUpdates(registration.pendingIntent);
                }
                if (m_listeners.size() == 0)
                {
                    m_client.disconnect();
                    m_active = false;
                    m_context.unregisterReceiver(m_updateReceiver);
                    m_updateReceiver = null;
                }
            }
        }
    }

    private PendingIntent createPendingIntent(long timeoutMillis)
    {
        PendingIntent pendingIntent = PendingIntent.getBroadcast(m_context, 0, m_intent, 0);
        m_client.requestActivityUpdates(timeoutMillis, pendingIntent);
        return pendingIntent;
    }

    @Override
    public final void resume()
    {
        m_active = true;
        Registration registration;
        for (Map.Entry entry : (Set<Map.Entry>)m_listeners.entrySet())
        {
            registration = (Registration) entry.getValue();
            if (registration.pendingIntent == null)
            {
                registration.pendingIntent = createPendingIntent(registration.timeoutMillis);
            }
        }
    }

    @Override
    public final void pause()
    {
        m_active = false;
        for (Iterator iterator = m_listeners.entrySet().iterator(); iterator.hasNext(); ((Registration)((Map.Entry)iterator.next()).getValue()).pendingIntent = null);
    }

    private Context m_context;
    private ActivityRecognitionClient m_client;
    private boolean m_enabled;
    private boolean m_active;
    private Intent m_intent;
    private String m_action;
    private ActivityRecognitionReceiver m_updateReceiver;
    Hashtable m_listeners;
}
