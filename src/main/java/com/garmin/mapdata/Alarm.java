package com.garmin.mapdata;

import java.io.IOException;
import com.garmin.proto.mapdata.RouteSection;
import com.garmin.proto.mapdata.RouteSectionBuilder;

/**
 * Transit stops found (DeviceStatus2 field 13): the stops, and how many more matched than were sent.
 */
public final class Alarm extends com.b.a.h
{
    private static final Alarm defaultInstance;
    int bits;
    int overflowCount;
    java.util.List section;
    private byte memoizedIsInitialized = -1;
    private int memoizedSize = -1;

    static
    {
        defaultInstance = new Alarm((byte)0);
        defaultInstance.overflowCount = 0;
        defaultInstance.section = java.util.Collections.emptyList();
    }

    Alarm(char ignored)
    {
        this();
    }

    private Alarm()
    {
        super((byte)0);
    }

    private Alarm(byte ignored)
    {
    }

    public static Alarm getDefaultInstance()
    {
        return defaultInstance;
    }

    public final boolean hasOverflowCount()
    {
        return (this.bits & 1) == 1;
    }

    public final int getOverflowCount()
    {
        return this.overflowCount;
    }

    public final java.util.List<RouteSection> getSectionList()
    {
        return this.section;
    }

    public final int getSectionCount()
    {
        return this.section.size();
    }

    public final RouteSection getSection(int index)
    {
        return (RouteSection)this.section.get(index);
    }

    /**
     * False when a required field is missing or a message field is not initialized.
     */
    public final boolean isInitialized()
    {
        byte memoized = this.memoizedIsInitialized;
        if(memoized != -1)
        {
            return memoized == 1;
        }
        for(int index = 0; index < this.getSectionCount(); index++)
        {
            if(!this.getSection(index).isInitialized())
        {
            this.memoizedIsInitialized = 0;
            return false;
        }
        }
        this.memoizedIsInitialized = 1;
        return true;
    }

    @Override
    public final void a(com.b.a.e output) throws IOException
    {
        // Fields go out in number order, each only when present.
        this.g();
        if((this.bits & 1) == 1)
        {
            output.b(1, this.overflowCount);
        }
        for(int index = 0; index < this.section.size(); index++)
        {
            output.a(2, (RouteSection)this.section.get(index));
        }
    }

    @Override
    public final int g()
    {
        int size = this.memoizedSize;
        if(size == -1)
        {
            size = 0;
            if((this.bits & 1) == 1)
            {
                size += com.b.a.e.f(1, this.overflowCount);
            }
            for(int index = 0; index < this.section.size(); index++)
            {
                size += com.b.a.e.b(2, (RouteSection)this.section.get(index));
            }
            this.memoizedSize = size;
        }
        return size;
    }

    public static ScheduleBuilder newBuilder()
    {
        return ScheduleBuilder.create();
    }

    public static ScheduleBuilder newBuilder(Alarm prototype)
    {
        return ScheduleBuilder.create().mergeFrom(prototype);
    }
}
