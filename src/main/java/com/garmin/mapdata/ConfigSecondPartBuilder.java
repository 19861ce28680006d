package com.garmin.mapdata;

/**
 * Builder for ConfigSecondPart. Each set field marks its bit; build() refuses a message that is not
 * initialized.
 */
public final class ConfigSecondPartBuilder extends com.b.a.i
{
    private int bits;

    static ConfigSecondPartBuilder create()
    {
        return new ConfigSecondPartBuilder();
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

    ConfigSecondPartBuilder()
    {
    }

    private ConfigSecondPartBuilder copy()
    {
        return new ConfigSecondPartBuilder().mergeFrom(this.buildPartial());
    }

    public final ConfigSecondPart build()
    {
        ConfigSecondPart result = this.buildPartial();
        if(result.isInitialized())
        {
            return result;
        }
        else
        {
            throw new com.b.a.q();
        }
    }

    public final ConfigSecondPart buildPartial()
    {
        ConfigSecondPart result = new ConfigSecondPart((char)0);
        int builderBits = this.bits;
        int resultBits = 0;
        result.bits = resultBits;
        return result;
    }

    /**
     * Fields present in other overwrite this builder, message fields are merged and lists are
     * appended. The default instance is skipped by identity.
     */
    public final ConfigSecondPartBuilder mergeFrom(ConfigSecondPart other)
    {
        if(other == ConfigSecondPart.getDefaultInstance())
        {
            return this;
        }
        return this;
    }

    // Reads fields by wire tag until the end of input or a tag that cannot be skipped.
    private ConfigSecondPartBuilder mergeFromStream(com.b.a.d input, com.b.a.g registry)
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
