package com.garmin.mapdata.records;

import com.garmin.mapdata.Metadata;
import com.garmin.mapdata.MetadataBuilder;

/**
 * Builder for ProximityRecord. Each set field marks its bit; build() refuses a message that is not
 * initialized.
 */
public final class ProximityRecordBuilder extends com.b.a.i
{
    private int bits;
    private int index = 0;
    private Metadata location = Metadata.getDefaultInstance();

    static ProximityRecordBuilder create()
    {
        return new ProximityRecordBuilder();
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

    ProximityRecordBuilder()
    {
    }

    private ProximityRecordBuilder copy()
    {
        return new ProximityRecordBuilder().mergeFrom(this.buildPartial());
    }

    public final ProximityRecord build()
    {
        ProximityRecord result = this.buildPartial();
        if(result.isInitialized())
        {
            return result;
        }
        else
        {
            throw new com.b.a.q();
        }
    }

    public final ProximityRecord buildPartial()
    {
        ProximityRecord result = new ProximityRecord((char)0);
        int builderBits = this.bits;
        int resultBits = 0;
        if((builderBits & 1) == 1)
        {
            resultBits |= 1;
        }
        result.index = this.index;
        if((builderBits & 2) == 2)
        {
            resultBits |= 2;
        }
        result.location = this.location;
        result.bits = resultBits;
        return result;
    }

    /**
     * Fields present in other overwrite this builder, message fields are merged and lists are
     * appended. The default instance is skipped by identity.
     */
    public final ProximityRecordBuilder mergeFrom(ProximityRecord other)
    {
        if(other == ProximityRecord.getDefaultInstance())
        {
            return this;
        }
        if(other.hasIndex())
        {
            this.setIndex(other.getIndex());
        }
        if(other.hasLocation())
        {
            this.mergeLocation(other.getLocation());
        }
        return this;
    }

    // Reads fields by wire tag until the end of input or a tag that cannot be skipped.
    private ProximityRecordBuilder mergeFromStream(com.b.a.d input, com.b.a.g registry)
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
                this.index = input.g();
                break;
            case 18:
                {
                    MetadataBuilder sub = Metadata.newBuilder();
                    if(this.hasLocation())
                    {
                        sub.mergeFrom(this.getLocation());
                    }
                    input.a(sub, registry);
                    this.setLocation(sub.buildPartial());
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

    public final boolean hasIndex()
    {
        return (this.bits & 1) == 1;
    }

    public final int getIndex()
    {
        return this.index;
    }

    public final ProximityRecordBuilder setIndex(int value)
    {
        this.bits |= 1;
        this.index = value;
        return this;
    }

    public final boolean hasLocation()
    {
        return (this.bits & 2) == 2;
    }

    public final Metadata getLocation()
    {
        return this.location;
    }

    public final ProximityRecordBuilder setLocation(Metadata value)
    {
        if(value == null)
        {
            throw new NullPointerException();
        }
        this.bits |= 2;
        this.location = value;
        return this;
    }

    public final ProximityRecordBuilder setLocation(MetadataBuilder builder)
    {
        this.bits |= 2;
        this.location = builder.build();
        return this;
    }

    private void mergeLocation(Metadata value)
    {
        if((this.bits & 2) == 2 && this.location != Metadata.getDefaultInstance())
        {
            value = Metadata.newBuilder(this.location).mergeFrom(value).buildPartial();
        }
        this.bits |= 2;
        this.location = value;
    }
}
