package com.garmin.mapdata;

import java.io.IOException;

/**
 * The places found (ConfigMessage2 field 11).
 */
public final class PoiList extends com.b.a.h
{
    private static final PoiList defaultInstance;
    int bits;
    java.util.List item;
    private byte memoizedIsInitialized = -1;
    private int memoizedSize = -1;

    static
    {
        defaultInstance = new PoiList((byte)0);
        defaultInstance.item = java.util.Collections.emptyList();
    }

    PoiList(char ignored)
    {
        this();
    }

    private PoiList()
    {
        super((byte)0);
    }

    private PoiList(byte ignored)
    {
    }

    public static PoiList getDefaultInstance()
    {
        return defaultInstance;
    }

    public final java.util.List<PoiEntry> getItemList()
    {
        return this.item;
    }

    public final int getItemCount()
    {
        return this.item.size();
    }

    public final PoiEntry getItem(int index)
    {
        return (PoiEntry)this.item.get(index);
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
        for(int index = 0; index < this.getItemCount(); index++)
        {
            if(!this.getItem(index).isInitialized())
        {
            this.memoizedIsInitialized = 0;
            return false;
        }
        }
        this.memoizedIsInitialized = 1;
        return true;
    }

    @Override
    public final void a(com.b.a.e output) throws IOException
    {
        // Fields go out in number order, each only when present.
        this.g();
        for(int index = 0; index < this.item.size(); index++)
        {
            output.a(1, (PoiEntry)this.item.get(index));
        }
    }

    @Override
    public final int g()
    {
        int size = this.memoizedSize;
        if(size == -1)
        {
            size = 0;
            for(int index = 0; index < this.item.size(); index++)
            {
                size += com.b.a.e.b(1, (PoiEntry)this.item.get(index));
            }
            this.memoizedSize = size;
        }
        return size;
    }

    public static PoiListBuilder newBuilder()
    {
        return PoiListBuilder.create();
    }

    public static PoiListBuilder newBuilder(PoiList prototype)
    {
        return PoiListBuilder.create().mergeFrom(prototype);
    }
}
