package com.garmin.proto.mapdata;

import com.garmin.mapdata.Metadata;
import com.garmin.mapdata.MetadataBuilder;
import com.garmin.mapdata.TravelMode;
import com.garmin.mapdata.model.ManeuverType;

/**
 * Builder for ManeuverProto. Each set field marks its bit; build() refuses a message that is not
 * initialized.
 */
public final class ManeuverProtoBuilder extends com.b.a.i
{
    private int bits;
    private Object startName = "";
    private Object endName = "";
    private Object exitName = "";
    private Object roadName = "";
    private Object streetName = "";
    private Object displayName = "";
    private ManeuverText startText = ManeuverText.getDefaultInstance();
    private ManeuverText endText = ManeuverText.getDefaultInstance();
    private ManeuverText exitText = ManeuverText.getDefaultInstance();
    private int subType = 0;
    private int distance = 0;
    private int direction = 0;
    private int flags = 0;
    private int time = 0;
    private Metadata metadata = Metadata.getDefaultInstance();
    private Object additionalInfo = "";
    private int duration = 0;
    private int length = 0;
    private int remaining = 0;
    private TravelMode mode = TravelMode.MODE_AUTOMOTIVE;
    private ManeuverType type = ManeuverType.turn;
    private int turnAngle = 0;
    private long distanceMeters = 0L;
    private long durationSeconds = 0L;
    private Object text = "";
    private Object shortText = "";
    private Object longText = "";
    private Object audio = "";
    private RouteColor color = RouteColor.getDefaultInstance();
    private Object exitLabel = "";
    private Object directionLabel = "";

