/*
 * Collects two texts for a TextPair, each under its own bit. Setters store Strings, while the tag
 * loop stores the com.b.a.c value read for tag 10 or 18 as is. buildPartial() hands whichever
 * object is held to the new TextPair, which converts it lazily. mergeFrom(TextPair) copies set
 * fields through the setters, and copy() rebuilds a builder from buildPartial() the same way.
 */
package com.garmin.mapdata;

/**
 * Builder for TextPair. Each set field marks its bit; build() refuses a message that is not
 * initialized.
 */
public final class TextPairBuilder extends com.b.a.i
{
    private int bits;
    /**
     * Unset texts hold "" so getFirst() returns "" rather than null; the bit, not the value, tells
     * whether the text was set.
     */
    private Object first = "";
    private Object second = "";

    static TextPairBuilder create()
    {
        return new TextPairBuilder();
    }

    @Override
    public final com.b.a.b a(com.b.a.d input, com.b.a.g registry)
    {
        return this.mergeFromStream(input, registry);
    }

    @Override
    public final com.b.a.i b()
    {
        return this.copy();
    }

    @Override
    public final com.b.a.p b(com.b.a.d input, com.b.a.g registry)
    {
        return this.mergeFromStream(input, registry);
    }

    @Override
    public final com.b.a.b c()
    {
        return this.copy();
    }

    @Override
    public final Object clone()
    {
        return this.copy();
    }

    TextPairBuilder()
    {
    }

    private TextPairBuilder copy()
    {
        return new TextPairBuilder().mergeFrom(this.buildPartial());
    }

    public final TextPair build()
    {
        TextPair result = this.buildPartial();
        if(result.isInitialized())
        {
            return result;
        }
        else
        {
            throw new com.b.a.q();
        }
    }

    public final TextPair buildPartial()
    {
        TextPair result = new TextPair((char)0);
        int builderBits = this.bits;
        int resultBits = 0;
        if((builderBits & 1) == 1)
        {
            resultBits |= 1;
        }
        // The stored object is passed on even when bit 1 is clear, so a TextPair from a builder
        // with nothing set still holds "".
        result.first = this.first;
        if((builderBits & 2) == 2)
        {
            resultBits |= 2;
        }
        result.second = this.second;
        result.bits = resultBits;
        return result;
    }

    /**
     * Fields present in other overwrite this builder, message fields are merged and lists are
     * appended. The default instance is skipped by identity.
     */
    public final TextPairBuilder mergeFrom(TextPair other)
    {
        if(other == TextPair.getDefaultInstance())
        {
            return this;
        }
        if(other.hasFirst())
        {
            // other.getFirst() yields a String, so a merged field is held here as a String even
            // when other held bytes.
            this.setFirst(other.getFirst());
        }
        if(other.hasSecond())
        {
            this.setSecond(other.getSecond());
        }
        return this;
    }

    // Reads fields by wire tag until the end of input or a tag that cannot be skipped.
    private TextPairBuilder mergeFromStream(com.b.a.d input, com.b.a.g registry)
    {
        while(true)
        {
            int tag = input.a();
            switch(tag)
            {
            case 0:
                return this;
            // Tags 10 and 18 are fields 1 and 2 as length-delimited values (1 << 3 | 2 and 2 << 3
            // | 2), matching the numbers TextPair.a writes.
            case 10:
                this.bits |= 1;
                // A later occurrence of the same tag overwrites the earlier value rather than
                // combining with it.
                this.first = input.f();
                break;
            case 18:
                this.bits |= 2;
                this.second = input.f();
                break;
            default:
                if(!input.b(tag))
                {
                    return this;
                }
                break;
            }
        }
    }

    public final boolean hasFirst()
    {
        return (this.bits & 1) == 1;
    }

    public final String getFirst()
    {
        Object value = this.first;
        // Unlike TextPair.getFirst(), this decodes bytes on every call and never stores the String
        // back.
        return value instanceof String ? (String)value : ((com.b.a.c)value).c();
    }

    public final TextPairBuilder setFirst(String value)
    {
        if(value == null)
        {
            throw new NullPointerException();
        }
        this.bits |= 1;
        this.first = value;
        return this;
    }

    public final boolean hasSecond()
    {
        return (this.bits & 2) == 2;
    }

    public final String getSecond()
    {
        Object value = this.second;
        return value instanceof String ? (String)value : ((com.b.a.c)value).c();
    }

    public final TextPairBuilder setSecond(String value)
    {
        if(value == null)
        {
            throw new NullPointerException();
        }
        this.bits |= 2;
        this.second = value;
        return this;
    }
}
