package com.garmin.mapdata;

import java.io.IOException;

/**
 * Transit stop search (ThemeConfig field 13): near a point or inside a bounding box, a page of
 * results from a start index, optionally filtered by text.
 */
public final class Font extends com.b.a.h
{
    private static final Font defaultInstance;
    int bits;
    Point location;
    int latitude;
    int longitude;
    Bounds boundingBox;
    int searchOption;
    int maxResults;
    int startIndex;
    Object filter;
    private byte memoizedIsInitialized = -1;
    private int memoizedSize = -1;

    static
    {
        defaultInstance = new Font((byte)0);
        defaultInstance.location = Point.getDefaultInstance();
        defaultInstance.latitude = 0;
        defaultInstance.longitude = 0;
        defaultInstance.boundingBox = Bounds.getDefaultInstance();
        defaultInstance.searchOption = 0;
        defaultInstance.maxResults = 0;
        defaultInstance.startIndex = 0;
        defaultInstance.filter = "";
    }

    Font(char ignored)
    {
        this();
    }

    private Font()
    {
        super((byte)0);
    }

    private Font(byte ignored)
    {
    }

    public static Font getDefaultInstance()
    {
        return defaultInstance;
    }

    public final boolean hasLocation()
    {
        return (this.bits & 1) == 1;
    }

    public final Point getLocation()
    {
        return this.location;
    }

    public final boolean hasLatitude()
    {
        return (this.bits & 2) == 2;
    }

    public final int getLatitude()
    {
        return this.latitude;
    }

    public final boolean hasLongitude()
    {
        return (this.bits & 4) == 4;
    }

    public final int getLongitude()
    {
        return this.longitude;
    }

    public final boolean hasBoundingBox()
    {
        return (this.bits & 8) == 8;
    }

    public final Bounds getBoundingBox()
    {
        return this.boundingBox;
    }

    public final boolean hasSearchOption()
    {
        return (this.bits & 16) == 16;
    }

    public final int getSearchOption()
    {
        return this.searchOption;
    }

    public final boolean hasMaxResults()
    {
        return (this.bits & 32) == 32;
    }

    public final int getMaxResults()
    {
        return this.maxResults;
    }

    public final boolean hasStartIndex()
    {
        return (this.bits & 64) == 64;
    }

    public final int getStartIndex()
    {
        return this.startIndex;
    }

    public final boolean hasFilter()
    {
        return (this.bits & 128) == 128;
    }

    public final String getFilter()
    {
        Object value = this.filter;
        if(value instanceof String)
        {
            return (String)value;
        }
        // The bytes are decoded on each call until they are known to be valid UTF-8.
        com.b.a.c bytes = (com.b.a.c)value;
        String text = bytes.c();
        if(com.b.a.j.a(bytes))
        {
            this.filter = text;
        }
        return text;
    }

    private com.b.a.c getFilterBytes()
    {
        Object value = this.filter;
        if(value instanceof String)
        {
            value = com.b.a.c.a((String)value);
            this.filter = value;
        }
        return (com.b.a.c)value;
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
        if(this.hasLocation() && !this.location.isInitialized())
        {
            this.memoizedIsInitialized = 0;
            return false;
        }
        if(this.hasBoundingBox() && !this.boundingBox.isInitialized())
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
            output.a(1, this.location);
        }
        if((this.bits & 2) == 2)
        {
            output.a(2, this.latitude);
        }
        if((this.bits & 4) == 4)
        {
            output.a(3, this.longitude);
        }
        if((this.bits & 8) == 8)
        {
            output.a(4, this.boundingBox);
        }
        if((this.bits & 16) == 16)
        {
            output.a(5, this.searchOption);
        }
        if((this.bits & 32) == 32)
        {
            output.a(6, this.maxResults);
        }
        if((this.bits & 64) == 64)
        {
            output.a(7, this.startIndex);
        }
        if((this.bits & 128) == 128)
        {
            output.a(8, this.getFilterBytes());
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
                size += com.b.a.e.b(1, this.location);
            }
            if((this.bits & 2) == 2)
            {
                size += com.b.a.e.e(2, this.latitude);
            }
            if((this.bits & 4) == 4)
            {
                size += com.b.a.e.e(3, this.longitude);
            }
            if((this.bits & 8) == 8)
            {
                size += com.b.a.e.b(4, this.boundingBox);
            }
            if((this.bits & 16) == 16)
            {
                size += com.b.a.e.e(5, this.searchOption);
            }
            if((this.bits & 32) == 32)
            {
                size += com.b.a.e.e(6, this.maxResults);
            }
            if((this.bits & 64) == 64)
            {
                size += com.b.a.e.e(7, this.startIndex);
            }
            if((this.bits & 128) == 128)
            {
                size += com.b.a.e.b(8, this.getFilterBytes());
            }
            this.memoizedSize = size;
        }
        return size;
    }

    public static FontBuilder newBuilder()
    {
        return FontBuilder.create();
    }

    public static FontBuilder newBuilder(Font prototype)
    {
        return FontBuilder.create().mergeFrom(prototype);
    }
}
