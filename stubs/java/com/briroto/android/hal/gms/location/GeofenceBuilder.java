package com.briroto.android.hal.gms.location;

/**
 * Plain stand-in for the Play services geofence builder.
 */
public final class GeofenceBuilder
{
    public GeofenceBuilder setCircularRegion(double latitude, double longitude, float radius)
    {
        m_latitude = latitude;
        m_longitude = longitude;
        m_radius = radius;
        return this;
    }

    public GeofenceBuilder setRequestId(String requestId)
    {
        m_requestId = requestId;
        return this;
    }

    public GeofenceBuilder setDefaultTransitions()
    {
        return this;
    }

    public GeofenceBuilder setDefaultExpiration()
    {
        return this;
    }

    public GeofenceInfo build()
    {
        return new GeofenceInfo(m_requestId, m_latitude, m_longitude, m_radius);
    }

    private String m_requestId;
    private double m_latitude;
    private double m_longitude;
    private float m_radius;
}
