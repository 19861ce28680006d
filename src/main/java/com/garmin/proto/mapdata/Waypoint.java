package com.garmin.proto.mapdata;

import java.io.IOException;
import com.garmin.mapdata.Point;
import com.garmin.mapdata.PointBuilder;

/**
 * A place a route passes through: its name or description, and where it is.
 */
public final class Waypoint extends com.b.a.h
{
    private static final Waypoint defaultInstance;
    int bits;
    Object name;
    Object description;
    Point coordinate;
    private byte memoizedIsInitialized = -1;
    private int memoizedSize = -1;

    static
    {
        defaultInstance = new Waypoint((byte)0);
        defaultInstance.name = "";
        defaultInstance.description = "";
        defaultInstance.coordinate = Point.getDefaultInstance();
    }

    Waypoint(char ignored)
    {
        this();
    }

    private Waypoint()
    {
        super((byte)0);
    }

    private Waypoint(byte ignored)
    {
    }

    public static Waypoint getDefaultInstance()
    {
        return defaultInstance;
    }

    public final boolean hasName()
    {
        return (this.bits & 1) == 1;
    }

    public final String getName()
    {
        Object value = this.name;
        if(value instanceof String)
        {
            return (String)value;
        }
        // The bytes are decoded on each call until they are known to be valid UTF-8.
        com.b.a.c bytes = (com.b.a.c)value;
        String text = bytes.c();
        if(com.b.a.j.a(bytes))
        {
            this.name = text;
        }
        return text;
    }

    private com.b.a.c getNameBytes()
    {
        Object value = this.name;
        if(value instanceof String)
        {
            value = com.b.a.c.a((String)value);
            this.name = value;
        }
        return (com.b.a.c)value;
    }

    public final boolean hasDescription()
    {
        return (this.bits & 2) == 2;
    }

    public final String getDescription()
    {
        Object value = this.description;
        if(value instanceof String)
        {
            return (String)value;
        }
        // The bytes are decoded on each call until they are known to be valid UTF-8.
        com.b.a.c bytes = (com.b.a.c)value;
        String text = bytes.c();
        if(com.b.a.j.a(bytes))
        {
            this.description = text;
        }
        return text;
    }

    private com.b.a.c getDescriptionBytes()
    {
        Object value = this.description;
        if(value instanceof String)
        {
            value = com.b.a.c.a((String)value);
            this.description = value;
        }
        return (com.b.a.c)value;
    }

    public final boolean hasCoordinate()
    {
        return (this.bits & 4) == 4;
    }

    public final Point getCoordinate()
    {
        return this.coordinate;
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
        if(this.hasCoordinate() && !this.coordinate.isInitialized())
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
            output.a(1, this.getNameBytes());
        }
        if((this.bits & 2) == 2)
        {
            output.a(2, this.getDescriptionBytes());
        }
        if((this.bits & 4) == 4)
        {
            output.a(3, this.coordinate);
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
                size += com.b.a.e.b(1, this.getNameBytes());
            }
            if((this.bits & 2) == 2)
            {
                size += com.b.a.e.b(2, this.getDescriptionBytes());
            }
            if((this.bits & 4) == 4)
            {
                size += com.b.a.e.b(3, this.coordinate);
            }
            this.memoizedSize = size;
        }
        return size;
    }

    public static WaypointBuilder newBuilder()
    {
        return WaypointBuilder.create();
    }

    public static WaypointBuilder newBuilder(Waypoint prototype)
    {
        return WaypointBuilder.create().mergeFrom(prototype);
    }
}
