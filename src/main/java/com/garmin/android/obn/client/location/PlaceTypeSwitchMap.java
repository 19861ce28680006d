/*
 * Lookup table from PlaceType ordinal to a small case number: ADDRESS 1, INTERSECTION 2, CITY 3,
 * AIRPORT 4, every other type 0. It is sized from PlaceType.values(), so each ordinal is in range.
 */
package com.garmin.android.obn.client.location;

final class PlaceTypeSwitchMap {

	static final int[] $SwitchMap$com$garmin$android$obn$client$location$PlaceType;
    
    static {
        $SwitchMap$com$garmin$android$obn$client$location$PlaceType = new int[PlaceType.values()
                .length];
        
        // Each entry is set in its own try, so if a constant is missing from the PlaceType loaded
        // at run time, the NoSuchFieldError skips only that entry and the rest are still filled.
        try {
            $SwitchMap$com$garmin$android$obn$client$location$PlaceType[PlaceType.ADDRESS
                    .ordinal()] = 1;
        }
        catch (NoSuchFieldError localNoSuchFieldError1) {
            // not defined
        }
        try {
            $SwitchMap$com$garmin$android$obn$client$location$PlaceType[PlaceType.INTERSECTION
                    .ordinal()] = 2;
        }
        catch (NoSuchFieldError localNoSuchFieldError2) {
            // not defined
        }
        try {
            $SwitchMap$com$garmin$android$obn$client$location$PlaceType[PlaceType.CITY
                    .ordinal()] = 3;
        }
        catch (NoSuchFieldError localNoSuchFieldError3) {
            // not defined
        }
        try {
            $SwitchMap$com$garmin$android$obn$client$location$PlaceType[PlaceType.AIRPORT
                    .ordinal()] = 4;
        }
        catch (NoSuchFieldError localNoSuchFieldError4) {
            // not defined
        }
    }
}
