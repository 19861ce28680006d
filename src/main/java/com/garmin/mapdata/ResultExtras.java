package com.garmin.mapdata;

import java.io.IOException;

/**
 * No caller reads or sets a field of this message: every field
 * read is skipped, so it round-trips as an empty message.
 */
public final class ResultExtras extends com.b.a.h
{
    private static final ResultExtras defaultInstance;
    int bits;
    private byte memoizedIsInitialized = -1;
    private int memoizedSize = -1;

    static
    {
        defaultInstance = new ResultExtras((byte)0);
    }

    ResultExtras(char ignored)
    {
        this();
    }

    private ResultExtras()
    {
        super((byte)0);
    }

    private ResultExtras(byte ignored)
    {
    }

    public static ResultExtras getDefaultInstance()
    {
        return defaultInstance;
    }

    @Override
    public final void a(com.b.a.e output) throws IOException
    {
        // Fields go out in number order, each only when present.
        this.g();
    }

    @Override
    public final int g()
    {
        int size = this.memoizedSize;
        if(size == -1)
        {
            size = 0;
            this.memoizedSize = size;
        }
        return size;
    }

    public static ResultExtrasBuilder newBuilder()
    {
        return ResultExtrasBuilder.create();
    }

    public static ResultExtrasBuilder newBuilder(ResultExtras prototype)
    {
        return ResultExtrasBuilder.create().mergeFrom(prototype);
    }

    public static ResultExtrasBuilder newBuilderFrom(ResultExtras prototype)
    {
        return ResultExtrasBuilder.create().mergeFrom(prototype);
    }
}
