package com.garmin.mapdata;

import com.garmin.mapdata.model.RouteType;
import com.garmin.mapdata.model.RouteSection;
import com.garmin.mapdata.model.RouteSectionBuilder;
import com.garmin.mapdata.records.ProximityRecord;
import com.garmin.mapdata.records.ProximityRecordBuilder;

/**
 * Builder for Geometry. Each set field marks its bit; build() refuses a message that is not
 * initialized.
 */
public final class GeometryBuilder extends com.b.a.i
{
    private int bits;
    private int version = 0;
    private int flags = 0;
    private int distance = 0;
    private int duration = 0;
    private RouteType routeType = RouteType.TYPE_AUTOMOTIVE;
    private java.util.List section = java.util.Collections.emptyList();
    private java.util.List proximityPoint = java.util.Collections.emptyList();
    private java.util.List sound = java.util.Collections.emptyList();

    static GeometryBuilder create()
    {
        return new GeometryBuilder();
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

    GeometryBuilder()
    {
    }

    private GeometryBuilder copy()
    {
        return new GeometryBuilder().mergeFrom(this.buildPartial());
    }

    public final Geometry build()
    {
        Geometry result = this.buildPartial();
        if(result.isInitialized())
        {
            return result;
        }
        else
        {
            throw new com.b.a.q();
        }
    }

    public final Geometry buildPartial()
    {
        Geometry result = new Geometry((char)0);
        int builderBits = this.bits;
        int resultBits = 0;
        if((builderBits & 1) == 1)
        {
            resultBits |= 1;
        }
        result.version = this.version;
        if((builderBits & 2) == 2)
        {
            resultBits |= 2;
        }
        result.flags = this.flags;
        if((builderBits & 4) == 4)
        {
            resultBits |= 4;
        }
        result.distance = this.distance;
        if((builderBits & 8) == 8)
        {
            resultBits |= 8;
        }
        result.duration = this.duration;
        if((builderBits & 16) == 16)
        {
            resultBits |= 16;
        }
        result.routeType = this.routeType;
        if(this.section instanceof java.util.ArrayList)
        {
            this.section = java.util.Collections.unmodifiableList(this.section);
        }
        result.section = this.section;
        if(this.proximityPoint instanceof java.util.ArrayList)
        {
            this.proximityPoint = java.util.Collections.unmodifiableList(this.proximityPoint);
        }
        result.proximityPoint = this.proximityPoint;
        if(this.sound instanceof java.util.ArrayList)
        {
            this.sound = java.util.Collections.unmodifiableList(this.sound);
        }
        result.sound = this.sound;
        result.bits = resultBits;
        return result;
    }

    /**
     * Fields present in other overwrite this builder, message fields are merged and lists are
     * appended. The default instance is skipped by identity.
     */
    public final GeometryBuilder mergeFrom(Geometry other)
    {
        if(other == Geometry.getDefaultInstance())
        {
            return this;
        }
        if(other.hasVersion())
        {
            this.setVersion(other.getVersion());
        }
        if(other.hasFlags())
        {
            this.setFlags(other.getFlags());
        }
        if(other.hasDistance())
        {
            this.setDistance(other.getDistance());
        }
        if(other.hasDuration())
        {
            this.setDuration(other.getDuration());
        }
        if(other.hasRouteType())
        {
            this.setRouteType(other.getRouteType());
        }
        if(!other.section.isEmpty())
        {
            this.ensureSectionIsMutable();
            this.section.addAll(other.section);
        }
        if(!other.proximityPoint.isEmpty())
        {
            this.ensureProximityPointIsMutable();
            this.proximityPoint.addAll(other.proximityPoint);
        }
        if(!other.sound.isEmpty())
        {
            this.ensureSoundIsMutable();
            this.sound.addAll(other.sound);
        }
        return this;
    }

    // Reads fields by wire tag until the end of input or a tag that cannot be skipped.
    private GeometryBuilder mergeFromStream(com.b.a.d input, com.b.a.g registry)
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
                this.version = input.g();
                break;
            case 16:
                this.bits |= 2;
                this.flags = input.g();
                break;
            case 24:
                this.bits |= 4;
                this.distance = input.g();
                break;
            case 32:
                this.bits |= 8;
                this.duration = input.g();
                break;
            case 40:
                {
                    // An unknown number leaves the field as it was.
                    RouteType value = RouteType.forNumber(input.h());
                    if(value != null)
                    {
                        this.setRouteType(value);
                    }
                }
                break;
            case 50:
                {
                    RouteSectionBuilder sub = RouteSection.newBuilder();
                    input.a(sub, registry);
                    this.addSection(sub.buildPartial());
                }
                break;
            case 58:
                {
                    ProximityRecordBuilder sub = ProximityRecord.newBuilder();
                    input.a(sub, registry);
                    this.addProximityPoint(sub.buildPartial());
                }
                break;
            case 66:
                this.ensureSoundIsMutable();
                this.sound.add(input.f());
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

    public final boolean hasVersion()
    {
        return (this.bits & 1) == 1;
    }

    public final int getVersion()
    {
        return this.version;
    }

    public final GeometryBuilder setVersion(int value)
    {
        this.bits |= 1;
        this.version = value;
        return this;
    }

    public final boolean hasFlags()
    {
        return (this.bits & 2) == 2;
    }

    public final int getFlags()
    {
        return this.flags;
    }

    public final GeometryBuilder setFlags(int value)
    {
        this.bits |= 2;
        this.flags = value;
        return this;
    }

    public final boolean hasDistance()
    {
        return (this.bits & 4) == 4;
    }

    public final int getDistance()
    {
        return this.distance;
    }

    public final GeometryBuilder setDistance(int value)
    {
        this.bits |= 4;
        this.distance = value;
        return this;
    }

    public final boolean hasDuration()
    {
        return (this.bits & 8) == 8;
    }

    public final int getDuration()
    {
        return this.duration;
    }

    public final GeometryBuilder setDuration(int value)
    {
        this.bits |= 8;
        this.duration = value;
        return this;
    }

    public final boolean hasRouteType()
    {
        return (this.bits & 16) == 16;
    }

    public final RouteType getRouteType()
    {
        return this.routeType;
    }

    public final GeometryBuilder setRouteType(RouteType value)
    {
        if(value == null)
        {
            throw new NullPointerException();
        }
        this.bits |= 16;
        this.routeType = value;
        return this;
    }

    private void ensureSectionIsMutable()
    {
        if(!(this.section instanceof java.util.ArrayList))
        {
            this.section = new java.util.ArrayList(this.section);
        }
    }

    public final int getSectionCount()
    {
        return this.section.size();
    }

    public final RouteSection getSection(int index)
    {
        return (RouteSection)this.section.get(index);
    }

    public final GeometryBuilder addSection(RouteSection value)
    {
        if(value == null)
        {
            throw new NullPointerException();
        }
        this.ensureSectionIsMutable();
        this.section.add(value);
        return this;
    }

    public final GeometryBuilder addSection(RouteSectionBuilder builder)
    {
        this.ensureSectionIsMutable();
        this.section.add(builder.build());
        return this;
    }

    private void ensureProximityPointIsMutable()
    {
        if(!(this.proximityPoint instanceof java.util.ArrayList))
        {
            this.proximityPoint = new java.util.ArrayList(this.proximityPoint);
        }
    }

    public final int getProximityPointCount()
    {
        return this.proximityPoint.size();
    }

    public final ProximityRecord getProximityPoint(int index)
    {
        return (ProximityRecord)this.proximityPoint.get(index);
    }

    public final GeometryBuilder addProximityPoint(ProximityRecord value)
    {
        if(value == null)
        {
            throw new NullPointerException();
        }
        this.ensureProximityPointIsMutable();
        this.proximityPoint.add(value);
        return this;
    }

    public final GeometryBuilder addProximityPoint(ProximityRecordBuilder builder)
    {
        this.ensureProximityPointIsMutable();
        this.proximityPoint.add(builder.build());
        return this;
    }

    private void ensureSoundIsMutable()
    {
        if(!(this.sound instanceof java.util.ArrayList))
        {
            this.sound = new java.util.ArrayList(this.sound);
        }
    }

    public final int getSoundCount()
    {
        return this.sound.size();
    }

    public final com.b.a.c getSound(int index)
    {
        return (com.b.a.c)this.sound.get(index);
    }

    public final GeometryBuilder addSound(com.b.a.c value)
    {
        if(value == null)
        {
            throw new NullPointerException();
        }
        this.ensureSoundIsMutable();
        this.sound.add(value);
        return this;
    }
}
