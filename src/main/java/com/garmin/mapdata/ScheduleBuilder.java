package com.garmin.mapdata;

import com.garmin.proto.mapdata.RouteSection;
import com.garmin.proto.mapdata.RouteSectionBuilder;

/**
 * Builder for Alarm. Each set field marks its bit; build() refuses a message that is not
 * initialized.
 */
public final class ScheduleBuilder extends com.b.a.i
{
    private int bits;
    private int overflowCount = 0;
    private java.util.List section = java.util.Collections.emptyList();

    static ScheduleBuilder create()
    {
        return new ScheduleBuilder();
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

    ScheduleBuilder()
    {
    }

    private ScheduleBuilder copy()
    {
        return new ScheduleBuilder().mergeFrom(this.buildPartial());
    }

    public final Alarm build()
    {
        Alarm result = this.buildPartial();
        if(result.isInitialized())
        {
            return result;
        }
        else
        {
            throw new com.b.a.q();
        }
    }

    public final Alarm buildPartial()
    {
        Alarm result = new Alarm((char)0);
        int builderBits = this.bits;
        int resultBits = 0;
        if((builderBits & 1) == 1)
        {
            resultBits |= 1;
        }
        result.overflowCount = this.overflowCount;
        if(this.section instanceof java.util.ArrayList)
        {
            this.section = java.util.Collections.unmodifiableList(this.section);
        }
        result.section = this.section;
        result.bits = resultBits;
        return result;
    }

    /**
     * Fields present in other overwrite this builder, message fields are merged and lists are
     * appended. The default instance is skipped by identity.
     */
    public final ScheduleBuilder mergeFrom(Alarm other)
    {
        if(other == Alarm.getDefaultInstance())
        {
            return this;
        }
        if(other.hasOverflowCount())
        {
            this.setOverflowCount(other.getOverflowCount());
        }
        if(!other.section.isEmpty())
        {
            this.ensureSectionIsMutable();
            this.section.addAll(other.section);
        }
        return this;
    }

    // Reads fields by wire tag until the end of input or a tag that cannot be skipped.
    private ScheduleBuilder mergeFromStream(com.b.a.d input, com.b.a.g registry)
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
                this.overflowCount = input.g();
                break;
            case 18:
                {
                    RouteSectionBuilder sub = RouteSection.newBuilder();
                    input.a(sub, registry);
                    this.addSection(sub.buildPartial());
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

    public final boolean hasOverflowCount()
    {
        return (this.bits & 1) == 1;
    }

    public final int getOverflowCount()
    {
        return this.overflowCount;
    }

    public final ScheduleBuilder setOverflowCount(int value)
    {
        this.bits |= 1;
        this.overflowCount = value;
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

    public final ScheduleBuilder addSection(RouteSection value)
    {
        if(value == null)
        {
            throw new NullPointerException();
        }
        this.ensureSectionIsMutable();
        this.section.add(value);
        return this;
    }

    public final ScheduleBuilder addSection(RouteSectionBuilder builder)
    {
        this.ensureSectionIsMutable();
        this.section.add(builder.build());
        return this;
    }
}
