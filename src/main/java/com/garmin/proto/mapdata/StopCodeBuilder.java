package com.garmin.proto.mapdata;

/**
 * Builder for StopCode. Each set field marks its bit; build() refuses a message that is not
 * initialized.
 */
public final class StopCodeBuilder extends com.b.a.i
{
    private int bits;
    private int sortOrder = 0;
    private int transitCode = 0;

    static StopCodeBuilder create()
    {
        return new StopCodeBuilder();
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

    StopCodeBuilder()
    {
    }

    private StopCodeBuilder copy()
    {
        return new StopCodeBuilder().mergeFrom(this.buildPartial());
    }

    public final StopCode build()
    {
        StopCode result = this.buildPartial();
        if(result.isInitialized())
        {
            return result;
        }
        else
        {
            throw new com.b.a.q();
        }
    }

    public final StopCode buildPartial()
    {
        StopCode result = new StopCode((char)0);
        int builderBits = this.bits;
        int resultBits = 0;
        if((builderBits & 1) == 1)
        {
            resultBits |= 1;
        }
        result.sortOrder = this.sortOrder;
        if((builderBits & 2) == 2)
        {
            resultBits |= 2;
        }
        result.transitCode = this.transitCode;
        result.bits = resultBits;
        return result;
    }

    /**
     * Fields present in other overwrite this builder, message fields are merged and lists are
     * appended. The default instance is skipped by identity.
     */
    public final StopCodeBuilder mergeFrom(StopCode other)
    {
        if(other == StopCode.getDefaultInstance())
        {
            return this;
        }
        if(other.hasSortOrder())
        {
            this.setSortOrder(other.getSortOrder());
        }
        if(other.hasTransitCode())
        {
            this.setTransitCode(other.getTransitCode());
        }
        return this;
    }

    // Reads fields by wire tag until the end of input or a tag that cannot be skipped.
    private StopCodeBuilder mergeFromStream(com.b.a.d input, com.b.a.g registry)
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
                this.sortOrder = input.d();
                break;
            case 16:
                this.bits |= 2;
                this.transitCode = input.d();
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

    public final boolean hasSortOrder()
    {
        return (this.bits & 1) == 1;
    }

    public final int getSortOrder()
    {
        return this.sortOrder;
    }

    public final StopCodeBuilder setSortOrder(int value)
    {
        this.bits |= 1;
        this.sortOrder = value;
        return this;
    }

    public final boolean hasTransitCode()
    {
        return (this.bits & 2) == 2;
    }

    public final int getTransitCode()
    {
        return this.transitCode;
    }

    public final StopCodeBuilder setTransitCode(int value)
    {
        this.bits |= 2;
        this.transitCode = value;
        return this;
    }
}
