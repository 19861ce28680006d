/*
 * Asks the online service for the street address and the nearest intersection at a location, then
 * turns the reply into two places. addListener sends only the activity type and paging limits; the
 * location is handed to the inherited handler by the second constructor. addPlaces replaces the
 * default per-record handling: it reads just the first record and builds an ADDRESS place and an
 * INTERSECTION place from it. The two places are added together or not at all, and both share the
 * city, state, postal code and country from buildAddress.
 */
package com.garmin.android.obn.client.apps.addresssearch;

import android.content.Context;
import android.location.Address;

import com.garmin.android.obn.client.garminonline.query.QueryException;
import com.garmin.android.obn.client.garminonline.query.ValidationException;
import com.garmin.android.obn.client.garminonline.cld.CldRequestBuilder;
import com.garmin.android.obn.client.garminonline.cld.PlaceList;
import com.garmin.android.obn.client.garminonline.cld.PlaceResponseHandler;
import com.garmin.android.obn.client.garminonline.cld.ProtocolKeys;
import com.garmin.android.obn.client.location.Place;
import com.garmin.android.obn.client.location.PlaceType;
import com.garmin.android.obn.client.location.placedata.PlaceAddressAndPhone;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public final class ReverseGeocodeRequest
  extends PlaceResponseHandler
{
  public ReverseGeocodeRequest(Context context)
  {
    super(context, PlaceType.ADDRESS);
  }
  
  public ReverseGeocodeRequest(Context context, Place location)
  {
    // No coordinates are added in addListener, so this location passed to the superclass is what
    // the lookup relies on.
    super(context, location, PlaceType.ADDRESS);
  }
  
  @Override
  public final void addListener(CldRequestBuilder params)
    throws ValidationException
  {
    Map args = new HashMap();
    args.put(ProtocolKeys.activityType, "addrinterfromlonlat");
    args.put(ProtocolKeys.maxResults, String.valueOf(getMaxResults()));
    args.put(ProtocolKeys.pageSize, String.valueOf(getPageSize()));

    params.addParams(args);
  }
  
  @Override
  protected final void addPlaces(PlaceList list, List places)
  {
    // Only the first record is read; any later records are ignored.
    Map place = (Map)places.get(0);
    
    Place streetPlace = parseAddressPlace(place);
    Place intersectionPlace = parseIntersectionPlace(place);
    // Both places need valid coordinates. If either parse returns null, e.g. the intersection
    // coordinates are missing, neither is added and the list is marked as having no results.
    if ((streetPlace != null) && (intersectionPlace != null))
    {
      list.addPlace(streetPlace);
      list.addPlace(intersectionPlace);
    }
    else
    {
      list.setKind(ProtocolKeys.noResults);
    }
  }
  
  private static Place parseAddressPlace(Map place)
  {
    int addrLat;
    int addrLon;
    try
    {
      addrLat = Integer.parseInt((String)place.get(ProtocolKeys.latitude));
      addrLon = Integer.parseInt((String)place.get(ProtocolKeys.longitude));
    }
    catch (NumberFormatException ex)
    {
      return null;
    }
    Place streetPlace = new Place(PlaceType.ADDRESS, addrLat, addrLon);
    
    Address address = buildAddress(place);
    address.setThoroughfare((String)place.get(ProtocolKeys.address));
    PlaceAddressAndPhone.setAddress(streetPlace, address);
    streetPlace.setName(address.getThoroughfare());

    return streetPlace;
  }
  
  private static Place parseIntersectionPlace(Map place)
  {
    int addrLat;
    int addrLon;
    try
    {
      // The intersection has its own coordinate keys, separate from the address coordinates read
      // by parseAddressPlace.
      addrLat = Integer.parseInt((String)place.get("interLat"));
      addrLon = Integer.parseInt((String)place.get("interLon"));
    }
    catch (NumberFormatException ex)
    {
      return null;
    }
    Place intersectionPlace = new Place(PlaceType.INTERSECTION, addrLat, addrLon);
    
    Address address = buildAddress(place);
    // Named "first & second" by concatenation, so a missing street shows as "null".
    address.setThoroughfare((String)place.get(ProtocolKeys.streetName1) + " & " + (String)place.get(ProtocolKeys.streetName2));
    PlaceAddressAndPhone.setAddress(intersectionPlace, address);
    intersectionPlace.setName(address.getThoroughfare());

    return intersectionPlace;
  }
  
  /**
   * Fills only the area fields shared by both places; each caller sets its own street text
   * afterwards.
   */
  private static Address buildAddress(Map place)
  {
    Address address = new Address(Locale.getDefault());
    address.setLocality((String)place.get(ProtocolKeys.city));
    address.setAdminArea((String)place.get(ProtocolKeys.state));
    address.setPostalCode((String)place.get(ProtocolKeys.zip));
    address.setCountryName((String)place.get(ProtocolKeys.country));
    
    return address;
  }
}
