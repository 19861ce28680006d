package com.garmin.mapdata.model;

/**
 * Builder for StepData. Each set field marks its bit; build() refuses a message that is not
 * initialized.
 */
public final class StepDataBuilder extends com.b.a.i
{
    private int bits;
    private int mapId = 0;
    private int linkId = 0;
    private int offset = 0;

    static StepDataBuilder create()
    {
        return new StepDataBuilder();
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

    StepDataBuilder()
    {
    }

    private StepDataBuilder copy()
    {
        return new StepDataBuilder().mergeFrom(this.buildPartial());
    }

    public final StepData build()
    {
        StepData result = this.buildPartial();
        if(result.isInitialized())
        {
            return result;
        }
        else
        {
            throw new com.b.a.q();
        }
    }

    public final StepData buildPartial()
    {
        StepData result = new StepData((char)0);
        int builderBits = this.bits;
        int resultBits = 0;
        if((builderBits & 1) == 1)
        {
            resultBits |= 1;
        }
        result.mapId = this.mapId;
        if((builderBits & 2) == 2)
        {
            resultBits |= 2;
        }
        result.linkId = this.linkId;
        if((builderBits & 4) == 4)
        {
            resultBits |= 4;
        }
        result.offset = this.offset;
        result.bits = resultBits;
        return result;
    }

    /**
     * Fields present in other overwrite this builder, message fields are merged and lists are
     * appended. The default instance is skipped by identity.
     */
    public final StepDataBuilder mergeFrom(StepData other)
    {
        if(other == StepData.getDefaultInstance())
        {
            return this;
        }
        if(other.hasMapId())
        {
            this.setMapId(other.getMapId());
        }
        if(other.hasLinkId())
        {
            this.setLinkId(other.getLinkId());
        }
        if(other.hasOffset())
        {
            this.setOffset(other.getOffset());
        }
        return this;
    }

    // Reads fields by wire tag until the end of input or a tag that cannot be skipped.
    private StepDataBuilder mergeFromStream(com.b.a.d input, com.b.a.g registry)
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
                this.mapId = input.g();
                break;
            case 16:
                this.bits |= 2;
                this.linkId = input.g();
                break;
            case 24:
                this.bits |= 4;
                this.offset = input.g();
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

    public final boolean hasMapId()
    {
        return (this.bits & 1) == 1;
    }

    public final int getMapId()
    {
        return this.mapId;
    }

    public final StepDataBuilder setMapId(int value)
    {
        this.bits |= 1;
        this.mapId = value;
        return this;
    }

    public final boolean hasLinkId()
    {
        return (this.bits & 2) == 2;
    }

    public final int getLinkId()
    {
        return this.linkId;
    }

    public final StepDataBuilder setLinkId(int value)
    {
        this.bits |= 2;
        this.linkId = value;
        return this;
    }

    public final boolean hasOffset()
    {
        return (this.bits & 4) == 4;
    }

    public final int getOffset()
    {
        return this.offset;
    }

    public final StepDataBuilder setOffset(int value)
    {
        this.bits |= 4;
        this.offset = value;
        return this;
    }
}
