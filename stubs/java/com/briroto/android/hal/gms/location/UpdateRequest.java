package com.briroto.android.hal.gms.location;

/**
 * Plain stand-in for the Play services location request: a mode and an interval.
 */
public final class UpdateRequest
{
    public static UpdateRequest create()
    {
        return new UpdateRequest();
    }

    public UpdateRequest setMode(int mode)
    {
        m_mode = mode;
        return this;
    }

    public UpdateRequest setInterval(long interval)
    {
        m_interval = interval;
        return this;
    }

    private int m_mode;
    private long m_interval;
}
