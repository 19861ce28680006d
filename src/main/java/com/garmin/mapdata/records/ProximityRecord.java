package com.garmin.mapdata.records;

import java.io.IOException;
import com.garmin.mapdata.Metadata;
import com.garmin.mapdata.MetadataBuilder;

/**
 * A point near the route that is announced (a proximity alert): its index and where it is.
 */
public final class ProximityRecord extends com.b.a.h
{
    private static final ProximityRecord defaultInstance;
    int bits;
    int index;
    Metadata location;
    private byte memoizedIsInitialized = -1;
    private int memoizedSize = -1;

    static
    {
        defaultInstance = new ProximityRecord((byte)0);
        defaultInstance.index = 0;
        defaultInstance.location = Metadata.getDefaultInstance();
    }

    ProximityRecord(char ignored)
    {
        this();
    }

    private ProximityRecord()
    {
        super((byte)0);
    }

    private ProximityRecord(byte ignored)
    {
    }

    public static ProximityRecord getDefaultInstance()
    {
        return defaultInstance;
    }

    public final boolean hasIndex()
    {
        return (this.bits & 1) == 1;
    }

    public final int getIndex()
    {
        return this.index;
    }

    public final boolean hasLocation()
    {
        return (this.bits & 2) == 2;
    }

    public final Metadata getLocation()
    {
        return this.location;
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
        if(this.hasLocation() && !this.location.isInitialized())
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
            output.b(1, this.index);
        }
        if((this.bits & 2) == 2)
        {
            output.a(2, this.location);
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
                size += com.b.a.e.f(1, this.index);
            }
            if((this.bits & 2) == 2)
            {
                size += com.b.a.e.b(2, this.location);
            }
            this.memoizedSize = size;
        }
        return size;
    }

    public static ProximityRecordBuilder newBuilder()
    {
        return ProximityRecordBuilder.create();
    }

    public static ProximityRecordBuilder newBuilder(ProximityRecord prototype)
    {
        return ProximityRecordBuilder.create().mergeFrom(prototype);
    }
}
