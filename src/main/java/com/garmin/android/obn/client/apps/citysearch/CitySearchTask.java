package com.garmin.android.obn.client.apps.citysearch;

import android.content.Context;
import android.location.Address;
import android.text.TextUtils;

import com.garmin.android.obn.client.garminonline.query.ValidationException;
import com.garmin.android.obn.client.garminonline.cld.CldRequestBuilder;
import com.garmin.android.obn.client.garminonline.cld.PlaceList;
import com.garmin.android.obn.client.garminonline.cld.PlaceResponseHandler;
import com.garmin.android.obn.client.garminonline.cld.ProtocolKeys;
import com.garmin.android.obn.client.location.AddressFormatter;
import com.garmin.android.obn.client.location.Place;
import com.garmin.android.obn.client.location.PlaceType;
import com.garmin.android.obn.client.location.placedata.PlaceAddressAndPhone;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * City name search task. Searches based on the given query string using the given region code and returns resulting
 * places.
 *
 */
public final class CitySearchTask extends PlaceResponseHandler {
  /**
   * This is optional. When it is null or empty, no country parameter is sent.
   */
  private String regionCode;
  private String cityName;

  /**
   * Create a new CitySearchTask.
   *
   * @param context The current Context.
   * @param cityName String to search the database with
   */
  public CitySearchTask(final Context context, final String cityName) {
    super(context, PlaceType.CITY);
    this.cityName = cityName;
  }

  /**
   * Create a new CitySearchTask.
   *
   * @param context The current Context.
   * @param destination The final destination of this trip.
   * @param cityName String to search the database with
   */
  public CitySearchTask(final Context context, final Place destination, final String cityName) {
    super(context, destination, PlaceType.CITY);
    this.cityName = cityName;
  }

  /**
   * Sets the regionCode field. The regionCode is used to filter the results of the city search.
   *
   * @param regionCode the regionCode to use for the search
   */
  public final void setRegionCode(final String regionCode) {
    this.regionCode = regionCode;
  }

  /**
   * cityName is sent exactly as given, because the activity trims it before creating the task.
   */
  @Override
  public final void addListener(CldRequestBuilder builder) throws ValidationException {
    HashMap<String, String> params = new HashMap<String, String>();
    params.put(ProtocolKeys.activityType, ProtocolKeys.cityCenter);

    params.put(ProtocolKeys.city, cityName);
    // The activity sets regionCode only when a region is selected, which happens only in map
    // setting 1.
    if (!TextUtils.isEmpty(regionCode)) {
      params.put(ProtocolKeys.country, regionCode);
    }
    params.put(ProtocolKeys.olat, String.valueOf(getMaxResults()));
    params.put(ProtocolKeys.olon, String.valueOf(getPageSize()));
    // Every query sends a fixed record limit of 25.
    params.put("maxRecordNum", "25");
    builder.addParams(params);
  }

  @Override
  protected final Place parsePlace(PlaceList response, Map pairs) {
    Place place = null;

    int lat;
    int lon;

    // Integer.parseInt also throws NumberFormatException for null, so a missing olat or olon key
    // also returns a null place.
    try {
      lat = Integer.parseInt((String) pairs.get("olat"));
      lon = Integer.parseInt((String) pairs.get("olon"));
    } catch (NumberFormatException nfe) {
      return place;
    }

    // Any address field may be null when its key is missing from the response.
    place = new Place(PlaceType.CITY, lat, lon);
    Address addr = new Address(Locale.getDefault());
    addr.setLocality((String) pairs.get(ProtocolKeys.city));
    addr.setAdminArea((String) pairs.get(ProtocolKeys.state));
    addr.setCountryName((String) pairs.get(ProtocolKeys.country));

    PlaceAddressAndPhone.setAddress(place, addr);
    // The name is derived from the place's address, so setAddress must run before this line.
    place.setName(AddressFormatter.getCityRegion(place));

    return place;
  }

}
