package com.garmin.mapdata;

import java.io.IOException;

/**
 * A text with a coordinate. Built by NamedRecordBuilder.
 */
public final class NamedRecord extends com.b.a.h
{
    private static final NamedRecord defaultInstance;
    int bits;
    Object text;
    Point payload;
    private byte memoizedIsInitialized = -1;
    private int memoizedSize = -1;

    static
    {
        defaultInstance = new NamedRecord((byte)0);
        defaultInstance.text = "";
        defaultInstance.payload = Point.getDefaultInstance();
    }

    NamedRecord(char ignored)
    {
        this();
    }

    private NamedRecord()
    {
        super((byte)0);
    }

    private NamedRecord(byte ignored)
    {
    }

    public static NamedRecord getDefaultInstance()
    {
        return defaultInstance;
    }

    public final boolean hasText()
    {
        return (this.bits & 1) == 1;
    }

    public final String getText()
    {
        Object value = this.text;
        if(value instanceof String)
        {
            return (String)value;
        }
        // The bytes are decoded on each call until they are known to be valid UTF-8.
        com.b.a.c bytes = (com.b.a.c)value;
        String text = bytes.c();
        if(com.b.a.j.a(bytes))
        {
            this.text = text;
        }
        return text;
    }

    private com.b.a.c getTextBytes()
    {
        Object value = this.text;
        if(value instanceof String)
        {
            value = com.b.a.c.a((String)value);
            this.text = value;
        }
        return (com.b.a.c)value;
    }

    public final boolean hasPayload()
    {
        return (this.bits & 2) == 2;
    }

    public final Point getPayload()
    {
        return this.payload;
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
        if(this.hasPayload() && !this.payload.isInitialized())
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
            output.a(1, this.getTextBytes());
        }
        if((this.bits & 2) == 2)
        {
            output.a(2, this.payload);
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
                size += com.b.a.e.b(1, this.getTextBytes());
            }
            if((this.bits & 2) == 2)
            {
                size += com.b.a.e.b(2, this.payload);
            }
            this.memoizedSize = size;
        }
        return size;
    }
}
