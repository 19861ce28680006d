/*
 * Holds one geographic fix in public fields. NaN marks an absent coordinate or optional float
 * reading, and -1 marks an unset timestamp and index. The has* methods test those NaN markers,
 * isValid defers to the static range check, and distanceTo passes both coordinate pairs to the
 * static great-circle formula. copy and clone rebuild a point through the full constructor.
 * writeTo and readFrom move latitude, longitude, bearing and timestamp through a Properties map
 * under the same four keys. equals and hashCode both use timestamp, coordinates truncated to
 * millionths of a degree, and accuracy.
 */
package com.briroto.android.core;

import com.briroto.android.common.Measure;
import com.briroto.android.common.Numeric;
import com.briroto.android.common.Properties;
import com.briroto.android.hal.StringUtil;

public final class LocationPoint implements InternalMeasure
{
    @Override
    public Object clone()
    {
        return copy();
    }

    /**
     * Every coordinate and float reading starts as NaN, so isValid and each has* method report
     * nothing present until a value is assigned.
     */
    public LocationPoint()
    {
        m_latitude          = Double.NaN;
        m_longitude         = Double.NaN;
        m_index             = -1;
        m_accuracy          = Float.NaN;
        m_bearing           = Float.NaN;
        m_altitude          = Float.NaN;
        m_speed             = Float.NaN;
        m_altitudeAccuracy  = Float.NaN;
        m_timestamp         = -1;
    }

    /**
     * The index is set to -1 whatever the arguments are. The parameter order puts altitude before
     * bearing, and copy passes its fields in that same order.
     */
    public LocationPoint(long timestamp, double latitude, double longitude, float altitude,
                         float bearing, float accuracy, float speed, float altitudeAccuracy)
    {
        m_latitude          = latitude;
        m_longitude         = longitude;
        m_index             = -1;
        m_accuracy          = accuracy;
        m_altitude          = altitude;
        m_bearing           = bearing;
        m_speed             = speed;
        m_altitudeAccuracy  = altitudeAccuracy;
        m_timestamp         = timestamp;
    }

    /**
     * Rejects NaN, out-of-range values and the exact pair (0, 0). For example (0, 10) passes,
     * while (0, 0) and (91, 0) fail.
     */
    public static boolean isValidPosition(double latitude, double longitude)
    {
        return (!Double.isNaN(latitude) && !Double.isNaN(longitude) && ((0.0 != latitude) || (0.0 != longitude))
                && (latitude >= -90.0) && (latitude <= 90.0)
                && (longitude >= -180.0) && (longitude <= 180.0));
    }

    public static double distanceMeters(double lat1, double lon1, double lat2, double lon2)
    {
        // Spherical law of cosines; degrees are converted to radians by hand.
        double a = 0.0174532925 * lat1;
        double b = 0.0174532925 * lat2;
        double cosb = Math.cos(b);
        double origValue = Math.cos(a)
                * cosb
                * Math.cos(0.0174532925 * lon1 - 0.0174532925 * lon2)
                + Math.sin(a)
                * Math.sin(b);

        // Rounding can push the cosine slightly past -1 or 1, for instance when both points are
        // identical. acos would then return NaN, so the value is clamped first.
        double value = origValue;
        if (value < -1.0)
        {
            value = -1.0;
        }
        if (value > 1.0)
        {
            value = 1.0;
        }
        value = Math.acos(value);
        // NaN inputs slip past the clamps because every comparison with NaN is false, so a NaN
        // result is reported as a distance of 0.
        if (Double.isNaN(value))
            value = 0.0;
        // Multiplies the central angle in radians by 6378137.0. For example, (0, 0) to (0, 1)
        // gives an angle of about 0.0174533 and a distance of about 111319 m.
        return 6378137.0 * value;
    }

    public double m_latitude;
    public double m_longitude;
    public int m_index;
    public float m_accuracy;
    public float m_altitude;
    public float m_bearing;
    public float m_speed;
    public float m_altitudeAccuracy;
    public long m_timestamp;
    public String m_ticketId;

    @Override
    public final void setTicketId(String ticketId)
    {
        m_ticketId = ticketId;
    }

    @Override
    public boolean isValid()
    {
        return LocationPoint.isValidPosition(m_latitude, m_longitude);
    }

    @Override
    public boolean hasAccuracy()
    {
        return !Float.isNaN(m_accuracy);
    }

    @Override
    public boolean hasBearing()
    {
        return !Float.isNaN(m_bearing);
    }

    @Override
    public boolean hasAltitude()
    {
        return !Float.isNaN(m_altitude);
    }