    static ManeuverProtoBuilder create()
    {
        return new ManeuverProtoBuilder();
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

    ManeuverProtoBuilder()
    {
    }

    private ManeuverProtoBuilder copy()
    {
        return new ManeuverProtoBuilder().mergeFrom(this.buildPartial());
    }

    public final ManeuverProto build()
    {
        ManeuverProto result = this.buildPartial();
        if(result.isInitialized())
        {
            return result;
        }
        else
        {
            throw new com.b.a.q();
        }
    }

    public final ManeuverProto buildPartial()
    {
        ManeuverProto result = new ManeuverProto((char)0);
        int builderBits = this.bits;
        int resultBits = 0;
        if((builderBits & 1) == 1)
        {
            resultBits |= 1;
        }
        result.startName = this.startName;
        if((builderBits & 2) == 2)
        {
            resultBits |= 2;
        }
        result.endName = this.endName;
        if((builderBits & 4) == 4)
        {
            resultBits |= 4;
        }
        result.exitName = this.exitName;
        if((builderBits & 8) == 8)
        {
            resultBits |= 8;
        }
        result.roadName = this.roadName;
        if((builderBits & 16) == 16)
        {
            resultBits |= 16;
        }
        result.streetName = this.streetName;
        if((builderBits & 32) == 32)
        {
            resultBits |= 32;
        }
        result.displayName = this.displayName;
        if((builderBits & 64) == 64)
        {
            resultBits |= 64;
        }
        result.startText = this.startText;
        if((builderBits & 128) == 128)
        {
            resultBits |= 128;
        }
        result.endText = this.endText;
        if((builderBits & 256) == 256)
        {
            resultBits |= 256;
        }
        result.exitText = this.exitText;
        if((builderBits & 512) == 512)
        {
            resultBits |= 512;
        }
        result.subType = this.subType;
        if((builderBits & 1024) == 1024)
        {
            resultBits |= 1024;
        }
        result.distance = this.distance;
        if((builderBits & 2048) == 2048)
        {
            resultBits |= 2048;
        }
        result.direction = this.direction;
        if((builderBits & 4096) == 4096)
        {
            resultBits |= 4096;
        }
        result.flags = this.flags;
        if((builderBits & 8192) == 8192)
        {
            resultBits |= 8192;
        }
        result.time = this.time;
        if((builderBits & 16384) == 16384)
        {
            resultBits |= 16384;
        }
        result.metadata = this.metadata;
        if((builderBits & 32768) == 32768)
        {
            resultBits |= 32768;
        }
        result.additionalInfo = this.additionalInfo;
        if((builderBits & 65536) == 65536)
        {
            resultBits |= 65536;
        }
        result.duration = this.duration;
        if((builderBits & 131072) == 131072)
        {
            resultBits |= 131072;
        }
        result.length = this.length;
        if((builderBits & 262144) == 262144)
        {
            resultBits |= 262144;
        }
        result.remaining = this.remaining;
        if((builderBits & 524288) == 524288)
        {
            resultBits |= 524288;
        }
        result.mode = this.mode;
        if((builderBits & 1048576) == 1048576)
        {
            resultBits |= 1048576;
        }
        result.type = this.type;
        if((builderBits & 2097152) == 2097152)
        {
            resultBits |= 2097152;
        }
        result.turnAngle = this.turnAngle;
        if((builderBits & 4194304) == 4194304)
        {
            resultBits |= 4194304;
        }
        result.distanceMeters = this.distanceMeters;
        if((builderBits & 8388608) == 8388608)
        {
            resultBits |= 8388608;
        }
        result.durationSeconds = this.durationSeconds;
        if((builderBits & 16777216) == 16777216)
        {
            resultBits |= 16777216;
        }
        result.text = this.text;
        if((builderBits & 33554432) == 33554432)
        {
            resultBits |= 33554432;
        }
        result.shortText = this.shortText;
        if((builderBits & 67108864) == 67108864)
        {
            resultBits |= 67108864;
        }
        result.longText = this.longText;
        if((builderBits & 134217728) == 134217728)
        {
            resultBits |= 134217728;
        }
        result.audio = this.audio;
        if((builderBits & 268435456) == 268435456)
        {
            resultBits |= 268435456;
        }
        result.color = this.color;
        if((builderBits & 536870912) == 536870912)
        {
            resultBits |= 536870912;
        }
        result.exitLabel = this.exitLabel;
        if((builderBits & 1073741824) == 1073741824)
        {
            resultBits |= 1073741824;
        }
        result.directionLabel = this.directionLabel;
        result.bits = resultBits;
        return result;
    }

    /**
     * Fields present in other overwrite this builder, message fields are merged and lists are
     * appended. The default instance is skipped by identity.
     */
    public final ManeuverProtoBuilder mergeFrom(ManeuverProto other)
    {
        if(other == ManeuverProto.getDefaultInstance())
        {
            return this;
        }
        if(other.hasStartName())
        {
            this.setStartName(other.getStartName());
        }
        if(other.hasEndName())
        {
            this.setEndName(other.getEndName());
        }
        if(other.hasExitName())
        {
            this.setExitName(other.getExitName());
        }
        if(other.hasRoadName())
        {
            this.setRoadName(other.getRoadName());
        }
        if(other.hasStreetName())
        {
            this.setStreetName(other.getStreetName());
        }
        if(other.hasDisplayName())
        {
            this.setDisplayName(other.getDisplayName());
        }
        if(other.hasStartText())
        {
            this.mergeStartText(other.getStartText());
        }
        if(other.hasEndText())
        {
            this.mergeEndText(other.getEndText());
        }
        if(other.hasExitText())
        {
            this.mergeExitText(other.getExitText());
        }
        if(other.hasSubType())
        {
            this.setSubType(other.getSubType());
        }
        if(other.hasDistance())
        {
            this.setDistance(other.getDistance());
        }
        if(other.hasDirection())
        {
            this.setDirection(other.getDirection());
        }
        if(other.hasFlags())
        {
            this.setFlags(other.getFlags());
        }
        if(other.hasTime())
        {
            this.setTime(other.getTime());
        }
        if(other.hasMetadata())
        {
            this.mergeMetadata(other.getMetadata());
        }
        if(other.hasAdditionalInfo())
        {
            this.setAdditionalInfo(other.getAdditionalInfo());
        }
        if(other.hasDuration())
        {
            this.setDuration(other.getDuration());
        }
        if(other.hasLength())
        {
            this.setLength(other.getLength());
        }
        if(other.hasRemaining())
        {
            this.setRemaining(other.getRemaining());
        }
        if(other.hasMode())
        {
            this.setMode(other.getMode());
        }
        if(other.hasType())
        {
            this.setType(other.getType());
        }
        if(other.hasTurnAngle())
        {
            this.setTurnAngle(other.getTurnAngle());
        }
        if(other.hasDistanceMeters())
        {
            this.setDistanceMeters(other.getDistanceMeters());
        }
        if(other.hasDurationSeconds())
        {
            this.setDurationSeconds(other.getDurationSeconds());
        }
        if(other.hasText())
        {
            this.setText(other.getText());
        }
        if(other.hasShortText())
        {
            this.setShortText(other.getShortText());
        }
        if(other.hasLongText())
        {
            this.setLongText(other.getLongText());
        }
        if(other.hasAudio())
        {
            this.setAudio(other.getAudio());
        }
        if(other.hasColor())
        {
            this.mergeColor(other.getColor());
        }
        if(other.hasExitLabel())
        {
            this.setExitLabel(other.getExitLabel());
        }
        if(other.hasDirectionLabel())
        {
            this.setDirectionLabel(other.getDirectionLabel());
        }
        return this;
    }

    // Reads fields by wire tag until the end of input or a tag that cannot be skipped.
    private ManeuverProtoBuilder mergeFromStream(com.b.a.d input, com.b.a.g registry)
    {
        while(true)
        {
            int tag = input.a();
            switch(tag)
            {
            case 0:
                return this;
            case 10:
                this.bits |= 1;
                this.startName = input.f();
                break;
            case 18:
                this.bits |= 2;
                this.endName = input.f();
                break;
            case 26:
                this.bits |= 4;
                this.exitName = input.f();
                break;
            case 34:
                this.bits |= 8;
                this.roadName = input.f();
                break;
            case 42:
                this.bits |= 16;
                this.streetName = input.f();
                break;
            case 50:
                this.bits |= 32;
                this.displayName = input.f();
                break;
            case 58:
                {
                    ManeuverTextBuilder sub = ManeuverText.newBuilder();
                    if(this.hasStartText())
                    {
                        sub.mergeFrom(this.getStartText());
                    }
                    input.a(sub, registry);
                    this.setStartText(sub.buildPartial());
                }
                break;
            case 66:
                {
                    ManeuverTextBuilder sub = ManeuverText.newBuilder();
                    if(this.hasEndText())
                    {
                        sub.mergeFrom(this.getEndText());
                    }
                    input.a(sub, registry);
                    this.setEndText(sub.buildPartial());
                }
                break;
            case 74:
                {
                    ManeuverTextBuilder sub = ManeuverText.newBuilder();
                    if(this.hasExitText())
                    {
                        sub.mergeFrom(this.getExitText());
                    }
                    input.a(sub, registry);
                    this.setExitText(sub.buildPartial());
                }
                break;
            case 80:
                this.bits |= 512;
                this.subType = input.d();
                break;
            case 88:
                this.bits |= 1024;
                this.distance = input.d();
                break;
            case 96:
                this.bits |= 2048;
                this.direction = input.d();
                break;
            case 104:
                this.bits |= 4096;
                this.flags = input.g();
                break;
            case 112:
                this.bits |= 8192;
                this.time = input.d();
                break;
            case 122:
                {
                    MetadataBuilder sub = Metadata.newBuilder();
                    if(this.hasMetadata())
                    {
                        sub.mergeFrom(this.getMetadata());
                    }
                    input.a(sub, registry);
                    this.setMetadata(sub.buildPartial());
                }
                break;
            case 130:
                this.bits |= 32768;
                this.additionalInfo = input.f();
                break;
            case 136:
                this.bits |= 65536;
                this.duration = input.d();
                break;
            case 144:
                this.bits |= 131072;
                this.length = input.d();
                break;
            case 152:
                this.bits |= 262144;
                this.remaining = input.d();
                break;
            case 160:
                {
                    // An unknown number leaves the field as it was.
                    TravelMode value = TravelMode.forNumber(input.h());
                    if(value != null)
                    {
                        this.setMode(value);
                    }
                }
                break;
            case 168:
                {
                    // An unknown number leaves the field as it was.
                    ManeuverType value = ManeuverType.forNumber(input.h());
                    if(value != null)
                    {
                        this.setType(value);
                    }
                }
                break;
            case 176:
                this.bits |= 2097152;
                this.turnAngle = input.d();
                break;
            case 184:
                this.bits |= 4194304;
                this.distanceMeters = input.c();
                break;
            case 192:
                this.bits |= 8388608;
                this.durationSeconds = input.c();
                break;
            case 202:
                this.bits |= 16777216;
                this.text = input.f();
                break;
            case 210:
                this.bits |= 33554432;
                this.shortText = input.f();
                break;
            case 218:
                this.bits |= 67108864;
                this.longText = input.f();
                break;
            case 226:
                this.bits |= 134217728;
                this.audio = input.f();
                break;
            case 234:
                {
                    RouteColorBuilder sub = RouteColor.newBuilder();
                    if(this.hasColor())
                    {
                        sub.mergeFrom(this.getColor());
                    }
                    input.a(sub, registry);
                    this.setColor(sub.buildPartial());
                }
                break;
            case 242:
                this.bits |= 536870912;
                this.exitLabel = input.f();
                break;
            case 250:
                this.bits |= 1073741824;
                this.directionLabel = input.f();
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

    public final boolean hasStartName()
    {
        return (this.bits & 1) == 1;
    }

    public final String getStartName()
    {
        Object value = this.startName;
        return value instanceof String ? (String)value : ((com.b.a.c)value).c();
    }

    public final ManeuverProtoBuilder setStartName(String value)
    {
        if(value == null)
        {
            throw new NullPointerException();
        }
        this.bits |= 1;
        this.startName = value;
        return this;
    }

    public final boolean hasEndName()
    {
        return (this.bits & 2) == 2;
    }

    public final String getEndName()
    {
        Object value = this.endName;
        return value instanceof String ? (String)value : ((com.b.a.c)value).c();
    }

    public final ManeuverProtoBuilder setEndName(String value)
    {
        if(value == null)
        {
            throw new NullPointerException();
        }
        this.bits |= 2;
        this.endName = value;
        return this;
    }

    public final boolean hasExitName()
    {
        return (this.bits & 4) == 4;
    }

    public final String getExitName()
    {
        Object value = this.exitName;
        return value instanceof String ? (String)value : ((com.b.a.c)value).c();
    }

    public final ManeuverProtoBuilder setExitName(String value)
    {
        if(value == null)
        {
            throw new NullPointerException();
        }
        this.bits |= 4;
        this.exitName = value;
        return this;
    }

    public final boolean hasRoadName()
    {
        return (this.bits & 8) == 8;
    }

    public final String getRoadName()
    {
        Object value = this.roadName;
        return value instanceof String ? (String)value : ((com.b.a.c)value).c();
    }

    public final ManeuverProtoBuilder setRoadName(String value)
    {
        if(value == null)
        {
            throw new NullPointerException();
        }
        this.bits |= 8;
        this.roadName = value;
        return this;
    }

    public final boolean hasStreetName()
    {
        return (this.bits & 16) == 16;
    }

    public final String getStreetName()
    {
        Object value = this.streetName;
        return value instanceof String ? (String)value : ((com.b.a.c)value).c();
    }

    public final ManeuverProtoBuilder setStreetName(String value)
    {
        if(value == null)
        {
            throw new NullPointerException();
        }
        this.bits |= 16;
        this.streetName = value;
        return this;
    }

    public final boolean hasDisplayName()
    {
        return (this.bits & 32) == 32;
    }

    public final String getDisplayName()
    {
        Object value = this.displayName;
        return value instanceof String ? (String)value : ((com.b.a.c)value).c();
    }

    public final ManeuverProtoBuilder setDisplayName(String value)
    {
        if(value == null)
        {
            throw new NullPointerException();
        }
        this.bits |= 32;
        this.displayName = value;
        return this;
    }

    public final boolean hasStartText()
    {
        return (this.bits & 64) == 64;
    }

    public final ManeuverText getStartText()
    {
        return this.startText;
    }

    public final ManeuverProtoBuilder setStartText(ManeuverText value)
    {
        if(value == null)
        {
            throw new NullPointerException();
        }
        this.bits |= 64;
        this.startText = value;
        return this;
    }

    public final ManeuverProtoBuilder setStartText(ManeuverTextBuilder builder)
    {
        this.bits |= 64;
        this.startText = builder.build();
        return this;
    }

    private void mergeStartText(ManeuverText value)
    {
        if((this.bits & 64) == 64 && this.startText != ManeuverText.getDefaultInstance())
        {
            value = ManeuverText.newBuilder(this.startText).mergeFrom(value).buildPartial();
        }
        this.bits |= 64;
        this.startText = value;
    }

    public final boolean hasEndText()
    {
        return (this.bits & 128) == 128;
    }

    public final ManeuverText getEndText()
    {
        return this.endText;
    }

    public final ManeuverProtoBuilder setEndText(ManeuverText value)
    {
        if(value == null)
        {
            throw new NullPointerException();
        }
        this.bits |= 128;
        this.endText = value;
        return this;
    }

    public final ManeuverProtoBuilder setEndText(ManeuverTextBuilder builder)
    {
        this.bits |= 128;
        this.endText = builder.build();
        return this;
    }

    private void mergeEndText(ManeuverText value)
    {
        if((this.bits & 128) == 128 && this.endText != ManeuverText.getDefaultInstance())
        {
            value = ManeuverText.newBuilder(this.endText).mergeFrom(value).buildPartial();
        }
        this.bits |= 128;
        this.endText = value;
    }

    public final boolean hasExitText()
    {
        return (this.bits & 256) == 256;
    }

    public final ManeuverText getExitText()
    {
        return this.exitText;
    }

    public final ManeuverProtoBuilder setExitText(ManeuverText value)
    {
        if(value == null)
        {
            throw new NullPointerException();
        }
        this.bits |= 256;
        this.exitText = value;
        return this;
    }

    public final ManeuverProtoBuilder setExitText(ManeuverTextBuilder builder)
    {
        this.bits |= 256;
        this.exitText = builder.build();
        return this;
    }

    private void mergeExitText(ManeuverText value)
    {
        if((this.bits & 256) == 256 && this.exitText != ManeuverText.getDefaultInstance())
        {
            value = ManeuverText.newBuilder(this.exitText).mergeFrom(value).buildPartial();
        }
        this.bits |= 256;
        this.exitText = value;
    }

    public final boolean hasSubType()
    {
        return (this.bits & 512) == 512;
    }

    public final int getSubType()
    {
        return this.subType;
    }

    public final ManeuverProtoBuilder setSubType(int value)
    {
        this.bits |= 512;
        this.subType = value;
        return this;
    }

    public final boolean hasDistance()
    {
        return (this.bits & 1024) == 1024;
    }

    public final int getDistance()
    {
        return this.distance;
    }

    public final ManeuverProtoBuilder setDistance(int value)
    {
        this.bits |= 1024;
        this.distance = value;
        return this;
    }

    public final boolean hasDirection()
    {
        return (this.bits & 2048) == 2048;
    }

    public final int getDirection()
    {
        return this.direction;
    }

    public final ManeuverProtoBuilder setDirection(int value)
    {
        this.bits |= 2048;
        this.direction = value;
        return this;
    }

    public final boolean hasFlags()
    {
        return (this.bits & 4096) == 4096;
    }

    public final int getFlags()
    {
        return this.flags;
    }

    public final ManeuverProtoBuilder setFlags(int value)
    {
        this.bits |= 4096;
        this.flags = value;
        return this;
    }

    public final boolean hasTime()
    {
        return (this.bits & 8192) == 8192;
    }

    public final int getTime()
    {
        return this.time;
    }

    public final ManeuverProtoBuilder setTime(int value)
    {
        this.bits |= 8192;
        this.time = value;
        return this;
    }

    public final boolean hasMetadata()
    {
        return (this.bits & 16384) == 16384;
    }

    public final Metadata getMetadata()
    {
        return this.metadata;
    }

    public final ManeuverProtoBuilder setMetadata(Metadata value)
    {
        if(value == null)
        {
            throw new NullPointerException();
        }
        this.bits |= 16384;
        this.metadata = value;
        return this;
    }

    public final ManeuverProtoBuilder setMetadata(MetadataBuilder builder)
    {
        this.bits |= 16384;
        this.metadata = builder.build();
        return this;
    }

    private void mergeMetadata(Metadata value)
    {
        if((this.bits & 16384) == 16384 && this.metadata != Metadata.getDefaultInstance())
        {
            value = Metadata.newBuilder(this.metadata).mergeFrom(value).buildPartial();
        }
        this.bits |= 16384;
        this.metadata = value;
    }

    public final boolean hasAdditionalInfo()
    {
        return (this.bits & 32768) == 32768;
    }

    public final String getAdditionalInfo()
    {
        Object value = this.additionalInfo;
        return value instanceof String ? (String)value : ((com.b.a.c)value).c();
    }

    public final ManeuverProtoBuilder setAdditionalInfo(String value)
    {
        if(value == null)
        {
            throw new NullPointerException();
        }
        this.bits |= 32768;
        this.additionalInfo = value;
        return this;
    }

    public final boolean hasDuration()
    {
        return (this.bits & 65536) == 65536;
    }

    public final int getDuration()
    {
        return this.duration;
    }

    public final ManeuverProtoBuilder setDuration(int value)
    {
        this.bits |= 65536;
        this.duration = value;
        return this;
    }

    public final boolean hasLength()
    {
        return (this.bits & 131072) == 131072;
    }

    public final int getLength()
    {
        return this.length;
    }

    public final ManeuverProtoBuilder setLength(int value)
    {
        this.bits |= 131072;
        this.length = value;
        return this;
    }

    public final boolean hasRemaining()
    {
        return (this.bits & 262144) == 262144;
    }

    public final int getRemaining()
    {
        return this.remaining;
    }

    public final ManeuverProtoBuilder setRemaining(int value)
    {
        this.bits |= 262144;
        this.remaining = value;
        return this;
    }

    public final boolean hasMode()
    {
        return (this.bits & 524288) == 524288;
    }

    public final TravelMode getMode()
    {
        return this.mode;
    }

    public final ManeuverProtoBuilder setMode(TravelMode value)
    {
        if(value == null)
        {
            throw new NullPointerException();
        }
        this.bits |= 524288;
        this.mode = value;
        return this;
    }

    public final boolean hasType()
    {
        return (this.bits & 1048576) == 1048576;
    }

    public final ManeuverType getType()
    {
        return this.type;
    }

    public final ManeuverProtoBuilder setType(ManeuverType value)
    {
        if(value == null)
        {
            throw new NullPointerException();
        }
        this.bits |= 1048576;
        this.type = value;
        return this;
    }

    public final boolean hasTurnAngle()
    {
        return (this.bits & 2097152) == 2097152;
    }

    public final int getTurnAngle()
    {
        return this.turnAngle;
    }

    public final ManeuverProtoBuilder setTurnAngle(int value)
    {
        this.bits |= 2097152;
        this.turnAngle = value;
        return this;
    }

    public final boolean hasDistanceMeters()
    {
        return (this.bits & 4194304) == 4194304;
    }

    public final long getDistanceMeters()
    {
        return this.distanceMeters;
    }

    public final ManeuverProtoBuilder setDistanceMeters(long value)
    {
        this.bits |= 4194304;
        this.distanceMeters = value;
        return this;
    }

    public final boolean hasDurationSeconds()
    {
        return (this.bits & 8388608) == 8388608;
    }

    public final long getDurationSeconds()
    {
        return this.durationSeconds;
    }

    public final ManeuverProtoBuilder setDurationSeconds(long value)
    {
        this.bits |= 8388608;
        this.durationSeconds = value;
        return this;
    }

    public final boolean hasText()
    {
        return (this.bits & 16777216) == 16777216;
    }

    public final String getText()
    {
        Object value = this.text;
        return value instanceof String ? (String)value : ((com.b.a.c)value).c();
    }

    public final ManeuverProtoBuilder setText(String value)
    {
        if(value == null)
        {
            throw new NullPointerException();
        }
        this.bits |= 16777216;
        this.text = value;
        return this;
    }

    public final boolean hasShortText()
    {
        return (this.bits & 33554432) == 33554432;
    }

    public final String getShortText()
    {
        Object value = this.shortText;
        return value instanceof String ? (String)value : ((com.b.a.c)value).c();
    }

    public final ManeuverProtoBuilder setShortText(String value)
    {
        if(value == null)
        {
            throw new NullPointerException();
        }
        this.bits |= 33554432;
        this.shortText = value;
        return this;
    }

    public final boolean hasLongText()
    {
        return (this.bits & 67108864) == 67108864;
    }

    public final String getLongText()
    {
        Object value = this.longText;
        return value instanceof String ? (String)value : ((com.b.a.c)value).c();
    }

    public final ManeuverProtoBuilder setLongText(String value)
    {
        if(value == null)
        {
            throw new NullPointerException();
        }
        this.bits |= 67108864;
        this.longText = value;
        return this;
    }

    public final boolean hasAudio()
    {
        return (this.bits & 134217728) == 134217728;
    }

    public final String getAudio()
    {
        Object value = this.audio;
        return value instanceof String ? (String)value : ((com.b.a.c)value).c();
    }

    public final ManeuverProtoBuilder setAudio(String value)
    {
        if(value == null)
        {
            throw new NullPointerException();
        }
        this.bits |= 134217728;
        this.audio = value;
        return this;
    }

    public final boolean hasColor()
    {
        return (this.bits & 268435456) == 268435456;
    }

    public final RouteColor getColor()
    {
        return this.color;
    }

    public final ManeuverProtoBuilder setColor(RouteColor value)
    {
        if(value == null)
        {
            throw new NullPointerException();
        }
        this.bits |= 268435456;
        this.color = value;
        return this;
    }

    public final ManeuverProtoBuilder setColor(RouteColorBuilder builder)
    {
        this.bits |= 268435456;
        this.color = builder.build();
        return this;
    }

    private void mergeColor(RouteColor value)
    {
        if((this.bits & 268435456) == 268435456 && this.color != RouteColor.getDefaultInstance())
        {
            value = RouteColor.newBuilder(this.color).mergeFrom(value).buildPartial();
        }
        this.bits |= 268435456;
        this.color = value;
    }

    public final boolean hasExitLabel()
    {
        return (this.bits & 536870912) == 536870912;
    }

    public final String getExitLabel()
    {
        Object value = this.exitLabel;
        return value instanceof String ? (String)value : ((com.b.a.c)value).c();
    }

    public final ManeuverProtoBuilder setExitLabel(String value)
    {
        if(value == null)
        {
            throw new NullPointerException();
        }
        this.bits |= 536870912;
        this.exitLabel = value;
        return this;
    }

    public final boolean hasDirectionLabel()
    {
        return (this.bits & 1073741824) == 1073741824;
    }

    public final String getDirectionLabel()
    {
        Object value = this.directionLabel;
        return value instanceof String ? (String)value : ((com.b.a.c)value).c();
    }

    public final ManeuverProtoBuilder setDirectionLabel(String value)
    {
        if(value == null)
        {
            throw new NullPointerException();
        }
        this.bits |= 1073741824;
        this.directionLabel = value;
        return this;
    }
}
