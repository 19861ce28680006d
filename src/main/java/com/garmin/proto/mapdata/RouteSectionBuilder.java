package com.garmin.proto.mapdata;

/**
 * Builder for RouteSection. Each set field marks its bit; build() refuses a message that is not
 * initialized.
 */
public final class RouteSectionBuilder extends com.b.a.i
{
    private int bits;
    private TransitEndpoint endpoint = TransitEndpoint.getDefaultInstance();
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
        result.endpoint = this.endpoint;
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
        if(other.hasEndpoint())
        {
            this.mergeEndpoint(other.getEndpoint());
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
            case 10:
                {
                    TransitEndpointBuilder sub = TransitEndpoint.newBuilder();
                    if(this.hasEndpoint())
                    {
                        sub.mergeFrom(this.getEndpoint());
                    }
                    input.a(sub, registry);
                    this.setEndpoint(sub.buildPartial());
                }
                break;
            case 18:
                {
                    TransitStopEntryBuilder sub = TransitStopEntry.newBuilder();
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

    public final boolean hasEndpoint()
    {
        return (this.bits & 1) == 1;
    }

    public final TransitEndpoint getEndpoint()
    {
        return this.endpoint;
    }

    public final RouteSectionBuilder setEndpoint(TransitEndpoint value)
    {
        if(value == null)
        {
            throw new NullPointerException();
        }
        this.bits |= 1;
        this.endpoint = value;
        return this;
    }

    public final RouteSectionBuilder setEndpoint(TransitEndpointBuilder builder)
    {
        this.bits |= 1;
        this.endpoint = builder.build();
        return this;
    }

    private void mergeEndpoint(TransitEndpoint value)
    {
        if((this.bits & 1) == 1 && this.endpoint != TransitEndpoint.getDefaultInstance())
        {
            value = TransitEndpoint.newBuilder(this.endpoint).mergeFrom(value).buildPartial();
        }
        this.bits |= 1;
        this.endpoint = value;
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

    public final TransitStopEntry getLeg(int index)
    {
        return (TransitStopEntry)this.leg.get(index);
    }

    public final RouteSectionBuilder addLeg(TransitStopEntry value)
    {
        if(value == null)
        {
            throw new NullPointerException();
        }
        this.ensureLegIsMutable();
        this.leg.add(value);
        return this;
    }

    public final RouteSectionBuilder addLeg(TransitStopEntryBuilder builder)
    {
        this.ensureLegIsMutable();
        this.leg.add(builder.build());
        return this;
    }
}
