package com.garmin.proto.mapdata;

/**
 * Builder for StopDetails. Each set field marks its bit; build() refuses a message that is not
 * initialized.
 */
public final class StopDetailsBuilder extends com.b.a.i
{
    private int bits;
    private Object name = "";
    private StopCode code = StopCode.getDefaultInstance();

    static StopDetailsBuilder create()
    {
        return new StopDetailsBuilder();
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

    StopDetailsBuilder()
    {
    }

    private StopDetailsBuilder copy()
    {
        return new StopDetailsBuilder().mergeFrom(this.buildPartial());
    }

    public final StopDetails build()
    {
        StopDetails result = this.buildPartial();
        if(result.isInitialized())
        {
            return result;
        }
        else
        {
            throw new com.b.a.q();
        }
    }

    public final StopDetails buildPartial()
    {
        StopDetails result = new StopDetails((char)0);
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
        result.code = this.code;
        result.bits = resultBits;
        return result;
    }

    /**
     * Fields present in other overwrite this builder, message fields are merged and lists are
     * appended. The default instance is skipped by identity.
     */
    public final StopDetailsBuilder mergeFrom(StopDetails other)
    {
        if(other == StopDetails.getDefaultInstance())
        {
            return this;
        }
        if(other.hasName())
        {
            this.setName(other.getName());
        }
        if(other.hasCode())
        {
            this.mergeCode(other.getCode());
        }
        return this;
    }

    // Reads fields by wire tag until the end of input or a tag that cannot be skipped.
    private StopDetailsBuilder mergeFromStream(com.b.a.d input, com.b.a.g registry)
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
                {
                    StopCodeBuilder sub = StopCode.newBuilder();
                    if(this.hasCode())
                    {
                        sub.mergeFrom(this.getCode());
                    }
                    input.a(sub, registry);
                    this.setCode(sub.buildPartial());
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

    public final boolean hasName()
    {
        return (this.bits & 1) == 1;
    }

    public final String getName()
    {
        Object value = this.name;
        return value instanceof String ? (String)value : ((com.b.a.c)value).c();
    }

    public final StopDetailsBuilder setName(String value)
    {
        if(value == null)
        {
            throw new NullPointerException();
        }
        this.bits |= 1;
        this.name = value;
        return this;
    }

    public final boolean hasCode()
    {
        return (this.bits & 2) == 2;
    }

    public final StopCode getCode()
    {
        return this.code;
    }

    public final StopDetailsBuilder setCode(StopCode value)
    {
        if(value == null)
        {
            throw new NullPointerException();
        }
        this.bits |= 2;
        this.code = value;
        return this;
    }

    public final StopDetailsBuilder setCode(StopCodeBuilder builder)
    {
        this.bits |= 2;
        this.code = builder.build();
        return this;
    }

    private void mergeCode(StopCode value)
    {
        if((this.bits & 2) == 2 && this.code != StopCode.getDefaultInstance())
        {
            value = StopCode.newBuilder(this.code).mergeFrom(value).buildPartial();
        }
        this.bits |= 2;
        this.code = value;
    }
}
