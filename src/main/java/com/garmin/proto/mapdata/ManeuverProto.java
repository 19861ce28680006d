package com.garmin.proto.mapdata;

import java.io.IOException;
import com.garmin.mapdata.Metadata;
import com.garmin.mapdata.MetadataBuilder;
import com.garmin.mapdata.TravelMode;
import com.garmin.mapdata.model.ManeuverType;

/**
 * One maneuver of a route: names, texts, where it is, its timing, mode, colour and spoken text.
 */
public final class ManeuverProto extends com.b.a.h
{
    private static final ManeuverProto defaultInstance;
    int bits;
    Object startName;
    Object endName;
    Object exitName;
    Object roadName;
    Object streetName;
    Object displayName;
    ManeuverText startText;
    ManeuverText endText;
    ManeuverText exitText;
    int subType;
    int distance;
    int direction;
    int flags;
    int time;
    Metadata metadata;
    Object additionalInfo;
    int duration;
    int length;
    int remaining;
    TravelMode mode;
    ManeuverType type;
    int turnAngle;
    long distanceMeters;
    long durationSeconds;
    Object text;
    Object shortText;
    Object longText;
    Object audio;
    RouteColor color;
    Object exitLabel;
    Object directionLabel;
    private byte memoizedIsInitialized = -1;
    private int memoizedSize = -1;

    static
    {
        defaultInstance = new ManeuverProto((byte)0);
        defaultInstance.startName = "";
        defaultInstance.endName = "";
        defaultInstance.exitName = "";
        defaultInstance.roadName = "";
        defaultInstance.streetName = "";
        defaultInstance.displayName = "";
        defaultInstance.startText = ManeuverText.getDefaultInstance();
        defaultInstance.endText = ManeuverText.getDefaultInstance();
        defaultInstance.exitText = ManeuverText.getDefaultInstance();
        defaultInstance.subType = 0;
        defaultInstance.distance = 0;
        defaultInstance.direction = 0;
        defaultInstance.flags = 0;
        defaultInstance.time = 0;
        defaultInstance.metadata = Metadata.getDefaultInstance();
        defaultInstance.additionalInfo = "";
        defaultInstance.duration = 0;
        defaultInstance.length = 0;
        defaultInstance.remaining = 0;
        defaultInstance.mode = TravelMode.MODE_AUTOMOTIVE;
        defaultInstance.type = ManeuverType.turn;
        defaultInstance.turnAngle = 0;
        defaultInstance.distanceMeters = 0L;
        defaultInstance.durationSeconds = 0L;
        defaultInstance.text = "";
        defaultInstance.shortText = "";
        defaultInstance.longText = "";
        defaultInstance.audio = "";
        defaultInstance.color = RouteColor.getDefaultInstance();
        defaultInstance.exitLabel = "";
        defaultInstance.directionLabel = "";
    }

    ManeuverProto(char ignored)
    {
        this();
    }

    private ManeuverProto()
    {
        super((byte)0);
    }

    private ManeuverProto(byte ignored)
    {
    }

    public static ManeuverProto getDefaultInstance()
    {
        return defaultInstance;
    }

    public final boolean hasStartName()
    {
        return (this.bits & 1) == 1;
    }

    public final String getStartName()
    {
        Object value = this.startName;
        if(value instanceof String)
        {
            return (String)value;
        }
        // The bytes are decoded on each call until they are known to be valid UTF-8.
        com.b.a.c bytes = (com.b.a.c)value;
        String text = bytes.c();
        if(com.b.a.j.a(bytes))
        {
            this.startName = text;
        }
        return text;
    }

    private com.b.a.c getStartNameBytes()
    {
        Object value = this.startName;
        if(value instanceof String)
        {
            value = com.b.a.c.a((String)value);
            this.startName = value;
        }
        return (com.b.a.c)value;
    }

    public final boolean hasEndName()
    {
        return (this.bits & 2) == 2;
    }

