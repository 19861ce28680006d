/*
 * Finds where a given cross street meets the street of an already known place, and turns each
 * match into an INTERSECTION Place. addListener takes the first street, city, postal code, state
 * and country from the Address stored on the known place and adds the cross street as the second
 * street. parsePlace reads one result map back, naming the place "first & second", and then fills
 * its address lines.
 */
package com.garmin.android.obn.client.apps.addresssearch;

import android.content.Context;
import android.location.Address;
import android.text.TextUtils;

import com.garmin.android.obn.client.garminonline.query.QueryException;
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

public final class IntersectionSearchRequest
  extends PlaceResponseHandler
{
  private String crossStreet;
  private Place location;
  
  public IntersectionSearchRequest(Context context, String crossStreet, Place location)
  {
    super(context, PlaceType.INTERSECTION);
    this.crossStreet = crossStreet;
    this.location = location;
  }
  
  @Override
  public final void addListener(CldRequestBuilder params)
    throws ValidationException
  {
    Map args = new HashMap();
    args.put(ProtocolKeys.activityType, ProtocolKeys.intersection);
    
    // The known place must already carry an Address, since its street, city, postal code, state
    // and country are all read from it.
    Address address = PlaceAddressAndPhone.getAddress(this.location);


    // Both street names are put in unconditionally, unlike the other fields, so a null street is
    // still sent as a key.
    args.put(ProtocolKeys.streetName2, this.crossStreet);

    args.put(ProtocolKeys.streetName1, address.getThoroughfare());

    String city = address.getLocality();
    if (!TextUtils.isEmpty(city)) {
      args.put(ProtocolKeys.city, city);
    }
    String zip = address.getPostalCode();
    if (!TextUtils.isEmpty(zip)) {
      args.put(ProtocolKeys.zip, zip);
    }
    String state = address.getAdminArea();
    if (!TextUtils.isEmpty(state)) {
      args.put(ProtocolKeys.state, state);
    }
    String country = address.getCountryName();
    if (!TextUtils.isEmpty(country)) {
      args.put(ProtocolKeys.country, country);
    }
    // Only the 25 record cap is sent here; no result count or page size is added.
    args.put(ProtocolKeys.maxRecords, "25");
    
    params.addParams(args);
  }
  
  @Override
  protected final Place parsePlace(PlaceList list, Map place)
  {
    int addrLat;
    int addrLon;
    try
    {
      // A missing or non-numeric coordinate makes parseInt throw, and the record yields null
      // instead of a Place.
      addrLat = Integer.parseInt((String)place.get(ProtocolKeys.latitude));
      addrLon = Integer.parseInt((String)place.get(ProtocolKeys.longitude));
    }
    catch (NumberFormatException ex)
    {
      return null;
    }
    Place locationPlace = new Place(PlaceType.INTERSECTION, addrLat, addrLon);
    
    Address address = new Address(Locale.getDefault());
    // String concatenation turns a missing street into the text "null", e.g. "Main St & null"
    // rather than "Main St & 5th Ave".
    address.setThoroughfare((String)place.get(ProtocolKeys.streetName1) + " & " + (String)place.get(ProtocolKeys.streetName2));
    address.setLocality((String)place.get(ProtocolKeys.city));
    address.setAdminArea((String)place.get(ProtocolKeys.state));
    address.setPostalCode((String)place.get(ProtocolKeys.zip));
    address.setCountryName((String)place.get(ProtocolKeys.country));
    PlaceAddressAndPhone.setAddress(locationPlace, address);
    locationPlace.setName(address.getThoroughfare());

    // This runs after every Address field and the name are set, so it sees the complete Address.
    AddressFormatter.fillAddressLines(locationPlace);

    return locationPlace;
  }
}
