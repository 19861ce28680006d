/*
 * Holds one route maneuver with its names, three NavText blocks, position, timing, colour and a
 * derived sign kind. It is built either from a ManeuverProto or from a Parcel written by
 * writeToParcel. The proto constructor fills every final field and decodes the flags into kind,
 * additionalInfo and additionalNumber. Both parcel methods walk the same field sequence, so a
 * field added to one must be added to the other at the same position. The icon is set and cleared
 * by callers and is never parcelled.
 */
package com.garmin.android.obn.client.service.nav;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import com.garmin.mapdata.Metadata;
import com.garmin.proto.mapdata.ManeuverProto;
import com.garmin.mapdata.model.ManeuverType;
import com.garmin.proto.mapdata.RouteColor;
import com.garmin.mapdata.TravelMode;
import com.garmin.android.obn.client.nav.NavText;
import com.garmin.android.obn.client.nav.Position;

public class Maneuver implements Parcelable {
    private static final String TAG = Maneuver.class.getSimpleName();

    final int distance;
    final int direction;
    final int time;
    final String startName;
    final String endName;
    final String exitName;
    final NavText startText;
    final NavText endText;
    final NavText exitText;
    final TravelMode mode;
    final ManeuverType type;
    final int turnAngle;
    final long distanceMeters;
    final long durationSeconds;
    final String text;
    final String shortText;
    final String longText;
    final String audio;
    final int color;
    final String exitLabel;
    final String directionLabel;

    /**
     * Package-visible and mutable, set outside the constructors; they are carried through the
     * parcel but not read from the proto.
     */
    int startOffset;
    int endOffset;

    private final String displayName;
    private final String streetName;
    private final String additionalInfo;
    private final int additionalNumber;
    private final String roadName;
    /**
     * duration, length and remaining come only from the proto and are not written to the parcel. A
     * Parcel-built copy therefore holds 0 in each, and hasValidTiming returns false for it.
     */
    private int duration;
    private int length;
    private int remaining;
    /**
     * Holds the raw proto flags, the same value that the constructor decodes into kind.
     */
    private final int endIndex;
    private final int subType;
    private final String roadAddress;
    private final int kind;
    private final Position position;
    final int index;
    /**
     * Not parcelled, so a copy read from a Parcel starts without an icon.
     */
    private Bitmap icon;

