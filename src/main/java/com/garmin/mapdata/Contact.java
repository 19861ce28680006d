package com.garmin.mapdata;

import java.io.IOException;

/**
 * A tile reply (DeviceStatus2 fields 12, 14 and 15): the image data, or a model result.
 */
public final class Contact extends com.b.a.h
{
    private static final Contact defaultInstance;
    int bits;
    com.b.a.c data;
    ModelResult result;
    private byte memoizedIsInitialized = -1;
    private int memoizedSize = -1;

    static
    {
        defaultInstance = new Contact((byte)0);
        defaultInstance.data = com.b.a.c.a;
        defaultInstance.result = ModelResult.getDefaultInstance();
    }

    Contact(char ignored)
    {
        this();
    }

    private Contact()
    {
        super((byte)0);
    }

    private Contact(byte ignored)
    {
    }

    public static Contact getDefaultInstance()
    {
        return defaultInstance;
    }

    public final boolean hasData()
    {
        return (this.bits & 1) == 1;
    }

    public final com.b.a.c getData()
    {
        return this.data;
    }

    public final boolean hasResult()
    {
        return (this.bits & 2) == 2;
    }

    public final ModelResult getResult()
    {
        return this.result;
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
        if(this.hasResult() && !this.result.isInitialized())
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
            output.a(1, this.data);
        }
        if((this.bits & 2) == 2)
        {
            output.a(2, this.result);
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
                size += com.b.a.e.b(1, this.data);
            }
            if((this.bits & 2) == 2)
            {
                size += com.b.a.e.b(2, this.result);
            }
            this.memoizedSize = size;
        }
        return size;
    }

    public static ContactBuilder newBuilder()
    {
        return ContactBuilder.create();
    }

    public static ContactBuilder newBuilder(Contact prototype)
    {
        return ContactBuilder.create().mergeFrom(prototype);
    }
}
