/*
 * Has one optional field, a PairMessage location flagged by bit 1, which PlaceLocationBuilder sets
 * directly. isInitialized and g() cache their results, with -1 meaning not yet computed.
 */
package com.garmin.mapdata;

import java.io.IOException;

public final class PlaceLocation extends com.b.a.h
{

    public static PlaceLocation getDefaultInstance()
    {
        return DEFAULT_INSTANCE;
    }

    public final boolean hasLocation()
    {
        return (bits & 1) == 1;
    }

    public final PairMessage getLocation()
    {
        return location;
    }

    /**
     * True when location is absent or is itself initialized. The first answer is cached in
     * memoizedIsInitialized and returned from then on.
     */
    public final boolean isInitialized()
    {
        byte byte0 = memoizedIsInitialized;
        boolean flag = true;
        if (byte0 != -1)
        {
            flag = byte0 == 1;
        } else
        if (!hasLocation() || location.isInitialized())
        {
            memoizedIsInitialized = 1;
            return true;
        } else
        {
            memoizedIsInitialized = 0;
            return false;
        }
        return flag;
    }

    public final void a(com.b.a.e e1)
        throws IOException
    {
        // g() runs first so its cached total is filled in before location is passed to e1.
        g();
        if ((bits & 1) == 1)
        {
            e1.a(11, location);
        }
    }

    /**
     * Returns 0 when location is absent, otherwise com.b.a.e.b(11, location), computed once.
     */
    public final int g()
    {
        int i = memoizedSerializedSize;
        if (i == -1)
        {
            i = 0;
            if ((bits & 1) == 1)
            {
                i = 0 + com.b.a.e.b(11, location);
            }
            memoizedSerializedSize = i;
        }
        return i;
    }

    public static PlaceLocationBuilder newBuilder()
    {
        return new PlaceLocationBuilder();
    }

    public static PlaceLocationBuilder newBuilder(PlaceLocation placelocation)
    {
        return (new PlaceLocationBuilder()).mergeFrom(placelocation);
    }

    int bits;
    PairMessage location;
    private byte memoizedIsInitialized = -1;
    private int memoizedSerializedSize = -1;
    private static final PlaceLocation DEFAULT_INSTANCE;

    /**
     * The default instance has bit 1 clear yet a non-null default PairMessage, so getLocation on
     * it returns that object, not null.
     */
    static 
    {
        DEFAULT_INSTANCE = new PlaceLocation((byte) 0);
        DEFAULT_INSTANCE.location = PairMessage.getDefaultInstance();
    }

    PlaceLocation(char c)
    {
        this();
    }

    private PlaceLocation()
    {
        super((byte) 0);
    }

    private PlaceLocation(byte b)
    {
    }
}
