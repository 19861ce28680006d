package com.garmin.mapdata;

import com.garmin.mapdata.model.RouteType;
import com.garmin.proto.mapdata.Waypoint;
import com.garmin.proto.mapdata.WaypointBuilder;

/**
 * Builder for VehicleInfo. Each set field marks its bit; build() refuses a message that is not
 * initialized.
 * The route request (ThemeConfig field 11) is a VehicleInfo: the setters RouteCalculator calls fill its
 * fields by type and order: travelMode = vehicleType, routeType = priority, walkingLimit = heading,
 * fastest = active, transitTypes = altitude, routingMode = gear, guidanceMode = fuel, language =
 * accuracy, mapStyle = signal, distanceUnits = speed, useTraffic = ignition, avoidHighways =
 * doorsLocked, useHistory = engineOn, displayName = label, maxRouteDistance = sequence, encodedRoute =
 * code, audioFormat = tag, flags = rate, legIndex = count, routeSounds = enabled, waypoint = readings.
 */
public final class VehicleInfoBuilder extends com.b.a.i
{
    private int bits;
    private RouteType vehicleType = RouteType.TYPE_AUTOMOTIVE;
    private Point origin = Point.getDefaultInstance();
    private Point destination = Point.getDefaultInstance();
    private int priority = 0;
    private int heading = 0;
    private boolean active = false;
    private int altitude = 0;
    private int gear = 0;
    private int fuel = 0;
    private long timestamp = 0L;
    private int accuracy = 0;
    private int signal = 0;
    private Object name = "";
    private int speed = 0;
    private boolean ignition = true;
    private boolean doorsLocked = false;
    private boolean engineOn = true;
    private Object label = "";
    private Object description = "";
    private int sequence = 0;
    private Object code = "";
    private Object tag = "";
    private int rate = 13000;
    private int count = 0;
    private boolean enabled = false;
    private boolean tracked = false;
    private java.util.List readings = java.util.Collections.emptyList();
    private boolean verified = false;

