package com.garmin.mapdata;

import java.io.IOException;

/**
 * Reply of service 80: a result message and its interval. Built by EnvelopeBuilder.
 */
public final class Envelope extends com.b.a.h
{
    private static final Envelope defaultInstance;
    int flags;
    ResultMessage result;
    Interval settings;
    private byte memoizedIsInitialized = -1;
    private int memoizedSize = -1;

    static
    {
        defaultInstance = new Envelope((byte)0);
        defaultInstance.result = ResultMessage.getDefaultInstance();
        defaultInstance.settings = Interval.getDefaultInstance();
    }

    Envelope(char ignored)
    {
        this();
    }

    private Envelope()
    {
        super((byte)0);
    }

    private Envelope(byte ignored)
    {
    }

    public static Envelope getDefaultInstance()
    {
        return defaultInstance;
    }

    public final boolean hasResult()
    {
        return (this.flags & 1) == 1;
    }

    public final ResultMessage getResult()
    {
        return this.result;
    }

    public final boolean hasSettings()
    {
        return (this.flags & 2) == 2;
    }

    public final Interval getSettings()
    {
        return this.settings;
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
        if(this.hasSettings() && !this.settings.isInitialized())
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
        if((this.flags & 1) == 1)
        {
            output.a(1, this.result);
        }
        if((this.flags & 2) == 2)
        {
            output.a(2, this.settings);
        }
    }

    @Override
    public final int g()
    {
        int size = this.memoizedSize;
        if(size == -1)
        {
            size = 0;
            if((this.flags & 1) == 1)
            {
                size += com.b.a.e.b(1, this.result);
            }
            if((this.flags & 2) == 2)
            {
                size += com.b.a.e.b(2, this.settings);
            }
            this.memoizedSize = size;
        }
        return size;
    }

    public static EnvelopeBuilder newBuilder()
    {
        return new EnvelopeBuilder();
    }

    public static EnvelopeBuilder newBuilder(Envelope prototype)
    {
        return new EnvelopeBuilder().mergeFrom(prototype);
    }
}
