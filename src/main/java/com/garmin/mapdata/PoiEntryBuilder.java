package com.garmin.mapdata;

/**
 * Builder for PoiEntry. Each set field marks its bit; build() refuses a message that is not
 * initialized.
 */
public final class PoiEntryBuilder extends com.b.a.i
{
    private int bits;
    private Point coordinate = Point.getDefaultInstance();
    private Object name = "";

    static PoiEntryBuilder create()
    {
        return new PoiEntryBuilder();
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

    PoiEntryBuilder()
    {
    }

    private PoiEntryBuilder copy()
    {
        return new PoiEntryBuilder().mergeFrom(this.buildPartial());
    }

    public final PoiEntry build()
    {
        PoiEntry result = this.buildPartial();
        if(result.isInitialized())
        {
            return result;
        }
        else
        {
            throw new com.b.a.q();
        }
    }

    public final PoiEntry buildPartial()
    {
        PoiEntry result = new PoiEntry((char)0);
        int builderBits = this.bits;
        int resultBits = 0;
        if((builderBits & 1) == 1)
        {
            resultBits |= 1;
        }
        result.coordinate = this.coordinate;
        if((builderBits & 2) == 2)
        {
            resultBits |= 2;
        }
        result.name = this.name;
        result.bits = resultBits;
        return result;
    }

    /**
     * Fields present in other overwrite this builder, message fields are merged and lists are
     * appended. The default instance is skipped by identity.
     */
    public final PoiEntryBuilder mergeFrom(PoiEntry other)
    {
        if(other == PoiEntry.getDefaultInstance())
        {
            return this;
        }
        if(other.hasCoordinate())
        {
            this.mergeCoordinate(other.getCoordinate());
        }
        if(other.hasName())
        {
            this.setName(other.getName());
        }
        return this;
    }

    // Reads fields by wire tag until the end of input or a tag that cannot be skipped.
    private PoiEntryBuilder mergeFromStream(com.b.a.d input, com.b.a.g registry)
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
                    PointBuilder sub = Point.newBuilder();
                    if(this.hasCoordinate())
                    {
                        sub.mergeFrom(this.getCoordinate());
                    }
                    input.a(sub, registry);
                    this.setCoordinate(sub.buildPartial());
                }
                break;
            case 18:
                this.bits |= 2;
                this.name = input.f();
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

    public final boolean hasCoordinate()
    {
        return (this.bits & 1) == 1;
    }

    public final Point getCoordinate()
    {
        return this.coordinate;
    }

    public final PoiEntryBuilder setCoordinate(Point value)
    {
        if(value == null)
        {
            throw new NullPointerException();
        }
        this.bits |= 1;
        this.coordinate = value;
        return this;
    }

    public final PoiEntryBuilder setCoordinate(PointBuilder builder)
    {
        this.bits |= 1;
        this.coordinate = builder.build();
        return this;
    }

    private void mergeCoordinate(Point value)
    {
        if((this.bits & 1) == 1 && this.coordinate != Point.getDefaultInstance())
        {
            value = Point.newBuilder(this.coordinate).mergeFrom(value).buildPartial();
        }
        this.bits |= 1;
        this.coordinate = value;
    }

    public final boolean hasName()
    {
        return (this.bits & 2) == 2;
    }

    public final String getName()
    {
        Object value = this.name;
        return value instanceof String ? (String)value : ((com.b.a.c)value).c();
    }

    public final PoiEntryBuilder setName(String value)
    {
        if(value == null)
        {
            throw new NullPointerException();
        }
        this.bits |= 2;
        this.name = value;
        return this;
    }
}
