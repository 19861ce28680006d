package com.briroto.android.core;

import com.briroto.android.common.Item;
import com.briroto.android.common.Viewport;

/**
 * Location request settings for one preset (0 lowest power .. 3 best accuracy): the providers to
 * use, the minimum time and distance between fixes. apply() derives the times from the preset.
 */
final class ViewportImpl implements Viewport
{
    /** The preset, 0..3. */
    public final void setMin(int mode)
    {
        m_mode = mode;
    }

    /** 1 also takes the fixes other apps get (the passive provider), 0 doesn't. */
    public final void setMax(int passive)
    {
        m_passive = passive;
    }

    /** Providers as bits: 1 network, 2 GPS. */
    public final void setUnit(int providers)
    {
        m_providers = providers;
    }

    /** Derives the time between fixes from the preset: 60 s, 30 s, 10 s or 1 s. */
    public final void apply()
    {
        m_minTime = (m_mode <= 0) ? 60000L : (1 == m_mode) ? 30000L : (2 == m_mode) ? 10000L : 1000L;
    }

    /** Minimum distance between fixes, in meters. */
    public final void setRatio(double minDistance)
    {
        m_minDistance = minDistance;
    }

    public final void setFlags(int flags)
    {
        m_flags = flags;
    }

    @Override
    public final int getMode()
    {
        return m_mode;
    }

    @Override
    public final int getProviders()
    {
        return m_providers | ((0 != m_passive) ? 4 : 0);
    }

    @Override
    public final long getMinTime()
    {
        return m_minTime;
    }

    @Override
    public final double getMinDistance()
    {
        return m_minDistance;
    }

    @Override
    public final double getFrequency()
    {
        return m_minTime;
    }

    @Override
    public final boolean isEqualTo(Item object)
    {
        if (!(object instanceof ViewportImpl))
        {
            return false;
        }
        ViewportImpl other = (ViewportImpl)object;
        return (m_mode == other.m_mode) && (m_passive == other.m_passive) && (m_providers == other.m_providers)
            && (m_minTime == other.m_minTime) && (m_minDistance == other.m_minDistance) && (m_flags == other.m_flags);
    }

    private int m_mode;
    private int m_passive;
    private int m_providers;
    private long m_minTime;
    private double m_minDistance;
    private int m_flags;
}
