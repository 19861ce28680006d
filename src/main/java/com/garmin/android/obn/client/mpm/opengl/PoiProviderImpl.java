/*
 * Bridges a PoiDataSource to a native POI provider. The constructor creates the native side and
 * keeps its handle. The get methods query the data source for a zoom level and some parameters,
 * turn each Place into integer codes for icon type, subtype and category, and then either hand
 * these to native put methods or return them as an array. The same Place-to-code mapping is
 * written out both in getSelectedPoi and in pushPois, so a change to one must be copied to the
 * other.
 */
package com.garmin.android.obn.client.mpm.opengl;

import android.content.Context;

import com.garmin.android.obn.client.location.Place;
import com.garmin.android.obn.client.location.placedata.PlaceCategory;
import com.garmin.android.obn.client.location.placedata.PlaceFavorite;
import com.garmin.android.obn.client.location.placedata.PlaceTraffic;
import com.garmin.android.obn.client.location.placedata.PlaceTransitStop;
import com.garmin.android.obn.client.mpm.vector.MapZoomLevel;

import java.util.List;

/**
 * Place provider implementation class acting as an interface between the
 * native code and Java.
 */
public class PoiProviderImpl {
	
	private final PoiDataSource poiDataSource;
	private final long nativeHandle;
	private final Context context;

	public PoiProviderImpl(Context context, PoiDataSource poiDataSource) {
		this.context = context;
		this.poiDataSource = poiDataSource;
		nativeHandle = createNativePoiProvider();
	}
	
	public final long getNativeHandle(){
		return nativeHandle;
	}
	
	public void getStaticPois(long l, int zoomLevelIndex, int i, int j, int k, int renderLimitIndex) {
		MapZoomLevel.values();
		@SuppressWarnings("unused")
		PoiDataSource poisource = poiDataSource;
	}

	/**
	 * Returns {i, latitude, longitude, iconType, subtype, categoryType} for the data source's
	 * current place, or null when there is none. For example, a favorite POI yields iconType 2
	 * with both other codes left at 0, because the favorite check runs before the type switch.
	 */
	public int[] getSelectedPoi(int i) {
		int j;
		int k;
		int l;
		PoiDataSource poisource = poiDataSource;
		MapZoomLevel.values();
		Place place = poisource.getPlace();
		j = 0;
		k = 0;
		l = 0;
		if (place == null) {
			return null;							
		}
		else {
			if(PlaceFavorite.isFavorite(place)){
				k = 2;
			}else {
				// Types that the switch does not list keep iconType 0 and both secondary codes at
				// 0.
				switch(place.getType()){
				case POI:
					k = 1;
					j = PlaceCategory.getCategorySubtype(place);
					l = PlaceCategory.getCategoryType(place);
					break;
				case WIKIPEDIA:
					k = 9;
					break;
				case FOURSQUARE:
					k = 10;
					break;
				case FACEBOOK:
					k = 11;
					break;
				case TRAFFIC:
					k = 4;
					j = PlaceTraffic.getTrafficSeverity(place);
					l = PlaceTraffic.getTrafficIcon(place);
					break;
				case TRANSIT_CHANGE:
					// A transit change picks one of two icon codes depending on whether the stop
					// lies along the route; both cases carry the transit type code.
					if (PlaceTransitStop.isStopAlongRoute(place))
						k = 7;
					else
						k = 5;
					j = PlaceTransitStop.getTransitType(place).getCode();
					break;
				case TRANSIT_STOP:
					k = 6;
					j = PlaceTransitStop.getTransitType(place).getCode();
					break;
				case SUGGESTION:
					k = 8;
					j = PlaceCategory.getCategorySubtype(place);
					l = PlaceCategory.getCategoryType(place);
					
					break;
				case PROXIMITY_POINT:
					k = 3;
					break;
				}
			}
			int[] ai1 = new int[]{i,
					place.getLatitude(), place.getLongitude(),
					k, j, l};
			return ai1;
		}

	}

