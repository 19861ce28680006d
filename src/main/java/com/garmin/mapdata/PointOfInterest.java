package com.garmin.mapdata;

import java.io.IOException;

/**
 * Places search (PairMessage field 11): a centre, a radius in metres and a category.
 */
public final class PointOfInterest extends com.b.a.h
{
    private static final PointOfInterest defaultInstance;
    int bits;
    Point coordinate;
    int radius;
    Category category;
    private byte memoizedIsInitialized = -1;
    private int memoizedSize = -1;

    static
    {
        defaultInstance = new PointOfInterest((byte)0);
        defaultInstance.coordinate = Point.getDefaultInstance();
        defaultInstance.radius = 0;
        defaultInstance.category = Category.ATTRACTIONS;
    }

    PointOfInterest(char ignored)
    {
        this();
    }

    private PointOfInterest()
    {
        super((byte)0);
    }

    private PointOfInterest(byte ignored)
    {
    }

    public static PointOfInterest getDefaultInstance()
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

    public final boolean hasRadius()
    {
        return (this.bits & 2) == 2;
    }

    public final int getRadius()
    {
        return this.radius;
    }

    public final boolean hasCategory()
    {
        return (this.bits & 4) == 4;
    }

    public final Category getCategory()
    {
        return this.category;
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
            output.a(2, this.radius);
        }
        if((this.bits & 4) == 4)
        {
            output.c(3, this.category.getValue());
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
                size += com.b.a.e.e(2, this.radius);
            }
            if((this.bits & 4) == 4)
            {
                size += com.b.a.e.g(3, this.category.getValue());
            }
            this.memoizedSize = size;
        }
        return size;
    }

    public static PointOfInterestBuilder newBuilder()
    {
        return PointOfInterestBuilder.create();
    }

    public static PointOfInterestBuilder newBuilder(PointOfInterest prototype)
    {
        return PointOfInterestBuilder.create().mergeFrom(prototype);
    }
}
