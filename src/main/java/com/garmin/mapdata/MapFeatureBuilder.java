package com.garmin.mapdata;

/**
 * Builder for MapFeature. Each set field marks its bit; build() refuses a message that is not
 * initialized.
 */
public final class MapFeatureBuilder extends com.b.a.i
{
    private int bits;
    private MapDbAreaType areaType = MapDbAreaType.MDB_CITY_200K_MA;
    private RoadClass roadClass = RoadClass.MDB_INTERSTATE;
    private MdbCityType scale = MdbCityType.MDB_CITY_10M;
    private boolean visible = true;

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

    MapFeatureBuilder()
    {
    }

    private MapFeatureBuilder copy()
    {
        return new MapFeatureBuilder().mergeFrom(this.buildPartial());
    }

    public final MapFeature build()
    {
        MapFeature result = this.buildPartial();
        if(result.isInitialized())
        {
            return result;
        }
        else
        {
            throw new com.b.a.q();
        }
    }

    public final MapFeature buildPartial()
    {
        MapFeature result = new MapFeature((char)0);
        int builderBits = this.bits;
        int resultBits = 0;
        if((builderBits & 1) == 1)
        {
            resultBits |= 1;
        }
        result.areaType = this.areaType;
        if((builderBits & 2) == 2)
        {
            resultBits |= 2;
        }
        result.roadClass = this.roadClass;
        if((builderBits & 4) == 4)
        {
            resultBits |= 4;
        }
        result.scale = this.scale;
        if((builderBits & 8) == 8)
        {
            resultBits |= 8;
        }
        result.visible = this.visible;
        result.bitField = resultBits;
        return result;
    }

    /**
     * Fields present in other overwrite this builder, message fields are merged and lists are
     * appended. The default instance is skipped by identity.
     */
    public final MapFeatureBuilder mergeFrom(MapFeature other)
    {
        if(other == MapFeature.getDefaultInstance())
        {
            return this;
        }
        if(other.hasAreaType())
        {
            this.setAreaType(other.getAreaType());
        }
        if(other.hasRoadClass())
        {
            this.setRoadClass(other.getRoadClass());
        }
        if(other.hasScale())
        {
            this.setScale(other.getScale());
        }
        if(other.hasVisible())
        {
            this.setVisible(other.isVisible());
        }
        return this;
    }

    // Reads fields by wire tag until the end of input or a tag that cannot be skipped.
    private MapFeatureBuilder mergeFromStream(com.b.a.d input, com.b.a.g registry)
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
                    MapDbAreaType value = MapDbAreaType.fromCode(input.h());
                    if(value != null)
                    {
                        this.setAreaType(value);
                    }
                }
                break;
            case 16:
                {
                    // An unknown number leaves the field as it was.
                    int number = input.h();
                    RoadClass value = null;
                    for(RoadClass candidate : RoadClass.values())
                    {
                        if(candidate.getValue() == number)
                        {
                            value = candidate;
                        }
                    }
                    if(value != null)
                    {
                        this.setRoadClass(value);
                    }
                }
                break;
            case 24:
                {
                    // An unknown number leaves the field as it was.
                    MdbCityType value = MdbCityType.forNumber(input.h());
                    if(value != null)
                    {
                        this.setScale(value);
                    }
                }
                break;
            case 32:
                this.bits |= 8;
                this.visible = input.e();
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

    public final boolean hasAreaType()
    {
        return (this.bits & 1) == 1;
    }

    public final MapDbAreaType getAreaType()
    {
        return this.areaType;
    }

    public final MapFeatureBuilder setAreaType(MapDbAreaType value)
    {
        if(value == null)
        {
            throw new NullPointerException();
        }
        this.bits |= 1;
        this.areaType = value;
        return this;
    }

    public final boolean hasRoadClass()
    {
        return (this.bits & 2) == 2;
    }

    public final RoadClass getRoadClass()
    {
        return this.roadClass;
    }

    public final MapFeatureBuilder setRoadClass(RoadClass value)
    {
        if(value == null)
        {
            throw new NullPointerException();
        }
        this.bits |= 2;
        this.roadClass = value;
        return this;
    }

    public final boolean hasScale()
    {
        return (this.bits & 4) == 4;
    }

    public final MdbCityType getScale()
    {
        return this.scale;
    }

    public final MapFeatureBuilder setScale(MdbCityType value)
    {
        if(value == null)
        {
            throw new NullPointerException();
        }
        this.bits |= 4;
        this.scale = value;
        return this;
    }

    public final boolean hasVisible()
    {
        return (this.bits & 8) == 8;
    }

    public final boolean getVisible()
    {
        return this.visible;
    }

    public final MapFeatureBuilder setVisible(boolean value)
    {
        this.bits |= 8;
        this.visible = value;
        return this;
    }
}
