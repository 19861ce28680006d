package com.garmin.mapdata.model;

import java.io.IOException;
import com.garmin.mapdata.Metadata;
import com.garmin.mapdata.MetadataBuilder;

/**
 * One leg of a route: times, length, climb, speeds, its name, its shape and the road links.
 */
public final class RouteLegData extends com.b.a.h
{
    private static final RouteLegData defaultInstance;
    int bits;
    int startTime;
    int endTime;
    int length;
    int duration;
    int ascent;
    int descent;
    int maxSpeed;
    int travelTime;
    int waitTime;
    Object name;
    java.util.List coordinate;
    java.util.List step;
    private byte memoizedIsInitialized = -1;
    private int memoizedSize = -1;

    static
    {
        defaultInstance = new RouteLegData((byte)0);
        defaultInstance.startTime = 0;
        defaultInstance.endTime = 0;
        defaultInstance.length = 0;
        defaultInstance.duration = 0;
        defaultInstance.ascent = 0;
        defaultInstance.descent = 0;
        defaultInstance.maxSpeed = 0;
        defaultInstance.travelTime = 0;
        defaultInstance.waitTime = 0;
        defaultInstance.name = "";
        defaultInstance.coordinate = java.util.Collections.emptyList();
        defaultInstance.step = java.util.Collections.emptyList();
    }

    RouteLegData(char ignored)
    {
        this();
    }

    private RouteLegData()
    {
        super((byte)0);
    }

    private RouteLegData(byte ignored)
    {
    }

    public static RouteLegData getDefaultInstance()
    {
        return defaultInstance;
    }

    public final boolean hasStartTime()
    {
        return (this.bits & 1) == 1;
    }

    public final int getStartTime()
    {
        return this.startTime;
    }

    public final boolean hasEndTime()
    {
        return (this.bits & 2) == 2;
    }

    public final int getEndTime()
    {
        return this.endTime;
    }

    public final boolean hasLength()
    {
        return (this.bits & 4) == 4;
    }

    public final int getLength()
    {
        return this.length;
    }

    public final boolean hasDuration()
    {
        return (this.bits & 8) == 8;
    }

    public final int getDuration()
    {
        return this.duration;
    }

    public final boolean hasAscent()
    {
        return (this.bits & 16) == 16;
    }

    public final int getAscent()
    {
        return this.ascent;
    }

    public final boolean hasDescent()
    {
        return (this.bits & 32) == 32;
    }

    public final int getDescent()
    {
        return this.descent;
    }

    public final boolean hasMaxSpeed()
    {
        return (this.bits & 64) == 64;
    }

    public final int getMaxSpeed()
    {
        return this.maxSpeed;
    }

    public final boolean hasTravelTime()
    {
        return (this.bits & 128) == 128;
    }

    public final int getTravelTime()
    {
        return this.travelTime;
    }

    public final boolean hasWaitTime()
    {
        return (this.bits & 256) == 256;
    }

    public final int getWaitTime()
    {
        return this.waitTime;
    }

    public final boolean hasName()
    {
        return (this.bits & 512) == 512;
    }

    public final String getName()
    {
        Object value = this.name;
        if(value instanceof String)
        {
            return (String)value;
        }
        // The bytes are decoded on each call until they are known to be valid UTF-8.
        com.b.a.c bytes = (com.b.a.c)value;
        String text = bytes.c();
        if(com.b.a.j.a(bytes))
        {
            this.name = text;
        }
        return text;
    }

    private com.b.a.c getNameBytes()
    {
        Object value = this.name;
        if(value instanceof String)
        {
            value = com.b.a.c.a((String)value);
            this.name = value;
        }
        return (com.b.a.c)value;
    }

    public final java.util.List<Metadata> getCoordinateList()
    {
        return this.coordinate;
    }

    public final int getCoordinateCount()
    {
        return this.coordinate.size();
    }

    public final Metadata getCoordinate(int index)
    {
        return (Metadata)this.coordinate.get(index);
    }

    public final java.util.List<StepData> getStepList()
    {
        return this.step;
    }

    public final int getStepCount()
    {
        return this.step.size();
    }

    public final StepData getStep(int index)
    {
        return (StepData)this.step.get(index);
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
        for(int index = 0; index < this.getCoordinateCount(); index++)
        {
            if(!this.getCoordinate(index).isInitialized())
        {
            this.memoizedIsInitialized = 0;
            return false;
        }
        }
        for(int index = 0; index < this.getStepCount(); index++)
        {
            if(!this.getStep(index).isInitialized())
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
            output.a(1, this.startTime);
        }
        if((this.bits & 2) == 2)
        {
            output.a(2, this.endTime);
        }
        if((this.bits & 4) == 4)
        {
            output.a(3, this.length);
        }
        if((this.bits & 8) == 8)
        {
            output.a(4, this.duration);
        }
        if((this.bits & 16) == 16)
        {
            output.a(5, this.ascent);
        }
        if((this.bits & 32) == 32)
        {
            output.a(6, this.descent);
        }
        if((this.bits & 64) == 64)
        {
            output.a(7, this.maxSpeed);
        }
        if((this.bits & 128) == 128)
        {
            output.a(8, this.travelTime);
        }
        if((this.bits & 256) == 256)
        {
            output.a(9, this.waitTime);
        }
        if((this.bits & 512) == 512)
        {
            output.a(10, this.getNameBytes());
        }
        for(int index = 0; index < this.coordinate.size(); index++)
        {
            output.a(11, (Metadata)this.coordinate.get(index));
        }
        for(int index = 0; index < this.step.size(); index++)
        {
            output.a(12, (StepData)this.step.get(index));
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
                size += com.b.a.e.e(1, this.startTime);
            }
            if((this.bits & 2) == 2)
            {
                size += com.b.a.e.e(2, this.endTime);
            }
            if((this.bits & 4) == 4)
            {
                size += com.b.a.e.e(3, this.length);
            }
            if((this.bits & 8) == 8)
            {
                size += com.b.a.e.e(4, this.duration);
            }
            if((this.bits & 16) == 16)
            {
                size += com.b.a.e.e(5, this.ascent);
            }
            if((this.bits & 32) == 32)
            {
                size += com.b.a.e.e(6, this.descent);
            }
            if((this.bits & 64) == 64)
            {
                size += com.b.a.e.e(7, this.maxSpeed);
            }
            if((this.bits & 128) == 128)
            {
                size += com.b.a.e.e(8, this.travelTime);
            }
            if((this.bits & 256) == 256)
            {
                size += com.b.a.e.e(9, this.waitTime);
            }
            if((this.bits & 512) == 512)
            {
                size += com.b.a.e.b(10, this.getNameBytes());
            }
            for(int index = 0; index < this.coordinate.size(); index++)
            {
                size += com.b.a.e.b(11, (Metadata)this.coordinate.get(index));
            }
            for(int index = 0; index < this.step.size(); index++)
            {
                size += com.b.a.e.b(12, (StepData)this.step.get(index));
            }
            this.memoizedSize = size;
        }
        return size;
    }

    public static RouteLegDataBuilder newBuilder()
    {
        return RouteLegDataBuilder.create();
    }

    public static RouteLegDataBuilder newBuilder(RouteLegData prototype)
    {
        return RouteLegDataBuilder.create().mergeFrom(prototype);
    }
}