    static VehicleInfoBuilder create()
    {
        return new VehicleInfoBuilder();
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

    VehicleInfoBuilder()
    {
    }

    private VehicleInfoBuilder copy()
    {
        return new VehicleInfoBuilder().mergeFrom(this.buildPartial());
    }

    public final VehicleInfo build()
    {
        VehicleInfo result = this.buildPartial();
        if(result.isInitialized())
        {
            return result;
        }
        else
        {
            throw new com.b.a.q();
        }
    }

    public final VehicleInfo buildPartial()
    {
        VehicleInfo result = new VehicleInfo((char)0);
        int builderBits = this.bits;
        int resultBits = 0;
        if((builderBits & 1) == 1)
        {
            resultBits |= 1;
        }
        result.vehicleType = this.vehicleType;
        if((builderBits & 2) == 2)
        {
            resultBits |= 2;
        }
        result.origin = this.origin;
        if((builderBits & 4) == 4)
        {
            resultBits |= 4;
        }
        result.destination = this.destination;
        if((builderBits & 8) == 8)
        {
            resultBits |= 8;
        }
        result.priority = this.priority;
        if((builderBits & 16) == 16)
        {
            resultBits |= 16;
        }
        result.heading = this.heading;
        if((builderBits & 32) == 32)
        {
            resultBits |= 32;
        }
        result.active = this.active;
        if((builderBits & 64) == 64)
        {
            resultBits |= 64;
        }
        result.altitude = this.altitude;
        if((builderBits & 128) == 128)
        {
            resultBits |= 128;
        }
        result.gear = this.gear;
        if((builderBits & 256) == 256)
        {
            resultBits |= 256;
        }
        result.fuel = this.fuel;
        if((builderBits & 512) == 512)
        {
            resultBits |= 512;
        }
        result.timestamp = this.timestamp;
        if((builderBits & 1024) == 1024)
        {
            resultBits |= 1024;
        }
        result.accuracy = this.accuracy;
        if((builderBits & 2048) == 2048)
        {
            resultBits |= 2048;
        }
        result.signal = this.signal;
        if((builderBits & 4096) == 4096)
        {
            resultBits |= 4096;
        }
        result.name = this.name;
        if((builderBits & 8192) == 8192)
        {
            resultBits |= 8192;
        }
        result.speed = this.speed;
        if((builderBits & 16384) == 16384)
        {
            resultBits |= 16384;
        }
        result.ignition = this.ignition;
        if((builderBits & 32768) == 32768)
        {
            resultBits |= 32768;
        }
        result.doorsLocked = this.doorsLocked;
        if((builderBits & 65536) == 65536)
        {
            resultBits |= 65536;
        }
        result.engineOn = this.engineOn;
        if((builderBits & 131072) == 131072)
        {
            resultBits |= 131072;
        }
        result.label = this.label;
        if((builderBits & 262144) == 262144)
        {
            resultBits |= 262144;
        }
        result.description = this.description;
        if((builderBits & 524288) == 524288)
        {
            resultBits |= 524288;
        }
        result.sequence = this.sequence;
        if((builderBits & 1048576) == 1048576)
        {
            resultBits |= 1048576;
        }
        result.code = this.code;
        if((builderBits & 2097152) == 2097152)
        {
            resultBits |= 2097152;
        }
        result.tag = this.tag;
        if((builderBits & 4194304) == 4194304)
        {
            resultBits |= 4194304;
        }
        result.rate = this.rate;
        if((builderBits & 8388608) == 8388608)
        {
            resultBits |= 8388608;
        }
        result.count = this.count;
        if((builderBits & 16777216) == 16777216)
        {
            resultBits |= 16777216;
        }
        result.enabled = this.enabled;
        if((builderBits & 33554432) == 33554432)
        {
            resultBits |= 33554432;
        }
        result.tracked = this.tracked;
        if(this.readings instanceof java.util.ArrayList)
        {
            this.readings = java.util.Collections.unmodifiableList(this.readings);
        }
        result.readings = this.readings;
        if((builderBits & 67108864) == 67108864)
        {
            resultBits |= 67108864;
        }
        result.verified = this.verified;
        result.bitField = resultBits;
        return result;
    }

    /**
     * Fields present in other overwrite this builder, message fields are merged and lists are
     * appended. The default instance is skipped by identity.
     */
    public final VehicleInfoBuilder mergeFrom(VehicleInfo other)
    {
        if(other == VehicleInfo.getDefaultInstance())
        {
            return this;
        }
        if(other.hasVehicleType())
        {
            this.setTravelMode(other.getVehicleType());
        }
        if(other.hasOrigin())
        {
            this.mergeOrigin(other.getOrigin());
        }
        if(other.hasDestination())
        {
            this.mergeDestination(other.getDestination());
        }
        if(other.hasPriority())
        {
            this.setRouteType(other.getPriority());
        }
        if(other.hasHeading())
        {
            this.setWalkingLimit(other.getHeading());
        }
        if(other.hasActive())
        {
            this.setFastest(other.getActive());
        }
        if(other.hasAltitude())
        {
            this.setTransitTypes(other.getAltitude());
        }
        if(other.hasGear())
        {
            this.setRoutingMode(other.getGear());
        }
        if(other.hasFuel())
        {
            this.setGuidanceMode(other.getFuel());
        }
        if(other.hasTimestamp())
        {
            this.setTimestamp(other.getTimestamp());
        }
        if(other.hasAccuracy())
        {
            this.setLanguage(other.getAccuracy());
        }
        if(other.hasSignal())
        {
            this.setMapStyle(other.getSignal());
        }
        if(other.hasName())
        {
            this.setName(other.getName());
        }
        if(other.hasSpeed())
        {
            this.setDistanceUnits(other.getSpeed());
        }
        if(other.hasIgnition())
        {
            this.setUseTraffic(other.getIgnition());
        }
        if(other.hasDoorsLocked())
        {
            this.setAvoidHighways(other.getDoorsLocked());
        }
        if(other.hasEngineOn())
        {
            this.setUseHistory(other.getEngineOn());
        }
        if(other.hasLabel())
        {
            this.setDisplayName(other.getLabel());
        }
        if(other.hasDescription())
        {
            this.setDescription(other.getDescription());
        }
        if(other.hasSequence())
        {
            this.setMaxRouteDistance(other.getSequence());
        }
        if(other.hasCode())
        {
            this.setEncodedRoute(other.getCode());
        }
        if(other.hasTag())
        {
            this.setAudioFormat(other.getTag());
        }
        if(other.hasRate())
        {
            this.setFlags(other.getRate());
        }
        if(other.hasCount())
        {
            this.setLegIndex(other.getCount());
        }
        if(other.hasEnabled())
        {
            this.setRouteSounds(other.getEnabled());
        }
        if(other.hasTracked())
        {
            this.setTracked(other.getTracked());
        }
        if(!other.readings.isEmpty())
        {
            this.ensureWaypointIsMutable();
            this.readings.addAll(other.readings);
        }
        if(other.hasVerified())
        {
            this.setVerified(other.getVerified());
        }
        return this;
    }

    // Reads fields by wire tag until the end of input or a tag that cannot be skipped.
    private VehicleInfoBuilder mergeFromStream(com.b.a.d input, com.b.a.g registry)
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
                    RouteType value = RouteType.forNumber(input.h());
                    if(value != null)
                    {
                        this.setTravelMode(value);
                    }
                }
                break;
            case 18:
                {
                    PointBuilder sub = Point.newBuilder();
                    if(this.hasOrigin())
                    {
                        sub.mergeFrom(this.getOrigin());
                    }
                    input.a(sub, registry);
                    this.setOrigin(sub.buildPartial());
                }
                break;
            case 26:
                {
                    PointBuilder sub = Point.newBuilder();
                    if(this.hasDestination())
                    {
                        sub.mergeFrom(this.getDestination());
                    }
                    input.a(sub, registry);
                    this.setDestination(sub.buildPartial());
                }
                break;
            case 32:
                this.bits |= 8;
                this.priority = input.d();
                break;
            case 40:
                this.bits |= 16;
                this.heading = input.g();
                break;
            case 48:
                this.bits |= 32;
                this.active = input.e();
                break;
            case 56:
                this.bits |= 64;
                this.altitude = input.d();
                break;
            case 64:
                this.bits |= 128;
                this.gear = input.d();
                break;
            case 72:
                this.bits |= 256;
                this.fuel = input.d();
                break;
            case 80:
                this.bits |= 512;
                this.timestamp = decodeZigZag64(input.b());
                break;
            case 88:
                this.bits |= 1024;
                this.accuracy = input.d();
                break;
            case 96:
                this.bits |= 2048;
                this.signal = input.g();
                break;
            case 106:
                this.bits |= 4096;
                this.name = input.f();
                break;
            case 112:
                this.bits |= 8192;
                this.speed = input.d();
                break;
            case 128:
                this.bits |= 16384;
                this.ignition = input.e();
                break;
            case 136:
                this.bits |= 32768;
                this.doorsLocked = input.e();
                break;
            case 144:
                this.bits |= 65536;
                this.engineOn = input.e();
                break;
            case 154:
                this.bits |= 131072;
                this.label = input.f();
                break;
            case 162:
                this.bits |= 262144;
                this.description = input.f();
                break;
            case 168:
                this.bits |= 524288;
                this.sequence = input.d();
                break;
            case 178:
                this.bits |= 1048576;
                this.code = input.f();
                break;
            case 186:
                this.bits |= 2097152;
                this.tag = input.f();
                break;
            case 192:
                this.bits |= 4194304;
                this.rate = input.d();
                break;
            case 200:
                this.bits |= 8388608;
                this.count = input.g();
                break;
            case 208:
                this.bits |= 16777216;
                this.enabled = input.e();
                break;
            case 216:
                this.bits |= 33554432;
                this.tracked = input.e();
                break;
            case 226:
                {
                    WaypointBuilder sub = Waypoint.newBuilder();
                    input.a(sub, registry);
                    this.addWaypoint(sub.buildPartial());
                }
                break;
            case 232:
                this.bits |= 67108864;
                this.verified = input.e();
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

