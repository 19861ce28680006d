/*
 * Holds a route message made of two Point fields (point on bit 1, metadata on bit 2), three float
 * coordinate lists, an int list written packed (indices), an int list written one entry at a time
 * (tags) and two lists of nested messages (markers, notes). a(output) writes these in a fixed
 * order, metadata first and point last, and relies on g() having filled the cached byte lengths of
 * the packed lists. isInitialized is true unless a present metadata reports false, and the answer
 * is cached. Instances are filled by RouteBuilder and compared with the shared default by
 * identity.
 */
package com.garmin.mapdata;

import java.io.IOException;
import java.util.Collections;
import java.util.List;

public final class Route2 extends com.b.a.h
{
    private static final Route2 defaultInstance;
    int bits;
    Point point;
    Point metadata;
    List xCoords;
    List yCoords;
    List zCoords;
    List indices;
    List markers;
    List notes;
    List tags;
    // Byte lengths of the packed lists, filled in by g().
    private int xCoordsSize = -1;
    private int yCoordsSize = -1;
    private int zCoordsSize = -1;
    private int indicesSize = -1;
    /**
     * -1 marks an empty cache for both isInitialized and g; neither is reset once filled.
     */
    private byte memoizedIsInitialized = -1;
    private int memoizedSize = -1;

    static
    {
        // Every list starts as the immutable empty list and both Points as Point's default, so
        // reads on the default see empty values rather than null.
        defaultInstance = new Route2((byte)0);
        defaultInstance.point = Point.getDefaultInstance();
        defaultInstance.metadata = Point.getDefaultInstance();
        defaultInstance.xCoords = Collections.emptyList();
        defaultInstance.yCoords = Collections.emptyList();
        defaultInstance.zCoords = Collections.emptyList();
        defaultInstance.indices = Collections.emptyList();
        defaultInstance.markers = Collections.emptyList();
        defaultInstance.notes = Collections.emptyList();
        defaultInstance.tags = Collections.emptyList();
    }

    Route2(char ignored)
    {
        this();
    }

    private Route2()
    {
        super((byte)0);
    }

    private Route2(byte ignored)
    {
    }

    public static Route2 getDefaultInstance()
    {
        return defaultInstance;
    }

    public final boolean hasPoint()
    {
        return (this.bits & 1) == 1;
    }

    public final Point getPoint()
    {
        return this.point;
    }

    public final boolean hasMetadata()
    {
        return (this.bits & 2) == 2;
    }

    public final Point getMetadata()
    {
        return this.metadata;
    }

    public final boolean isInitialized()
    {
        boolean initialized = true;
        byte memoized = this.memoizedIsInitialized;
        if(memoized != -1)
        {
            initialized = memoized == 1;
        }
        else if(this.hasMetadata() && !this.metadata.isInitialized())
        {
            this.memoizedIsInitialized = 0;
            initialized = false;
        }
        else
        {
            this.memoizedIsInitialized = 1;
        }

        return initialized;
    }

