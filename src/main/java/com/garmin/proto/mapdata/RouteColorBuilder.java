package com.garmin.proto.mapdata;

/**
 * Builder for RouteColor. Each set field marks its bit; build() refuses a message that is not
 * initialized.
 */
public final class RouteColorBuilder extends com.b.a.i
{
    private int bits;
    private int red = 0;
    private int green = 0;
    private int blue = 0;

    static RouteColorBuilder create()
    {
        return new RouteColorBuilder();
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

    RouteColorBuilder()
    {
    }

    private RouteColorBuilder copy()
    {
        return new RouteColorBuilder().mergeFrom(this.buildPartial());
    }

    public final RouteColor build()
    {
        RouteColor result = this.buildPartial();
        if(result.isInitialized())
        {
            return result;
        }
        else
        {
            throw new com.b.a.q();
        }
    }

    public final RouteColor buildPartial()
    {
        RouteColor result = new RouteColor((char)0);
        int builderBits = this.bits;
        int resultBits = 0;
        if((builderBits & 1) == 1)
        {
            resultBits |= 1;
        }
        result.red = this.red;
        if((builderBits & 2) == 2)
        {
            resultBits |= 2;
        }
        result.green = this.green;
        if((builderBits & 4) == 4)
        {
            resultBits |= 4;
        }
        result.blue = this.blue;
        result.bits = resultBits;
        return result;
    }

    /**
     * Fields present in other overwrite this builder, message fields are merged and lists are
     * appended. The default instance is skipped by identity.
     */
    public final RouteColorBuilder mergeFrom(RouteColor other)
    {
        if(other == RouteColor.getDefaultInstance())
        {
            return this;
        }
        if(other.hasRed())
        {
            this.setRed(other.getRed());
        }
        if(other.hasGreen())
        {
            this.setGreen(other.getGreen());
        }
        if(other.hasBlue())
        {
            this.setBlue(other.getBlue());
        }
        return this;
    }

    // Reads fields by wire tag until the end of input or a tag that cannot be skipped.
    private RouteColorBuilder mergeFromStream(com.b.a.d input, com.b.a.g registry)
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
                this.red = input.g();
                break;
            case 16:
                this.bits |= 2;
                this.green = input.g();
                break;
            case 24:
                this.bits |= 4;
                this.blue = input.g();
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

    public final boolean hasRed()
    {
        return (this.bits & 1) == 1;
    }

    public final int getRed()
    {
        return this.red;
    }

    public final RouteColorBuilder setRed(int value)
    {
        this.bits |= 1;
        this.red = value;
        return this;
    }

    public final boolean hasGreen()
    {
        return (this.bits & 2) == 2;
    }

    public final int getGreen()
    {
        return this.green;
    }

    public final RouteColorBuilder setGreen(int value)
    {
        this.bits |= 2;
        this.green = value;
        return this;
    }

    public final boolean hasBlue()
    {
        return (this.bits & 4) == 4;
    }

    public final int getBlue()
    {
        return this.blue;
    }

    public final RouteColorBuilder setBlue(int value)
    {
        this.bits |= 4;
        this.blue = value;
        return this;
    }
}
