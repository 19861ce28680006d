/*
 * Holds one leg of an itinerary: its travel mode, name, timing and distance figures, and its
 * ordered maneuvers. It also picks display text for a maneuver by index. An instance is built
 * either from a TravelMode and then filled through addManeuver and the package fields, or read
 * back from a Parcel in the order writeToParcel writes it.
 */
package com.garmin.android.obn.client.service.nav;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.garmin.mapdata.TravelMode;
import com.garmin.mapdata.model.ManeuverType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ItineraryItem implements Parcelable {
    private final TravelMode mode;
    String name;
    long time;
    boolean complete;
    int index;
    long distance;
    long duration;
    int transitCount;

    /**
     * Mutable for instances built from a TravelMode. A Parcel-built instance wraps it in an
     * unmodifiable list, so addManeuver on such an instance throws UnsupportedOperationException.
     */
    private final List<Maneuver> maneuvers;

    public ItineraryItem(TravelMode mode) {
        this.mode = mode;
        this.maneuvers = new ArrayList<Maneuver>();
    }

    ItineraryItem(Parcel source) {
        this.mode = TravelMode.fromValue(source.readInt());
        this.time = source.readLong();
        this.index = source.readInt();
        this.name = source.readString();
        this.distance = source.readLong();
        this.duration = source.readLong();
        this.transitCount = source.readInt();
        this.complete = source.readInt() != 0;
        this.maneuvers = Collections.unmodifiableList(source
                .createTypedArrayList(Maneuver.CREATOR));

    }

    final void addManeuver(Maneuver m) {
        this.maneuvers.add(m);
    }

    public final boolean isComplete() {
        return complete;
    }

    public final int getTransitCount() {
        return transitCount;
    }

    public final long getTime() {
        return time;
    }

    public final int getIndex() {
        return index;
    }

    public final TravelMode getMode() {
        return mode;
    }

    public final String getName() {
        return name;
    }

    public final List<Maneuver> getManeuvers() {
        return this.maneuvers;
    }

    /**
     * Unlike getInstruction and getDescription, an out-of-range index throws
     * IndexOutOfBoundsException instead of giving null.
     */
    public final Maneuver getManeuver(int index) {
        return maneuvers.get(index);
    }

    /**
     * Returns null for an out-of-range index. It starts with the direction label. For a
     * transitStop maneuver outside walking mode, the maneuver text replaces that label even when
     * the label is set. An empty or null result then falls back to the road name.
     */
    public final String getInstruction(int index) {
        String text = null;

        if (index >= 0 && index < maneuvers.size()) {
            Maneuver maneuver = maneuvers.get(index);

            text = maneuver.getDirectionLabel();
            if (mode != TravelMode.MODE_WALKING
                    && maneuver.getType() == ManeuverType.transitStop) {
                text = maneuver.getText();
            }

            if (TextUtils.isEmpty(text)) {
                text = maneuver.getRoadName();
            }
        }

        return text;
    }

    public final String getDescription(int index) {
        String text = null;

        if (index >= 0 && index < maneuvers.size()) {
            Maneuver maneuver = maneuvers.get(index);

            // The phase comes from the maneuver's turn angle value.
            StopPhase phase = StopPhase.fromIndex(maneuver.getTurnAngle());

            // An enter-vehicle phase in walking mode skips this branch and ends in the direction
            // label fallback, not the leg name.
            if (phase == StopPhase.ENTER_VEHICLE
                    && mode != TravelMode.MODE_WALKING) {
                text = name;
            } else if (phase == StopPhase.EXIT_VEHICLE) {
                text = maneuver.getExitLabel();
            } else if (phase == StopPhase.CHANGE_VEHICLE) {
                text = maneuver.getExitLabel();
            } else {
                text = maneuver.getDirectionLabel();
                if (TextUtils.isEmpty(text)) {
                    text = maneuver.getRoadName();
                }
            }
        }

        return text;
    }

    public final long getDistance() {
        return distance;
    }

    public final long getDuration() {
        return duration;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Field order must match the Parcel constructor exactly, since parcel values are read back
        // by position; complete travels as an int, 1 or 0.
        dest.writeInt(mode.getValue());
        dest.writeLong(time);
        dest.writeInt(index);
        dest.writeString(name);
        dest.writeLong(distance);
        dest.writeLong(duration);
        dest.writeInt(transitCount);
        dest.writeInt(complete ? 1 : 0);
        dest.writeTypedList(this.maneuvers);
    }

    public static final Parcelable.Creator<ItineraryItem> CREATOR = new Creator<ItineraryItem>() {

        public ItineraryItem createFromParcel(Parcel source) {
            return new ItineraryItem(source);
        }

        public ItineraryItem[] newArray(int size) {
            return new ItineraryItem[size];
        }
    };
}