    public final boolean hasTravelMode()
    {
        return (this.bits & 1) == 1;
    }

    public final RouteType getTravelMode()
    {
        return this.vehicleType;
    }

    public final VehicleInfoBuilder setTravelMode(RouteType value)
    {
        if(value == null)
        {
            throw new NullPointerException();
        }
        this.bits |= 1;
        this.vehicleType = value;
        return this;
    }

    public final boolean hasOrigin()
    {
        return (this.bits & 2) == 2;
    }

    public final Point getOrigin()
    {
        return this.origin;
    }

    public final VehicleInfoBuilder setOrigin(Point value)
    {
        if(value == null)
        {
            throw new NullPointerException();
        }
        this.bits |= 2;
        this.origin = value;
        return this;
    }

    public final VehicleInfoBuilder setOrigin(PointBuilder builder)
    {
        this.bits |= 2;
        this.origin = builder.build();
        return this;
    }

    private void mergeOrigin(Point value)
    {
        if((this.bits & 2) == 2 && this.origin != Point.getDefaultInstance())
        {
            value = Point.newBuilder(this.origin).mergeFrom(value).buildPartial();
        }
        this.bits |= 2;
        this.origin = value;
    }

    public final boolean hasDestination()
    {
        return (this.bits & 4) == 4;
    }

