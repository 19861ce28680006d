package com.garmin.proto.messages;

/**
 * Builder for MapSpec. Each set field marks its bit; build() refuses a message that is not
 * initialized.
 */
public final class MapSpecBuilder extends com.b.a.i
{
    private int bits;
    private int x = 0;
    private int y = 0;
    private int level = 0;

    static MapSpecBuilder create()
    {
        return new MapSpecBuilder();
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

    MapSpecBuilder()
    {
    }

    private MapSpecBuilder copy()
    {
        return new MapSpecBuilder().mergeFrom(this.buildPartial());
    }

    public final MapSpec build()
    {
        MapSpec result = this.buildPartial();
        if(result.isInitialized())
        {
            return result;
        }
        else
        {
            throw new com.b.a.q();
        }
    }

    public final MapSpec buildPartial()
    {
        MapSpec result = new MapSpec((char)0);
        int builderBits = this.bits;
        int resultBits = 0;
        if((builderBits & 1) == 1)
        {
            resultBits |= 1;
        }
        result.x = this.x;
        if((builderBits & 2) == 2)
        {
            resultBits |= 2;
        }
        result.y = this.y;
        if((builderBits & 4) == 4)
        {
            resultBits |= 4;
        }
        result.level = this.level;
        result.bits = resultBits;
        return result;
    }

    /**
     * Fields present in other overwrite this builder, message fields are merged and lists are
     * appended. The default instance is skipped by identity.
     */
    public final MapSpecBuilder mergeFrom(MapSpec other)
    {
        if(other == MapSpec.getDefaultInstance())
        {
            return this;
        }
        if(other.hasX())
        {
            this.setX(other.getX());
        }
        if(other.hasY())
        {
            this.setY(other.getY());
        }
        if(other.hasLevel())
        {
            this.setLevel(other.getLevel());
        }
        return this;
    }

    // Reads fields by wire tag until the end of input or a tag that cannot be skipped.
    private MapSpecBuilder mergeFromStream(com.b.a.d input, com.b.a.g registry)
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
                this.x = input.d();
                break;
            case 16:
                this.bits |= 2;
                this.y = input.d();
                break;
            case 24:
                this.bits |= 4;
                this.level = input.d();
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

    public final boolean hasX()
    {
        return (this.bits & 1) == 1;
    }

    public final int getX()
    {
        return this.x;
    }

    public final MapSpecBuilder setX(int value)
    {
        this.bits |= 1;
        this.x = value;
        return this;
    }

    public final boolean hasY()
    {
        return (this.bits & 2) == 2;
    }

    public final int getY()
    {
        return this.y;
    }

    public final MapSpecBuilder setY(int value)
    {
        this.bits |= 2;
        this.y = value;
        return this;
    }

    public final boolean hasLevel()
    {
        return (this.bits & 4) == 4;
    }

    public final int getLevel()
    {
        return this.level;
    }

    public final MapSpecBuilder setLevel(int value)
    {
        this.bits |= 4;
        this.level = value;
        return this;
    }
}
