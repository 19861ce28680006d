/*
 * Holds a proximity record's index and x/y location as an immutable Parcelable value.
 * writeToParcel writes x, y and then index as ints, and the private Parcel constructor reads them
 * back in the same order.
 */
package com.garmin.android.obn.client.service.nav;

import android.os.Parcel;
import android.os.Parcelable;

import com.garmin.mapdata.records.ProximityRecord;

public class ProximityPoint implements Parcelable {
    private final short index;
    private final int x;
    private final int y;

    /**
     * The byte argument only selects this package-visible overload and is ignored.
     */
    ProximityPoint(Parcel in, byte ignored) {
        this(in);
    }

    public ProximityPoint(ProximityRecord block) {
        // The index is narrowed to short, so values outside that range wrap.
        this.index = (short) block.getIndex();
        this.x = block.getLocation().getX();
        this.y = block.getLocation().getY();
    }

    private ProximityPoint(Parcel in) {
        this.x = in.readInt();
        this.y = in.readInt();
        this.index = (short) in.readInt();
    }

    public final int getX() {
        return x;
    }

    public final int getY() {
        return y;
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(x);
        dest.writeInt(y);
        dest.writeInt(index);
    }

    public static final Parcelable.Creator CREATOR = new ProximityPointCreator();
}
