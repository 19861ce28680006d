package com.garmin.proto.mapdata;

/**
 * Builder for ManeuverText. Each set field marks its bit; build() refuses a message that is not
 * initialized.
 */
public final class ManeuverTextBuilder extends com.b.a.i
{
    private int bits;
    private Object title = "";
    private Object subtitle = "";
    private Object detail = "";

    static ManeuverTextBuilder create()
    {
        return new ManeuverTextBuilder();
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

    ManeuverTextBuilder()
    {
    }

    private ManeuverTextBuilder copy()
    {
        return new ManeuverTextBuilder().mergeFrom(this.buildPartial());
    }

    public final ManeuverText build()
    {
        ManeuverText result = this.buildPartial();
        if(result.isInitialized())
        {
            return result;
        }
        else
        {
            throw new com.b.a.q();
        }
    }

    public final ManeuverText buildPartial()
    {
        ManeuverText result = new ManeuverText((char)0);
        int builderBits = this.bits;
        int resultBits = 0;
        if((builderBits & 1) == 1)
        {
            resultBits |= 1;
        }
        result.title = this.title;
        if((builderBits & 2) == 2)
        {
            resultBits |= 2;
        }
        result.subtitle = this.subtitle;
        if((builderBits & 4) == 4)
        {
            resultBits |= 4;
        }
        result.detail = this.detail;
        result.bits = resultBits;
        return result;
    }

    /**
     * Fields present in other overwrite this builder, message fields are merged and lists are
     * appended. The default instance is skipped by identity.
     */
    public final ManeuverTextBuilder mergeFrom(ManeuverText other)
    {
        if(other == ManeuverText.getDefaultInstance())
        {
            return this;
        }
        if(other.hasTitle())
        {
            this.setTitle(other.getTitle());
        }
        if(other.hasSubtitle())
        {
            this.setSubtitle(other.getSubtitle());
        }
        if(other.hasDetail())
        {
            this.setDetail(other.getDetail());
        }
        return this;
    }

    // Reads fields by wire tag until the end of input or a tag that cannot be skipped.
    private ManeuverTextBuilder mergeFromStream(com.b.a.d input, com.b.a.g registry)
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
                this.title = input.f();
                break;
            case 18:
                this.bits |= 2;
                this.subtitle = input.f();
                break;
            case 26:
                this.bits |= 4;
                this.detail = input.f();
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

    public final boolean hasTitle()
    {
        return (this.bits & 1) == 1;
    }

    public final String getTitle()
    {
        Object value = this.title;
        return value instanceof String ? (String)value : ((com.b.a.c)value).c();
    }

    public final ManeuverTextBuilder setTitle(String value)
    {
        if(value == null)
        {
            throw new NullPointerException();
        }
        this.bits |= 1;
        this.title = value;
        return this;
    }

    public final boolean hasSubtitle()
    {
        return (this.bits & 2) == 2;
    }

    public final String getSubtitle()
    {
        Object value = this.subtitle;
        return value instanceof String ? (String)value : ((com.b.a.c)value).c();
    }

    public final ManeuverTextBuilder setSubtitle(String value)
    {
        if(value == null)
        {
            throw new NullPointerException();
        }
        this.bits |= 2;
        this.subtitle = value;
        return this;
    }

    public final boolean hasDetail()
    {
        return (this.bits & 4) == 4;
    }

    public final String getDetail()
    {
        Object value = this.detail;
        return value instanceof String ? (String)value : ((com.b.a.c)value).c();
    }

    public final ManeuverTextBuilder setDetail(String value)
    {
        if(value == null)
        {
            throw new NullPointerException();
        }
        this.bits |= 4;
        this.detail = value;
        return this;
    }
}
