/*
 * Holds up to three texts, each stored as an Object that is either a String or a com.b.a.c value,
 * with bits 1, 2 and 4 of bits marking which are set. The String getters and the private byte
 * getters convert the stored form on demand and write the result back, so each field's type
 * follows its last kind of access. Only the first text is required: isInitialized() checks bit 1
 * alone and caches the answer. g() sums the present fields once and caches it, and a(output) runs
 * g() before writing fields 1, 2 and 3 in turn.
 */
package com.garmin.mapdata;

import java.io.IOException;

/**
 * Up to three texts; the first is required.
 */
public final class TextTriple extends com.b.a.h
{
    private static final TextTriple defaultInstance;
    int bits;
    /**
     * Each text field holds either a String or a com.b.a.c; the getters cast to one or the other.
     */
    Object first;
    Object second;
    Object third;
    private byte memoizedIsInitialized = -1;
    private int memoizedSize = -1;

    static
    {
        // The byte constructor leaves bits at 0, so the default reports no text as set even though
        // all three hold "".
        defaultInstance = new TextTriple((byte)0);
        defaultInstance.first = "";
        defaultInstance.second = "";
        defaultInstance.third = "";
    }

    TextTriple(char ignored)
    {
        this();
    }

    private TextTriple()
    {
        super((byte)0);
    }

    private TextTriple(byte ignored)
    {
    }

    public static TextTriple getDefaultInstance()
    {
        return defaultInstance;
    }

    public final boolean hasFirst()
    {
        return (this.bits & 1) == 1;
    }

    public final String getFirst()
    {
        Object value = this.first;
        if(value instanceof String)
        {
            return (String)value;
        }
        // The bytes are decoded on each call until they are known to be valid UTF-8.
        com.b.a.c bytes = (com.b.a.c)value;
        String text = bytes.c();
        if(com.b.a.j.a(bytes))
        {
            this.first = text;
        }
        return text;
    }

    private com.b.a.c getFirstBytes()
    {
        Object value = this.first;
        if(value instanceof String)
        {
            // Converted once and stored back, so a(output) and g() reuse the same com.b.a.c value
            // on later calls.
            value = com.b.a.c.a((String)value);
            this.first = value;
        }
        return (com.b.a.c)value;
    }

    public final boolean hasSecond()
    {
        return (this.bits & 2) == 2;
    }

    public final String getSecond()
    {
        Object value = this.second;
        if(value instanceof String)
        {
            return (String)value;
        }
        // The bytes are decoded on each call until they are known to be valid UTF-8.
        com.b.a.c bytes = (com.b.a.c)value;
        String text = bytes.c();
        if(com.b.a.j.a(bytes))
        {
            this.second = text;
        }
        return text;
    }

    private com.b.a.c getSecondBytes()
    {
        Object value = this.second;
        if(value instanceof String)
        {
            value = com.b.a.c.a((String)value);
            this.second = value;
        }
        return (com.b.a.c)value;
    }

    /**
     * Bit value 4 is the third text's flag; the write and size code use the same mask.
     */
    public final boolean hasThird()
    {
        return (this.bits & 4) == 4;
    }

    public final String getThird()
    {
        Object value = this.third;
        if(value instanceof String)
        {
            return (String)value;
        }
        // The bytes are decoded on each call until they are known to be valid UTF-8.
        com.b.a.c bytes = (com.b.a.c)value;
        String text = bytes.c();
        if(com.b.a.j.a(bytes))
        {
            this.third = text;
        }
        return text;
    }

    private com.b.a.c getThirdBytes()
    {
        Object value = this.third;
        if(value instanceof String)
        {
            // Same conversion as for the first text; getThird() afterwards takes the decode path.
            value = com.b.a.c.a((String)value);
            this.third = value;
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
        // Example: bits = 6 (second and third set) returns false and caches 0, while bits = 1
        // alone returns true; the second and third texts never affect the result.
        if(!this.hasFirst())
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
            output.a(1, this.getFirstBytes());
        }
        if((this.bits & 2) == 2)
        {
            output.a(2, this.getSecondBytes());
        }
        if((this.bits & 4) == 4)
        {
            output.a(3, this.getThirdBytes());
        }
    }

    @Override
    public final int g()
    {
        // Example: bits = 5 adds e.b(1, first) and e.b(3, third) and skips the second text; the
        // total is cached in memoizedSize.
        int size = this.memoizedSize;
        if(size == -1)
        {
            size = 0;
            if((this.bits & 1) == 1)
            {
                size += com.b.a.e.b(1, this.getFirstBytes());
            }
            if((this.bits & 2) == 2)
            {
                size += com.b.a.e.b(2, this.getSecondBytes());
            }
            if((this.bits & 4) == 4)
            {
                size += com.b.a.e.b(3, this.getThirdBytes());
            }
            this.memoizedSize = size;
        }
        return size;
    }

    public static TextTripleBuilder newBuilder()
    {
        return TextTripleBuilder.create();
    }

    public static TextTripleBuilder newBuilder(TextTriple prototype)
    {
        // Seeds a new builder with the prototype's set fields via mergeFrom, which returns at once
        // for the default instance.
        return TextTripleBuilder.create().mergeFrom(prototype);
    }
}