    @Override
    public boolean hasSpeed()
    {
        return !Float.isNaN(m_speed);
    }

    @Override
    public boolean hasAltitudeAccuracy()
    {
        return !Float.isNaN(m_altitudeAccuracy);
    }

    @Override
    public double getLatitude()
    {
        return m_latitude;
    }

    @Override
    public double getLongitude()
    {
        return m_longitude;
    }

    private int latE6()
    {
        // Scales to millionths of a degree and truncates toward zero, so 48.1234567 becomes
        // 48123456. equals and hashCode therefore ignore differences smaller than that step.
        return (int)(m_latitude * 1.0E6);
    }

    private int lngE6()
    {
        return (int)(m_longitude * 1.0E6);
    }

    @Override
    public float getAccuracy()
    {
        return m_accuracy;
    }

    @Override
    public float getBearing()
    {
        return m_bearing;
    }

    @Override
    public float getAltitude()
    {
        return m_altitude;
    }

    @Override
    public float getSpeed()
    {
        return m_speed;
    }

    @Override
    public float getAltitudeAccuracy()
    {
        return m_altitudeAccuracy;
    }

    @Override
    public long getTimestamp()
    {
        return m_timestamp;
    }

    @Override
    public float distanceTo(Numeric point)
    {
        // Only the latitude and longitude of both points are used, and the double distance is
        // narrowed to float.
        return (float) LocationPoint.distanceMeters(m_latitude, m_longitude,
                point.getLatitude(), point.getLongitude());
    }

    @Override
    public Measure copy()
    {
        // The copy gets m_index -1 from the constructor and keeps m_ticketId null, because neither
        // value is passed along.
        LocationPoint obj = new LocationPoint(m_timestamp, m_latitude, m_longitude, m_altitude, m_bearing,
                m_accuracy, m_speed, m_altitudeAccuracy);
        return obj;
    }

    @Override
    public void setTimestamp(long value)
    {
        m_timestamp = value;
    }

    @Override
    public void clearAltitude()
    {
        m_altitude = Float.NaN;
    }


    @Override
    public void setBearing(float value)
    {
        m_bearing = value;
    }

    @Override
    public void writeTo(Properties data, int flags)
    {
        data.putDouble(StringUtil.literal("lt"), m_latitude);
        data.putDouble(StringUtil.literal("ln"), m_longitude);
        // Bearing is widened to double for storage, and readFrom narrows it back to float when
        // reading the same key.
        data.putDouble(StringUtil.literal("hd"), m_bearing);
        data.putLong(StringUtil.literal("ts"), m_timestamp);
    }

    @Override
    public void readFrom(Properties data)
    {
        m_latitude = data.getDouble(StringUtil.literal("lt"));
        m_longitude = data.getDouble(StringUtil.literal("ln"));
        m_bearing = (float) data.getDouble(StringUtil.literal("hd"));
        m_timestamp = data.getLong(StringUtil.literal("ts"));
    }

    @Override
    public boolean equals(Object other)
    {
        boolean result = false;
        // Anything that is not a LocationPoint, including null, leaves the result false.
        LocationPoint otherLocationPoint = (other instanceof LocationPoint) ? (LocationPoint)other : null;
        if (null != otherLocationPoint)
        {
            if ((otherLocationPoint.m_timestamp == m_timestamp) &&
                    (otherLocationPoint.latE6() == latE6()) &&
                    (otherLocationPoint.lngE6() == lngE6()))
            {
                // NaN never equals itself, so two absent accuracies are matched explicitly.
                // Otherwise the two float accuracies must be exactly equal.
                boolean otherAccuracyIsNan      = Float.isNaN(otherLocationPoint.m_accuracy);
                boolean otherIsNan              = Float.isNaN(m_accuracy);
                boolean otherNanEquivalent      = (otherAccuracyIsNan && otherIsNan);
                boolean otherRegularEquivalent  = (otherLocationPoint.m_accuracy == m_accuracy);
                boolean accuraciesEqual         = (otherNanEquivalent || otherRegularEquivalent);
                result                          = accuraciesEqual;
            }
        }
        return result;
    }

    @Override
    public int hashCode()
    {
        // Feeds the builder the same timestamp, truncated coordinates and accuracy that equals
        // compares.
        HashCodeBuilder builder = new HashCodeBuilder();
        builder.addLong(m_timestamp);
        builder.addInt(latE6());
        builder.addInt(lngE6());
        builder.addFloat(m_accuracy);
        return builder.getHashCode();
    }
}