    @Override
    public final void a(com.b.a.e output) throws IOException
    {
        // g() must run first because it stores xCoordsSize, yCoordsSize, zCoordsSize and
        // indicesSize. These start at -1 and are written below as the length that follows each
        // list's header value.
        this.g();
        if((this.bits & 2) == 2)
        {
            output.a(1, this.metadata);
        }

        int index;
        // A list's header value and length go out only when the list is non-empty; each element
        // then goes out bare, with no per-element field number.
        if(this.xCoords.size() > 0)
        {
            output.e(18);
            output.e(this.xCoordsSize);
        }

        for(index = 0; index < this.xCoords.size(); ++index)
        {
            output.a(((Float)this.xCoords.get(index)).floatValue());
        }

        if(this.yCoords.size() > 0)
        {
            output.e(26);
            output.e(this.yCoordsSize);
        }

        for(index = 0; index < this.yCoords.size(); ++index)
        {
            output.a(((Float)this.yCoords.get(index)).floatValue());
        }

        if(this.zCoords.size() > 0)
        {
            output.e(34);
            output.e(this.zCoordsSize);
        }

        for(index = 0; index < this.zCoords.size(); ++index)
        {
            output.a(((Float)this.zCoords.get(index)).floatValue());
        }

        if(this.indices.size() > 0)
        {
            output.e(42);
            output.e(this.indicesSize);
        }

        for(index = 0; index < this.indices.size(); ++index)
        {
            output.e(((Integer)this.indices.get(index)).intValue());
        }

        // markers, notes and tags go out one call per entry, with field numbers 6, 7 and 8, unlike
        // indices, which share one header.
        for(index = 0; index < this.markers.size(); ++index)
        {
            output.a(6, (com.b.a.o)this.markers.get(index));
        }

        for(index = 0; index < this.notes.size(); ++index)
        {
            output.a(7, (com.b.a.o)this.notes.get(index));
        }

        for(index = 0; index < this.tags.size(); ++index)
        {
            output.b(8, ((Integer)this.tags.get(index)).intValue());
        }

        if((this.bits & 1) == 1)
        {
            output.a(9, this.point);
        }

    }

    @Override
    public final int g()
    {
        int size = this.memoizedSize;
        if(size == -1)
        {
            size = 0;
            if((this.bits & 2) == 2)
            {
                size = 0 + com.b.a.e.b(1, this.metadata);
            }

            // Each float counts 4 bytes, so three xCoords give dataSize 12 and add 12 + 1 +
            // com.b.a.e.c(12) to the total. An empty list adds nothing and leaves xCoordsSize at
            // 0.
            int dataSize = this.xCoords.size() * 4;
            int total = size + dataSize;
            if(!this.xCoords.isEmpty())
            {
                ++total;
                total += com.b.a.e.c(dataSize);
            }

            this.xCoordsSize = dataSize;
            dataSize = this.yCoords.size() * 4;
            total += dataSize;
            if(!this.yCoords.isEmpty())
            {
                ++total;
                total += com.b.a.e.c(dataSize);
            }

            this.yCoordsSize = dataSize;
            dataSize = this.zCoords.size() * 4;
            total += dataSize;
            if(!this.zCoords.isEmpty())
            {
                ++total;
                total += com.b.a.e.c(dataSize);
            }

            this.zCoordsSize = dataSize;
            dataSize = 0;

            // indices entries vary in width, so their length is the sum of com.b.a.e.f over each
            // value.
            int index;
            for(index = 0; index < this.indices.size(); ++index)
            {
                dataSize += com.b.a.e.f(((Integer)this.indices.get(index)).intValue());
            }

            total += dataSize;
            if(!this.indices.isEmpty())
            {
                ++total;
                total += com.b.a.e.c(dataSize);
            }

            this.indicesSize = dataSize;

            for(index = 0; index < this.markers.size(); ++index)
            {
                total += com.b.a.e.b(6, (com.b.a.o)this.markers.get(index));
            }

            for(index = 0; index < this.notes.size(); ++index)
            {
                total += com.b.a.e.b(7, (com.b.a.o)this.notes.get(index));
            }

            dataSize = 0;

            for(index = 0; index < this.tags.size(); ++index)
            {
                dataSize += com.b.a.e.f(((Integer)this.tags.get(index)).intValue());
            }

            // Each tag adds its value's size plus one more. For example, two tags whose e.f sizes
            // are 1 and 2 add 1 + 2 + 2 = 5.
            total = total + dataSize + this.tags.size() * 1;
            if((this.bits & 1) == 1)
            {
                total += com.b.a.e.b(9, this.point);
            }

            this.memoizedSize = total;
            size = total;
        }

        return size;
    }

    public static RouteBuilder newBuilder()
    {
        return RouteBuilder.newInstance();
    }

    public static RouteBuilder newBuilder(Route2 source)
    {
        return RouteBuilder.newInstance().mergeFrom(source);
    }
}
