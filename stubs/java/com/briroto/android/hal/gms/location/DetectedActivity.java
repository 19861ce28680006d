package com.briroto.android.hal.gms.location;

/**
 * Plain stand-in for the Play services detected activity: a type and a confidence.
 */
public final class DetectedActivity
{
    public DetectedActivity(int type, int confidence)
    {
        m_type = type;
        m_confidence = confidence;
    }

    public int getType()
    {
        return m_type;
    }

    public int getConfidence()
    {
        return m_confidence;
    }

    private int m_type;
    private int m_confidence;
}
