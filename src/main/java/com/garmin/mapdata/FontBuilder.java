package com.garmin.mapdata;

/**
 * Builder for Font. Each set field marks its bit; build() refuses a message that is not
 * initialized.
 */
public final class FontBuilder extends com.b.a.i
{
    private int bits;
    private Point location = Point.getDefaultInstance();
    private int latitude = 0;
    private int longitude = 0;
    private Bounds boundingBox = Bounds.getDefaultInstance();
    private int searchOption = 0;
    private int maxResults = 0;
    private int startIndex = 0;
    private Object filter = "";

    static FontBuilder create()
    {
        return new FontBuilder();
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

    FontBuilder()
    {
    }

    private FontBuilder copy()
    {
        return new FontBuilder().mergeFrom(this.buildPartial());
    }

    public final Font build()
    {
        Font result = this.buildPartial();
        if(result.isInitialized())
        {
            return result;
        }
        else
        {
            throw new com.b.a.q();
        }
    }

    public final Font buildPartial()
    {
        Font result = new Font((char)0);
        int builderBits = this.bits;
        int resultBits = 0;
        if((builderBits & 1) == 1)
        {
            resultBits |= 1;
        }
        result.location = this.location;
        if((builderBits & 2) == 2)
        {
            resultBits |= 2;
        }
        result.latitude = this.latitude;
        if((builderBits & 4) == 4)
        {
            resultBits |= 4;
        }
        result.longitude = this.longitude;
        if((builderBits & 8) == 8)
        {
            resultBits |= 8;
        }
        result.boundingBox = this.boundingBox;
        if((builderBits & 16) == 16)
        {
            resultBits |= 16;
        }
        result.searchOption = this.searchOption;
        if((builderBits & 32) == 32)
        {
            resultBits |= 32;
        }
        result.maxResults = this.maxResults;
        if((builderBits & 64) == 64)
        {
            resultBits |= 64;
        }
        result.startIndex = this.startIndex;
        if((builderBits & 128) == 128)
        {
            resultBits |= 128;
        }
        result.filter = this.filter;
        result.bits = resultBits;
        return result;
    }

    /**
     * Fields present in other overwrite this builder, message fields are merged and lists are
     * appended. The default instance is skipped by identity.
     */
    public final FontBuilder mergeFrom(Font other)
    {
        if(other == Font.getDefaultInstance())
        {
            return this;
        }
        if(other.hasLocation())
        {
            this.mergeLocation(other.getLocation());
        }
        if(other.hasLatitude())
        {
            this.setLatitude(other.getLatitude());
        }
        if(other.hasLongitude())
        {
            this.setLongitude(other.getLongitude());
        }
        if(other.hasBoundingBox())
        {
            this.mergeBoundingBox(other.getBoundingBox());
        }
        if(other.hasSearchOption())
        {
            this.setSearchOption(other.getSearchOption());
        }
        if(other.hasMaxResults())
        {
            this.setMaxResults(other.getMaxResults());
        }
        if(other.hasStartIndex())
        {
            this.setStartIndex(other.getStartIndex());
        }
        if(other.hasFilter())
        {
            this.setFilter(other.getFilter());
        }
        return this;
    }

    // Reads fields by wire tag until the end of input or a tag that cannot be skipped.
    private FontBuilder mergeFromStream(com.b.a.d input, com.b.a.g registry)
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
                    if(this.hasLocation())
                    {
                        sub.mergeFrom(this.getLocation());
                    }
                    input.a(sub, registry);
                    this.setLocation(sub.buildPartial());
                }
                break;
            case 16:
                this.bits |= 2;
                this.latitude = input.d();
                break;
            case 24:
                this.bits |= 4;
                this.longitude = input.d();
                break;
            case 34:
                {
                    BoundsBuilder sub = Bounds.newBuilder();
                    if(this.hasBoundingBox())
                    {
                        sub.mergeFrom(this.getBoundingBox());
                    }
                    input.a(sub, registry);
                    this.setBoundingBox(sub.buildPartial());
                }
                break;
            case 40:
                this.bits |= 16;
                this.searchOption = input.d();
                break;
            case 48:
                this.bits |= 32;
                this.maxResults = input.d();
                break;
            case 56:
                this.bits |= 64;
                this.startIndex = input.d();
                break;
            case 66:
                this.bits |= 128;
                this.filter = input.f();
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

