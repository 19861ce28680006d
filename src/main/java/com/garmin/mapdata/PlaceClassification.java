/*
 * Holds an optional Kind and an optional ConfigMessage2, each flagged by a bit in bits;
 * PlaceClassificationBuilder fills them through the package-private fields. isInitialized and g()
 * each compute their result once and cache it, with -1 meaning not yet computed. a(e1) calls g()
 * before passing each present field to e1.
 */
package com.garmin.mapdata;

import java.io.IOException;

public final class PlaceClassification extends com.b.a.h
{

    /**
     * The char argument is ignored; this constructor just runs the private no-argument one.
     */
    PlaceClassification(char c)
    {
        this();
    }

    private PlaceClassification()
    {
        super((byte) 0);
    }

    /**
     * Called only by the static initializer, to create DEFAULT_INSTANCE.
     */
    private PlaceClassification(byte b)
    {
    }

    public static PlaceClassification getDefaultInstance()
    {
        return DEFAULT_INSTANCE;
    }

    public final boolean hasKind()
    {
        return (bits & 1) == 1;
    }

    public final Kind getKind()
    {
        return kind;
    }

    public final boolean hasAddress()
    {
        return (bits & 2) == 2;
    }

    public final ConfigMessage2 getAddress()
    {
        return address;
    }

    /**
     * Only address can make this false: when present, its own isInitialized decides. The answer is
     * cached as 1 or 0, so later calls skip the nested check.
     */
    public final boolean isInitialized()
    {
        byte byte0 = memoizedIsInitialized;
        boolean flag = true;
        if (byte0 != -1)
        {
            flag = byte0 == 1;
        } else
        if (!hasAddress() || address.isInitialized())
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
        g();
        if ((bits & 1) == 1)
        {
            e1.c(1, kind.getValue());
        }
        if ((bits & 2) == 2)
        {
            e1.a(11, address);
        }
    }

    /**
     * Sums com.b.a.e.g for kind and com.b.a.e.b for address, counting only fields whose bit is
     * set. With both bits clear, the cached total is 0.
     */
    public final int g()
    {
        int i = memoizedSerializedSize;
        if (i == -1)
        {
            i = 0;
            if ((bits & 1) == 1)
            {
                i = 0 + com.b.a.e.g(1, kind.getValue());
            }
            if ((bits & 2) == 2)
            {
                i += com.b.a.e.b(11, address);
            }
            memoizedSerializedSize = i;
        }
        return i;
    }

    public static PlaceClassificationBuilder newBuilder()
    {
        return new PlaceClassificationBuilder();
    }

    public static PlaceClassificationBuilder newBuilder(PlaceClassification placeclassification)
    {
        return (new PlaceClassificationBuilder()).mergeFrom(placeclassification);
    }

    int bits;
    Kind kind;
    ConfigMessage2 address;
    private byte memoizedIsInitialized = -1;
    private int memoizedSerializedSize = -1;
    private static final PlaceClassification DEFAULT_INSTANCE;

    /**
     * The default instance has bits 0 but a non-null kind of OK and a default address. Its getters
     * therefore return values, while hasKind and hasAddress report false.
     */
    static 
    {
        DEFAULT_INSTANCE = new PlaceClassification((byte) 0);
        DEFAULT_INSTANCE.kind = Kind.OK;
        DEFAULT_INSTANCE.address = ConfigMessage2.getDefaultInstance();
    }
}
