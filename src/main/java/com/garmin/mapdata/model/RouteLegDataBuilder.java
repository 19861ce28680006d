package com.garmin.mapdata.model;

import com.garmin.mapdata.Metadata;
import com.garmin.mapdata.MetadataBuilder;

/**
 * Builder for RouteLegData. Each set field marks its bit; build() refuses a message that is not
 * initialized.
 */
public final class RouteLegDataBuilder extends com.b.a.i
{
    private int bits;
    private int startTime = 0;
    private int endTime = 0;
    private int length = 0;
    private int duration = 0;
    private int ascent = 0;
    private int descent = 0;
    private int maxSpeed = 0;
    private int travelTime = 0;
    private int waitTime = 0;
    private Object name = "";
    private java.util.List coordinate = java.util.Collections.emptyList();
    private java.util.List step = java.util.Collections.emptyList();

    static RouteLegDataBuilder create()
    {
        return new RouteLegDataBuilder();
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

    RouteLegDataBuilder()
    {
    }

    private RouteLegDataBuilder copy()
    {
        return new RouteLegDataBuilder().mergeFrom(this.buildPartial());
    }

    public final RouteLegData build()
    {
        RouteLegData result = this.buildPartial();
        if(result.isInitialized())
        {
            return result;
        }
        else
        {
            throw new com.b.a.q();
        }
    }

    public final RouteLegData buildPartial()
    {
        RouteLegData result = new RouteLegData((char)0);
        int builderBits = this.bits;
        int resultBits = 0;
        if((builderBits & 1) == 1)
        {
            resultBits |= 1;
        }
        result.startTime = this.startTime;
        if((builderBits & 2) == 2)
        {
            resultBits |= 2;
        }
        result.endTime = this.endTime;
        if((builderBits & 4) == 4)
        {
            resultBits |= 4;
        }
        result.length = this.length;
        if((builderBits & 8) == 8)
        {
            resultBits |= 8;
        }
        result.duration = this.duration;
        if((builderBits & 16) == 16)
        {
            resultBits |= 16;
        }
        result.ascent = this.ascent;
        if((builderBits & 32) == 32)
        {
            resultBits |= 32;
        }
        result.descent = this.descent;
        if((builderBits & 64) == 64)
        {
            resultBits |= 64;
        }
        result.maxSpeed = this.maxSpeed;
        if((builderBits & 128) == 128)
        {
            resultBits |= 128;
        }
        result.travelTime = this.travelTime;
        if((builderBits & 256) == 256)
        {
            resultBits |= 256;
        }
        result.waitTime = this.waitTime;
        if((builderBits & 512) == 512)
        {
            resultBits |= 512;
        }
        result.name = this.name;
        if(this.coordinate instanceof java.util.ArrayList)
        {
            this.coordinate = java.util.Collections.unmodifiableList(this.coordinate);
        }
        result.coordinate = this.coordinate;
        if(this.step instanceof java.util.ArrayList)
        {
            this.step = java.util.Collections.unmodifiableList(this.step);
        }
        result.step = this.step;
        result.bits = resultBits;
        return result;
    }

    /**
     * Fields present in other overwrite this builder, message fields are merged and lists are
     * appended. The default instance is skipped by identity.
     */
    public final RouteLegDataBuilder mergeFrom(RouteLegData other)
    {
        if(other == RouteLegData.getDefaultInstance())
        {
            return this;
        }
        if(other.hasStartTime())
        {
            this.setStartTime(other.getStartTime());
        }
        if(other.hasEndTime())
        {
            this.setEndTime(other.getEndTime());
        }
        if(other.hasLength())
        {
            this.setLength(other.getLength());
        }
        if(other.hasDuration())
        {
            this.setDuration(other.getDuration());
        }
        if(other.hasAscent())
        {
            this.setAscent(other.getAscent());
        }
        if(other.hasDescent())
        {
            this.setDescent(other.getDescent());
        }
        if(other.hasMaxSpeed())
        {
            this.setMaxSpeed(other.getMaxSpeed());
        }
        if(other.hasTravelTime())
        {
            this.setTravelTime(other.getTravelTime());
        }
        if(other.hasWaitTime())
        {
            this.setWaitTime(other.getWaitTime());
        }
        if(other.hasName())
        {
            this.setName(other.getName());
        }
        if(!other.coordinate.isEmpty())
        {
            this.ensureCoordinateIsMutable();
            this.coordinate.addAll(other.coordinate);
        }
        if(!other.step.isEmpty())
        {
            this.ensureStepIsMutable();
            this.step.addAll(other.step);
        }
        return this;
    }

    // Reads fields by wire tag until the end of input or a tag that cannot be skipped.
    private RouteLegDataBuilder mergeFromStream(com.b.a.d input, com.b.a.g registry)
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
                this.startTime = input.d();
                break;
            case 16:
                this.bits |= 2;
                this.endTime = input.d();
                break;
            case 24:
                this.bits |= 4;
                this.length = input.d();
                break;
            case 32:
                this.bits |= 8;
                this.duration = input.d();
                break;
            case 40:
                this.bits |= 16;
                this.ascent = input.d();
                break;
            case 48:
                this.bits |= 32;
                this.descent = input.d();
                break;
            case 56:
                this.bits |= 64;
                this.maxSpeed = input.d();
                break;
            case 64:
                this.bits |= 128;
                this.travelTime = input.d();
                break;
            case 72:
                this.bits |= 256;
                this.waitTime = input.d();
                break;
            case 82:
                this.bits |= 512;
                this.name = input.f();
                break;
            case 90:
                {
                    MetadataBuilder sub = Metadata.newBuilder();
                    input.a(sub, registry);
                    this.addCoordinate(sub.buildPartial());
                }
                break;
            case 98:
                {
                    StepDataBuilder sub = StepData.newBuilder();
                    input.a(sub, registry);
                    this.addStep(sub.buildPartial());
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

    public final boolean hasStartTime()
    {
        return (this.bits & 1) == 1;
    }

    public final int getStartTime()
    {
        return this.startTime;
    }

    public final RouteLegDataBuilder setStartTime(int value)
    {
        this.bits |= 1;
        this.startTime = value;
        return this;
    }

    public final boolean hasEndTime()
    {
        return (this.bits & 2) == 2;
    }

    public final int getEndTime()
    {
        return this.endTime;
    }

    public final RouteLegDataBuilder setEndTime(int value)
    {
        this.bits |= 2;
        this.endTime = value;
        return this;
    }

    public final boolean hasLength()
    {
        return (this.bits & 4) == 4;
    }

    public final int getLength()
    {
        return this.length;
    }

    public final RouteLegDataBuilder setLength(int value)
    {
        this.bits |= 4;
        this.length = value;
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

    public final RouteLegDataBuilder setDuration(int value)
    {
        this.bits |= 8;
        this.duration = value;
        return this;
    }

    public final boolean hasAscent()
    {
        return (this.bits & 16) == 16;
    }

    public final int getAscent()
    {
        return this.ascent;
    }

    public final RouteLegDataBuilder setAscent(int value)
    {
        this.bits |= 16;
        this.ascent = value;
        return this;
    }

    public final boolean hasDescent()
    {
        return (this.bits & 32) == 32;
    }

    public final int getDescent()
    {
        return this.descent;
    }

    public final RouteLegDataBuilder setDescent(int value)
    {
        this.bits |= 32;
        this.descent = value;
        return this;
    }

    public final boolean hasMaxSpeed()
    {
        return (this.bits & 64) == 64;
    }

    public final int getMaxSpeed()
    {
        return this.maxSpeed;
    }

    public final RouteLegDataBuilder setMaxSpeed(int value)
    {
        this.bits |= 64;
        this.maxSpeed = value;
        return this;
    }

    public final boolean hasTravelTime()
    {
        return (this.bits & 128) == 128;
    }

    public final int getTravelTime()
    {
        return this.travelTime;
    }

    public final RouteLegDataBuilder setTravelTime(int value)
    {
        this.bits |= 128;
        this.travelTime = value;
        return this;
    }

    public final boolean hasWaitTime()
    {
        return (this.bits & 256) == 256;
    }

    public final int getWaitTime()
    {
        return this.waitTime;
    }

    public final RouteLegDataBuilder setWaitTime(int value)
    {
        this.bits |= 256;
        this.waitTime = value;
        return this;
    }

    public final boolean hasName()
    {
        return (this.bits & 512) == 512;
    }

    public final String getName()
    {
        Object value = this.name;
        return value instanceof String ? (String)value : ((com.b.a.c)value).c();
    }

    public final RouteLegDataBuilder setName(String value)
    {
        if(value == null)
        {
            throw new NullPointerException();
        }
        this.bits |= 512;
        this.name = value;
        return this;
    }

    private void ensureCoordinateIsMutable()
    {
        if(!(this.coordinate instanceof java.util.ArrayList))
        {
            this.coordinate = new java.util.ArrayList(this.coordinate);
        }
    }

    public final int getCoordinateCount()
    {
        return this.coordinate.size();
    }

    public final Metadata getCoordinate(int index)
    {
        return (Metadata)this.coordinate.get(index);
    }

    public final RouteLegDataBuilder addCoordinate(Metadata value)
    {
        if(value == null)
        {
            throw new NullPointerException();
        }
        this.ensureCoordinateIsMutable();
        this.coordinate.add(value);
        return this;
    }

    public final RouteLegDataBuilder addCoordinate(MetadataBuilder builder)
    {
        this.ensureCoordinateIsMutable();
        this.coordinate.add(builder.build());
        return this;
    }

    private void ensureStepIsMutable()
    {
        if(!(this.step instanceof java.util.ArrayList))
        {
            this.step = new java.util.ArrayList(this.step);
        }
    }

    public final int getStepCount()
    {
        return this.step.size();
    }

    public final StepData getStep(int index)
    {
        return (StepData)this.step.get(index);
    }

    public final RouteLegDataBuilder addStep(StepData value)
    {
        if(value == null)
        {
            throw new NullPointerException();
        }
        this.ensureStepIsMutable();
        this.step.add(value);
        return this;
    }

    public final RouteLegDataBuilder addStep(StepDataBuilder builder)
    {
        this.ensureStepIsMutable();
        this.step.add(builder.build());
        return this;
    }
}