    public final boolean hasLocation()
    {
        return (this.bits & 1) == 1;
    }

    public final Point getLocation()
    {
        return this.location;
    }

    public final FontBuilder setLocation(Point value)
    {
        if(value == null)
        {
            throw new NullPointerException();
        }
        this.bits |= 1;
        this.location = value;
        return this;
    }

    public final FontBuilder setLocation(PointBuilder builder)
    {
        this.bits |= 1;
        this.location = builder.build();
        return this;
    }

    private void mergeLocation(Point value)
    {
        if((this.bits & 1) == 1 && this.location != Point.getDefaultInstance())
        {
            value = Point.newBuilder(this.location).mergeFrom(value).buildPartial();
        }
        this.bits |= 1;
        this.location = value;
    }

    public final boolean hasLatitude()
    {
        return (this.bits & 2) == 2;
    }

    public final int getLatitude()
    {
        return this.latitude;
    }

    public final FontBuilder setLatitude(int value)
    {
        this.bits |= 2;
        this.latitude = value;
        return this;
    }

    public final boolean hasLongitude()
    {
        return (this.bits & 4) == 4;
    }

    public final int getLongitude()
    {
        return this.longitude;
    }

    public final FontBuilder setLongitude(int value)
    {
        this.bits |= 4;
        this.longitude = value;
        return this;
    }

    public final boolean hasBoundingBox()
    {
        return (this.bits & 8) == 8;
    }

    public final Bounds getBoundingBox()
    {
        return this.boundingBox;
    }

    public final FontBuilder setBoundingBox(Bounds value)
    {
        if(value == null)
        {
            throw new NullPointerException();
        }
        this.bits |= 8;
        this.boundingBox = value;
        return this;
    }

    public final FontBuilder setBoundingBox(BoundsBuilder builder)
    {
        this.bits |= 8;
        this.boundingBox = builder.build();
        return this;
    }

    private void mergeBoundingBox(Bounds value)
    {
        if((this.bits & 8) == 8 && this.boundingBox != Bounds.getDefaultInstance())
        {
            value = Bounds.newBuilderFrom(this.boundingBox).mergeFrom(value).buildPartial();
        }
        this.bits |= 8;
        this.boundingBox = value;
    }

    public final boolean hasSearchOption()
    {
        return (this.bits & 16) == 16;
    }

    public final int getSearchOption()
    {
        return this.searchOption;
    }

    public final FontBuilder setSearchOption(int value)
    {
        this.bits |= 16;
        this.searchOption = value;
        return this;
    }

    public final boolean hasMaxResults()
    {
        return (this.bits & 32) == 32;
    }

    public final int getMaxResults()
    {
        return this.maxResults;
    }

    public final FontBuilder setMaxResults(int value)
    {
        this.bits |= 32;
        this.maxResults = value;
        return this;
    }

    public final boolean hasStartIndex()
    {
        return (this.bits & 64) == 64;
    }

    public final int getStartIndex()
    {
        return this.startIndex;
    }

    public final FontBuilder setStartIndex(int value)
    {
        this.bits |= 64;
        this.startIndex = value;
        return this;
    }

    public final boolean hasFilter()
    {
        return (this.bits & 128) == 128;
    }

    public final String getFilter()
    {
        Object value = this.filter;
        return value instanceof String ? (String)value : ((com.b.a.c)value).c();
    }

    public final FontBuilder setFilter(String value)
    {
        if(value == null)
        {
            throw new NullPointerException();
        }
        this.bits |= 128;
        this.filter = value;
        return this;
    }
}