    public final Point getDestination()
    {
        return this.destination;
    }

    public final VehicleInfoBuilder setDestination(Point value)
    {
        if(value == null)
        {
            throw new NullPointerException();
        }
        this.bits |= 4;
        this.destination = value;
        return this;
    }

    public final VehicleInfoBuilder setDestination(PointBuilder builder)
    {
        this.bits |= 4;
        this.destination = builder.build();
        return this;
    }

    private void mergeDestination(Point value)
    {
        if((this.bits & 4) == 4 && this.destination != Point.getDefaultInstance())
        {
            value = Point.newBuilder(this.destination).mergeFrom(value).buildPartial();
        }
        this.bits |= 4;
        this.destination = value;
    }

    public final boolean hasRouteType()
    {
        return (this.bits & 8) == 8;
    }

    public final int getRouteType()
    {
        return this.priority;
    }

    public final VehicleInfoBuilder setRouteType(int value)
    {
        this.bits |= 8;
        this.priority = value;
        return this;
    }

    public final boolean hasWalkingLimit()
    {
        return (this.bits & 16) == 16;
    }

    public final int getWalkingLimit()
    {
        return this.heading;
    }

    public final VehicleInfoBuilder setWalkingLimit(int value)
    {
        this.bits |= 16;
        this.heading = value;
        return this;
    }

    public final boolean hasFastest()
    {
        return (this.bits & 32) == 32;
    }

    public final boolean getFastest()
    {
        return this.active;
    }

    public final VehicleInfoBuilder setFastest(boolean value)
    {
        this.bits |= 32;
        this.active = value;
        return this;
    }

    public final boolean hasTransitTypes()
    {
        return (this.bits & 64) == 64;
    }

    public final int getTransitTypes()
    {
        return this.altitude;
    }

    public final VehicleInfoBuilder setTransitTypes(int value)
    {
        this.bits |= 64;
        this.altitude = value;
        return this;
    }

    public final boolean hasRoutingMode()
    {
        return (this.bits & 128) == 128;
    }

    public final int getRoutingMode()
    {
        return this.gear;
    }

