package com.garmin.proto.mapdata;

import com.garmin.mapdata.Point;
import com.garmin.mapdata.PointBuilder;

/**
 * Builder for Waypoint. Each set field marks its bit; build() refuses a message that is not
 * initialized.
 */
public final class WaypointBuilder extends com.b.a.i
{
    private int bits;
    private Object name = "";
    private Object description = "";
    private Point coordinate = Point.getDefaultInstance();

    static WaypointBuilder create()
    {
        return new WaypointBuilder();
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

    WaypointBuilder()
    {
    }

    private WaypointBuilder copy()
    {
        return new WaypointBuilder().mergeFrom(this.buildPartial());
    }

    public final Waypoint build()
    {
        Waypoint result = this.buildPartial();
        if(result.isInitialized())
        {
            return result;
        }
        else
        {
            throw new com.b.a.q();
        }
    }

    public final Waypoint buildPartial()
    {
        Waypoint result = new Waypoint((char)0);
        int builderBits = this.bits;
        int resultBits = 0;
        if((builderBits & 1) == 1)
        {
            resultBits |= 1;
        }
        result.name = this.name;
        if((builderBits & 2) == 2)
        {
            resultBits |= 2;
        }
        result.description = this.description;
        if((builderBits & 4) == 4)
        {
            resultBits |= 4;
        }
        result.coordinate = this.coordinate;
        result.bits = resultBits;
        return result;
    }

    /**
     * Fields present in other overwrite this builder, message fields are merged and lists are
     * appended. The default instance is skipped by identity.
     */
    public final WaypointBuilder mergeFrom(Waypoint other)
    {
        if(other == Waypoint.getDefaultInstance())
        {
            return this;
        }
        if(other.hasName())
        {
            this.setName(other.getName());
        }
        if(other.hasDescription())
        {
            this.setDescription(other.getDescription());
        }
        if(other.hasCoordinate())
        {
            this.mergeCoordinate(other.getCoordinate());
        }
        return this;
    }

    // Reads fields by wire tag until the end of input or a tag that cannot be skipped.
    private WaypointBuilder mergeFromStream(com.b.a.d input, com.b.a.g registry)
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
                this.name = input.f();
                break;
            case 18:
                this.bits |= 2;
                this.description = input.f();
                break;
            case 26:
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
            default:
                if(!input.b(tag))
                {
                    return this;
                }
                break;
            }
        }
    }

    public final boolean hasName()
    {
        return (this.bits & 1) == 1;
    }

    public final String getName()
    {
        Object value = this.name;
        return value instanceof String ? (String)value : ((com.b.a.c)value).c();
    }

    public final WaypointBuilder setName(String value)
    {
        if(value == null)
        {
            throw new NullPointerException();
        }
        this.bits |= 1;
        this.name = value;
        return this;
    }

    public final boolean hasDescription()
    {
        return (this.bits & 2) == 2;
    }

    public final String getDescription()
    {
        Object value = this.description;
        return value instanceof String ? (String)value : ((com.b.a.c)value).c();
    }

    public final WaypointBuilder setDescription(String value)
    {
        if(value == null)
        {
            throw new NullPointerException();
        }
        this.bits |= 2;
        this.description = value;
        return this;
    }

    public final boolean hasCoordinate()
    {
        return (this.bits & 4) == 4;
    }

    public final Point getCoordinate()
    {
        return this.coordinate;
    }

    public final WaypointBuilder setCoordinate(Point value)
    {
        if(value == null)
        {
            throw new NullPointerException();
        }
        this.bits |= 4;
        this.coordinate = value;
        return this;
    }

    public final WaypointBuilder setCoordinate(PointBuilder builder)
    {
        this.bits |= 4;
        this.coordinate = builder.build();
        return this;
    }

    private void mergeCoordinate(Point value)
    {
        if((this.bits & 4) == 4 && this.coordinate != Point.getDefaultInstance())
        {
            value = Point.newBuilder(this.coordinate).mergeFrom(value).buildPartial();
        }
        this.bits |= 4;
        this.coordinate = value;
    }
}
