/*
 * Collects up to three texts for a TextTriple, each under its own bit (1, 2, 4). Setters store
 * Strings, while the tag loop stores the com.b.a.c value read for tags 10, 18 and 26 as is.
 * buildPartial() hands the held objects to the new TextTriple, and build() throws com.b.a.q when
 * the first text was never set. mergeFrom(TextTriple) copies set fields through the setters, and
 * copy() rebuilds a builder that way.
 */
package com.garmin.mapdata;

/**
 * Builder for TextTriple. Each set field marks its bit; build() refuses a message that is not
 * initialized.
 */
public final class TextTripleBuilder extends com.b.a.i
{
    private int bits;
    /**
     * Unset texts hold "" so the getters never return null; only the bits record what was set.
     */
    private Object first = "";
    private Object second = "";
    private Object third = "";

    static TextTripleBuilder create()
    {
        return new TextTripleBuilder();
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

    TextTripleBuilder()
    {
    }

    private TextTripleBuilder copy()
    {
        return new TextTripleBuilder().mergeFrom(this.buildPartial());
    }

    public final TextTriple build()
    {
        // Example: a builder with only setSecond("x") called has bits 2, so the built TextTriple
        // fails isInitialized() and build() throws com.b.a.q.
        TextTriple result = this.buildPartial();
        if(result.isInitialized())
        {
            return result;
        }
        else
        {
            throw new com.b.a.q();
        }
    }

    public final TextTriple buildPartial()
    {
        TextTriple result = new TextTriple((char)0);
        int builderBits = this.bits;
        int resultBits = 0;
        if((builderBits & 1) == 1)
        {
            resultBits |= 1;
        }
        // Each text is copied even when its bit is clear, so the result may hold "" in fields it
        // reports as unset.
        result.first = this.first;
        if((builderBits & 2) == 2)
        {
            resultBits |= 2;
        }
        result.second = this.second;
        if((builderBits & 4) == 4)
        {
            resultBits |= 4;
        }
        result.third = this.third;
        result.bits = resultBits;
        return result;
    }

    /**
     * Fields present in other overwrite this builder, message fields are merged and lists are
     * appended. The default instance is skipped by identity.
     */
    public final TextTripleBuilder mergeFrom(TextTriple other)
    {
        if(other == TextTriple.getDefaultInstance())
        {
            return this;
        }
        if(other.hasFirst())
        {
            // other.getFirst() yields a String, so a merged field is held as a String even when
            // other held bytes.
            this.setFirst(other.getFirst());
        }
        if(other.hasSecond())
        {
            this.setSecond(other.getSecond());
        }
        if(other.hasThird())
        {
            this.setThird(other.getThird());
        }
        return this;
    }

    // Reads fields by wire tag until the end of input or a tag that cannot be skipped.
    private TextTripleBuilder mergeFromStream(com.b.a.d input, com.b.a.g registry)
    {
        while(true)
        {
            int tag = input.a();
            switch(tag)
            {
            case 0:
                return this;
            case 10:
                this.bits |= 1;
                this.first = input.f();
                break;
            case 18:
                this.bits |= 2;
                this.second = input.f();
                break;
            // Tag 26 is field 3 as a length-delimited value (3 << 3 | 2), matching the number
            // TextTriple.a writes for the third text.
            case 26:
                this.bits |= 4;
                this.third = input.f();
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
        // Decodes bytes on every call and never stores the String back, unlike
        // TextTriple.getFirst().
        return value instanceof String ? (String)value : ((com.b.a.c)value).c();
    }

    public final TextTripleBuilder setFirst(String value)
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

    public final TextTripleBuilder setSecond(String value)
    {
        if(value == null)
        {
            throw new NullPointerException();
        }
        this.bits |= 2;
        this.second = value;
        return this;
    }

    public final boolean hasThird()
    {
        return (this.bits & 4) == 4;
    }

    public final String getThird()
    {
        Object value = this.third;
        return value instanceof String ? (String)value : ((com.b.a.c)value).c();
    }

    public final TextTripleBuilder setThird(String value)
    {
        if(value == null)
        {
            throw new NullPointerException();
        }
        // Setting bit 4 here is what lets buildPartial() pass the third text on as present.
        this.bits |= 4;
        this.third = value;
        return this;
    }
}
