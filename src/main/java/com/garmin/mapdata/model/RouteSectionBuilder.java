package com.garmin.mapdata.model;

import com.garmin.proto.mapdata.ManeuverProto;
import com.garmin.proto.mapdata.ManeuverProtoBuilder;

/**
 * Builder for RouteSection. Each set field marks its bit; build() refuses a message that is not
 * initialized.
 */
public final class RouteSectionBuilder extends com.b.a.i
{
    private int bits;
    private boolean maneuver = false;
    private ManeuverProto maneuverData = ManeuverProto.getDefaultInstance();
    private java.util.List leg = java.util.Collections.emptyList();

    static RouteSectionBuilder create()
    {
        return new RouteSectionBuilder();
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

    RouteSectionBuilder()
    {
    }

    private RouteSectionBuilder copy()
    {
        return new RouteSectionBuilder().mergeFrom(this.buildPartial());
    }

    public final RouteSection build()
    {
        RouteSection result = this.buildPartial();
        if(result.isInitialized())
        {
            return result;
        }
        else
        {
            throw new com.b.a.q();
        }
    }

    public final RouteSection buildPartial()
    {
        RouteSection result = new RouteSection((char)0);
        int builderBits = this.bits;
        int resultBits = 0;
        if((builderBits & 1) == 1)
        {
            resultBits |= 1;
        }
        result.maneuver = this.maneuver;
        if((builderBits & 2) == 2)
        {
            resultBits |= 2;
        }
        result.maneuverData = this.maneuverData;
        if(this.leg instanceof java.util.ArrayList)
        {
            this.leg = java.util.Collections.unmodifiableList(this.leg);
        }
        result.leg = this.leg;
        result.bits = resultBits;
        return result;
    }

    /**
     * Fields present in other overwrite this builder, message fields are merged and lists are
     * appended. The default instance is skipped by identity.
     */
    public final RouteSectionBuilder mergeFrom(RouteSection other)
    {
        if(other == RouteSection.getDefaultInstance())
        {
            return this;
        }
        if(other.hasManeuver())
        {
            this.setManeuver(other.getManeuver());
        }
        if(other.hasManeuverData())
        {
            this.mergeManeuverData(other.getManeuverData());
        }
        if(!other.leg.isEmpty())
        {
            this.ensureLegIsMutable();
            this.leg.addAll(other.leg);
        }
        return this;
    }

    // Reads fields by wire tag until the end of input or a tag that cannot be skipped.
    private RouteSectionBuilder mergeFromStream(com.b.a.d input, com.b.a.g registry)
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
                this.maneuver = input.e();
                break;
            case 18:
                {
                    ManeuverProtoBuilder sub = ManeuverProto.newBuilder();
                    if(this.hasManeuverData())
                    {
                        sub.mergeFrom(this.getManeuverData());
                    }
                    input.a(sub, registry);
                    this.setManeuverData(sub.buildPartial());
                }
                break;
            case 26:
                {
                    RouteLegDataBuilder sub = RouteLegData.newBuilder();
                    input.a(sub, registry);
                    this.addLeg(sub.buildPartial());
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

    public final boolean hasManeuver()
    {
        return (this.bits & 1) == 1;
    }

    public final boolean getManeuver()
    {
        return this.maneuver;
    }

    public final RouteSectionBuilder setManeuver(boolean value)
    {
        this.bits |= 1;
        this.maneuver = value;
        return this;
    }

    public final boolean hasManeuverData()
    {
        return (this.bits & 2) == 2;
    }

    public final ManeuverProto getManeuverData()
    {
        return this.maneuverData;
    }

    public final RouteSectionBuilder setManeuverData(ManeuverProto value)
    {
        if(value == null)
        {
            throw new NullPointerException();
        }
        this.bits |= 2;
        this.maneuverData = value;
        return this;
    }

    public final RouteSectionBuilder setManeuverData(ManeuverProtoBuilder builder)
    {
        this.bits |= 2;
        this.maneuverData = builder.build();
        return this;
    }

    private void mergeManeuverData(ManeuverProto value)
    {
        if((this.bits & 2) == 2 && this.maneuverData != ManeuverProto.getDefaultInstance())
        {
            value = ManeuverProto.newBuilder(this.maneuverData).mergeFrom(value).buildPartial();
        }
        this.bits |= 2;
        this.maneuverData = value;
    }

    private void ensureLegIsMutable()
    {
        if(!(this.leg instanceof java.util.ArrayList))
        {
            this.leg = new java.util.ArrayList(this.leg);
        }
    }

    public final int getLegCount()
    {
        return this.leg.size();
    }

    public final RouteLegData getLeg(int index)
    {
        return (RouteLegData)this.leg.get(index);
    }

    public final RouteSectionBuilder addLeg(RouteLegData value)
    {
        if(value == null)
        {
            throw new NullPointerException();
        }
        this.ensureLegIsMutable();
        this.leg.add(value);
        return this;
    }

    public final RouteSectionBuilder addLeg(RouteLegDataBuilder builder)
    {
        this.ensureLegIsMutable();
        this.leg.add(builder.build());
        return this;
    }
}
