/*
 * Holds a list of nested entries and an optional enabled flag with presence bit 1. a(output)
 * writes each entry under field number 1, followed by enabled under 2 when it is present. g()
 * totals the same items once and caches the result, and a calls it first. isInitialized caches 1
 * on the first call and never stores anything else, so it always returns true. newBuilder creates
 * a SettingsBuilder, optionally merged from an existing Settings.
 */
package com.garmin.mapdata;

import java.io.IOException;
import java.util.Collections;
import java.util.List;

public final class Settings extends com.b.a.h
{
    private static final Settings defaultInstance;
    int bits;
    List entries;
    boolean enabled;
    private byte memoizedIsInitialized = -1;
    private int memoizedSize = -1;

    static
    {
        // The default has an empty immutable entries list and enabled false, with no presence bit
        // set.
        defaultInstance = new Settings((byte)0);
        defaultInstance.entries = Collections.emptyList();
        defaultInstance.enabled = false;
    }

    Settings(char ignored)
    {
        this();
    }

    private Settings()
    {
        super((byte)0);
    }

    private Settings(byte ignored)
    {
    }

    public static Settings getDefaultInstance()
    {
        return defaultInstance;
    }

    public final boolean hasEnabled()
    {
        return (this.bits & 1) == 1;
    }

    public final boolean isEnabled()
    {
        return this.enabled;
    }

    public final boolean isInitialized()
    {
        boolean initialized = true;
        byte memoized = this.memoizedIsInitialized;
        if(memoized != -1)
        {
            initialized = memoized == 1;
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
        this.g();

        // Entries are written in list order, one field-1 record each; an empty list writes
        // nothing.
        for(int index = 0; index < this.entries.size(); ++index)
        {
            output.a(1, (com.b.a.o)this.entries.get(index));
        }

        if((this.bits & 1) == 1)
        {
            output.a(2, this.enabled);
        }

    }

    @Override
    public final int g()
    {
        int size = this.memoizedSize;
        if(size == -1)
        {
            size = 0;

            for(int index = 0; index < this.entries.size(); ++index)
            {
                size += com.b.a.e.b(1, (com.b.a.o)this.entries.get(index));
            }

            if((this.bits & 1) == 1)
            {
                // Only the field number is passed, so the size counted for enabled does not depend
                // on its value.
                size += com.b.a.e.b(2);
            }

            this.memoizedSize = size;
        }

        return size;
    }

    public static SettingsBuilder newBuilder()
    {
        return new SettingsBuilder();
    }

    public static SettingsBuilder newBuilder(Settings source)
    {
        return new SettingsBuilder().mergeFrom(source);
    }
}
