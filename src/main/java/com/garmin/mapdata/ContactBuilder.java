package com.garmin.mapdata;

/**
 * Builder for Contact. Each set field marks its bit; build() refuses a message that is not
 * initialized.
 */
public final class ContactBuilder extends com.b.a.i
{
    private int bits;
    private com.b.a.c data = com.b.a.c.a;
    private ModelResult result = ModelResult.getDefaultInstance();

    static ContactBuilder create()
    {
        return new ContactBuilder();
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

    ContactBuilder()
    {
    }

    private ContactBuilder copy()
    {
        return new ContactBuilder().mergeFrom(this.buildPartial());
    }

    public final Contact build()
    {
        Contact result = this.buildPartial();
        if(result.isInitialized())
        {
            return result;
        }
        else
        {
            throw new com.b.a.q();
        }
    }

    public final Contact buildPartial()
    {
        Contact result = new Contact((char)0);
        int builderBits = this.bits;
        int resultBits = 0;
        if((builderBits & 1) == 1)
        {
            resultBits |= 1;
        }
        result.data = this.data;
        if((builderBits & 2) == 2)
        {
            resultBits |= 2;
        }
        result.result = this.result;
        result.bits = resultBits;
        return result;
    }

    /**
     * Fields present in other overwrite this builder, message fields are merged and lists are
     * appended. The default instance is skipped by identity.
     */
    public final ContactBuilder mergeFrom(Contact other)
    {
        if(other == Contact.getDefaultInstance())
        {
            return this;
        }
        if(other.hasData())
        {
            this.setData(other.getData());
        }
        if(other.hasResult())
        {
            this.mergeResult(other.getResult());
        }
        return this;
    }

    // Reads fields by wire tag until the end of input or a tag that cannot be skipped.
    private ContactBuilder mergeFromStream(com.b.a.d input, com.b.a.g registry)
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
                this.data = input.f();
                break;
            case 18:
                {
                    ModelResultBuilder sub = ModelResult.newBuilder();
                    if(this.hasResult())
                    {
                        sub.mergeFrom(this.getResult());
                    }
                    input.a(sub, registry);
                    this.setResult(sub.buildPartial());
                }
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

    public final boolean hasData()
    {
        return (this.bits & 1) == 1;
    }

    public final com.b.a.c getData()
    {
        return this.data;
    }

    public final ContactBuilder setData(com.b.a.c value)
    {
        if(value == null)
        {
            throw new NullPointerException();
        }
        this.bits |= 1;
        this.data = value;
        return this;
    }

    public final boolean hasResult()
    {
        return (this.bits & 2) == 2;
    }

    public final ModelResult getResult()
    {
        return this.result;
    }

    public final ContactBuilder setResult(ModelResult value)
    {
        if(value == null)
        {
            throw new NullPointerException();
        }
        this.bits |= 2;
        this.result = value;
        return this;
    }

    public final ContactBuilder setResult(ModelResultBuilder builder)
    {
        this.bits |= 2;
        this.result = builder.build();
        return this;
    }

    private void mergeResult(ModelResult value)
    {
        if((this.bits & 2) == 2 && this.result != ModelResult.getDefaultInstance())
        {
            value = ModelResult.newBuilder(this.result).mergeFrom(value).buildPartial();
        }
        this.bits |= 2;
        this.result = value;
    }
}