    public final String getEndName()
    {
        Object value = this.endName;
        if(value instanceof String)
        {
            return (String)value;
        }
        // The bytes are decoded on each call until they are known to be valid UTF-8.
        com.b.a.c bytes = (com.b.a.c)value;
        String text = bytes.c();
        if(com.b.a.j.a(bytes))
        {
            this.endName = text;
        }
        return text;
    }

    private com.b.a.c getEndNameBytes()
    {
        Object value = this.endName;
        if(value instanceof String)
        {
            value = com.b.a.c.a((String)value);
            this.endName = value;
        }
        return (com.b.a.c)value;
    }

    public final boolean hasExitName()
    {
        return (this.bits & 4) == 4;
    }

    public final String getExitName()
    {
        Object value = this.exitName;
        if(value instanceof String)
        {
            return (String)value;
        }
        // The bytes are decoded on each call until they are known to be valid UTF-8.
        com.b.a.c bytes = (com.b.a.c)value;
        String text = bytes.c();
        if(com.b.a.j.a(bytes))
        {
            this.exitName = text;
        }
        return text;
    }

    private com.b.a.c getExitNameBytes()
    {
        Object value = this.exitName;
        if(value instanceof String)
        {
            value = com.b.a.c.a((String)value);
            this.exitName = value;
        }
        return (com.b.a.c)value;
    }

    public final boolean hasRoadName()
    {
        return (this.bits & 8) == 8;
    }

    public final String getRoadName()
    {
        Object value = this.roadName;
        if(value instanceof String)
        {
            return (String)value;
        }
        // The bytes are decoded on each call until they are known to be valid UTF-8.
        com.b.a.c bytes = (com.b.a.c)value;
        String text = bytes.c();
        if(com.b.a.j.a(bytes))
        {
            this.roadName = text;
        }
        return text;
    }

    private com.b.a.c getRoadNameBytes()
    {
        Object value = this.roadName;
        if(value instanceof String)
        {
            value = com.b.a.c.a((String)value);
            this.roadName = value;
        }
        return (com.b.a.c)value;
    }

    public final boolean hasStreetName()
    {
        return (this.bits & 16) == 16;
    }

    public final String getStreetName()
    {
        Object value = this.streetName;
        if(value instanceof String)
        {
            return (String)value;
        }
        // The bytes are decoded on each call until they are known to be valid UTF-8.
        com.b.a.c bytes = (com.b.a.c)value;
        String text = bytes.c();
        if(com.b.a.j.a(bytes))
        {
            this.streetName = text;
        }
        return text;
    }

    private com.b.a.c getStreetNameBytes()
    {
        Object value = this.streetName;
        if(value instanceof String)
        {
            value = com.b.a.c.a((String)value);
            this.streetName = value;
        }
        return (com.b.a.c)value;
    }

    public final boolean hasDisplayName()
    {
        return (this.bits & 32) == 32;
    }

    public final String getDisplayName()
    {
        Object value = this.displayName;
        if(value instanceof String)
        {
            return (String)value;
        }
        // The bytes are decoded on each call until they are known to be valid UTF-8.
        com.b.a.c bytes = (com.b.a.c)value;
        String text = bytes.c();
        if(com.b.a.j.a(bytes))
        {
            this.displayName = text;
        }
        return text;
    }

    private com.b.a.c getDisplayNameBytes()
    {
        Object value = this.displayName;
        if(value instanceof String)
        {
            value = com.b.a.c.a((String)value);
            this.displayName = value;
        }
        return (com.b.a.c)value;
    }

    public final boolean hasStartText()
    {
        return (this.bits & 64) == 64;
    }

    public final ManeuverText getStartText()
    {
        return this.startText;
    }

    public final boolean hasEndText()
    {
        return (this.bits & 128) == 128;
    }

    public final ManeuverText getEndText()
    {
        return this.endText;
    }

    public final boolean hasExitText()
    {
        return (this.bits & 256) == 256;
    }

