package com.garmin.mapdata.model;

import java.io.IOException;

/**
 * One road link a leg runs along: its map, its link and the offset on the link.
 */
public final class StepData extends com.b.a.h
{
    private static final StepData defaultInstance;
    int bits;
    int mapId;
    int linkId;
    int offset;
    private byte memoizedIsInitialized = -1;
    private int memoizedSize = -1;

    static
    {
        defaultInstance = new StepData((byte)0);
        defaultInstance.mapId = 0;
        defaultInstance.linkId = 0;
        defaultInstance.offset = 0;
    }

    StepData(char ignored)
    {
        this();
    }

    private StepData()
    {
        super((byte)0);
    }

    private StepData(byte ignored)
    {
    }

    public static StepData getDefaultInstance()
    {
        return defaultInstance;
    }

    public final boolean hasMapId()
    {
        return (this.bits & 1) == 1;
    }

    public final int getMapId()
    {
        return this.mapId;
    }

    public final boolean hasLinkId()
    {
        return (this.bits & 2) == 2;
    }

    public final int getLinkId()
    {
        return this.linkId;
    }

    public final boolean hasOffset()
    {
        return (this.bits & 4) == 4;
    }

    public final int getOffset()
    {
        return this.offset;
    }

    @Override
    public final void a(com.b.a.e output) throws IOException
    {
        // Fields go out in number order, each only when present.
        this.g();
        if((this.bits & 1) == 1)
        {
            output.b(1, this.mapId);
        }
        if((this.bits & 2) == 2)
        {
            output.b(2, this.linkId);
        }
        if((this.bits & 4) == 4)
        {
            output.b(3, this.offset);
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
                size += com.b.a.e.f(1, this.mapId);
            }
            if((this.bits & 2) == 2)
            {
                size += com.b.a.e.f(2, this.linkId);
            }
            if((this.bits & 4) == 4)
            {
                size += com.b.a.e.f(3, this.offset);
            }
            this.memoizedSize = size;
        }
        return size;
    }

    public static StepDataBuilder newBuilder()
    {
        return StepDataBuilder.create();
    }

    public static StepDataBuilder newBuilder(StepData prototype)
    {
        return StepDataBuilder.create().mergeFrom(prototype);
    }
}
