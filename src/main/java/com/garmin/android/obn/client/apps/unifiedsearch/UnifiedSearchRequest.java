/*
 * Builds the unified search query parameters and turns the server's answer into place lists per
 * category. addListener adds the activity type, the query text and result-size settings to the
 * request. parseResponse reads the first result and works out a status. Unless that status means
 * no results, it builds one PlaceList for each of three categories, in the fixed order POI,
 * cities, addresses that UnifiedSearchAdapter expects. Each entry becomes a Place with integer
 * coordinates, an Address and a name chosen by category. Any failure while parsing is rethrown
 * unchanged to the caller.
 */
package com.garmin.android.obn.client.apps.unifiedsearch;

import android.content.Context;
import android.location.Address;

import com.garmin.android.obn.client.apps.poi.local.LocalSearchRequest;
import com.garmin.android.obn.client.garminonline.query.ExpiredSubscriptionException;
import com.garmin.android.obn.client.garminonline.query.ValidationException;
import com.garmin.android.obn.client.garminonline.cld.ActivityResult;
import com.garmin.android.obn.client.garminonline.cld.BaseActivity;
import com.garmin.android.obn.client.garminonline.cld.CldRequestBuilder;
import com.garmin.android.obn.client.garminonline.cld.CldResponse;
import com.garmin.android.obn.client.garminonline.cld.PlaceList;
import com.garmin.android.obn.client.garminonline.cld.ProtocolKeys;
import com.garmin.android.obn.client.location.AddressFormatter;
import com.garmin.android.obn.client.location.Place;
import com.garmin.android.obn.client.location.PlaceType;
import com.garmin.android.obn.client.location.placedata.PlaceAddressAndPhone;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Encapsulates a request to the server for unified places search.
 */
public final class UnifiedSearchRequest extends BaseActivity {

    private String queryText;
    private Context context;

    public UnifiedSearchRequest(Context context, String s) {
        super(context);
        queryText = s;
        this.context = context;
    }

    /**
     * The saved place goes to the base class, while the query text and context are kept here for
     * addListener and parseResults.
     */
    public UnifiedSearchRequest(Context context, Place savedPlace, String s) {
        super(context, savedPlace); 
        queryText = s;
        this.context = context;
    }

    /**
     * Add the unified search specific parameters for use in the request
     */
    @Override
    public final void addListener(CldRequestBuilder connection) throws ValidationException {
        HashMap params = new HashMap();

        params.put(ProtocolKeys.activityType, "unifiedQuery");  //$NON-NLS-1$
        params.put("inputStr", queryText); //$NON-NLS-1$
        params.put(ProtocolKeys.olat, String.valueOf(getMaxResults())); 
        params.put(ProtocolKeys.olon, String.valueOf(getPageSize())); 
        params.put(ProtocolKeys.maxRecordNum, "25");

        connection.addParams(params);
    }

    @Override
    public final Object parseResponse(CldResponse response) {
        return parseResults(response);
    }