    public final VehicleInfoBuilder setRoutingMode(int value)
    {
        this.bits |= 128;
        this.gear = value;
        return this;
    }

    public final boolean hasGuidanceMode()
    {
        return (this.bits & 256) == 256;
    }

    public final int getGuidanceMode()
    {
        return this.fuel;
    }

    public final VehicleInfoBuilder setGuidanceMode(int value)
    {
        this.bits |= 256;
        this.fuel = value;
        return this;
    }

    public final boolean hasTimestamp()
    {
        return (this.bits & 512) == 512;
    }

    public final long getTimestamp()
    {
        return this.timestamp;
    }

    public final VehicleInfoBuilder setTimestamp(long value)
    {
        this.bits |= 512;
        this.timestamp = value;
        return this;
    }

    public final boolean hasLanguage()
    {
        return (this.bits & 1024) == 1024;
    }

    public final int getLanguage()
    {
        return this.accuracy;
    }

    public final VehicleInfoBuilder setLanguage(int value)
    {
        this.bits |= 1024;
        this.accuracy = value;
        return this;
    }

    public final boolean hasMapStyle()
    {
        return (this.bits & 2048) == 2048;
    }

    public final int getMapStyle()
    {
        return this.signal;
    }

    public final VehicleInfoBuilder setMapStyle(int value)
    {
        this.bits |= 2048;
        this.signal = value;
        return this;
    }

    public final boolean hasName()
    {
        return (this.bits & 4096) == 4096;
    }

    public final String getName()
    {
        Object value = this.name;
        return value instanceof String ? (String)value : ((com.b.a.c)value).c();
    }

    public final VehicleInfoBuilder setName(String value)
    {
        if(value == null)
        {
            throw new NullPointerException();
        }
        this.bits |= 4096;
        this.name = value;
        return this;
    }

    public final boolean hasDistanceUnits()
    {
        return (this.bits & 8192) == 8192;
    }

    public final int getDistanceUnits()
    {
        return this.speed;
    }

    public final VehicleInfoBuilder setDistanceUnits(int value)
    {
        this.bits |= 8192;
        this.speed = value;
        return this;
    }

    public final boolean hasUseTraffic()
    {
        return (this.bits & 16384) == 16384;
    }

    public final boolean getUseTraffic()
    {
        return this.ignition;
    }

    public final VehicleInfoBuilder setUseTraffic(boolean value)
    {
        this.bits |= 16384;
        this.ignition = value;
        return this;
    }

    public final boolean hasAvoidHighways()
    {
        return (this.bits & 32768) == 32768;
    }

    public final boolean getAvoidHighways()
    {
        return this.doorsLocked;
    }

    public final VehicleInfoBuilder setAvoidHighways(boolean value)
    {
        this.bits |= 32768;
        this.doorsLocked = value;
        return this;
    }

    public final boolean hasUseHistory()
    {
        return (this.bits & 65536) == 65536;
    }

    public final boolean getUseHistory()
    {
        return this.engineOn;
    }

    public final VehicleInfoBuilder setUseHistory(boolean value)
    {
        this.bits |= 65536;
        this.engineOn = value;
        return this;
    }

    public final boolean hasDisplayName()
    {
        return (this.bits & 131072) == 131072;
    }

    public final String getDisplayName()
    {
        Object value = this.label;
        return value instanceof String ? (String)value : ((com.b.a.c)value).c();
    }

    public final VehicleInfoBuilder setDisplayName(String value)
    {
        if(value == null)
        {
            throw new NullPointerException();
        }
        this.bits |= 131072;
        this.label = value;
        return this;
    }

    public final boolean hasDescription()
    {
        return (this.bits & 262144) == 262144;
    }

    public final String getDescription()
    {
        Object value = this.description;
        return value instanceof String ? (String)value : ((com.b.a.c)value).c();
    }

