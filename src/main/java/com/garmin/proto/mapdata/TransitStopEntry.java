package com.garmin.proto.mapdata;

import java.io.IOException;

/**
 * A line served at a stop: the stop and the line.
 */
public final class TransitStopEntry extends com.b.a.h
{
    private static final TransitStopEntry defaultInstance;
    int bits;
    long stopId;
    StopDetails stop;
    TransitRoute route;
    private byte memoizedIsInitialized = -1;
    private int memoizedSize = -1;

    static
    {
        defaultInstance = new TransitStopEntry((byte)0);
        defaultInstance.stopId = 0L;
        defaultInstance.stop = StopDetails.getDefaultInstance();
        defaultInstance.route = TransitRoute.getDefaultInstance();
    }

    TransitStopEntry(char ignored)
    {
        this();
    }

    private TransitStopEntry()
    {
        super((byte)0);
    }

    private TransitStopEntry(byte ignored)
    {
    }

    public static TransitStopEntry getDefaultInstance()
    {
        return defaultInstance;
    }

    public final boolean hasStopId()
    {
        return (this.bits & 1) == 1;
    }

    public final long getStopId()
    {
        return this.stopId;
    }

    public final boolean hasStop()
    {
        return (this.bits & 2) == 2;
    }

    public final StopDetails getStop()
    {
        return this.stop;
    }

    public final boolean hasRoute()
    {
        return (this.bits & 4) == 4;
    }

    public final TransitRoute getRoute()
    {
        return this.route;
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
        if(this.hasStop() && !this.stop.isInitialized())
        {
            this.memoizedIsInitialized = 0;
            return false;
        }
        if(this.hasRoute() && !this.route.isInitialized())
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
            output.b(1, this.stopId);
        }
        if((this.bits & 2) == 2)
        {
            output.a(2, this.stop);
        }
        if((this.bits & 4) == 4)
        {
            output.a(3, this.route);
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
                size += com.b.a.e.d(1, this.stopId);
            }
            if((this.bits & 2) == 2)
            {
                size += com.b.a.e.b(2, this.stop);
            }
            if((this.bits & 4) == 4)
            {
                size += com.b.a.e.b(3, this.route);
            }
            this.memoizedSize = size;
        }
        return size;
    }

    public static TransitStopEntryBuilder newBuilder()
    {
        return TransitStopEntryBuilder.create();
    }

    public static TransitStopEntryBuilder newBuilder(TransitStopEntry prototype)
    {
        return TransitStopEntryBuilder.create().mergeFrom(prototype);
    }
}
