package com.garmin.mapdata;

/**
 * Builder for SecondaryInfo. Each set field marks its bit; build() refuses a message that is not
 * initialized.
 */
public final class SecondaryInfoBuilder extends com.b.a.i
{
    private int bits;

    static SecondaryInfoBuilder create()
    {
        return new SecondaryInfoBuilder();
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

    SecondaryInfoBuilder()
    {
    }

    private SecondaryInfoBuilder copy()
    {
        return new SecondaryInfoBuilder().mergeFrom(this.buildPartial());
    }

    public final SecondaryInfo build()
    {
        SecondaryInfo result = this.buildPartial();
        if(result.isInitialized())
        {
            return result;
        }
        else
        {
            throw new com.b.a.q();
        }
    }

    public final SecondaryInfo buildPartial()
    {
        SecondaryInfo result = new SecondaryInfo((char)0);
        int builderBits = this.bits;
        int resultBits = 0;
        result.bits = resultBits;
        return result;
    }

    /**
     * Fields present in other overwrite this builder, message fields are merged and lists are
     * appended. The default instance is skipped by identity.
     */
    public final SecondaryInfoBuilder mergeFrom(SecondaryInfo other)
    {
        if(other == SecondaryInfo.getDefaultInstance())
        {
            return this;
        }
        return this;
    }

    // Reads fields by wire tag until the end of input or a tag that cannot be skipped.
    private SecondaryInfoBuilder mergeFromStream(com.b.a.d input, com.b.a.g registry)
    {
        while(true)
        {
            int tag = input.a();
            switch(tag)
            {
            case 0:
                return this;
            default:
                if(!input.b(tag))
                {
                    return this;
                }
                break;
            }
        }
    }
}