    public final VehicleInfoBuilder setDescription(String value)
    {
        if(value == null)
        {
            throw new NullPointerException();
        }
        this.bits |= 262144;
        this.description = value;
        return this;
    }

    public final boolean hasMaxRouteDistance()
    {
        return (this.bits & 524288) == 524288;
    }

    public final int getMaxRouteDistance()
    {
        return this.sequence;
    }

    public final VehicleInfoBuilder setMaxRouteDistance(int value)
    {
        this.bits |= 524288;
        this.sequence = value;
        return this;
    }

    public final boolean hasEncodedRoute()
    {
        return (this.bits & 1048576) == 1048576;
    }

    public final String getEncodedRoute()
    {
        Object value = this.code;
        return value instanceof String ? (String)value : ((com.b.a.c)value).c();
    }

    public final VehicleInfoBuilder setEncodedRoute(String value)
    {
        if(value == null)
        {
            throw new NullPointerException();
        }
        this.bits |= 1048576;
        this.code = value;
        return this;
    }

    public final boolean hasAudioFormat()
    {
        return (this.bits & 2097152) == 2097152;
    }

    public final String getAudioFormat()
    {
        Object value = this.tag;
        return value instanceof String ? (String)value : ((com.b.a.c)value).c();
    }

    public final VehicleInfoBuilder setAudioFormat(String value)
    {
        if(value == null)
        {
            throw new NullPointerException();
        }
        this.bits |= 2097152;
        this.tag = value;
        return this;
    }

    public final boolean hasFlags()
    {
        return (this.bits & 4194304) == 4194304;
    }

    public final int getFlags()
    {
        return this.rate;
    }

    public final VehicleInfoBuilder setFlags(int value)
    {
        this.bits |= 4194304;
        this.rate = value;
        return this;
    }

    public final boolean hasLegIndex()
    {
        return (this.bits & 8388608) == 8388608;
    }

    public final int getLegIndex()
    {
        return this.count;
    }

    public final VehicleInfoBuilder setLegIndex(int value)
    {
        this.bits |= 8388608;
        this.count = value;
        return this;
    }

    public final boolean hasRouteSounds()
    {
        return (this.bits & 16777216) == 16777216;
    }

    public final boolean getRouteSounds()
    {
        return this.enabled;
    }

    public final VehicleInfoBuilder setRouteSounds(boolean value)
    {
        this.bits |= 16777216;
        this.enabled = value;
        return this;
    }

    public final boolean hasTracked()
    {
        return (this.bits & 33554432) == 33554432;
    }

    public final boolean getTracked()
    {
        return this.tracked;
    }

    public final VehicleInfoBuilder setTracked(boolean value)
    {
        this.bits |= 33554432;
        this.tracked = value;
        return this;
    }

    private void ensureWaypointIsMutable()
    {
        if(!(this.readings instanceof java.util.ArrayList))
        {
            this.readings = new java.util.ArrayList(this.readings);
        }
    }

    public final int getWaypointCount()
    {
        return this.readings.size();
    }

    public final Waypoint getWaypoint(int index)
    {
        return (Waypoint)this.readings.get(index);
    }

    public final VehicleInfoBuilder addWaypoint(Waypoint value)
    {
        if(value == null)
        {
            throw new NullPointerException();
        }
        this.ensureWaypointIsMutable();
        this.readings.add(value);
        return this;
    }

    public final VehicleInfoBuilder addWaypoint(WaypointBuilder builder)
    {
        this.ensureWaypointIsMutable();
        this.readings.add(builder.build());
        return this;
    }

    public final boolean hasVerified()
    {
        return (this.bits & 67108864) == 67108864;
    }

    public final boolean getVerified()
    {
        return this.verified;
    }

    public final VehicleInfoBuilder setVerified(boolean value)
    {
        this.bits |= 67108864;
        this.verified = value;
        return this;
    }

    private static long decodeZigZag64(long value)
    {
        return (value >>> 1) ^ -(value & 1);
    }
}
