/*
 * Has a name and a Place2 label, flagged by bits 1 and 2 and filled directly by PlaceNameBuilder.
 * name holds either a String or a com.b.a.c and switches form on demand: getNameBytes stores the
 * converted com.b.a.c, and getName may store a String back. isInitialized and g() cache their
 * results, with -1 meaning not yet computed.
 */
package com.garmin.mapdata;

import java.io.IOException;

public final class PlaceName extends com.b.a.h
{

    public static PlaceName getDefaultInstance()
    {
        return DEFAULT_INSTANCE;
    }

    public final boolean hasName()
    {
        return (bits & 1) == 1;
    }

    /**
     * A String is returned as it is. Otherwise bytes.c() supplies the text; when the check refuses
     * to cache it, the conversion repeats on every call.
     */
    public final String getName()
    {
        Object obj = name;
        if (obj instanceof String)
        {
            return (String)obj;
        }
        com.b.a.c bytes = (com.b.a.c)obj;
        String s = bytes.c();
        // cache the decoded text only when the bytes are valid UTF-8
        if (com.b.a.j.a(bytes))
        {
            name = s;
        }
        return s;
    }

    /**
     * Used by both a(e1) and g(). After the first call the field keeps the com.b.a.c form until
     * getName replaces it.
     */
    private com.b.a.c getNameBytes()
    {
        Object obj = name;
        if (obj instanceof String)
        {
            obj = com.b.a.c.a((String)obj);
            name = obj;
        } else
        {
            obj = (com.b.a.c)obj;
        }
        return ((com.b.a.c) (obj));
    }

    public final boolean hasLabel()
    {
        return (bits & 2) == 2;
    }

    public final Place2 getLabel()
    {
        return label;
    }

    /**
     * Only label can make this false: when it is present, its own isInitialized decides. The
     * answer is cached.
     */
    public final boolean isInitialized()
    {
        byte byte0 = memoizedIsInitialized;
        boolean flag = true;
        if (byte0 != -1)
        {
            flag = byte0 == 1;
        } else
        if (!hasLabel() || label.isInitialized())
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
            e1.a(1, getNameBytes());
        }
        if ((bits & 2) == 2)
        {
            e1.a(2, label);
        }
    }

    public final int g()
    {
        int i = memoizedSerializedSize;
        if (i == -1)
        {
            i = 0;
            if ((bits & 1) == 1)
            {
                i = 0 + com.b.a.e.b(1, getNameBytes());
            }
            if ((bits & 2) == 2)
            {
                i += com.b.a.e.b(2, label);
            }
            memoizedSerializedSize = i;
        }
        return i;
    }

    public static PlaceNameBuilder newBuilder()
    {
        return new PlaceNameBuilder();
    }

    public static PlaceNameBuilder newBuilder(PlaceName placename)
    {
        return (new PlaceNameBuilder()).mergeFrom(placename);
    }

    Object name;
    Place2 label;
    int bits;
    private byte memoizedIsInitialized = -1;
    private int memoizedSerializedSize = -1;
    private static final PlaceName DEFAULT_INSTANCE;

    /**
     * The default name is the empty String and the label is Place2's default, with both bits
     * clear.
     */
    static 
    {
        DEFAULT_INSTANCE = new PlaceName((byte) 0);
        DEFAULT_INSTANCE.name = "";
        DEFAULT_INSTANCE.label = Place2.getDefaultInstance();
    }

    PlaceName(char c)
    {
        this();
    }

    private PlaceName()
    {
        super((byte) 0);
    }

    private PlaceName(byte b)
    {
    }
}
