package com.garmin.proto.mapdata;

import java.io.IOException;

/**
 * A colour as red, green and blue, each 0 to 255.
 */
public final class RouteColor extends com.b.a.h
{
    private static final RouteColor defaultInstance;
    int bits;
    int red;
    int green;
    int blue;
    private byte memoizedIsInitialized = -1;
    private int memoizedSize = -1;

    static
    {
        defaultInstance = new RouteColor((byte)0);
        defaultInstance.red = 0;
        defaultInstance.green = 0;
        defaultInstance.blue = 0;
    }

    RouteColor(char ignored)
    {
        this();
    }

    private RouteColor()
    {
        super((byte)0);
    }

    private RouteColor(byte ignored)
    {
    }

    public static RouteColor getDefaultInstance()
    {
        return defaultInstance;
    }

    public final boolean hasRed()
    {
        return (this.bits & 1) == 1;
    }

    public final int getRed()
    {
        return this.red;
    }

    public final boolean hasGreen()
    {
        return (this.bits & 2) == 2;
    }

    public final int getGreen()
    {
        return this.green;
    }

    public final boolean hasBlue()
    {
        return (this.bits & 4) == 4;
    }

    public final int getBlue()
    {
        return this.blue;
    }

    @Override
    public final void a(com.b.a.e output) throws IOException
    {
        // Fields go out in number order, each only when present.
        this.g();
        if((this.bits & 1) == 1)
        {
            output.b(1, this.red);
        }
        if((this.bits & 2) == 2)
        {
            output.b(2, this.green);
        }
        if((this.bits & 4) == 4)
        {
            output.b(3, this.blue);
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
                size += com.b.a.e.f(1, this.red);
            }
            if((this.bits & 2) == 2)
            {
                size += com.b.a.e.f(2, this.green);
            }
            if((this.bits & 4) == 4)
            {
                size += com.b.a.e.f(3, this.blue);
            }
            this.memoizedSize = size;
        }
        return size;
    }

    public static RouteColorBuilder newBuilder()
    {
        return RouteColorBuilder.create();
    }

    public static RouteColorBuilder newBuilder(RouteColor prototype)
    {
        return RouteColorBuilder.create().mergeFrom(prototype);
    }
}
