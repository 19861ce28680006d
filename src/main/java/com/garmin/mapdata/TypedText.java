/*
 * Holds a Resolution and a text, with bit 1 of bits marking the resolution as set and bit 2 the
 * text. Only the resolution is required: isInitialized() checks bit 1 alone and caches the answer.
 * The text is stored as a String or a com.b.a.c value and converted on demand like the other text
 * messages. g() and a(output) use field numbers 2 for the resolution and 3 for the text, and no
 * field 1.
 */
package com.garmin.mapdata;

import java.io.IOException;

/**
 * A text with its resolution; the resolution is required.
 */
public final class TypedText extends com.b.a.h
{
    private static final TypedText defaultInstance;
    int bits;
    Resolution type;
    Object text;
    private byte memoizedIsInitialized = -1;
    private int memoizedSize = -1;

    static
    {
        defaultInstance = new TypedText((byte)0);
        // STANDARD is the default, so getType() on the default instance returns STANDARD while
        // hasType() is false.
        defaultInstance.type = Resolution.STANDARD;
        defaultInstance.text = "";
    }

    TypedText(char ignored)
    {
        this();
    }

    private TypedText()
    {
        super((byte)0);
    }

    private TypedText(byte ignored)
    {
    }

    public static TypedText getDefaultInstance()
    {
        return defaultInstance;
    }

    public final boolean hasType()
    {
        return (this.bits & 1) == 1;
    }

    public final Resolution getType()
    {
        // Returns STANDARD rather than null when the type was never set; use hasType() to tell the
        // two apart.
        return this.type;
    }

    public final boolean hasText()
    {
        return (this.bits & 2) == 2;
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
            // Converted once and stored back, so the size and write calls reuse one com.b.a.c
            // value.
            value = com.b.a.c.a((String)value);
            this.text = value;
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
        // Example: a message with only the text set fails here and caches 0, even though the text
        // is present.
        if(!this.hasType())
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
            output.c(2, this.type.getNumber());
        }
        if((this.bits & 2) == 2)
        {
            output.a(3, this.getTextBytes());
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
                // The resolution goes in by its number, e.g. HI_RES adds e.g(2, 1); the total is
                // cached in memoizedSize.
                size += com.b.a.e.g(2, this.type.getNumber());
            }
            if((this.bits & 2) == 2)
            {
                size += com.b.a.e.b(3, this.getTextBytes());
            }
            this.memoizedSize = size;
        }
        return size;
    }

    public static TypedTextBuilder newBuilder()
    {
        return TypedTextBuilder.create();
    }

    public static TypedTextBuilder newBuilder(TypedText prototype)
    {
        return TypedTextBuilder.create().mergeFrom(prototype);
    }
}
