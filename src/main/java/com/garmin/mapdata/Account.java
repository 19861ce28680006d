package com.garmin.mapdata;

import java.io.IOException;

/**
 * No caller reads or sets a field of this message: every field
 * read is skipped, so it round-trips as an empty message.
 */
public final class Account extends com.b.a.h
{
    private static final Account defaultInstance;
    int bits;
    private byte memoizedIsInitialized = -1;
    private int memoizedSize = -1;

    static
    {
        defaultInstance = new Account((byte)0);
    }

    Account(char ignored)
    {
        this();
    }

    private Account()
    {
        super((byte)0);
    }

    private Account(byte ignored)
    {
    }

    public static Account getDefaultInstance()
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

    public static AccountBuilder newBuilder()
    {
        return AccountBuilder.create();
    }

    public static AccountBuilder newBuilder(Account prototype)
    {
        return AccountBuilder.create().mergeFrom(prototype);
    }
}
