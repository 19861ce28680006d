/*
 * Kinds of garage content, each carrying the lowercase label that toString returns and that
 * requests send; NONE's label is empty.
 */
package com.garmin.android.obn.client.apps.garmingarage;

public enum GarageItemType {
    NONE(""),
    VEHICLE("vehicle"),
    VOICE("voice");
   
    private final String label;

    GarageItemType(String label) {
        this.label = label;
    }

    @Override
    public final String toString() {
        return label;
    }
}
