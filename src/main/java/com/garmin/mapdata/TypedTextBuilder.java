/*
 * Collects a Resolution and a text for a TypedText, under bits 1 and 2. Setters and
 * mergeFrom(TypedText) store values and set bits, while the tag loop turns a number into a
 * Resolution through forNumber and keeps the text as the com.b.a.c value read. buildPartial()
 * copies both fields and their bits into a new TypedText, and build() throws com.b.a.q unless the
 * resolution was set.
 */
package com.garmin.mapdata;

/**
 * Builder for TypedText. Each set field marks its bit; build() refuses a message that is not
 * initialized.
 */
public final class TypedTextBuilder extends com.b.a.i
{
    private int bits;
    /**
     * Starts at STANDARD so getType() never returns null; the bit records whether a value was
     * actually set.
     */
    private Resolution type = Resolution.STANDARD;
    private Object text = "";

    static TypedTextBuilder create()
    {
        return new TypedTextBuilder();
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

    TypedTextBuilder()
    {
    }

    private TypedTextBuilder copy()
    {
        return new TypedTextBuilder().mergeFrom(this.buildPartial());
    }

    public final TypedText build()
    {
        // Example: a builder with only setText("a") has bits 2, so build() throws, while
        // buildPartial() returns the message anyway.
        TypedText result = this.buildPartial();
        if(result.isInitialized())
        {
            return result;
        }
        else
        {
            throw new com.b.a.q();
        }
    }

    public final TypedText buildPartial()
    {
        TypedText result = new TypedText((char)0);
        int builderBits = this.bits;
        int resultBits = 0;
        if((builderBits & 1) == 1)
        {
            resultBits |= 1;
        }
        // The type is copied even when bit 1 is clear, so such a result holds STANDARD yet reports
        // no type.
        result.type = this.type;
        if((builderBits & 2) == 2)
        {
            resultBits |= 2;
        }
        result.text = this.text;
        result.bits = resultBits;
        return result;
    }

    /**
     * Fields present in other overwrite this builder, message fields are merged and lists are
     * appended. The default instance is skipped by identity.
     */
    public final TypedTextBuilder mergeFrom(TypedText other)
    {
        if(other == TypedText.getDefaultInstance())
        {
            return this;
        }
        if(other.hasType())
        {
            // Uses setType, so a merged type always sets bit 1.
            this.setType(other.getType());
        }
        if(other.hasText())
        {
            this.setText(other.getText());
        }
        return this;
    }

    // Reads fields by wire tag until the end of input or a tag that cannot be skipped.
    private TypedTextBuilder mergeFromStream(com.b.a.d input, com.b.a.g registry)
    {
        while(true)
        {
            int tag = input.a();
            switch(tag)
            {
            case 0:
                return this;
            // Tag 16 is field 2 as a varint (2 << 3 | 0), matching the number TypedText.a writes
            // for the resolution.
            case 16:
                {
                    // An unknown number leaves the field as it was.
                    Resolution value = Resolution.forNumber(input.h());
                    // Example: a read value of 1 gives HI_RES and sets bit 1 through setType,
                    // while 7 gives null and is skipped, so input whose only resolution was
                    // unknown later fails build().
                    if(value != null)
                    {
                        this.setType(value);
                    }
                }
                break;
            // Tag 26 is field 3 as a length-delimited value (3 << 3 | 2), the number TypedText.a
            // writes for the text.
            case 26:
                this.bits |= 2;
                this.text = input.f();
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

    public final boolean hasType()
    {
        return (this.bits & 1) == 1;
    }

    public final Resolution getType()
    {
        return this.type;
    }

    public final TypedTextBuilder setType(Resolution value)
    {
        if(value == null)
        {
            throw new NullPointerException();
        }
        this.bits |= 1;
        this.type = value;
        return this;
    }

    public final boolean hasText()
    {
        return (this.bits & 2) == 2;
    }

    public final String getText()
    {
        Object value = this.text;
        // Decodes bytes on every call and never stores the String back, unlike
        // TypedText.getText().
        return value instanceof String ? (String)value : ((com.b.a.c)value).c();
    }

    public final TypedTextBuilder setText(String value)
    {
        if(value == null)
        {
            throw new NullPointerException();
        }
        this.bits |= 2;
        this.text = value;
        return this;
    }
}
