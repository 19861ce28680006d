/*
 * Holds a position sample from a named provider and serializes it to and from Properties under
 * short keys. The sample is identified by its provider string, and its coordinates do not affect
 * equality. It also exposes public tracking fields (lastSeen, minAccuracy, minDistance, moving,
 * stopped, history) that other code updates directly.
 */
package com.briroto.android.core;

import com.briroto.android.common.Item;
import com.briroto.android.common.Properties;
import com.briroto.android.common.Value;
import com.briroto.android.hal.StringUtil;

final class LocationSample implements Value
{
    public LocationSample(double latitude, double longitude, String provider)
    {
        this.history = new long[8];

        m_latitude = latitude;
        m_longitude = longitude;
        // New samples start with a radius of 60.0 and an accuracy of 3.0 until readFrom overwrites
        // them.
        m_radius = 60.0;
        m_accuracy = 3.0;

        m_id = provider;

        // These minimum and last-seen fields start at the largest value their type can hold.
        this.lastSeen = Long.MAX_VALUE;
        this.minAccuracy = Float.MAX_VALUE;
        this.minDistance = Float.MAX_VALUE;
        this.moving = false;
        this.stopped = false;

        for (int i = 0; i < 8; ++i) {
            this.history[i] = 0;
        }
    }

    @Override
    public final double getRadius()
    {
        return m_radius;
    }

    @Override
    public final String getId()
    {
        return m_id;
    }

    @Override
    public final boolean isValid()
    {
        return LocationPoint.isValidPosition(m_latitude, m_longitude);
    }

    @Override
    public final double getLatitude()
    {
        return m_latitude;
    }

    @Override
    public final double getLongitude()
    {
        return m_longitude;
    }

    @Override
    public final boolean isEqualTo(Item other)
    {
        // The cast throws if the argument is some other Item type. A null argument gives false.
        LocationSample another = (LocationSample)other;
        return (another != null && StringUtil.areEqual(m_id, another.m_id));
    }

    @Override
    public final void writeTo(Properties props, int flags)
    {
        props.putDouble(StringUtil.literal("lat"), m_latitude);
        props.putDouble(StringUtil.literal("lng"), m_longitude);
        props.putDouble(StringUtil.literal("rds"), m_radius);
        props.putDouble(StringUtil.literal("acc"), m_accuracy);

        // The id is written only when non-empty, so readFrom gets back whatever the Properties
        // returns for a missing "id".
        if (!StringUtil.isEmpty(m_id))
        {
            props.putString(StringUtil.literal("id"), m_id);
        }
    }

    @Override
    public final void readFrom(Properties props)
    {
        // readFrom restores only the five serialized values and leaves the tracking fields
        // untouched.
        m_latitude = props.getDouble(StringUtil.literal("lat"));
        m_longitude = props.getDouble(StringUtil.literal("lng"));
        m_radius = props.getDouble(StringUtil.literal("rds"));
        m_accuracy = props.getDouble(StringUtil.literal("acc"));
        m_id = props.getString(StringUtil.literal("id"));
    }

    private double m_latitude;

    private double m_longitude;

    private double m_radius;

    private double m_accuracy;

    private String m_id;

    public long lastSeen;

    public float minAccuracy;

    public float minDistance;

    public boolean moving;

    public boolean stopped;

    public long[] history;
}
