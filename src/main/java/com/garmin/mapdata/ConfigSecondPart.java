package com.garmin.mapdata;

import java.io.IOException;

/**
 * No caller reads or sets a field of this message: every field
 * read is skipped, so it round-trips as an empty message.
 */
public final class ConfigSecondPart extends com.b.a.h
{
    private static final ConfigSecondPart defaultInstance;
    int bits;
    private byte memoizedIsInitialized = -1;
    private int memoizedSize = -1;

    static
    {
        defaultInstance = new ConfigSecondPart((byte)0);
    }

    ConfigSecondPart(char ignored)
    {
        this();
    }

    private ConfigSecondPart()
    {
        super((byte)0);
    }

    private ConfigSecondPart(byte ignored)
    {
    }

    public static ConfigSecondPart getDefaultInstance()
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

    public static ConfigSecondPartBuilder newBuilder()
    {
        return ConfigSecondPartBuilder.create();
    }

    public static ConfigSecondPartBuilder newBuilder(ConfigSecondPart prototype)
    {
        return ConfigSecondPartBuilder.create().mergeFrom(prototype);
    }
}