    public final ManeuverText getExitText()
    {
        return this.exitText;
    }

    public final boolean hasSubType()
    {
        return (this.bits & 512) == 512;
    }

    public final int getSubType()
    {
        return this.subType;
    }

    public final boolean hasDistance()
    {
        return (this.bits & 1024) == 1024;
    }

    public final int getDistance()
    {
        return this.distance;
    }

    public final boolean hasDirection()
    {
        return (this.bits & 2048) == 2048;
    }

    public final int getDirection()
    {
        return this.direction;
    }

    public final boolean hasFlags()
    {
        return (this.bits & 4096) == 4096;
    }

    public final int getFlags()
    {
        return this.flags;
    }

    public final boolean hasTime()
    {
        return (this.bits & 8192) == 8192;
    }

    public final int getTime()
    {
        return this.time;
    }

    public final boolean hasMetadata()
    {
        return (this.bits & 16384) == 16384;
    }

    public final Metadata getMetadata()
    {
        return this.metadata;
    }

    public final boolean hasAdditionalInfo()
    {
        return (this.bits & 32768) == 32768;
    }

    public final String getAdditionalInfo()
    {
        Object value = this.additionalInfo;
        if(value instanceof String)
        {
            return (String)value;
        }
        // The bytes are decoded on each call until they are known to be valid UTF-8.
        com.b.a.c bytes = (com.b.a.c)value;
        String text = bytes.c();
        if(com.b.a.j.a(bytes))
        {
            this.additionalInfo = text;
        }
        return text;
    }

    private com.b.a.c getAdditionalInfoBytes()
    {
        Object value = this.additionalInfo;
        if(value instanceof String)
        {
            value = com.b.a.c.a((String)value);
            this.additionalInfo = value;
        }
        return (com.b.a.c)value;
    }

    public final boolean hasDuration()
    {
        return (this.bits & 65536) == 65536;
    }

    public final int getDuration()
    {
        return this.duration;
    }

    public final boolean hasLength()
    {
        return (this.bits & 131072) == 131072;
    }

    public final int getLength()
    {
        return this.length;
    }

    public final boolean hasRemaining()
    {
        return (this.bits & 262144) == 262144;
    }

    public final int getRemaining()
    {
        return this.remaining;
    }

    public final boolean hasMode()
    {
        return (this.bits & 524288) == 524288;
    }

    public final TravelMode getMode()
    {
        return this.mode;
    }

    public final boolean hasType()
    {
        return (this.bits & 1048576) == 1048576;
    }

    public final ManeuverType getType()
    {
        return this.type;
    }

    public final boolean hasTurnAngle()
    {
        return (this.bits & 2097152) == 2097152;
    }

    public final int getTurnAngle()
    {
        return this.turnAngle;
    }

    public final boolean hasDistanceMeters()
    {
        return (this.bits & 4194304) == 4194304;
    }

    public final long getDistanceMeters()
    {
        return this.distanceMeters;
    }

    public final boolean hasDurationSeconds()
    {
        return (this.bits & 8388608) == 8388608;
    }

    public final long getDurationSeconds()
    {
        return this.durationSeconds;
    }

    public final boolean hasText()
    {
        return (this.bits & 16777216) == 16777216;
    }

    public final String getText()
    {
        Object value = this.text;
        if(value instanceof String)
        {
            return (String)value;
        }
        // The bytes are decoded on each call until they are known to be valid UTF-8.
        com.b.a.c bytes = (com.b.a.c)value;
        String text = bytes.c();
        if(com.b.a.j.a(bytes))
        {
            this.text = text;
        }
        return text;
    }

    private com.b.a.c getTextBytes()
    {
        Object value = this.text;
        if(value instanceof String)
        {
            value = com.b.a.c.a((String)value);
            this.text = value;
        }
        return (com.b.a.c)value;
    }

