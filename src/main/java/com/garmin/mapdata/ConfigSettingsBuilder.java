package com.garmin.mapdata;

/**
 * Builder for ConfigSettings. Each set field marks its bit; build() refuses a message that is not
 * initialized.
 */
public final class ConfigSettingsBuilder extends com.b.a.i
{
    private int bits;

    static ConfigSettingsBuilder create()
    {
        return new ConfigSettingsBuilder();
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

    ConfigSettingsBuilder()
    {
    }

    private ConfigSettingsBuilder copy()
    {
        return new ConfigSettingsBuilder().mergeFrom(this.buildPartial());
    }

    public final ConfigSettings build()
    {
        ConfigSettings result = this.buildPartial();
        if(result.isInitialized())
        {
            return result;
        }
        else
        {
            throw new com.b.a.q();
        }
    }

    public final ConfigSettings buildPartial()
    {
        ConfigSettings result = new ConfigSettings((char)0);
        int builderBits = this.bits;
        int resultBits = 0;
        result.bits = resultBits;
        return result;
    }

    /**
     * Fields present in other overwrite this builder, message fields are merged and lists are
     * appended. The default instance is skipped by identity.
     */
    public final ConfigSettingsBuilder mergeFrom(ConfigSettings other)
    {
        if(other == ConfigSettings.getDefaultInstance())
        {
            return this;
        }
        return this;
    }

    // Reads fields by wire tag until the end of input or a tag that cannot be skipped.
    private ConfigSettingsBuilder mergeFromStream(com.b.a.d input, com.b.a.g registry)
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
