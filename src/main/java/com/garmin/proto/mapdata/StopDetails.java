package com.garmin.proto.mapdata;

import java.io.IOException;

/**
 * A stop: its name and code.
 */
public final class StopDetails extends com.b.a.h
{
    private static final StopDetails defaultInstance;
    int bits;
    Object name;
    StopCode code;
    private byte memoizedIsInitialized = -1;
    private int memoizedSize = -1;

    static
    {
        defaultInstance = new StopDetails((byte)0);
        defaultInstance.name = "";
        defaultInstance.code = StopCode.getDefaultInstance();
    }

    StopDetails(char ignored)
    {
        this();
    }

    private StopDetails()
    {
        super((byte)0);
    }

    private StopDetails(byte ignored)
    {
    }

    public static StopDetails getDefaultInstance()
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

    public final boolean hasCode()
    {
        return (this.bits & 2) == 2;
    }

    public final StopCode getCode()
    {
        return this.code;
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
        if(this.hasCode() && !this.code.isInitialized())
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
            output.a(2, this.code);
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
                size += com.b.a.e.b(2, this.code);
            }
            this.memoizedSize = size;
        }
        return size;
    }

    public static StopDetailsBuilder newBuilder()
    {
        return StopDetailsBuilder.create();
    }

    public static StopDetailsBuilder newBuilder(StopDetails prototype)
    {
        return StopDetailsBuilder.create().mergeFrom(prototype);
    }
}
