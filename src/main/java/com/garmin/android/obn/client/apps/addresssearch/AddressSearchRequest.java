/*
 * Builds a street address search for the online place service and turns each returned record into
 * an ADDRESS Place. addListener collects the non-empty search fields and paging limits into one
 * parameter map and hands it to the request builder. parsePlace reads one result map back into a
 * Place whose Address holds the street, city, state, postal code and country. The splitAddress
 * flag, set only by the single-line constructor, changes both sides: it asks the server to split
 * the text, and it makes parsePlace read the street key instead of the address key.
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
import com.garmin.android.obn.client.location.Place;
import com.garmin.android.obn.client.location.PlaceType;
import com.garmin.android.obn.client.location.placedata.PlaceAddressAndPhone;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public final class AddressSearchRequest
  extends PlaceResponseHandler
{
  /**
   * When non-empty, this full address is sent in place of the house number and street fields.
   */
  private String address;
  private String city;
  private String country;
  private String houseNumber;
  private boolean noCityZip;
  private String postalCode;
  private boolean sortByCity;
  private String state;
  private String streetName;
  /**
   * Also chooses which response key parsePlace reads for the street name.
   */
  private boolean splitAddress;
  
  public AddressSearchRequest(Context context, String numberOrName, String street, String address, String city, String state, String zip, String country)
  {
    super(context, PlaceType.ADDRESS);
    this.address = address;
    this.streetName = street;
    this.houseNumber = numberOrName;
    this.city = city;
    this.state = state;
    this.country = country;
    this.postalCode = zip;
  }
  
  /**
   * Single-line form: the text is sent as the street with no house number, and the server is asked
   * to split it and sort the results by city. Its callers hand the country before the state.
   */
  public AddressSearchRequest(Context context, String numberOrName, String city, String country, String zip, String state)
  {
    // The single line goes in the street slot, with null house number and full address, so
    // addListener sends it under the street key.
    this(context, null, numberOrName, null, city, state, zip, country);
    splitAddress = true;
    sortByCity = true;
  }
  
  @Override
  public final void addListener(CldRequestBuilder params)
    throws ValidationException
  {
    // TextUtils.isEmpty treats null and "" alike, so any blank field is left out of the map rather
    // than sent empty.
    Map args = new HashMap();
    args.put(ProtocolKeys.activityType, ProtocolKeys.streetAddress);
    if (!TextUtils.isEmpty(this.address))
    {
      args.put(ProtocolKeys.address, this.address);
    }
    else
    {
      if (!TextUtils.isEmpty(this.houseNumber)) {
        args.put(ProtocolKeys.houseNumber, this.houseNumber);
      }
      if (!TextUtils.isEmpty(this.streetName)) {
        args.put(ProtocolKeys.street, this.streetName);
      }
    }
    if (!TextUtils.isEmpty(this.city)) {
      args.put(ProtocolKeys.city, this.city);
    }
    if (!TextUtils.isEmpty(this.postalCode)) {
      args.put(ProtocolKeys.zip, this.postalCode);
    }
    if (!TextUtils.isEmpty(this.state)) {
      args.put(ProtocolKeys.state, this.state);
    }
    if (!TextUtils.isEmpty(this.country)) {
      args.put(ProtocolKeys.country, this.country);
    }
    if (this.noCityZip) {
      args.put("nocityzip", "true");
    }
    if (this.splitAddress) {
      args.put("splitaddr", "true");
    }
    if (this.sortByCity) {
      args.put("sortbycity", "true");
    }
    // Result count and page size come from the inherited handler settings, while the record cap is
    // fixed at 25.
    args.put(ProtocolKeys.maxResults, String.valueOf(getMaxResults()));
    args.put(ProtocolKeys.pageSize, String.valueOf(getPageSize()));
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
      // Integer.parseInt throws NumberFormatException on null as well as on bad text, so a record
      // with no coordinates is skipped by returning null.
      addrLat = Integer.parseInt((String)place.get(ProtocolKeys.latitude));
      addrLon = Integer.parseInt((String)place.get(ProtocolKeys.longitude));
    }
    catch (NumberFormatException ex)
    {
      return null;
    }
    Place addressPlace = new Place(PlaceType.ADDRESS, addrLat, addrLon);
    
    Address address = new Address(Locale.getDefault());
    // With splitAddress the server has split the input, so the street comes back under the street
    // key; otherwise the whole address key is used.
    if (splitAddress) {
      address.setThoroughfare((String)place.get(ProtocolKeys.street));
    } else {
      address.setThoroughfare((String)place.get(ProtocolKeys.address));
    }
    address.setLocality((String)place.get(ProtocolKeys.city));
    address.setAdminArea((String)place.get(ProtocolKeys.state));
    address.setPostalCode((String)place.get(ProtocolKeys.zip));
    address.setCountryName((String)place.get(ProtocolKeys.country));
    PlaceAddressAndPhone.setAddress(addressPlace, address);
    // The list name is the street text, which is null if the record had no such key.
    addressPlace.setName(address.getThoroughfare());

    return addressPlace;
  }
}
