package com.garmin.proto.mapdata;

import java.io.IOException;
import com.garmin.mapdata.Point;
import com.garmin.mapdata.PointBuilder;

/**
 * A stop found: where it is, its name and its node in the map.
 */
public final class TransitEndpoint extends com.b.a.h
{
    private static final TransitEndpoint defaultInstance;
    int bits;
    Point coordinate;
    Object name;
    int mapId;
    int nodeId;
    private byte memoizedIsInitialized = -1;
    private int memoizedSize = -1;

    static
    {
        defaultInstance = new TransitEndpoint((byte)0);
        defaultInstance.coordinate = Point.getDefaultInstance();
        defaultInstance.name = "";
        defaultInstance.mapId = 0;
        defaultInstance.nodeId = 0;
    }

    TransitEndpoint(char ignored)
    {
        this();
    }

    private TransitEndpoint()
    {
        super((byte)0);
    }

    private TransitEndpoint(byte ignored)
    {
    }

    public static TransitEndpoint getDefaultInstance()
    {
        return defaultInstance;
    }

    public final boolean hasCoordinate()
    {
        return (this.bits & 1) == 1;
    }

    public final Point getCoordinate()
    {
        return this.coordinate;
    }

    public final boolean hasName()
    {
        return (this.bits & 2) == 2;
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

    public final boolean hasMapId()
    {
        return (this.bits & 4) == 4;
    }

    public final int getMapId()
    {
        return this.mapId;
    }

    public final boolean hasNodeId()
    {
        return (this.bits & 8) == 8;
    }

    public final int getNodeId()
    {
        return this.nodeId;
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
            output.a(1, this.coordinate);
        }
        if((this.bits & 2) == 2)
        {
            output.a(2, this.getNameBytes());
        }
        if((this.bits & 4) == 4)
        {
            output.a(3, this.mapId);
        }
        if((this.bits & 8) == 8)
        {
            output.a(4, this.nodeId);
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
                size += com.b.a.e.b(1, this.coordinate);
            }
            if((this.bits & 2) == 2)
            {
                size += com.b.a.e.b(2, this.getNameBytes());
            }
            if((this.bits & 4) == 4)
            {
                size += com.b.a.e.e(3, this.mapId);
            }
            if((this.bits & 8) == 8)
            {
                size += com.b.a.e.e(4, this.nodeId);
            }
            this.memoizedSize = size;
        }
        return size;
    }

    public static TransitEndpointBuilder newBuilder()
    {
        return TransitEndpointBuilder.create();
    }

    public static TransitEndpointBuilder newBuilder(TransitEndpoint prototype)
    {
        return TransitEndpointBuilder.create().mergeFrom(prototype);
    }
}
