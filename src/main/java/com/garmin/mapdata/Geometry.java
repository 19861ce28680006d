package com.garmin.mapdata;

import java.io.IOException;
import com.garmin.mapdata.model.RouteType;
import com.garmin.mapdata.model.RouteSection;
import com.garmin.mapdata.model.RouteSectionBuilder;
import com.garmin.mapdata.records.ProximityRecord;
import com.garmin.mapdata.records.ProximityRecordBuilder;

/**
 * A route (DeviceStatus2 field 11): version, flags, length, time and kind, its sections, the
 * points announced along it and one sound per maneuver.
 */
public final class Geometry extends com.b.a.h
{
    private static final Geometry defaultInstance;
    int bits;
    int version;
    int flags;
    int distance;
    int duration;
    RouteType routeType;
    java.util.List section;
    java.util.List proximityPoint;
    java.util.List sound;
    private byte memoizedIsInitialized = -1;
    private int memoizedSize = -1;

    static
    {
        defaultInstance = new Geometry((byte)0);
        defaultInstance.version = 0;
        defaultInstance.flags = 0;
        defaultInstance.distance = 0;
        defaultInstance.duration = 0;
        defaultInstance.routeType = RouteType.TYPE_AUTOMOTIVE;
        defaultInstance.section = java.util.Collections.emptyList();
        defaultInstance.proximityPoint = java.util.Collections.emptyList();
        defaultInstance.sound = java.util.Collections.emptyList();
    }

    Geometry(char ignored)
    {
        this();
    }

    private Geometry()
    {
        super((byte)0);
    }

    private Geometry(byte ignored)
    {
    }

    public static Geometry getDefaultInstance()
    {
        return defaultInstance;
    }

    public final boolean hasVersion()
    {
        return (this.bits & 1) == 1;
    }

    public final int getVersion()
    {
        return this.version;
    }

    public final boolean hasFlags()
    {
        return (this.bits & 2) == 2;
    }

    public final int getFlags()
    {
        return this.flags;
    }

    public final boolean hasDistance()
    {
        return (this.bits & 4) == 4;
    }

    public final int getDistance()
    {
        return this.distance;
    }

    public final boolean hasDuration()
    {
        return (this.bits & 8) == 8;
    }

    public final int getDuration()
    {
        return this.duration;
    }

    public final boolean hasRouteType()
    {
        return (this.bits & 16) == 16;
    }

    public final RouteType getRouteType()
    {
        return this.routeType;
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

    public final java.util.List<ProximityRecord> getProximityPointList()
    {
        return this.proximityPoint;
    }

    public final int getProximityPointCount()
    {
        return this.proximityPoint.size();
    }

    public final ProximityRecord getProximityPoint(int index)
    {
        return (ProximityRecord)this.proximityPoint.get(index);
    }

    public final java.util.List<com.b.a.c> getSoundList()
    {
        return this.sound;
    }

    public final int getSoundCount()
    {
        return this.sound.size();
    }

    public final com.b.a.c getSound(int index)
    {
        return (com.b.a.c)this.sound.get(index);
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
        for(int index = 0; index < this.getProximityPointCount(); index++)
        {
            if(!this.getProximityPoint(index).isInitialized())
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
            output.b(1, this.version);
        }
        if((this.bits & 2) == 2)
        {
            output.b(2, this.flags);
        }
        if((this.bits & 4) == 4)
        {
            output.b(3, this.distance);
        }
        if((this.bits & 8) == 8)
        {
            output.b(4, this.duration);
        }
        if((this.bits & 16) == 16)
        {
            output.c(5, this.routeType.getNumber());
        }
        for(int index = 0; index < this.section.size(); index++)
        {
            output.a(6, (RouteSection)this.section.get(index));
        }
        for(int index = 0; index < this.proximityPoint.size(); index++)
        {
            output.a(7, (ProximityRecord)this.proximityPoint.get(index));
        }
        for(int index = 0; index < this.sound.size(); index++)
        {
            output.a(8, (com.b.a.c)this.sound.get(index));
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
                size += com.b.a.e.f(1, this.version);
            }
            if((this.bits & 2) == 2)
            {
                size += com.b.a.e.f(2, this.flags);
            }
            if((this.bits & 4) == 4)
            {
                size += com.b.a.e.f(3, this.distance);
            }
            if((this.bits & 8) == 8)
            {
                size += com.b.a.e.f(4, this.duration);
            }
            if((this.bits & 16) == 16)
            {
                size += com.b.a.e.g(5, this.routeType.getNumber());
            }
            for(int index = 0; index < this.section.size(); index++)
            {
                size += com.b.a.e.b(6, (RouteSection)this.section.get(index));
            }
            for(int index = 0; index < this.proximityPoint.size(); index++)
            {
                size += com.b.a.e.b(7, (ProximityRecord)this.proximityPoint.get(index));
            }
            for(int index = 0; index < this.sound.size(); index++)
            {
                size += com.b.a.e.b(8, (com.b.a.c)this.sound.get(index));
            }
            this.memoizedSize = size;
        }
        return size;
    }

    public static GeometryBuilder newBuilder()
    {
        return GeometryBuilder.create();
    }

    public static GeometryBuilder newBuilder(Geometry prototype)
    {
        return GeometryBuilder.create().mergeFrom(prototype);
    }
}
