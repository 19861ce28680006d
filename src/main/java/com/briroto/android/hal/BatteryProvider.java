package com.briroto.android.hal;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.PowerManager;

import com.briroto.android.core.Logger;

final class BatteryProvider extends BroadcastReceiver implements Battery
{
    public BatteryProvider(Context context)
    {
        m_context = context;
    }

    @Override
    public final void setListener(BatteryListener listener)
    {
        m_listener = listener;
    }

    @Override
    public final void register()
    {
        try
        {
            if (!m_registered)
            {
                m_registered = true;
                m_context.registerReceiver(this, new IntentFilter("android.intent.action.BATTERY_CHANGED"));
            }
        }
        catch (Throwable e)
        {
            Logger.logException(e, false);
        }
    }

    @Override
    public final void unregister()
    {
        try
        {
            if (m_registered)
            {
                m_registered = false;
                m_context.unregisterReceiver(this);
            }
        }
        catch (Throwable e)
        {
            Logger.logException(e, false);
        }
        finally
        {
            releaseWakeLock();
        }
    }

    @Override
    public final int getLevel()
    {
        return m_level;
    }

    @Override
    public final boolean isPlugged()
    {
        return m_plugged;
    }

    @Override
    public final boolean isPresent()
    {
        return m_present;
    }

    @Override
    public final void onReceive(Context context, Intent intent)
    {
        if ("android.intent.action.BATTERY_CHANGED".equals(intent.getAction()))
        {
            try
            {
                int plugged = intent.getIntExtra("plugged", 0);
                int level = intent.getIntExtra("level", 100);
                int scale = intent.getIntExtra("scale", 100);
                boolean present = intent.getBooleanExtra("present", true);
                Logger.log(3, "[BatteryProvider.onReceive] level:" + level + " plugged:" + plugged + " present:" + present);

                // A level above zero means the battery is present, whatever the "present" flag says.
                if (level > 0)
                {
                    present = true;
                }

                // Save current info and alert the listener (if it's set).
                m_level = level * 100 / scale;
                m_plugged = (plugged > 0);
                m_present = present;
                if (null != m_listener)
                {
                    m_listener.onBatteryChanged(m_level, m_plugged, m_present);
                }
            }
            catch (Throwable e)
            {
                Logger.logException(e, false);
            }
        }
    }

    @Override
    public final void acquireWakeLock()
    {
        if (null == m_lock)
        {
            try
            {
                Logger.log(1, "[BatteryProvider::acquireWakeLock] Acquiring wake lock");
                PowerManager powerManager = (PowerManager) m_context.getSystemService("power");
                PowerManager.WakeLock newLock = powerManager.newWakeLock(1, "Acme-" + m_context.getPackageName());
                m_lock = newLock;
                newLock.acquire();
            }
            catch (Throwable e)
            {
                Logger.logException(e, false);
            }
        }
    }

    @Override
    public final void releaseWakeLock()
    {
        if (null != m_lock)
        {
            try
            {
                Logger.log(1, "[BatteryProvider::releaseWakeLock] Releasing wake lock");
                m_lock.release();
            }
            catch (Throwable e)
            {
                Logger.logException(e, false);
            }
            m_lock = null;
        }
    }

    private Context m_context = null;
    private BatteryListener m_listener = null;
    private int m_level = -1;
    private boolean m_registered = false;
    private boolean m_plugged = false;
    private boolean m_present = true;
    private PowerManager.WakeLock m_lock = null;
}
