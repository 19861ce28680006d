package com.briroto.android.hal.gms.location;

/**
 * Plain stand-in for the Play services geofence: a circular region with a request id.
 */
public final class GeofenceInfo
{
    GeofenceInfo(String requestId, double latitude, double longitude, float radius)
    {
        m_requestId = requestId;
        m_latitude = latitude;
        m_longitude = longitude;
        m_radius = radius;
    }

    public String getRequestId()
    {
        return m_requestId;
    }

    private String m_requestId;
    private double m_latitude;
    private double m_longitude;
    private float m_radius;
}
