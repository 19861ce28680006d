/*
 * Stores a named place with coordinates, optional aliases, a phone number and an image, and
 * round-trips it through Properties using the keys lt, ln, nm, al1, al2, phn and imgurl. Equality
 * means the same name and the same coordinates at thousandth-of-a-degree resolution. The image is
 * saved only as its URL. Reading the URL back builds a new ImageRequest from it.
 */
package com.briroto.android.core;

import com.briroto.android.api.Identity;
import com.briroto.android.api.Record;
import com.briroto.android.common.Item;
import com.briroto.android.common.Properties;
import com.briroto.android.hal.StringUtil;

final class Place2 implements InternalIdentity
{
    /**
     * The no-argument form leaves the coordinates at 0.0 and the strings null, and readFrom
     * usually fills them in afterwards.
     */
    public Place2()
    {
        m_latitude = 0.0;
        m_longitude = 0.0;
    }

    public Place2(double lat, double lng, String name)
    {
        m_latitude = lat;
        m_longitude = lng;
        m_name = name;
    }

    ///////////////////////////////////////////////////////////////////
    // Locatable methods
    ///////////////////////////////////////////////////////////////////

    @Override
    public final boolean isValid()
    {
        return LocationPoint.isValidPosition(m_latitude, m_longitude);
    }

    @Override
    public final double getLatitude()
    {
        return this.m_latitude;
    }

    @Override
    public final double getLongitude()
    {
        return this.m_longitude;
    }

    @Override
    public final String getName()
    {
        return this.m_name;
    }

    @Override
    public final Object clone()
    {
        // clone hands back the result of copy.
        return copy();
    }

    @Override
    public final Identity copy()
    {
        // copy duplicates the coordinates, name, aliases and phone into a new Place2.
        Place2 place = new Place2();
        place.m_latitude = this.m_latitude;
        place.m_longitude = this.m_longitude;
        place.m_name = this.m_name;
        place.m_alias1 = this.m_alias1;
        place.m_alias2 = this.m_alias2;
        place.m_phone = this.m_phone;
        return place;
    }

    @Override
    public final Record getImage()
    {
        return m_image;
    }

    @Override
    public final void setName(String name)
    {
        m_name = name;
    }

    @Override
    public final boolean isEqualTo(Item other)
    {
        // The cast throws for any other Item type. A null argument falls through and returns
        // false.
        Place2 another = (Place2)other;

        if (another != null) {
            if (StringUtil.areEqual(this.m_name, another.m_name)) {
                // compare positions at a resolution of 1/1000 degree
                final int lat1 = (int) (this.m_latitude * 1000.0);
                final int lng1 = (int) (this.m_longitude * 1000.0);
                final int lat2 = (int) (another.m_latitude * 1000.0);
                final int lng2 = (int) (another.m_longitude * 1000.0);

                return (lat1 == lat2 && lng1 == lng2);
            }
        }

        return false;
    }

    @Override
    public final void writeTo(Properties props, int flags)
    {
        props.putDouble(StringUtil.literal("lt"), this.m_latitude);
        props.putDouble(StringUtil.literal("ln"), this.m_longitude);

        // Empty strings are skipped, so only populated fields appear in the stored map.
        if (!StringUtil.isEmpty(m_name)) {
            props.putString(StringUtil.literal("nm"), m_name);
        }

        if (!StringUtil.isEmpty(m_alias1)) {
            props.putString(StringUtil.literal("al1"), m_alias1);
        }

        if (!StringUtil.isEmpty(m_alias2)) {
            props.putString(StringUtil.literal("al2"), m_alias2);
        }

        if (!StringUtil.isEmpty(m_phone)) {
            props.putString(StringUtil.literal("phn"), m_phone);
        }

        if (m_image != null) {
            props.putString(StringUtil.literal("imgurl"), m_image.getUrl());
        }
    }

    @Override
    public final void readFrom(Properties props)
    {
        m_latitude = props.getDouble(StringUtil.literal("lt"));
        m_longitude = props.getDouble(StringUtil.literal("ln"));
        m_name = props.getString(StringUtil.literal("nm"));
        m_alias1 = props.getString(StringUtil.literal("al1"));
        m_alias2 = props.getString(StringUtil.literal("al2"));
        m_phone = props.getString(StringUtil.literal("phn"));

        String imgUrl = props.getString(StringUtil.literal("imgurl"));
        // An image is created only for a non-empty URL. Otherwise m_image keeps whatever value it
        // already had.
        if (!StringUtil.isEmpty(imgUrl)) {
            m_image = new ImageRequest(imgUrl);
        }
    }

    public double m_latitude;

    public double m_longitude;

    public String m_name;

    public String m_alias1;

    public String m_alias2;

    public String m_phone;

    public InternalRecord m_image;
}
