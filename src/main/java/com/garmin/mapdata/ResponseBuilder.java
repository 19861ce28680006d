/*
 * Builds a WrapperMessage whose only field is a ResponseBody payload, tracked by bit 1 of bits.
 * setPayload, mergeFrom and the tag loop all set that bit and store a body; buildPartial() copies
 * the body and the bit into a new WrapperMessage, and build() adds the isInitialized() check. The
 * copy paths b(), c() and clone() all go through copy(), which rebuilds a new builder from
 * buildPartial().
 */
package com.garmin.mapdata;

/**
 * Builder for WrapperMessage. Each set field marks its bit; build() refuses a message that is not
 * initialized.
 */
public final class ResponseBuilder extends com.b.a.i
{
    private int bits;
    /**
     * Starts as the default body so getPayload() never returns null before anything is set.
     */
    private ResponseBody payload = ResponseBody.getDefaultInstance();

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

    ResponseBuilder()
    {
    }

    private ResponseBuilder copy()
    {
        // mergeFrom receives a freshly built message, not the default instance, so the payload
        // carries over whenever its bit is set; an unset payload stays unset in the copy.
        return new ResponseBuilder().mergeFrom(this.buildPartial());
    }

    public final WrapperMessage build()
    {
        WrapperMessage result = this.buildPartial();
        if(result.isInitialized())
        {
            return result;
        }
        else
        {
            throw new com.b.a.q();
        }
    }

    public final WrapperMessage buildPartial()
    {
        WrapperMessage result = new WrapperMessage((char)0);
        int builderBits = this.bits;
        int resultBits = 0;
        if((builderBits & 1) == 1)
        {
            resultBits |= 1;
        }
        // The payload is copied even when its bit is clear; only the bit decides whether the
        // result reports it as present.
        result.payload = this.payload;
        result.bits = resultBits;
        return result;
    }

    /**
     * Fields present in other overwrite this builder, message fields are merged and lists are
     * appended. The default instance is skipped by identity.
     */
    public final ResponseBuilder mergeFrom(WrapperMessage other)
    {
        if(other == WrapperMessage.getDefaultInstance())
        {
            return this;
        }
        if(other.hasPayload())
        {
            // Goes through mergePayload, so an incoming payload is combined with the one already
            // held rather than replacing it.
            this.mergePayload(other.getPayload());
        }
        return this;
    }

    // Reads fields by wire tag until the end of input or a tag that cannot be skipped.
    private ResponseBuilder mergeFromStream(com.b.a.d input, com.b.a.g registry)
    {
        while(true)
        {
            int tag = input.a();
            switch(tag)
            {
            case 0:
                return this;
            case 10:
                {
                    // The nested builder is seeded with the current payload, so a payload that
                    // appears more than once in the input is merged into one; the result is
                    // finished with build() rather than buildPartial().
                    ResponseBodyBuilder sub = ResponseBody.newBuilder();
                    if(this.hasPayload())
                    {
                        sub.mergeFrom(this.getPayload());
                    }
                    input.a(sub, registry);
                    this.setPayload(sub.build());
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

    public final boolean hasPayload()
    {
        return (this.bits & 1) == 1;
    }

    public final ResponseBody getPayload()
    {
        return this.payload;
    }

    public final ResponseBuilder setPayload(ResponseBody value)
    {
        if(value == null)
        {
            throw new NullPointerException();
        }
        this.bits |= 1;
        this.payload = value;
        return this;
    }

    /**
     * There is no explicit null check here, but a null builder still throws NullPointerException
     * at builder.build().
     */
    public final ResponseBuilder setPayload(ResponseBodyBuilder builder)
    {
        this.bits |= 1;
        this.payload = builder.build();
        return this;
    }

    private void mergePayload(ResponseBody value)
    {
        // Merging happens only when a payload is set and is not the default instance by identity;
        // otherwise value replaces it, so the first merge into a fresh builder stores value as is.
        if((this.bits & 1) == 1 && this.payload != ResponseBody.getDefaultInstance())
        {
            value = ResponseBody.newBuilder(this.payload).mergeFrom(value).build();
        }
        this.bits |= 1;
        this.payload = value;
    }
}
