package com.garmin.proto.messages;

import java.io.IOException;

/**
 * Which tile: its x and y at a zoom level, as the renderer writes it.
 */
public final class MapSpec extends com.b.a.h
{
    private static final MapSpec defaultInstance;
    int bits;
    int x;
    int y;
    int level;
    private byte memoizedIsInitialized = -1;
    private int memoizedSize = -1;

    static
    {
        defaultInstance = new MapSpec((byte)0);
        defaultInstance.x = 0;
        defaultInstance.y = 0;
        defaultInstance.level = 0;
    }

    MapSpec(char ignored)
    {
        this();
    }

    private MapSpec()
    {
        super((byte)0);
    }

    private MapSpec(byte ignored)
    {
    }

    public static MapSpec getDefaultInstance()
    {
        return defaultInstance;
    }

    public final boolean hasX()
    {
        return (this.bits & 1) == 1;
    }

    public final int getX()
    {
        return this.x;
    }

    public final boolean hasY()
    {
        return (this.bits & 2) == 2;
    }

    public final int getY()
    {
        return this.y;
    }

    public final boolean hasLevel()
    {
        return (this.bits & 4) == 4;
    }

    public final int getLevel()
    {
        return this.level;
    }

    @Override
    public final void a(com.b.a.e output) throws IOException
    {
        // Fields go out in number order, each only when present.
        this.g();
        if((this.bits & 1) == 1)
        {
            output.a(1, this.x);
        }
        if((this.bits & 2) == 2)
        {
            output.a(2, this.y);
        }
        if((this.bits & 4) == 4)
        {
            output.a(3, this.level);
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
                size += com.b.a.e.e(1, this.x);
            }
            if((this.bits & 2) == 2)
            {
                size += com.b.a.e.e(2, this.y);
            }
            if((this.bits & 4) == 4)
            {
                size += com.b.a.e.e(3, this.level);
            }
            this.memoizedSize = size;
        }
        return size;
    }

    public static MapSpecBuilder newBuilder()
    {
        return MapSpecBuilder.create();
    }

    public static MapSpecBuilder newBuilder(MapSpec prototype)
    {
        return MapSpecBuilder.create().mergeFrom(prototype);
    }

    public static MapSpec parseFrom(byte[] data) throws com.b.a.l
    {
        // Malformed bytes make the read throw its l; an uninitialized message is refused the same
        // way.
        com.b.a.d input = com.b.a.d.a(data);
        MapSpecBuilder builder = MapSpecBuilder.create();
        builder.a(input, null);
        input.i(0);
        MapSpec result = builder.buildPartial();
        if(!result.isInitialized())
        {
            throw new com.b.a.q().a();
        }
        return result;
    }
}
