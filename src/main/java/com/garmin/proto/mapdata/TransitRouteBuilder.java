package com.garmin.proto.mapdata;

import com.garmin.mapdata.TravelMode;

/**
 * Builder for TransitRoute. Each set field marks its bit; build() refuses a message that is not
 * initialized.
 */
public final class TransitRouteBuilder extends com.b.a.i
{
    private int bits;
    private TravelMode mode = TravelMode.MODE_AUTOMOTIVE;
    private Object routeNumber = "";
    private Object routeDescription = "";
    private Object headsign = "";
    private RouteColor color = RouteColor.getDefaultInstance();

    static TransitRouteBuilder create()
    {
        return new TransitRouteBuilder();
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

    TransitRouteBuilder()
    {
    }

    private TransitRouteBuilder copy()
    {
        return new TransitRouteBuilder().mergeFrom(this.buildPartial());
    }

    public final TransitRoute build()
    {
        TransitRoute result = this.buildPartial();
        if(result.isInitialized())
        {
            return result;
        }
        else
        {
            throw new com.b.a.q();
        }
    }

    public final TransitRoute buildPartial()
    {
        TransitRoute result = new TransitRoute((char)0);
        int builderBits = this.bits;
        int resultBits = 0;
        if((builderBits & 1) == 1)
        {
            resultBits |= 1;
        }
        result.mode = this.mode;
        if((builderBits & 2) == 2)
        {
            resultBits |= 2;
        }
        result.routeNumber = this.routeNumber;
        if((builderBits & 4) == 4)
        {
            resultBits |= 4;
        }
        result.routeDescription = this.routeDescription;
        if((builderBits & 8) == 8)
        {
            resultBits |= 8;
        }
        result.headsign = this.headsign;
        if((builderBits & 16) == 16)
        {
            resultBits |= 16;
        }
        result.color = this.color;
        result.bits = resultBits;
        return result;
    }

    /**
     * Fields present in other overwrite this builder, message fields are merged and lists are
     * appended. The default instance is skipped by identity.
     */
    public final TransitRouteBuilder mergeFrom(TransitRoute other)
    {
        if(other == TransitRoute.getDefaultInstance())
        {
            return this;
        }
        if(other.hasMode())
        {
            this.setMode(other.getMode());
        }
        if(other.hasRouteNumber())
        {
            this.setRouteNumber(other.getRouteNumber());
        }
        if(other.hasRouteDescription())
        {
            this.setRouteDescription(other.getRouteDescription());
        }
        if(other.hasHeadsign())
        {
            this.setHeadsign(other.getHeadsign());
        }
        if(other.hasColor())
        {
            this.mergeColor(other.getColor());
        }
        return this;
    }

    // Reads fields by wire tag until the end of input or a tag that cannot be skipped.
    private TransitRouteBuilder mergeFromStream(com.b.a.d input, com.b.a.g registry)
    {
        while(true)
        {
            int tag = input.a();
            switch(tag)
            {
            case 0:
                return this;
            case 8:
                {
                    // An unknown number leaves the field as it was.
                    TravelMode value = TravelMode.forNumber(input.h());
                    if(value != null)
                    {
                        this.setMode(value);
                    }
                }
                break;
            case 18:
                this.bits |= 2;
                this.routeNumber = input.f();
                break;
            case 26:
                this.bits |= 4;
                this.routeDescription = input.f();
                break;
            case 34:
                this.bits |= 8;
                this.headsign = input.f();
                break;
            case 42:
                {
                    RouteColorBuilder sub = RouteColor.newBuilder();
                    if(this.hasColor())
                    {
                        sub.mergeFrom(this.getColor());
                    }
                    input.a(sub, registry);
                    this.setColor(sub.buildPartial());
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

    public final boolean hasMode()
    {
        return (this.bits & 1) == 1;
    }

    public final TravelMode getMode()
    {
        return this.mode;
    }

    public final TransitRouteBuilder setMode(TravelMode value)
    {
        if(value == null)
        {
            throw new NullPointerException();
        }
        this.bits |= 1;
        this.mode = value;
        return this;
    }

    public final boolean hasRouteNumber()
    {
        return (this.bits & 2) == 2;
    }

    public final String getRouteNumber()
    {
        Object value = this.routeNumber;
        return value instanceof String ? (String)value : ((com.b.a.c)value).c();
    }

    public final TransitRouteBuilder setRouteNumber(String value)
    {
        if(value == null)
        {
            throw new NullPointerException();
        }
        this.bits |= 2;
        this.routeNumber = value;
        return this;
    }

    public final boolean hasRouteDescription()
    {
        return (this.bits & 4) == 4;
    }

    public final String getRouteDescription()
    {
        Object value = this.routeDescription;
        return value instanceof String ? (String)value : ((com.b.a.c)value).c();
    }

    public final TransitRouteBuilder setRouteDescription(String value)
    {
        if(value == null)
        {
            throw new NullPointerException();
        }
        this.bits |= 4;
        this.routeDescription = value;
        return this;
    }

    public final boolean hasHeadsign()
    {
        return (this.bits & 8) == 8;
    }

    public final String getHeadsign()
    {
        Object value = this.headsign;
        return value instanceof String ? (String)value : ((com.b.a.c)value).c();
    }

    public final TransitRouteBuilder setHeadsign(String value)
    {
        if(value == null)
        {
            throw new NullPointerException();
        }
        this.bits |= 8;
        this.headsign = value;
        return this;
    }

    public final boolean hasColor()
    {
        return (this.bits & 16) == 16;
    }

    public final RouteColor getColor()
    {
        return this.color;
    }

    public final TransitRouteBuilder setColor(RouteColor value)
    {
        if(value == null)
        {
            throw new NullPointerException();
        }
        this.bits |= 16;
        this.color = value;
        return this;
    }

    public final TransitRouteBuilder setColor(RouteColorBuilder builder)
    {
        this.bits |= 16;
        this.color = builder.build();
        return this;
    }

    private void mergeColor(RouteColor value)
    {
        if((this.bits & 16) == 16 && this.color != RouteColor.getDefaultInstance())
        {
            value = RouteColor.newBuilder(this.color).mergeFrom(value).buildPartial();
        }
        this.bits |= 16;
        this.color = value;
    }
}
