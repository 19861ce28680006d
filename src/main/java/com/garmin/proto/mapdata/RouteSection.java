package com.garmin.proto.mapdata;

import java.io.IOException;

/**
 * A stop found and the lines that serve it.
 */
public final class RouteSection extends com.b.a.h
{
    private static final RouteSection defaultInstance;
    int bits;
    TransitEndpoint endpoint;
    java.util.List leg;
    private byte memoizedIsInitialized = -1;
    private int memoizedSize = -1;

    static
    {
        defaultInstance = new RouteSection((byte)0);
        defaultInstance.endpoint = TransitEndpoint.getDefaultInstance();
        defaultInstance.leg = java.util.Collections.emptyList();
    }

    RouteSection(char ignored)
    {
        this();
    }

    private RouteSection()
    {
        super((byte)0);
    }

    private RouteSection(byte ignored)
    {
    }

    public static RouteSection getDefaultInstance()
    {
        return defaultInstance;
    }

    public final boolean hasEndpoint()
    {
        return (this.bits & 1) == 1;
    }

    public final TransitEndpoint getEndpoint()
    {
        return this.endpoint;
    }

    public final java.util.List<TransitStopEntry> getLegList()
    {
        return this.leg;
    }

    public final int getLegCount()
    {
        return this.leg.size();
    }

    public final TransitStopEntry getLeg(int index)
    {
        return (TransitStopEntry)this.leg.get(index);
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
        if(this.hasEndpoint() && !this.endpoint.isInitialized())
        {
            this.memoizedIsInitialized = 0;
            return false;
        }
        for(int index = 0; index < this.getLegCount(); index++)
        {
            if(!this.getLeg(index).isInitialized())
        {
            this.memoizedIsInitialized = 0;
            return false;
        }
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
            output.a(1, this.endpoint);
        }
        for(int index = 0; index < this.leg.size(); index++)
        {
            output.a(2, (TransitStopEntry)this.leg.get(index));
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
                size += com.b.a.e.b(1, this.endpoint);
            }
            for(int index = 0; index < this.leg.size(); index++)
            {
                size += com.b.a.e.b(2, (TransitStopEntry)this.leg.get(index));
            }
            this.memoizedSize = size;
        }
        return size;
    }

    public static RouteSectionBuilder newBuilder()
    {
        return RouteSectionBuilder.create();
    }

    public static RouteSectionBuilder newBuilder(RouteSection prototype)
    {
        return RouteSectionBuilder.create().mergeFrom(prototype);
    }
}
