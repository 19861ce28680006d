/*
 * Lookup table from PlaceType ordinal to a case number, filled once at class initialisation: nine
 * constants get 1 to 9 and every other slot stays 0.
 */
package com.garmin.android.obn.client.mpm.opengl;

import com.garmin.android.obn.client.location.PlaceType;

final class LocationTypeSwitchMap {

	/**
	 * Sized by PlaceType.values().length, so any ordinal indexes in range. Each assignment has its
	 * own try, so a constant missing at runtime (NoSuchFieldError) leaves only its own slot at 0.
	 */
	static final int[] values = new int[PlaceType.values().length];

	static {
		try { values[PlaceType.TRAFFIC.ordinal()] = 1; } catch (NoSuchFieldError e) { }
		try { values[PlaceType.TRANSIT_STOP.ordinal()] = 2; } catch (NoSuchFieldError e) { }
		try { values[PlaceType.TRANSIT_CHANGE.ordinal()] = 3; } catch (NoSuchFieldError e) { }
		try { values[PlaceType.POI.ordinal()] = 4; } catch (NoSuchFieldError e) { }
		try { values[PlaceType.PROXIMITY_POINT.ordinal()] = 5; } catch (NoSuchFieldError e) { }
		try { values[PlaceType.SUGGESTION.ordinal()] = 6; } catch (NoSuchFieldError e) { }
		try { values[PlaceType.WIKIPEDIA.ordinal()] = 7; } catch (NoSuchFieldError e) { }
		try { values[PlaceType.FOURSQUARE.ordinal()] = 8; } catch (NoSuchFieldError e) { }
		try { values[PlaceType.FACEBOOK.ordinal()] = 9; } catch (NoSuchFieldError e) { }
	}

}
