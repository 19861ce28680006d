package com.garmin.mapdata;

/**
 * Builder for ModelResult. Each set field marks its bit; build() refuses a message that is not
 * initialized.
 */
public final class ModelResultBuilder extends com.b.a.i
{
    private int bits;
    private int count = 0;
    private com.b.a.c bytes = com.b.a.c.a;

    static ModelResultBuilder create()
    {
        return new ModelResultBuilder();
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

    ModelResultBuilder()
    {
    }

    private ModelResultBuilder copy()
    {
        return new ModelResultBuilder().mergeFrom(this.buildPartial());
    }

    public final ModelResult build()
    {
        ModelResult result = this.buildPartial();
        if(result.isInitialized())
        {
            return result;
        }
        else
        {
            throw new com.b.a.q();
        }
    }

    public final ModelResult buildPartial()
    {
        ModelResult result = new ModelResult((char)0);
        int builderBits = this.bits;
        int resultBits = 0;
        if((builderBits & 1) == 1)
        {
            resultBits |= 1;
        }
        result.count = this.count;
        if((builderBits & 2) == 2)
        {
            resultBits |= 2;
        }
        result.bytes = this.bytes;
        result.bits = resultBits;
        return result;
    }

    /**
     * Fields present in other overwrite this builder, message fields are merged and lists are
     * appended. The default instance is skipped by identity.
     */
    public final ModelResultBuilder mergeFrom(ModelResult other)
    {
        if(other == ModelResult.getDefaultInstance())
        {
            return this;
        }
        if(other.hasCount())
        {
            this.setCount(other.getCount());
        }
        if(other.hasBytes())
        {
            this.setBytes(other.getBytes());
        }
        return this;
    }

    // Reads fields by wire tag until the end of input or a tag that cannot be skipped.
    private ModelResultBuilder mergeFromStream(com.b.a.d input, com.b.a.g registry)
    {
        while(true)
        {
            int tag = input.a();
            switch(tag)
            {
            case 0:
                return this;
            case 8:
                this.bits |= 1;
                this.count = input.g();
                break;
            case 18:
                this.bits |= 2;
                this.bytes = input.f();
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

    public final boolean hasCount()
    {
        return (this.bits & 1) == 1;
    }

    public final int getCount()
    {
        return this.count;
    }

    public final ModelResultBuilder setCount(int value)
    {
        this.bits |= 1;
        this.count = value;
        return this;
    }

    public final boolean hasBytes()
    {
        return (this.bits & 2) == 2;
    }

    public final com.b.a.c getBytes()
    {
        return this.bytes;
    }

    public final ModelResultBuilder setBytes(com.b.a.c value)
    {
        if(value == null)
        {
            throw new NullPointerException();
        }
        this.bits |= 2;
        this.bytes = value;
        return this;
    }
}
