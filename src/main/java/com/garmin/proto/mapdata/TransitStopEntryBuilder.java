package com.garmin.proto.mapdata;

/**
 * Builder for TransitStopEntry. Each set field marks its bit; build() refuses a message that is not
 * initialized.
 */
public final class TransitStopEntryBuilder extends com.b.a.i
{
    private int bits;
    private long stopId = 0L;
    private StopDetails stop = StopDetails.getDefaultInstance();
    private TransitRoute route = TransitRoute.getDefaultInstance();

    static TransitStopEntryBuilder create()
    {
        return new TransitStopEntryBuilder();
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

    TransitStopEntryBuilder()
    {
    }

    private TransitStopEntryBuilder copy()
    {
        return new TransitStopEntryBuilder().mergeFrom(this.buildPartial());
    }

    public final TransitStopEntry build()
    {
        TransitStopEntry result = this.buildPartial();
        if(result.isInitialized())
        {
            return result;
        }
        else
        {
            throw new com.b.a.q();
        }
    }

    public final TransitStopEntry buildPartial()
    {
        TransitStopEntry result = new TransitStopEntry((char)0);
        int builderBits = this.bits;
        int resultBits = 0;
        if((builderBits & 1) == 1)
        {
            resultBits |= 1;
        }
        result.stopId = this.stopId;
        if((builderBits & 2) == 2)
        {
            resultBits |= 2;
        }
        result.stop = this.stop;
        if((builderBits & 4) == 4)
        {
            resultBits |= 4;
        }
        result.route = this.route;
        result.bits = resultBits;
        return result;
    }

    /**
     * Fields present in other overwrite this builder, message fields are merged and lists are
     * appended. The default instance is skipped by identity.
     */
    public final TransitStopEntryBuilder mergeFrom(TransitStopEntry other)
    {
        if(other == TransitStopEntry.getDefaultInstance())
        {
            return this;
        }
        if(other.hasStopId())
        {
            this.setStopId(other.getStopId());
        }
        if(other.hasStop())
        {
            this.mergeStop(other.getStop());
        }
        if(other.hasRoute())
        {
            this.mergeRoute(other.getRoute());
        }
        return this;
    }

    // Reads fields by wire tag until the end of input or a tag that cannot be skipped.
    private TransitStopEntryBuilder mergeFromStream(com.b.a.d input, com.b.a.g registry)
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
                this.stopId = input.c();
                break;
            case 18:
                {
                    StopDetailsBuilder sub = StopDetails.newBuilder();
                    if(this.hasStop())
                    {
                        sub.mergeFrom(this.getStop());
                    }
                    input.a(sub, registry);
                    this.setStop(sub.buildPartial());
                }
                break;
            case 26:
                {
                    TransitRouteBuilder sub = TransitRoute.newBuilder();
                    if(this.hasRoute())
                    {
                        sub.mergeFrom(this.getRoute());
                    }
                    input.a(sub, registry);
                    this.setRoute(sub.buildPartial());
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

    public final boolean hasStopId()
    {
        return (this.bits & 1) == 1;
    }

    public final long getStopId()
    {
        return this.stopId;
    }

    public final TransitStopEntryBuilder setStopId(long value)
    {
        this.bits |= 1;
        this.stopId = value;
        return this;
    }

    public final boolean hasStop()
    {
        return (this.bits & 2) == 2;
    }

    public final StopDetails getStop()
    {
        return this.stop;
    }

    public final TransitStopEntryBuilder setStop(StopDetails value)
    {
        if(value == null)
        {
            throw new NullPointerException();
        }
        this.bits |= 2;
        this.stop = value;
        return this;
    }

    public final TransitStopEntryBuilder setStop(StopDetailsBuilder builder)
    {
        this.bits |= 2;
        this.stop = builder.build();
        return this;
    }

    private void mergeStop(StopDetails value)
    {
        if((this.bits & 2) == 2 && this.stop != StopDetails.getDefaultInstance())
        {
            value = StopDetails.newBuilder(this.stop).mergeFrom(value).buildPartial();
        }
        this.bits |= 2;
        this.stop = value;
    }

    public final boolean hasRoute()
    {
        return (this.bits & 4) == 4;
    }

    public final TransitRoute getRoute()
    {
        return this.route;
    }

    public final TransitStopEntryBuilder setRoute(TransitRoute value)
    {
        if(value == null)
        {
            throw new NullPointerException();
        }
        this.bits |= 4;
        this.route = value;
        return this;
    }

    public final TransitStopEntryBuilder setRoute(TransitRouteBuilder builder)
    {
        this.bits |= 4;
        this.route = builder.build();
        return this;
    }

    private void mergeRoute(TransitRoute value)
    {
        if((this.bits & 4) == 4 && this.route != TransitRoute.getDefaultInstance())
        {
            value = TransitRoute.newBuilder(this.route).mergeFrom(value).buildPartial();
        }
        this.bits |= 4;
        this.route = value;
    }
}