    public final boolean hasShortText()
    {
        return (this.bits & 33554432) == 33554432;
    }

    public final String getShortText()
    {
        Object value = this.shortText;
        if(value instanceof String)
        {
            return (String)value;
        }
        // The bytes are decoded on each call until they are known to be valid UTF-8.
        com.b.a.c bytes = (com.b.a.c)value;
        String text = bytes.c();
        if(com.b.a.j.a(bytes))
        {
            this.shortText = text;
        }
        return text;
    }

    private com.b.a.c getShortTextBytes()
    {
        Object value = this.shortText;
        if(value instanceof String)
        {
            value = com.b.a.c.a((String)value);
            this.shortText = value;
        }
        return (com.b.a.c)value;
    }

    public final boolean hasLongText()
    {
        return (this.bits & 67108864) == 67108864;
    }

    public final String getLongText()
    {
        Object value = this.longText;
        if(value instanceof String)
        {
            return (String)value;
        }
        // The bytes are decoded on each call until they are known to be valid UTF-8.
        com.b.a.c bytes = (com.b.a.c)value;
        String text = bytes.c();
        if(com.b.a.j.a(bytes))
        {
            this.longText = text;
        }
        return text;
    }

    private com.b.a.c getLongTextBytes()
    {
        Object value = this.longText;
        if(value instanceof String)
        {
            value = com.b.a.c.a((String)value);
            this.longText = value;
        }
        return (com.b.a.c)value;
    }

    public final boolean hasAudio()
    {
        return (this.bits & 134217728) == 134217728;
    }

    public final String getAudio()
    {
        Object value = this.audio;
        if(value instanceof String)
        {
            return (String)value;
        }
        // The bytes are decoded on each call until they are known to be valid UTF-8.
        com.b.a.c bytes = (com.b.a.c)value;
        String text = bytes.c();
        if(com.b.a.j.a(bytes))
        {
            this.audio = text;
        }
        return text;
    }

    private com.b.a.c getAudioBytes()
    {
        Object value = this.audio;
        if(value instanceof String)
        {
            value = com.b.a.c.a((String)value);
            this.audio = value;
        }
        return (com.b.a.c)value;
    }

    public final boolean hasColor()
    {
        return (this.bits & 268435456) == 268435456;
    }

    public final RouteColor getColor()
    {
        return this.color;
    }

    public final boolean hasExitLabel()
    {
        return (this.bits & 536870912) == 536870912;
    }

    public final String getExitLabel()
    {
        Object value = this.exitLabel;
        if(value instanceof String)
        {
            return (String)value;
        }
        // The bytes are decoded on each call until they are known to be valid UTF-8.
        com.b.a.c bytes = (com.b.a.c)value;
        String text = bytes.c();
        if(com.b.a.j.a(bytes))
        {
            this.exitLabel = text;
        }
        return text;
    }

    private com.b.a.c getExitLabelBytes()
    {
        Object value = this.exitLabel;
        if(value instanceof String)
        {
            value = com.b.a.c.a((String)value);
            this.exitLabel = value;
        }
        return (com.b.a.c)value;
    }

    public final boolean hasDirectionLabel()
    {
        return (this.bits & 1073741824) == 1073741824;
    }

    public final String getDirectionLabel()
    {
        Object value = this.directionLabel;
        if(value instanceof String)
        {
            return (String)value;
        }
        // The bytes are decoded on each call until they are known to be valid UTF-8.
        com.b.a.c bytes = (com.b.a.c)value;
        String text = bytes.c();
        if(com.b.a.j.a(bytes))
        {
            this.directionLabel = text;
        }
        return text;
    }