	public void getPrimaryPois(long l, int zoomLevelIndex, int i, int j, int k, int renderLimitIndex) {
		// zoomLevelIndex indexes MapZoomLevel.values() directly, so an index outside the enum
		// throws ArrayIndexOutOfBoundsException.
		MapZoomLevel maphelper = MapZoomLevel.values()[zoomLevelIndex];
		PoiDataSource poisource = poiDataSource;

		// Primary POIs come from findPlacesNear and are pushed with category 2; a null result
		// pushes nothing.
		List pois = poisource.findPlacesNear(maphelper, i, j, k, renderLimitIndex);
		if(pois != null){
			pushPois(pois, 2, zoomLevelIndex, l);
		}
	}

	public void getSecondaryPois(long l, int zoomLevelIndex, int i, int j, int k, int renderLimitIndex) {
		MapZoomLevel maphelper = MapZoomLevel.values()[zoomLevelIndex];
		PoiDataSource poisource = poiDataSource;

		// Secondary POIs come from findPlacesAlong and are pushed with category 3.
		List pois = poisource.findPlacesAlong(maphelper, i, j, k, renderLimitIndex);
		if(pois != null){
			pushPois(pois, 3, zoomLevelIndex, l);
		}
	}

	/**
	 * Converts each place to codes and calls the native put method chosen by category: 1 is
	 * static, 2 is primary, 3 is secondary, and any other value sends nothing. The long l and
	 * zoomLevelIndex go unchanged to every native call.
	 */
	private void pushPois(List pois, int category, int zoomLevelIndex, long l) {

		int j = pois.size();
		int k;
		int iconType;
		int poiType;

		for(k = 0; k < j; k++){
			int j1 = 0;
			Place place = (Place) pois.get(k);
			int latitude = place.getLatitude();
			int longitude = place.getLongitude();
			iconType = 0;
			poiType = 0;

			// A favorite always gets iconType 2 whatever its place type, leaving poiType and j1 at
			// 0.
			if(PlaceFavorite.isFavorite(place)){
				iconType = 2;
			}else {
				switch(place.getType()){
				case POI:
					iconType = 1;
					poiType = PlaceCategory.getCategorySubtype(place);
					j1 = PlaceCategory.getCategoryType(place);

					break;
				case WIKIPEDIA:
					iconType = 9;
					break;
				case FOURSQUARE:
					iconType = 10;

					break;
				case FACEBOOK:
					iconType = 11;
					break;
				case TRAFFIC:
					iconType = 4;
					poiType = PlaceTraffic.getTrafficSeverity(place);
					j1 = PlaceTraffic.getTrafficIcon(place);
					break;
				case TRANSIT_CHANGE:
					if (PlaceTransitStop.isStopAlongRoute(place))
						iconType = 7;
					else
						iconType = 5;
					poiType = PlaceTransitStop.getTransitType(place).getCode();
					break;
				case TRANSIT_STOP:
					iconType = 6;
					poiType = PlaceTransitStop.getTransitType(place).getCode();

					break;
				case SUGGESTION:
					iconType = 8;
					poiType = PlaceCategory.getCategorySubtype(place);
					j1 = PlaceCategory.getCategoryType(place);

					break;
				case PROXIMITY_POINT:
					iconType = 3;
					break;
				}
			}


			// The codes are computed before this switch, so an unknown category still does the
			// conversion work but sends nothing.
			switch(category){
			default:
				break;
			case 1:
				putStaticPois(l, zoomLevelIndex, latitude, longitude, iconType, poiType, j1);
				break;
			case 2:
				putPrimaryPois(l, zoomLevelIndex, latitude, longitude, iconType, poiType, j1);
				break;
			case 3:
				putSecondaryPois(l, zoomLevelIndex, latitude, longitude, iconType, poiType, j1);
				break;				
			}

		}
	}

	private native void putPrimaryPois(long l, int i, int j, int k, int iconType, int poiType, int categoryType);

	private native void putSecondaryPois(long l, int i, int j, int k, int iconType, int poiType, int categoryType);

	private native long createNativePoiProvider();

	private native void putStaticPois(long l, int i, int j, int k, int iconType, int poiType,
			int categoryType);
	
	

}
