package com.garmin.mapdata;

import java.io.IOException;

/**
 * Settings of an Item, Placement or ConfigRequest2. No caller reads
 * or sets a field of it, so it round-trips as an empty message.
 */
public final class ConfigSettings extends com.b.a.h
{
    private static final ConfigSettings defaultInstance;
    int bits;
    private byte memoizedIsInitialized = -1;
    private int memoizedSize = -1;

    static
    {
        defaultInstance = new ConfigSettings((byte)0);
    }

    ConfigSettings(char ignored)
    {
        this();
    }

    private ConfigSettings()
    {
        super((byte)0);
    }

    private ConfigSettings(byte ignored)
    {
    }

    public static ConfigSettings getDefaultInstance()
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

    public static ConfigSettingsBuilder newBuilder()
    {
        return ConfigSettingsBuilder.create();
    }

    public static ConfigSettingsBuilder newBuilder(ConfigSettings prototype)
    {
        return ConfigSettingsBuilder.create().mergeFrom(prototype);
    }

    public final boolean checkInitialized()
    {
        return this.isInitialized();
    }
}
