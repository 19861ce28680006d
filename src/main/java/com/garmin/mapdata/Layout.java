package com.garmin.mapdata;

import java.io.IOException;
import com.garmin.proto.messages.MapSpec;
import com.garmin.proto.messages.MapSpecBuilder;

/**
 * Raster tile request (ThemeConfig field 12): the map spec of the tile.
 */
public final class Layout extends com.b.a.h
{
    private static final Layout defaultInstance;
    int bits;
    MapSpec mapSpec;
    private byte memoizedIsInitialized = -1;
    private int memoizedSize = -1;

    static
    {
        defaultInstance = new Layout((byte)0);
        defaultInstance.mapSpec = MapSpec.getDefaultInstance();
    }

    Layout(char ignored)
    {
        this();
    }

    private Layout()
    {
        super((byte)0);
    }

    private Layout(byte ignored)
    {
    }

    public static Layout getDefaultInstance()
    {
        return defaultInstance;
    }

    public final boolean hasMapSpec()
    {
        return (this.bits & 1) == 1;
    }

    public final MapSpec getMapSpec()
    {
        return this.mapSpec;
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
        if(this.hasMapSpec() && !this.mapSpec.isInitialized())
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
            output.a(1, this.mapSpec);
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
                size += com.b.a.e.b(1, this.mapSpec);
            }
            this.memoizedSize = size;
        }
        return size;
    }

    public static LayoutBuilder newBuilder()
    {
        return LayoutBuilder.create();
    }

    public static LayoutBuilder newBuilder(Layout prototype)
    {
        return LayoutBuilder.create().mergeFrom(prototype);
    }
}
