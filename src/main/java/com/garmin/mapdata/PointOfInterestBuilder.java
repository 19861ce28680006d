package com.garmin.mapdata;

/**
 * Builder for PointOfInterest. Each set field marks its bit; build() refuses a message that is not
 * initialized.
 */
public final class PointOfInterestBuilder extends com.b.a.i
{
    private int bits;
    private Point coordinate = Point.getDefaultInstance();
    private int radius = 0;
    private Category category = Category.ATTRACTIONS;

    static PointOfInterestBuilder create()
    {
        return new PointOfInterestBuilder();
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

    PointOfInterestBuilder()
    {
    }

    private PointOfInterestBuilder copy()
    {
        return new PointOfInterestBuilder().mergeFrom(this.buildPartial());
    }

    public final PointOfInterest build()
    {
        PointOfInterest result = this.buildPartial();
        if(result.isInitialized())
        {
            return result;
        }
        else
        {
            throw new com.b.a.q();
        }
    }

    public final PointOfInterest buildPartial()
    {
        PointOfInterest result = new PointOfInterest((char)0);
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
        result.radius = this.radius;
        if((builderBits & 4) == 4)
        {
            resultBits |= 4;
        }
        result.category = this.category;
        result.bits = resultBits;
        return result;
    }

    /**
     * Fields present in other overwrite this builder, message fields are merged and lists are
     * appended. The default instance is skipped by identity.
     */
    public final PointOfInterestBuilder mergeFrom(PointOfInterest other)
    {
        if(other == PointOfInterest.getDefaultInstance())
        {
            return this;
        }
        if(other.hasCoordinate())
        {
            this.mergeCoordinate(other.getCoordinate());
        }
        if(other.hasRadius())
        {
            this.setRadius(other.getRadius());
        }
        if(other.hasCategory())
        {
            this.setCategory(other.getCategory());
        }
        return this;
    }

    // Reads fields by wire tag until the end of input or a tag that cannot be skipped.
    private PointOfInterestBuilder mergeFromStream(com.b.a.d input, com.b.a.g registry)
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
            case 16:
                this.bits |= 2;
                this.radius = input.d();
                break;
            case 24:
                {
                    // An unknown number leaves the field as it was.
                    Category value = Category.forNumber(input.h());
                    if(value != null)
                    {
                        this.setCategory(value);
                    }
                }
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

    public final PointOfInterestBuilder setCoordinate(Point value)
    {
        if(value == null)
        {
            throw new NullPointerException();
        }
        this.bits |= 1;
        this.coordinate = value;
        return this;
    }

    public final PointOfInterestBuilder setCoordinate(PointBuilder builder)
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

    public final boolean hasRadius()
    {
        return (this.bits & 2) == 2;
    }

    public final int getRadius()
    {
        return this.radius;
    }

    public final PointOfInterestBuilder setRadius(int value)
    {
        this.bits |= 2;
        this.radius = value;
        return this;
    }

    public final boolean hasCategory()
    {
        return (this.bits & 4) == 4;
    }

    public final Category getCategory()
    {
        return this.category;
    }

    public final PointOfInterestBuilder setCategory(Category value)
    {
        if(value == null)
        {
            throw new NullPointerException();
        }
        this.bits |= 4;
        this.category = value;
        return this;
    }
}
