package com.garmin.mapdata;

/**
 * Builder for Metadata. Each set field marks its bit; build() refuses a message that is not
 * initialized.
 */
public final class MetadataBuilder extends com.b.a.i
{
    private int bits;
    private int x = 0;
    private int y = 0;

    static MetadataBuilder create()
    {
        return new MetadataBuilder();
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

    MetadataBuilder()
    {
    }

    private MetadataBuilder copy()
    {
        return new MetadataBuilder().mergeFrom(this.buildPartial());
    }

    public final Metadata build()
    {
        Metadata result = this.buildPartial();
        if(result.isInitialized())
        {
            return result;
        }
        else
        {
            throw new com.b.a.q();
        }
    }

    public final Metadata buildPartial()
    {
        Metadata result = new Metadata((char)0);
        int builderBits = this.bits;
        int resultBits = 0;
        if((builderBits & 1) == 1)
        {
            resultBits |= 1;
        }
        result.x = this.x;
        if((builderBits & 2) == 2)
        {
            resultBits |= 2;
        }
        result.y = this.y;
        result.bits = resultBits;
        return result;
    }

    /**
     * Fields present in other overwrite this builder, message fields are merged and lists are
     * appended. The default instance is skipped by identity.
     */
    public final MetadataBuilder mergeFrom(Metadata other)
    {
        if(other == Metadata.getDefaultInstance())
        {
            return this;
        }
        if(other.hasX())
        {
            this.setX(other.getX());
        }
        if(other.hasY())
        {
            this.setY(other.getY());
        }
        return this;
    }

    // Reads fields by wire tag until the end of input or a tag that cannot be skipped.
    private MetadataBuilder mergeFromStream(com.b.a.d input, com.b.a.g registry)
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
                this.x = input.d();
                break;
            case 16:
                this.bits |= 2;
                this.y = input.d();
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

    public final boolean hasX()
    {
        return (this.bits & 1) == 1;
    }

    public final int getX()
    {
        return this.x;
    }

    public final MetadataBuilder setX(int value)
    {
        this.bits |= 1;
        this.x = value;
        return this;
    }

    public final boolean hasY()
    {
        return (this.bits & 2) == 2;
    }

    public final int getY()
    {
        return this.y;
    }

    public final MetadataBuilder setY(int value)
    {
        this.bits |= 2;
        this.y = value;
        return this;
    }
}
