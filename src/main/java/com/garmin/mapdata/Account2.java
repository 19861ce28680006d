package com.garmin.mapdata;

import java.io.IOException;

/**
 * No caller reads or sets a field of this message: every field
 * read is skipped, so it round-trips as an empty message.
 */
public final class Account2 extends com.b.a.h
{
    private static final Account2 defaultInstance;
    int bits;
    private byte memoizedIsInitialized = -1;
    private int memoizedSize = -1;

    static
    {
        defaultInstance = new Account2((byte)0);
    }

    Account2(char ignored)
    {
        this();
    }

    private Account2()
    {
        super((byte)0);
    }

    private Account2(byte ignored)
    {
    }

    public static Account2 getDefaultInstance()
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

    public static AccountBuilder2 newBuilder()
    {
        return AccountBuilder2.create();
    }

    public static AccountBuilder2 newBuilder(Account2 prototype)
    {
        return AccountBuilder2.create().mergeFrom(prototype);
    }
}
