package com.garmin.mapdata;

/**
 * Builder for Place2. Each set field marks its bit; build() refuses a message that is not
 * initialized.
 */
public final class Place2Builder extends com.b.a.i
{
    private int bits;
    private Object name = "";
    private Object label = "";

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

    Place2Builder()
    {
    }

    private Place2Builder copy()
    {
        return new Place2Builder().mergeFrom(this.buildPartial());
    }

    public final Place2 build()
    {
        Place2 result = this.buildPartial();
        if(result.isInitialized())
        {
            return result;
        }
        else
        {
            throw new com.b.a.q();
        }
    }

    public final Place2 buildPartial()
    {
        Place2 result = new Place2((char)0);
        int builderBits = this.bits;
        int resultBits = 0;
        if((builderBits & 1) == 1)
        {
            resultBits |= 1;
        }
        result.name = this.name;
        if((builderBits & 2) == 2)
        {
            resultBits |= 2;
        }
        result.label = this.label;
        result.flags = resultBits;
        return result;
    }

    /**
     * Fields present in other overwrite this builder, message fields are merged and lists are
     * appended. The default instance is skipped by identity.
     */
    public final Place2Builder mergeFrom(Place2 other)
    {
        if(other == Place2.getDefaultInstance())
        {
            return this;
        }
        if(other.hasName())
        {
            this.setName(other.getName());
        }
        if(other.hasLabel())
        {
            this.setLabel(other.getLabel());
        }
        return this;
    }

    // Reads fields by wire tag until the end of input or a tag that cannot be skipped.
    private Place2Builder mergeFromStream(com.b.a.d input, com.b.a.g registry)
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
                this.name = input.f();
                break;
            case 18:
                this.bits |= 2;
                this.label = input.f();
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

    public final boolean hasName()
    {
        return (this.bits & 1) == 1;
    }

    public final String getName()
    {
        Object value = this.name;
        return value instanceof String ? (String)value : ((com.b.a.c)value).c();
    }

    public final Place2Builder setName(String value)
    {
        if(value == null)
        {
            throw new NullPointerException();
        }
        this.bits |= 1;
        this.name = value;
        return this;
    }

    public final boolean hasLabel()
    {
        return (this.bits & 2) == 2;
    }

    public final String getLabel()
    {
        Object value = this.label;
        return value instanceof String ? (String)value : ((com.b.a.c)value).c();
    }

    public final Place2Builder setLabel(String value)
    {
        if(value == null)
        {
            throw new NullPointerException();
        }
        this.bits |= 2;
        this.label = value;
        return this;
    }
}
