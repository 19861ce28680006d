package com.garmin.proto.mapdata;

import java.io.IOException;
import com.garmin.mapdata.TravelMode;

/**
 * A transit line: its mode, number, description, headsign and colour.
 */
public final class TransitRoute extends com.b.a.h
{
    private static final TransitRoute defaultInstance;
    int bits;
    TravelMode mode;
    Object routeNumber;
    Object routeDescription;
    Object headsign;
    RouteColor color;
    private byte memoizedIsInitialized = -1;
    private int memoizedSize = -1;

    static
    {
        defaultInstance = new TransitRoute((byte)0);
        defaultInstance.mode = TravelMode.MODE_AUTOMOTIVE;
        defaultInstance.routeNumber = "";
        defaultInstance.routeDescription = "";
        defaultInstance.headsign = "";
        defaultInstance.color = RouteColor.getDefaultInstance();
    }

    TransitRoute(char ignored)
    {
        this();
    }

    private TransitRoute()
    {
        super((byte)0);
    }

    private TransitRoute(byte ignored)
    {
    }

    public static TransitRoute getDefaultInstance()
    {
        return defaultInstance;
    }

    public final boolean hasMode()
    {
        return (this.bits & 1) == 1;
    }

    public final TravelMode getMode()
    {
        return this.mode;
    }

    public final boolean hasRouteNumber()
    {
        return (this.bits & 2) == 2;
    }

    public final String getRouteNumber()
    {
        Object value = this.routeNumber;
        if(value instanceof String)
        {
            return (String)value;
        }
        // The bytes are decoded on each call until they are known to be valid UTF-8.
        com.b.a.c bytes = (com.b.a.c)value;
        String text = bytes.c();
        if(com.b.a.j.a(bytes))
        {
            this.routeNumber = text;
        }
        return text;
    }

    private com.b.a.c getRouteNumberBytes()
    {
        Object value = this.routeNumber;
        if(value instanceof String)
        {
            value = com.b.a.c.a((String)value);
            this.routeNumber = value;
        }
        return (com.b.a.c)value;
    }

    public final boolean hasRouteDescription()
    {
        return (this.bits & 4) == 4;
    }

    public final String getRouteDescription()
    {
        Object value = this.routeDescription;
        if(value instanceof String)
        {
            return (String)value;
        }
        // The bytes are decoded on each call until they are known to be valid UTF-8.
        com.b.a.c bytes = (com.b.a.c)value;
        String text = bytes.c();
        if(com.b.a.j.a(bytes))
        {
            this.routeDescription = text;
        }
        return text;
    }

    private com.b.a.c getRouteDescriptionBytes()
    {
        Object value = this.routeDescription;
        if(value instanceof String)
        {
            value = com.b.a.c.a((String)value);
            this.routeDescription = value;
        }
        return (com.b.a.c)value;
    }

    public final boolean hasHeadsign()
    {
        return (this.bits & 8) == 8;
    }

    public final String getHeadsign()
    {
        Object value = this.headsign;
        if(value instanceof String)
        {
            return (String)value;
        }
        // The bytes are decoded on each call until they are known to be valid UTF-8.
        com.b.a.c bytes = (com.b.a.c)value;
        String text = bytes.c();
        if(com.b.a.j.a(bytes))
        {
            this.headsign = text;
        }
        return text;
    }

    private com.b.a.c getHeadsignBytes()
    {
        Object value = this.headsign;
        if(value instanceof String)
        {
            value = com.b.a.c.a((String)value);
            this.headsign = value;
        }
        return (com.b.a.c)value;
    }

    public final boolean hasColor()
    {
        return (this.bits & 16) == 16;
    }

    public final RouteColor getColor()
    {
        return this.color;
    }

    /**
     * False when a required field is missing or a message field is not initialized.
     */
    public final boolean isInitialized()
    {
        byte memoized = this.memoizedIsInitialized;
        if(memoized != -1)
        {
            return memoized == 1;
        }
        if(this.hasColor() && !this.color.isInitialized())
        {
            this.memoizedIsInitialized = 0;
            return false;
        }
        this.memoizedIsInitialized = 1;
        return true;
    }

    @Override
    public final void a(com.b.a.e output) throws IOException
    {
        // Fields go out in number order, each only when present.
        this.g();
        if((this.bits & 1) == 1)
        {
            output.c(1, this.mode.getNumber());
        }
        if((this.bits & 2) == 2)
        {
            output.a(2, this.getRouteNumberBytes());
        }
        if((this.bits & 4) == 4)
        {
            output.a(3, this.getRouteDescriptionBytes());
        }
        if((this.bits & 8) == 8)
        {
            output.a(4, this.getHeadsignBytes());
        }
        if((this.bits & 16) == 16)
        {
            output.a(5, this.color);
        }
    }

    @Override
    public final int g()
    {
        int size = this.memoizedSize;
        if(size == -1)
        {
            size = 0;
            if((this.bits & 1) == 1)
            {
                size += com.b.a.e.g(1, this.mode.getNumber());
            }
            if((this.bits & 2) == 2)
            {
                size += com.b.a.e.b(2, this.getRouteNumberBytes());
            }
            if((this.bits & 4) == 4)
            {
                size += com.b.a.e.b(3, this.getRouteDescriptionBytes());
            }
            if((this.bits & 8) == 8)
            {
                size += com.b.a.e.b(4, this.getHeadsignBytes());
            }
            if((this.bits & 16) == 16)
            {
                size += com.b.a.e.b(5, this.color);
            }
            this.memoizedSize = size;
        }
        return size;
    }

    public static TransitRouteBuilder newBuilder()
    {
        return TransitRouteBuilder.create();
    }

    public static TransitRouteBuilder newBuilder(TransitRoute prototype)
    {
        return TransitRouteBuilder.create().mergeFrom(prototype);
    }
}
