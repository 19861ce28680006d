/*
 * Mutable counterpart of Point. Setters and mergeFrom record latitude, longitude and extra under
 * the same presence bits 1, 2 and 4, and mergeFromStream reads them by tag. buildPartial copies
 * every field and the bits into a new Point, and build does the same but then requires
 * isInitialized. The overrides send stream reads to mergeFromStream, dropping the registry
 * argument, and copy requests to copy, which snapshots through buildPartial.
 */
package com.garmin.mapdata;

public final class PointBuilder extends com.b.a.i
{
    private int bits;
    private int latitude;
    private int longitude;
    private com.b.a.c extra;

    static PointBuilder newInstance()
    {
        return new PointBuilder();
    }

    @Override
    public final com.b.a.b a(com.b.a.d input, com.b.a.g registry)
    {
        return this.mergeFromStream(input);
    }

    @Override
    public final com.b.a.i b()
    {
        return this.copy();
    }

    @Override
    public final com.b.a.p b(com.b.a.d input, com.b.a.g registry)
    {
        return this.mergeFromStream(input);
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

    PointBuilder()
    {
        // extra starts as com.b.a.c.a, the same value Point's default instance holds, so an
        // untouched builder yields a Point whose fields match the default.
        this.extra = com.b.a.c.a;
    }

    private PointBuilder copy()
    {
        return new PointBuilder().mergeFrom(this.buildPartial());
    }

    public final Point build()
    {
        Point result = this.buildPartial();
        if(result.isInitialized())
        {
            return result;
        }
        else
        {
            throw new com.b.a.q();
        }
    }

    public final Point buildPartial()
    {
        // Values are copied even when unset, and only the bits decide presence. For example,
        // builderBits 3 gives resultBits 3, marking latitude and longitude but not extra.
        Point result = new Point((char)0);
        int builderBits = this.bits;
        int resultBits = 0;
        if((builderBits & 1) == 1)
        {
            resultBits = 0 | 1;
        }

        result.latitude = this.latitude;
        if((builderBits & 2) == 2)
        {
            resultBits |= 2;
        }

        result.longitude = this.longitude;
        if((builderBits & 4) == 4)
        {
            resultBits |= 4;
        }

        result.extra = this.extra;
        result.bits = resultBits;
        return result;
    }

    public final PointBuilder mergeFrom(Point other)
    {
        // Identity check against the shared default. For any other Point, each present field is
        // copied through the setters, overwriting this builder's value and setting its bit.
        if(other != Point.getDefaultInstance())
        {
            if(other.hasLatitude())
            {
                this.setLatitude(other.getLatitude());
            }

            if(other.hasLongitude())
            {
                this.setLongitude(other.getLongitude());
            }

            if(other.hasExtra())
            {
                this.setExtra(other.getExtra());
            }
        }

        return this;
    }

    // Reads fields by wire tag until the end of input or a tag that cannot be skipped.
    private PointBuilder mergeFromStream(com.b.a.d input)
    {
    	int tag;
        readLoop:
        do
        {
            while(true)
            {
                tag = input.a();
                switch(tag)
                {
                case 8:
                    this.bits |= 1;
                    this.latitude = input.g();
                    break;
                case 16:
                    this.bits |= 2;
                    this.longitude = input.g();
                    break;
                case 26:
                    this.bits |= 4;
                    this.extra = input.f();
                    break;
                default:
                    // There is no break after a false return from input.b, so control falls into
                    // case 0 and leaves the labeled loop, ending the read just as tag 0 does.
                    if(input.b(tag))
                    {
                        break;
                    }
                case 0:
                    break readLoop;
                }
            }
        }
        while(true);

        return this;
    }

    public final PointBuilder setLatitude(int value)
    {
        this.bits |= 1;
        this.latitude = value;
        return this;
    }

    public final PointBuilder setLongitude(int value)
    {
        this.bits |= 2;
        this.longitude = value;
        return this;
    }

    public final PointBuilder setExtra(com.b.a.c value)
    {
        // Null is rejected before the bit is set, so a failing call leaves the builder unchanged.
        if(value == null)
        {
            throw new NullPointerException();
        }
        else
        {
            this.bits |= 4;
            this.extra = value;
            return this;
        }
    }
}
