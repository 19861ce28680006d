package com.garmin.mapdata;

/**
 * Builder for FlagInfo. Each set field marks its bit; build() refuses a message that is not
 * initialized.
 */
public final class FlagInfoBuilder extends com.b.a.i
{
    private int bits;

    static FlagInfoBuilder create()
    {
        return new FlagInfoBuilder();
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

    FlagInfoBuilder()
    {
    }

    private FlagInfoBuilder copy()
    {
        return new FlagInfoBuilder().mergeFrom(this.buildPartial());
    }

    public final FlagInfo build()
    {
        FlagInfo result = this.buildPartial();
        if(result.isInitialized())
        {
            return result;
        }
        else
        {
            throw new com.b.a.q();
        }
    }

    public final FlagInfo buildPartial()
    {
        FlagInfo result = new FlagInfo((char)0);
        int builderBits = this.bits;
        int resultBits = 0;
        result.bits = resultBits;
        return result;
    }

    /**
     * Fields present in other overwrite this builder, message fields are merged and lists are
     * appended. The default instance is skipped by identity.
     */
    public final FlagInfoBuilder mergeFrom(FlagInfo other)
    {
        if(other == FlagInfo.getDefaultInstance())
        {
            return this;
        }
        return this;
    }

    // Reads fields by wire tag until the end of input or a tag that cannot be skipped.
    private FlagInfoBuilder mergeFromStream(com.b.a.d input, com.b.a.g registry)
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
