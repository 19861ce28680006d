/*
 * Supplies the gas prices parameters for a CldQuery and turns its response into a PlaceList of
 * stations. addListener puts the activity type, fuel category, paging window and optional route
 * into the request. parseResults reads each returned item into a POI Place with address, brand,
 * price, date and description extras. A PlaceList passed in through setResults is reused, so each
 * page is appended to the earlier ones and the above-average flags are recomputed over all of
 * them. The setters are expected to be called before the query runs, as
 * GasPricesActivity.createTask does.
 */
package com.garmin.android.obn.client.apps.gasprices;

import android.content.Context;
import android.location.Address;
import android.text.TextUtils;
import android.util.Log;

import com.garmin.android.obn.client.ArrayRes;
import com.garmin.android.obn.client.StringIds;
import com.garmin.android.obn.client.garminonline.query.ValidationException;
import com.garmin.android.obn.client.garminonline.cld.ActivityResult;
import com.garmin.android.obn.client.garminonline.cld.BaseActivity;
import com.garmin.android.obn.client.garminonline.cld.CldRequestBuilder;
import com.garmin.android.obn.client.garminonline.cld.CldResponse;
import com.garmin.android.obn.client.garminonline.cld.PlaceList;
import com.garmin.android.obn.client.garminonline.cld.ProtocolKeys;
import com.garmin.android.obn.client.location.Place;
import com.garmin.android.obn.client.location.PlaceType;
import com.garmin.android.obn.client.location.placedata.PlaceAddressAndPhone;
import com.garmin.android.obn.client.settings2.SettingsPrefs;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public final class GasPricesDelegate
    extends BaseActivity {

    private Context context;
    /**
     * Read from settings only by the one-argument constructor; with an origin place it stays 0.
     * The value 3 turns off the trailing-zero padding of prices.
     */
    private int mapSet = 0;

	public GasPricesDelegate(Context ctx) {
        super(ctx);
        context = ctx.getApplicationContext();
        mapSet = SettingsPrefs.getIntPreference(context, "map_set", 0);
    }

    public GasPricesDelegate(Context ctx, Place originPlace) {
        super(ctx, originPlace);
        context = ctx.getApplicationContext();
    }

    /**
     * Fuel type value, sent as the category index and used to name the fuel in descriptions.
     */
    private int sortMode;

    private String searchText;

    /**
     * Count of places already held; the request starts at the record after it.
     */
    private int page;

    /**
     * The radius parameter is sent only when this value is above 0.
     */
    private int offset = -1;

    /**
     * List that parsed places are added to. It is created on the first response if none was set.
     */
    private PlaceList results;

    @Override
    public final void addListener(CldRequestBuilder requestBuilder) throws ValidationException {
        Map<String, String> parms = new HashMap<String, String>();

        parms.put(ProtocolKeys.activityType, ProtocolKeys.gasPrices);
        parms.put(ProtocolKeys.olat,String.valueOf(getMaxResults()));
        parms.put(ProtocolKeys.olon,String.valueOf(getPageSize()));
        parms.put(ProtocolKeys.categoryIndex, String.valueOf(sortMode));
        parms.put(ProtocolKeys.prefixNACountryCode,ProtocolKeys.oneValue);
        if (offset > 0)
            parms.put(ProtocolKeys.radius, String.valueOf(offset));

        // Records are numbered from 1, so page 0 starts at record 1 and page 25 starts at 26, with
        // at most 25 records asked for.
        parms.put(ProtocolKeys.startRecordNum,String.valueOf(page + 1));
        parms.put(ProtocolKeys.maxRecordNum,String.valueOf(25));

        // An empty or null search text sends no route.
        if (searchText != null && !"".equals(searchText)) {
            parms.put(ProtocolKeys.route, searchText);
        }
        requestBuilder.addParams(parms);
    }

    @Override
    public final Object parseResponse(CldResponse response) {
        return parseResults(response);
    }

    public final void setSortMode(int sortMode) {
        this.sortMode = sortMode;
    }

    public final void setSearchText(String searchText) {
        this.searchText = searchText;
    }

    public final void setPage(int page) {
        this.page = page;
    }

    public final void setResults(PlaceList results) {
        this.results = results;
    }

    @SuppressWarnings("unchecked")
    private PlaceList parseResults(CldResponse response) {
        ActivityResult aResult = response.getFirstResult();
        String respKind = aResult.getStatusMessage();
        if (respKind != null) {
            boolean availabilityStatus = !respKind
                    .equals(ProtocolKeys.serviceNotAvailable);
        }

        // The response's status message becomes the list kind, which the activity checks through
        // isUsable and isSecondaryKind.
        if (results == null) {
            // first time through
            results = new PlaceList(respKind);
        } else {
            // subsequent passes through
            results.setKind(respKind);
        }

        // A parse failure in an entry, such as a non-numeric coordinate or price, skips that
        // entry. The remaining entries are still parsed and the average step still runs.
        try {
            List<HashMap> items = aResult.getItems();
        	int size = items.size();

	        for (int i = 0; i < size; i++) {
	            try {
	            Map mapItem = items.get(i);
	            // Coordinates arrive as strings of integers. A missing or non-numeric value
	            // throws, and that entry is skipped.
	            int dlatI = Integer.parseInt((String) mapItem.get(ProtocolKeys.dlat));
	            int dlonI = Integer.parseInt((String) mapItem.get(ProtocolKeys.dlon));
	            Place poi = new Place(PlaceType.POI, dlatI, dlonI);
	            String name = (String) mapItem.get(ProtocolKeys.name);
	            poi.setName(name);

	            Address address = new Address(Locale.getDefault());

	            address.setFeatureName(name);
	            address.setThoroughfare((String) mapItem.get(ProtocolKeys.address));

	            String region = (String) mapItem.get(ProtocolKeys.state);
	            address.setAdminArea(region);
	            address.setLocality((String) mapItem.get(ProtocolKeys.city));
	            address.setPostalCode((String) mapItem.get(ProtocolKeys.zip));
	            address.setPhone((String) mapItem.get(ProtocolKeys.phoneDisplay));

	            HashMap suppProp = (HashMap) mapItem.get(ProtocolKeys.suppProp);
	            // An entry without supplementary properties is skipped without being logged.
	            if (suppProp == null) {
	            	continue;
	            }

	            // A missing fuelInfo or price throws, which is caught below and skips this entry.
	            HashMap fuelInfo = (HashMap) suppProp.get(ProtocolKeys.fuelInfo);

	            String brand = (String) fuelInfo.get(ProtocolKeys.brand);
	            double price = Double.parseDouble((String) fuelInfo
	                    .get(ProtocolKeys.price));
	            String date = (String) fuelInfo.get(ProtocolKeys.validDate);
	            GasPriceData.setBrand(poi, brand);
	            poi.getExtras().putDouble("price", price);
	            poi.getExtras().putString("valid_date", date);

	            // When no brand is given, the station name stands in for it in the extras and in
	            // the description.
	            if (brand != null) {
	            	GasPriceData.setBrand(poi, brand);
	            } else {
	            	brand = name;
	            	GasPriceData.setBrand(poi, brand);
	            }

	            //Build the description of the place
	            StringBuilder description = new StringBuilder();
	            description.append(brand).append("\n");
	            String[] fuelTypeNames = context.getResources().getStringArray(ArrayRes.fuel_type_names);
	            int fuelIndex = indexOfFuelType(sortMode);
	            description.append(fuelIndex >= 0 && fuelIndex < fuelTypeNames.length ? fuelTypeNames[fuelIndex] : "").append(": ");

	            StringBuilder priceString = new StringBuilder();
	            priceString.append(price);
	            int start = priceString.indexOf(".");
	            // Same padding as GasPricesAdapter: 3.5 becomes 3.50, while 3.459 stays as it is.
	            if( mapSet != 3 && start == priceString.length() - 2) { //Add a trailing zero when only one digit follows the decimal point
	            	priceString.append(0);
	            }
            	description.append( context.getString(StringIds.price_format,priceString) ).append("\n");
	            if ( !TextUtils.isEmpty(date) ) description.append(date).append("\n");
	            poi.getExtras().putString("place.description", description.toString());

	            // Reset here, then set properly by markCheaper once all entries are parsed.
	            GasPriceData.setHigherPrice(poi, false);

	            PlaceAddressAndPhone.setAddress(poi, address);

	            if (poi != null) {
	            	results.addPlace(poi);
	            }
	            } catch (Exception e) {
	            	Log.w("GasPricesDelegate", "Skipping gas price entry. Exception is " + e.toString() );
	            }
	        }

	        // Mark the places priced above the average
	        double average = averagePrice( results.getPlaces() );

	        markCheaper( results.getPlaces(), average);
        } catch (Exception e) {
        	Log.w("GasPricesDelegate", "Paring error in gas prices query. Exception is " + e.toString() );
        }

        return results;
    }

    /**
     * An empty list gives 0/0, which is NaN; markCheaper then has no places to flag.
     */
    private static double averagePrice(List<Place> places) {
    	double avg = 0;
    	for ( Place place: places ) {
    		avg += GasPriceData.getPrice(place);
    	}
    	avg /= places.size();

    	return avg;
    }

    /**
     * Sets the flag to true for places above the average and to false for all others.
     */
    private static void markCheaper(List<Place> places, double average) {
    	for ( Place place: places ) {
    		// A price equal to the average counts as not higher.
    		GasPriceData.setHigherPrice(place, GasPriceData.getPrice(place) > average);
    	}
    }

	/**
	 * Same lookup as GasPricesActivity: the position in fuel_type_values, or -1 when it is absent.
	 */
	private int indexOfFuelType(int fuelType) {
        int[] fuelTypeValues = context.getResources().getIntArray(ArrayRes.fuel_type_values);
		for (int i = 0; i < fuelTypeValues.length; i++) {
			if (fuelTypeValues[i] == fuelType) {
				return i;
			}
		}
		return -1;
    }
}