    @SuppressWarnings("unchecked")
    private List parseResults(CldResponse response) {
        try {
            // First thing we do is check the CLD result status code.
            // If there is no status code, the server is not responding properly and
            // there is no point continuing.
            ActivityResult result = response.getFirstResult();
            // A response without any result is reported as an expired subscription; the catch
            // below passes it on unchanged through sneakyThrow.
            if (result == null) {
                throw new ExpiredSubscriptionException();
            }

            // if we have a CLD status message, return that as status
            // else check if any POI is found
            // if yes, set status to results_follow, else set status to nodata
            String returnMessage = result.getStatusMessage();

            // Without a server message, the status is derived: any item means results follow,
            // while no items or a null list means no results.
            if (returnMessage == null) {
                List items = result.getItems();
                if ((items != null) && (items.size() > 0)) {
                    returnMessage = ProtocolKeys.resultsFollow;
                } else {
                    returnMessage = ProtocolKeys.noResults;
                }
            }

            List categorizedPlaces = new ArrayList();

            if (returnMessage.equals(ProtocolKeys.noResults)) {
                // The no-results case yields a one-element list, not three entries.
                categorizedPlaces.add(new PlaceList(ProtocolKeys.noResults));
            } else { // If status = results_follow or some other non-nodata
                     // status
                List places;

                // All three categories arrive in the first item, as one map keyed by list name.
                Map allResults = (Map)result.getItems().get(0);

                // for each category, set type based on index (0=poi, 1=cities,
                // 2=addresses) in loop
                for (int i = 0; i < 3; i++) {
                    PlaceList returnPlaces = new PlaceList(returnMessage);

                    switch (i) {
                    // default shares case 2 only so that places is definitely assigned; i never
                    // goes past 2.
                    default:
                    case 2:
                        places = (List)allResults.get("addressList"); //$NON-NLS-1$
                        break;
                    case 1:
                        places = (List)allResults.get("cityList"); //$NON-NLS-1$
                        break;
                    case 0:
                        places = (List)allResults.get("poiList"); //$NON-NLS-1$
                        break;
                    }

                    // A missing category still gets a no-results entry, so each category keeps its
                    // fixed position in the list.
                    if (places == null) {
                        categorizedPlaces.add(new PlaceList(ProtocolKeys.noResults));
                    } else {
                        Iterator internalResult = places.iterator();
                        while (internalResult.hasNext()) {
                            int lat = 0;
                            int lon = 0;
                            Map placeData = (Map)internalResult.next();
                            // Integer.parseInt throws NumberFormatException for null as well as
                            // bad text, so a place missing either coordinate is also dropped.
                            if (i != 1) {  // if not searching for cities
                                try {
                                    lat = Integer.parseInt((String)placeData.get(ProtocolKeys.latitude));
                                    lon = Integer.parseInt((String)placeData.get(ProtocolKeys.longitude));
                                } catch (NumberFormatException e) {
                                    // skip places whose coordinates cannot be parsed
                                    continue;
                                }
                            } else {
                                //force cities to use olat/olon for lat/lon
                                try {
                                    lat = Integer.parseInt((String)placeData.get(ProtocolKeys.olat));
                                    lon = Integer.parseInt((String)placeData.get(ProtocolKeys.olon));
                                } catch (NumberFormatException e) {
                                    // skip places whose coordinates cannot be parsed
                                    continue;
                                }
                            }

                            Address addressInfo = new Address(Locale.getDefault());

                            addressInfo.setThoroughfare((String)placeData.get(ProtocolKeys.address));
                            addressInfo.setLocality((String)placeData.get(ProtocolKeys.city));
                            addressInfo.setAdminArea((String)placeData.get(ProtocolKeys.state));
                            addressInfo.setPostalCode((String)placeData.get(ProtocolKeys.zip));
                            addressInfo.setCountryName((String)placeData.get(ProtocolKeys.country));
                            addressInfo.setPhone((String)placeData.get(ProtocolKeys.phone));

                            // The name depends on the category. POIs use the server name plus the
                            // details LocalSearchRequest adds, cities use a city-and-region string
                            // built from the address, and addresses use the street line.
                            Place currentResult = null;
                            switch (i) {
                            case 0:
                                currentResult = new Place(PlaceType.LOCAL_SEARCH, lat, lon);
                                PlaceAddressAndPhone.setAddress(currentResult, addressInfo);

                                currentResult.setName((String)(placeData.get(ProtocolKeys.name)));
                                LocalSearchRequest.applyPlaceDetails(context, currentResult, placeData);
                                break;
                            case 1:  // city place here
                                currentResult = new Place(PlaceType.CITY, lat, lon);
                                PlaceAddressAndPhone.setAddress(currentResult, addressInfo);

                                // getCityRegion reads the address attached on the line above, so
                                // setAddress must come first.
                                currentResult.setName(AddressFormatter.getCityRegion(currentResult));
                                break;
                            default:  // address place here
                                currentResult = new Place(PlaceType.ADDRESS, lat, lon);
                                PlaceAddressAndPhone.setAddress(currentResult, addressInfo);

                                currentResult.setName(addressInfo.getThoroughfare());
                                break;
                            }

                            // The display phone is applied after the category branch, so it
                            // applies to every category.
                            PlaceAddressAndPhone.setPhone(currentResult, (String)placeData.get(ProtocolKeys.phoneDisplay));
                            returnPlaces.addPlace(currentResult);
                        }

                        categorizedPlaces.add(returnPlaces);
                    }
                }
            }

            return categorizedPlaces;
        } catch (Throwable thrown) {
            // Checked and unchecked failures alike leave this method exactly as they were thrown,
            // with no wrapping, even though parseResponse declares no checked exceptions.
            throw sneakyThrow(thrown);
        }
    }

    // rethrows checked exceptions without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so the original Throwable is thrown as is; the
        // RuntimeException return type only lets callers write throw in front of the call.
        throw (T) thrown;
    }
}
