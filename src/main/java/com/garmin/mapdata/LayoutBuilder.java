package com.garmin.mapdata;

import com.garmin.proto.messages.MapSpec;
import com.garmin.proto.messages.MapSpecBuilder;

/**
 * Builder for Layout. Each set field marks its bit; build() refuses a message that is not
 * initialized.
 */
public final class LayoutBuilder extends com.b.a.i
{
    private int bits;
    private MapSpec mapSpec = MapSpec.getDefaultInstance();

    static LayoutBuilder create()
    {
        return new LayoutBuilder();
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

    LayoutBuilder()
    {
    }

    private LayoutBuilder copy()
    {
        return new LayoutBuilder().mergeFrom(this.buildPartial());
    }

    public final Layout build()
    {
        Layout result = this.buildPartial();
        if(result.isInitialized())
        {
            return result;
        }
        else
        {
            throw new com.b.a.q();
        }
    }

    public final Layout buildPartial()
    {
        Layout result = new Layout((char)0);
        int builderBits = this.bits;
        int resultBits = 0;
        if((builderBits & 1) == 1)
        {
            resultBits |= 1;
        }
        result.mapSpec = this.mapSpec;
        result.bits = resultBits;
        return result;
    }

    /**
     * Fields present in other overwrite this builder, message fields are merged and lists are
     * appended. The default instance is skipped by identity.
     */
    public final LayoutBuilder mergeFrom(Layout other)
    {
        if(other == Layout.getDefaultInstance())
        {
            return this;
        }
        if(other.hasMapSpec())
        {
            this.mergeMapSpec(other.getMapSpec());
        }
        return this;
    }

    // Reads fields by wire tag until the end of input or a tag that cannot be skipped.
    private LayoutBuilder mergeFromStream(com.b.a.d input, com.b.a.g registry)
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
                    MapSpecBuilder sub = MapSpec.newBuilder();
                    if(this.hasMapSpec())
                    {
                        sub.mergeFrom(this.getMapSpec());
                    }
                    input.a(sub, registry);
                    this.setMapSpec(sub.buildPartial());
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

    public final boolean hasMapSpec()
    {
        return (this.bits & 1) == 1;
    }

    public final MapSpec getMapSpec()
    {
        return this.mapSpec;
    }

    public final LayoutBuilder setMapSpec(MapSpec value)
    {
        if(value == null)
        {
            throw new NullPointerException();
        }
        this.bits |= 1;
        this.mapSpec = value;
        return this;
    }

    public final LayoutBuilder setMapSpec(MapSpecBuilder builder)
    {
        this.bits |= 1;
        this.mapSpec = builder.build();
        return this;
    }

    private void mergeMapSpec(MapSpec value)
    {
        if((this.bits & 1) == 1 && this.mapSpec != MapSpec.getDefaultInstance())
        {
            value = MapSpec.newBuilder(this.mapSpec).mergeFrom(value).buildPartial();
        }
        this.bits |= 1;
        this.mapSpec = value;
    }
}