    Maneuver(ManeuverProto maneuver, int index) {
        startName = maneuver.getStartName();
        endName = maneuver.getEndName();
        exitName = maneuver.getExitName();

        roadName = maneuver.getRoadName();
        streetName = maneuver.getStreetName();
        displayName = maneuver.getDisplayName();

        // The title is always copied. Subtitle and detail are copied only when the proto has them
        // and otherwise keep whatever a new NavText starts with.
        startText = new NavText();
        startText.title = maneuver.getStartText().getTitle();
        if (maneuver.getStartText().hasSubtitle()) {
            startText.subtitle = maneuver.getStartText().getSubtitle();
        }
        if (maneuver.getStartText().hasDetail()) {
            startText.detail = maneuver.getStartText().getDetail();
        }

        endText = new NavText();
        endText.title = maneuver.getEndText().getTitle();
        if (maneuver.getEndText().hasSubtitle()) {
            endText.subtitle = maneuver.getEndText().getSubtitle();
        }
        if (maneuver.getEndText().hasDetail()) {
            endText.detail = maneuver.getEndText().getDetail();
        }
        exitText = new NavText();
        exitText.title = maneuver.getExitText().getTitle();
        if (maneuver.getExitText().hasSubtitle()) {
            exitText.subtitle = maneuver.getExitText().getSubtitle();
        }
        if (maneuver.getExitText().hasDetail()) {
            exitText.detail = maneuver.getExitText().getDetail();
        }
        // Filled from the display name, so it carries the same value as displayName.
        roadAddress = maneuver.getDisplayName();

        subType = maneuver.getSubType();

        distance = maneuver.getDistance();
        direction = maneuver.getDirection();
        endIndex = maneuver.getFlags();

        time = maneuver.getTime();

        final Metadata data = maneuver.getMetadata();
        position = new Position(data.getX(), data.getY());
        this.index = index;

        // Low five bits select the sign, bit 0x20 marks it active
        final int flags = maneuver.getFlags();
        final int sign = (flags & 0x1f);
        final boolean active = (flags & 0x20) != 0;

        // Starts at 17, the value that any sign above 9 also ends with.
        int k = 17;
        String info = null;
        int num = 0;

        // Signs 1 to 7 map to themselves when inactive and to sign plus 9 when active. For
        // example, flags 0x23 give sign 3, active, so kind 12. Sign 0 stays 0, 8 and 9 stay as
        // they are, and 10 to 31 give 17.
        switch (sign) {
        case 0:
            k = 0;
            break;
        case 1:
            k = active ? 10 : 1;
            break;
        case 2:
            k = active ? 11 : 2;
            break;
        case 3:
            k = active ? 12 : 3;
            break;
        case 4:
            k = active ? 13 : 4;
            break;
        case 5:
            k = active ? 14 : 5;
            break;
        case 6:
            k = active ? 15 : 6;
            break;
        case 7:
            k = active ? 16 : 7;

            // For sign 7 the additional info text is kept only when bit 0x80 of the flags is set;
            // otherwise additionalInfo stays null.
            if ((flags & 0x80) != 0) {
                info = maneuver.getAdditionalInfo();
            }
            break;
        case 8:
            k = 8;
            try {
                // Signs 8 and 9 read the additional info as a number. Text that is not an integer,
                // including null, throws NumberFormatException, which is logged and leaves
                // additionalNumber at 0.
                num = Integer.parseInt(maneuver.getAdditionalInfo());
            } catch (final NumberFormatException e) {
                Log.e(TAG, "No additional info found at the destination via");
            }
            break;
        case 9:
            k = 9;
            try {
                num = Integer.parseInt(maneuver.getAdditionalInfo());
            } catch (final NumberFormatException e) {
                Log.e(TAG, "No additional info found at the destination via");
            }
            break;
        default:
             k = 17;
            break;
        }

        kind = k;
        additionalInfo = info;

        duration = maneuver.getDuration();
        length = maneuver.getLength();
        remaining = maneuver.getRemaining();

        additionalNumber = num;

        mode = maneuver.getMode();
        type = maneuver.getType();
        turnAngle = maneuver.getTurnAngle();

        distanceMeters = maneuver.getDistanceMeters();
        durationSeconds = maneuver.getDurationSeconds();
        text = maneuver.getText();
        shortText = maneuver.getShortText();
        longText = maneuver.getLongText();

        audio = maneuver.getAudio();
        final RouteColor color = maneuver.getColor();
        // Color.rgb packs the three channels into an opaque ARGB int with alpha 0xff.
        this.color = Color.rgb(color.getRed(), color.getGreen(), color.getBlue());
        exitLabel = maneuver.getExitLabel();
        directionLabel = maneuver.getDirectionLabel();
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. Any string may come back null,
     * because writeString accepts null.
     */
    Maneuver(Parcel source) {
        this.roadName = source.readString();
        this.startName = source.readString();
        this.endName = source.readString();
        this.exitName = source.readString();
        this.streetName = source.readString();
        this.displayName = source.readString();
        this.startText = new NavText();
        this.startText.title = source.readString();
        this.startText.subtitle = source.readString();
        this.startText.detail = source.readString();
        this.endText = new NavText();
        this.endText.title = source.readString();
        this.endText.subtitle = source.readString();
        this.endText.detail = source.readString();
        this.exitText = new NavText();
        this.exitText.title = source.readString();
        this.exitText.subtitle = source.readString();
        this.exitText.detail = source.readString();
        this.roadAddress = source.readString();
        this.additionalInfo = source.readString();
        this.additionalNumber = source.readInt();
        this.subType = source.readInt();
        this.distance = source.readInt();
        this.direction = source.readInt();
        this.endIndex = source.readInt();
        this.time = source.readInt();
        this.kind = source.readInt();
        // Java evaluates arguments left to right, so x is read before y, matching the write order.
        this.position = new Position(source.readInt(), source.readInt());
        this.index = source.readInt();
        // Enums travel as their int values and are rebuilt through fromValue.
        this.mode = TravelMode.fromValue(source.readInt());
        this.type = ManeuverType.fromValue(source.readInt());
        this.turnAngle = source.readInt();
        this.distanceMeters = source.readLong();
        this.durationSeconds = source.readLong();
        this.text = source.readString();
        this.shortText = source.readString();
        this.longText = source.readString();
        this.audio = source.readString();
        this.color = source.readInt();
        this.exitLabel = source.readString();
        this.directionLabel = source.readString();
        this.startOffset = source.readInt();
        this.endOffset = source.readInt();
    }

    public final TravelMode getMode() {
        return mode;
    }

    public final ManeuverType getType() {
        return type;
    }

    public final int getDirection() {
        return direction;
    }

    public final int getTurnAngle() {
        return turnAngle;
    }

    public final long getDistanceMeters() {
        return distanceMeters;
    }

    public final String getText() {
        return text;
    }

    public final String getShortText() {
        return shortText;
    }

    public final String getLongText() {
        return longText;
    }

    public final String getAudio() {
        return audio;
    }

    public final int getColor() {
        return color;
    }

    public final String getExitLabel() {
        return exitLabel;
    }

    public final String getDirectionLabel() {
        return directionLabel;
    }

    public final int getIndex() {
        return index;
    }

    public final long getTime() {
        return time;
    }

    public final void setIcon(Bitmap bm) {
        icon = bm;
    }

    public final Bitmap getIcon() {
        return icon;
    }

    public final void clearIcon() {
        icon = null;
    }

    /**
     * True only when both duration and length are positive; zero or a negative value in either, as
     * after parcelling, gives false.
     */
    public final boolean hasValidTiming() {
        return duration > 0 && length > 0;
    }

    public final int getLength() {
        return length;
    }

    public final String getDisplayName() {
        return displayName;
    }

    /**
     * Narrows the stored long to int, so values above Integer.MAX_VALUE wrap.
     */
    public final int getDurationSeconds() {
        return (int) durationSeconds;
    }

    public final int getRemaining() {
        return remaining;
    }

    /**
     * True for kind 7 or 16, which is sign 7 in either its inactive or its active form.
     */
    public final boolean isTurn() {
        return kind == 16 || kind == 7;
    }

    public final String getAdditionalInfo() {
        return additionalInfo;
    }

    public final int getAdditionalNumber() {
        return additionalNumber;
    }

    public final int getKind() {
        return kind;
    }

    public final String getRoadAddress() {
        return roadAddress;
    }

    public final int getSubType() {
        return subType;
    }

    public final String getRoadName() {
        return roadName;
    }

    public final String getStreetName() {
        return streetName;
    }

    public final Position getPosition() {
        return position;
    }

    public final int getStartOffset() {
        return startOffset;
    }

    public final int getEndOffset() {
        return endOffset;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order must match the Parcel constructor field for field; duration, length, remaining and
        // icon are not written.
        dest.writeString(roadName);
        dest.writeString(startName);
        dest.writeString(endName);
        dest.writeString(exitName);
        dest.writeString(streetName);
        dest.writeString(displayName);
        dest.writeString(startText.title);
        dest.writeString(startText.subtitle);
        dest.writeString(startText.detail);
        dest.writeString(endText.title);
        dest.writeString(endText.subtitle);
        dest.writeString(endText.detail);
        dest.writeString(exitText.title);
        dest.writeString(exitText.subtitle);
        dest.writeString(exitText.detail);
        dest.writeString(roadAddress);
        dest.writeString(additionalInfo);        
        dest.writeInt(additionalNumber);
        dest.writeInt(subType);
        dest.writeInt(distance);
        dest.writeInt(direction);
        dest.writeInt(endIndex);
        dest.writeInt(time);
        dest.writeInt(kind);
        dest.writeInt(position.x);
        dest.writeInt(position.y);
        dest.writeInt(index);
        // mode and type are written through getValue, so both must be non-null when parcelling.
        dest.writeInt(mode.getValue());
        dest.writeInt(type.getValue());
        dest.writeInt(turnAngle);
        dest.writeLong(distanceMeters);
        dest.writeLong(durationSeconds);
        dest.writeString(text);
        dest.writeString(shortText);
        dest.writeString(longText);
        dest.writeString(audio);
        dest.writeInt(color);
        dest.writeString(exitLabel);
        dest.writeString(directionLabel);
        dest.writeInt(startOffset);
        dest.writeInt(endOffset);
    }

    public static final Parcelable.Creator<Maneuver> CREATOR = new Parcelable.Creator<Maneuver>() {

        public Maneuver createFromParcel(Parcel source) {
            return new Maneuver(source);
        }

        public Maneuver[] newArray(int size) {
            return new Maneuver[size];
        }
    };
}
