/*
 * Shows address search results in a sortable place list, drawing both text lines from the Address
 * stored on each Place. The untyped getters cast each list item to Place and pass it to the
 * matching format method.
 */
package com.garmin.android.obn.client.apps.addresssearch;

import android.content.Context;
import android.location.Address;

import com.garmin.android.obn.client.location.LocationRelay;
import com.garmin.android.obn.client.location.Place;
import com.garmin.android.obn.client.location.placedata.PlaceAddressAndPhone;
import com.garmin.android.obn.client.widget.SortablePlaceAdapter;

import java.util.List;

public final class AddressListAdapter
  extends SortablePlaceAdapter
{
  public AddressListAdapter(Context context, LocationRelay liaison, List places)
  {
    super(context, liaison, places);
  }
  
  @Override
  protected final String formatSecondaryText(Place addressPlace)
  {
    Address address = PlaceAddressAndPhone.getAddress(addressPlace);

    if (address.getMaxAddressLineIndex() >= 0) {
      return address.getAddressLine(0);
    }
    return address.getThoroughfare();
  }
  
  @Override
  protected final String formatPrimaryText(Place addressPlace)
  {
    Address address = PlaceAddressAndPhone.getAddress(addressPlace);

    // A second line is needed here, so the index must be at least 1; otherwise the text is built
    // as locality, state and postal code, e.g. "Springfield, IL 62701", and any missing part shows
    // as "null".
    if (address.getMaxAddressLineIndex() > 0) {
      return address.getAddressLine(1);
    }
    return new StringBuilder().append(address.getLocality()).append(", ").append(address.getAdminArea()).append(" ").append(address.getPostalCode()).toString();
  }

  @Override
  protected final String getPrimaryText(Object place)
  {
    return formatPrimaryText((Place)place);
  }

  @Override
  protected final String getSecondaryText(Object place)
  {
    return formatSecondaryText((Place)place);
  }
}