    private com.b.a.c getDirectionLabelBytes()
    {
        Object value = this.directionLabel;
        if(value instanceof String)
        {
            value = com.b.a.c.a((String)value);
            this.directionLabel = value;
        }
        return (com.b.a.c)value;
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
        if(this.hasStartText() && !this.startText.isInitialized())
        {
            this.memoizedIsInitialized = 0;
            return false;
        }
        if(this.hasEndText() && !this.endText.isInitialized())
        {
            this.memoizedIsInitialized = 0;
            return false;
        }
        if(this.hasExitText() && !this.exitText.isInitialized())
        {
            this.memoizedIsInitialized = 0;
            return false;
        }
        if(this.hasMetadata() && !this.metadata.isInitialized())
        {
            this.memoizedIsInitialized = 0;
            return false;
        }
        if(this.hasColor() && !this.color.isInitialized())
        {
            this.memoizedIsInitialized = 0;
            return false;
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
            output.a(1, this.getStartNameBytes());
        }
        if((this.bits & 2) == 2)
        {
            output.a(2, this.getEndNameBytes());
        }
        if((this.bits & 4) == 4)
        {
            output.a(3, this.getExitNameBytes());
        }
        if((this.bits & 8) == 8)
        {
            output.a(4, this.getRoadNameBytes());
        }
        if((this.bits & 16) == 16)
        {
            output.a(5, this.getStreetNameBytes());
        }
        if((this.bits & 32) == 32)
        {
            output.a(6, this.getDisplayNameBytes());
        }
        if((this.bits & 64) == 64)
        {
            output.a(7, this.startText);
        }
        if((this.bits & 128) == 128)
        {
            output.a(8, this.endText);
        }
        if((this.bits & 256) == 256)
        {
            output.a(9, this.exitText);
        }
        if((this.bits & 512) == 512)
        {
            output.a(10, this.subType);
        }
        if((this.bits & 1024) == 1024)
        {
            output.a(11, this.distance);
        }
        if((this.bits & 2048) == 2048)
        {
            output.a(12, this.direction);
        }
        if((this.bits & 4096) == 4096)
        {
            output.b(13, this.flags);
        }
        if((this.bits & 8192) == 8192)
        {
            output.a(14, this.time);
        }
        if((this.bits & 16384) == 16384)
        {
            output.a(15, this.metadata);
        }
        if((this.bits & 32768) == 32768)
        {
            output.a(16, this.getAdditionalInfoBytes());
        }
        if((this.bits & 65536) == 65536)
        {
            output.a(17, this.duration);
        }
        if((this.bits & 131072) == 131072)
        {
            output.a(18, this.length);
        }
        if((this.bits & 262144) == 262144)
        {
            output.a(19, this.remaining);
        }
        if((this.bits & 524288) == 524288)
        {
            output.c(20, this.mode.getNumber());
        }
        if((this.bits & 1048576) == 1048576)
        {
            output.c(21, this.type.getNumber());
        }
        if((this.bits & 2097152) == 2097152)
        {
            output.a(22, this.turnAngle);
        }
        if((this.bits & 4194304) == 4194304)
        {
            output.b(23, this.distanceMeters);
        }
        if((this.bits & 8388608) == 8388608)
        {
            output.b(24, this.durationSeconds);
        }
        if((this.bits & 16777216) == 16777216)
        {
            output.a(25, this.getTextBytes());
        }
        if((this.bits & 33554432) == 33554432)
        {
            output.a(26, this.getShortTextBytes());
        }
        if((this.bits & 67108864) == 67108864)
        {
            output.a(27, this.getLongTextBytes());
        }
        if((this.bits & 134217728) == 134217728)
        {
            output.a(28, this.getAudioBytes());
        }
        if((this.bits & 268435456) == 268435456)
        {
            output.a(29, this.color);
        }
        if((this.bits & 536870912) == 536870912)
        {
            output.a(30, this.getExitLabelBytes());
        }
        if((this.bits & 1073741824) == 1073741824)
        {
            output.a(31, this.getDirectionLabelBytes());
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
                size += com.b.a.e.b(1, this.getStartNameBytes());
            }
            if((this.bits & 2) == 2)
            {
                size += com.b.a.e.b(2, this.getEndNameBytes());
            }
            if((this.bits & 4) == 4)
            {
                size += com.b.a.e.b(3, this.getExitNameBytes());
            }
            if((this.bits & 8) == 8)
            {
                size += com.b.a.e.b(4, this.getRoadNameBytes());
            }
            if((this.bits & 16) == 16)
            {
                size += com.b.a.e.b(5, this.getStreetNameBytes());
            }
            if((this.bits & 32) == 32)
            {
                size += com.b.a.e.b(6, this.getDisplayNameBytes());
            }
            if((this.bits & 64) == 64)
            {
                size += com.b.a.e.b(7, this.startText);
            }
            if((this.bits & 128) == 128)
            {
                size += com.b.a.e.b(8, this.endText);
            }
            if((this.bits & 256) == 256)
            {
                size += com.b.a.e.b(9, this.exitText);
            }
            if((this.bits & 512) == 512)
            {
                size += com.b.a.e.e(10, this.subType);
            }
            if((this.bits & 1024) == 1024)
            {
                size += com.b.a.e.e(11, this.distance);
            }
            if((this.bits & 2048) == 2048)
            {
                size += com.b.a.e.e(12, this.direction);
            }
            if((this.bits & 4096) == 4096)
            {
                size += com.b.a.e.f(13, this.flags);
            }
            if((this.bits & 8192) == 8192)
            {
                size += com.b.a.e.e(14, this.time);
            }
            if((this.bits & 16384) == 16384)
            {
                size += com.b.a.e.b(15, this.metadata);
            }
            if((this.bits & 32768) == 32768)
            {
                size += com.b.a.e.b(16, this.getAdditionalInfoBytes());
            }
            if((this.bits & 65536) == 65536)
            {
                size += com.b.a.e.e(17, this.duration);
            }
            if((this.bits & 131072) == 131072)
            {
                size += com.b.a.e.e(18, this.length);
            }
            if((this.bits & 262144) == 262144)
            {
                size += com.b.a.e.e(19, this.remaining);
            }
            if((this.bits & 524288) == 524288)
            {
                size += com.b.a.e.g(20, this.mode.getNumber());
            }
            if((this.bits & 1048576) == 1048576)
            {
                size += com.b.a.e.g(21, this.type.getNumber());
            }
            if((this.bits & 2097152) == 2097152)
            {
                size += com.b.a.e.e(22, this.turnAngle);
            }
            if((this.bits & 4194304) == 4194304)
            {
                size += com.b.a.e.d(23, this.distanceMeters);
            }
            if((this.bits & 8388608) == 8388608)
            {
                size += com.b.a.e.d(24, this.durationSeconds);
            }
            if((this.bits & 16777216) == 16777216)
            {
                size += com.b.a.e.b(25, this.getTextBytes());
            }
            if((this.bits & 33554432) == 33554432)
            {
                size += com.b.a.e.b(26, this.getShortTextBytes());
            }
            if((this.bits & 67108864) == 67108864)
            {
                size += com.b.a.e.b(27, this.getLongTextBytes());
            }
            if((this.bits & 134217728) == 134217728)
            {
                size += com.b.a.e.b(28, this.getAudioBytes());
            }
            if((this.bits & 268435456) == 268435456)
            {
                size += com.b.a.e.b(29, this.color);
            }
            if((this.bits & 536870912) == 536870912)
            {
                size += com.b.a.e.b(30, this.getExitLabelBytes());
            }
            if((this.bits & 1073741824) == 1073741824)
            {
                size += com.b.a.e.b(31, this.getDirectionLabelBytes());
            }
            this.memoizedSize = size;
        }
        return size;
    }

    public static ManeuverProtoBuilder newBuilder()
    {
        return ManeuverProtoBuilder.create();
    }

    public static ManeuverProtoBuilder newBuilder(ManeuverProto prototype)
    {
        return ManeuverProtoBuilder.create().mergeFrom(prototype);
    }
}
