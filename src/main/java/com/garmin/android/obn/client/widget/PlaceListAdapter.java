/*
 * Flattens places into one sectioned list: the constructor files favorites in one group and every
 * other place in a group by its type, then wraps each non-empty group in a titled section with its
 * own adapter at a fixed slot, and slot order is display order. Each section with items takes one
 * header row followed by its items. getCount, isEnabled, getItem and getView all walk the sections
 * in slot order to turn a flat position into a section and an offset within it. Section adapters
 * are queried on every call, so no counts are cached here.
 */
package com.garmin.android.obn.client.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garmin.android.obn.client.StringIds;
import com.garmin.android.obn.client.apps.addresssearch.AddressListAdapter;
import com.garmin.android.obn.client.apps.traffic.TrafficListAdapter;
import com.garmin.android.obn.client.location.LocationRelay;
import com.garmin.android.obn.client.location.Place;
import com.garmin.android.obn.client.location.PlaceType;
import com.garmin.android.obn.client.location.placedata.PlaceFavorite;

import java.util.ArrayList;
import java.util.List;

/**
 * A place list adapter mixes places of various types into categories which themselves are stored by adapter.
 */
public final class PlaceListAdapter extends BaseAdapter
{
  /**
   * Slots 0 through 16 are written by fixed index rather than by ordinal, so PlaceType must have
   * at least 17 constants; a type with no block below is grouped but never shown.
   */
  public PlaceListAdapter(Context context, LocationRelay relay, List<Place> places)
  {
    this.context = context;
    final int placeValueCount = PlaceType.values().length;
    // A generic array can't be created directly, so a raw array is used; each entry stays null
    // until a place of that type arrives.
    @SuppressWarnings("unchecked")
    final ArrayList<Place>[] placeValues = new ArrayList[placeValueCount];

    // Created lazily, so null means no favorites were found.
    ArrayList<Place> favList = null;

    // Extract all the rows of interest
    for (Place p : places)
    {
      // A favorite is filed only under favorites, never also under its own type.
      if (PlaceFavorite.isFavorite(p))
      {
        if (favList == null)
        {
          favList = new ArrayList<Place>();
        }
        favList.add(p);
      }
      else
      {
        // The type's ordinal indexes the per-type lists, so each type gets at most one list.
        final int i = p.getType().ordinal();
        if (placeValues[i] == null)
        {
          placeValues[i] = new ArrayList<Place>();
        }

        placeValues[i].add(p);
      }
    }// end for

    // FAVORITES

    if (favList != null && favList.size() > 0)
    {
      // Show a single favorites adapter
      sections[0] = new PlaceSection(StringIds.FAVORITES_TITLE,
                                     new SortablePlaceAdapter(this.context, relay, favList));

    }

    // TRAFFIC

    if (placeValues[PlaceType.TRAFFIC.ordinal()] != null)
    {
      // Traffic places get TrafficListAdapter rather than the SortablePlaceAdapter used by most
      // sections.
      sections[1]
          = new PlaceSection(StringIds.TRAFFIC_TITLE,
                             new TrafficListAdapter(this.context, relay, placeValues[PlaceType.TRAFFIC.ordinal()]));
    }

    // SUGGESTIONS

    if (placeValues[PlaceType.SUGGESTION.ordinal()] != null)
    {
      sections[2]
          = new PlaceSection(StringIds.SUGGESTIONS_TITLE,
                             new SortablePlaceAdapter(this.context, relay, placeValues[PlaceType.SUGGESTION.ordinal()]));
    }

    // WIKIPEDIA

    if (placeValues[PlaceType.WIKIPEDIA.ordinal()] != null)
    {
      sections[3]
          = new PlaceSection(StringIds.WIKIPEDIA_TITLE,
                             new SortablePlaceAdapter(this.context, relay, placeValues[PlaceType.WIKIPEDIA.ordinal()]));
    }

    // FOURSQUARE

    if (placeValues[PlaceType.FOURSQUARE.ordinal()] != null)
    {
      sections[4]
          = new PlaceSection(StringIds.FOURSQUARE_TITLE,
                             new SortablePlaceAdapter(this.context, relay, placeValues[PlaceType.FOURSQUARE.ordinal()]));
    }

    // FACEBOOK

    if (placeValues[PlaceType.FACEBOOK.ordinal()] != null)
    {
      sections[5]
          = new PlaceSection(StringIds.FACEBOOK_TITLE,
                             new SortablePlaceAdapter(this.context, relay, placeValues[PlaceType.FACEBOOK.ordinal()]));
    }

    // LOCAL SEARCH

    if (placeValues[PlaceType.LOCAL_SEARCH.ordinal()] != null)
    {
      sections[6]
          = new PlaceSection(StringIds.LOCAL_SEARCH_TITLE,
                             new SortablePlaceAdapter(this.context, relay, placeValues[PlaceType.LOCAL_SEARCH.ordinal()]));
    }

    // POI

    if (placeValues[PlaceType.POI.ordinal()] != null)
    {
      sections[7]
          = new PlaceSection(StringIds.POI_TITLE,
                             new SortablePlaceAdapter(this.context, relay, placeValues[PlaceType.POI.ordinal()]));
    }

    // TRANSIT STOP

    if (placeValues[PlaceType.TRANSIT_STOP.ordinal()] != null)
    {
      sections[8]
          = new PlaceSection(StringIds.TRANSIT_TITLE,
                             new SortablePlaceAdapter(this.context, relay, placeValues[PlaceType.TRANSIT_STOP.ordinal()]));
    }

    // TRANSIT CHANGE

    if (placeValues[PlaceType.TRANSIT_CHANGE.ordinal()] != null)
    {
      // Transit changes share the transit title with slot 8, so both sections can appear under the
      // same header text.
      sections[9]
          = new PlaceSection(StringIds.TRANSIT_TITLE,
                             new SortablePlaceAdapter(this.context, relay, placeValues[PlaceType.TRANSIT_CHANGE.ordinal()]));
    }

    // AIRPORT

    if (placeValues[PlaceType.AIRPORT.ordinal()] != null)
    {
      sections[10]
          = new PlaceSection(StringIds.AIRPORTS_TITLE,
                             new SortablePlaceAdapter(this.context, relay, placeValues[PlaceType.AIRPORT.ordinal()]));
    }

    // CONTACTS

    if (placeValues[PlaceType.CONTACT.ordinal()] != null)
    {
      sections[11]
          = new PlaceSection(StringIds.CONTACTS_TITLE,
                             new SortablePlaceAdapter(this.context, relay, placeValues[PlaceType.CONTACT.ordinal()]));
    }

    // CITIES

    if (placeValues[PlaceType.CITY.ordinal()] != null)
    {
      sections[12]
          = new PlaceSection(StringIds.CITIES_TITLE,
                             new SortablePlaceAdapter(this.context, relay, placeValues[PlaceType.CITY.ordinal()]));
    }

    // ADDRESSES

    if (placeValues[PlaceType.ADDRESS.ordinal()] != null)
    {
      // Named in full because that adapter has the same simple name as this class.
      sections[13]
          = new PlaceSection(StringIds.ADDRESSES_TITLE,
                             new com.garmin.android.obn.client.apps.addresssearch.PlaceListAdapter(this.context,
                                                                                                   relay,
                                                                                                   placeValues[PlaceType.ADDRESS.ordinal()]));
    }

    // INTERSECTIONS

    if (placeValues[PlaceType.INTERSECTION.ordinal()] != null)
    {
      sections[14]
          = new PlaceSection(StringIds.INTERSECTIONS_TITLE,
                             new AddressListAdapter(this.context, relay, placeValues[PlaceType.INTERSECTION.ordinal()]));
    }

    // COORDINATES

    if (placeValues[PlaceType.COORDINATE.ordinal()] != null)
    {
      sections[15]
          = new PlaceSection(StringIds.COORDINATES_TITLE,
                             new SortablePlaceAdapter(this.context, relay, placeValues[PlaceType.COORDINATE.ordinal()]));
    }

    // PROXIMITY POINTS

    if (placeValues[PlaceType.PROXIMITY_POINT.ordinal()] != null)
    {
      sections[16]
          = new PlaceSection(StringIds.PROXIMITY_POINTS_TITLE,
                             new SortablePlaceAdapter(this.context, relay, placeValues[PlaceType.PROXIMITY_POINT.ordinal()]));
    }

  }// end ctor

  /**
   * Returns the number of items in the adapter, including section header rows.
   */
  @Override
  public final int getCount()
  {
    // Example: favorites with 3 places and suggestions with 2 give (3 + 1) + (2 + 1) = 7 rows;
    // null slots and sections whose adapter is empty add nothing.
    int total = 0;

    for (PlaceSection p : sections)
    {
      if (p == null)
      {
        continue;
      }
      final AbstractPlaceListAdapter adapter = p.getAdapter();
      final int count = adapter.getCount();
      if (count > 0)
      {
        total += count + 1;
      }
    }

    return total;
  }

  /**
   * Rows a slot takes in the flat list: zero for a null or empty section, otherwise its item count
   * plus one header, which matches what getCount adds.
   */
  private int getSectionSize(final int index)
  {
    PlaceSection section = sections[index];
    int count;
    if (section != null && (count = section.getAdapter().getCount()) > 0)
    {
      return count + 1;
    }
    return 0;
  }

  /**
   * Categories are disabled, even if this method succeeds in detecting a valid index.
   */
  @Override
  public final boolean areAllItemsEnabled()
  {
    return false;
  }

  /**
   * Returns {@code false} for global index values corresponding to category rows, {@code true} otherwise.
   * @return {@code false} on category row index values, {@code true} for all other indices
   */
  @Override
  public final boolean isEnabled(int position)
  {
    // The first category item is actually here
    int currentIndex = getSectionSize(0);
    int i = 1;

    // Subtracts each section's size while the position lies past it; zero-sized slots are passed
    // over because the position is never below zero. The loop ends with position as the offset
    // inside the section at i - 1, where offset 0 is that section's header.
    while (position >= currentIndex && i < sections.length)
    {
      position -= currentIndex;
      currentIndex = getSectionSize(i);
      i++;
    }// end while

    // Example: with section sizes 4, 0, 3, position 5 becomes 1 after slot 0, stays 1 past empty
    // slot 1 and stops in slot 2 at offset 1, an item row; position 4 stops at offset 0, a header.
    return position != 0;
  }

  /**
   * Returns the {@link Place} object at the position specified, or null if the row is a category header.
   */
  @Override
  public final Object getItem(int position)
  {
    // The first category item is actually here
    int currentIndex = getSectionSize(0);
    int i = 1;

    while (position >= currentIndex && i < sections.length)
    {
      position -= currentIndex;
      currentIndex = getSectionSize(i);
      i++;
    }// end while

    // Step back to the section the loop stopped in.
    --i;

    // Items start at offset 1, so the section adapter gets position - 1; with sizes 4, 0, 3,
    // position 5 returns the first item of slot 2.
    return position == 0 || sections[i] == null ? null : sections[i].getAdapter().getItem(position - 1);
  }

  @Override
  public final long getItemId(int arg0)
  {
    // Every row reports id 0.
    return 0;
  }

  @Override
  public final View getView(int position, View convertView, ViewGroup parent)
  {
    // Resolve an item

    int currentIndex = getSectionSize(0);
    int i = 1;

    while (position >= currentIndex && i < sections.length)
    {
      position -= currentIndex;
      currentIndex = getSectionSize(i);
      i++;
    }// end while

    View row = null;
    i--;// because the int advanced past the found category

    final PlaceSection section = sections[i];
    if (section != null)
    {
      if (position == 0)
      {
        // This is a category header row

        TextView header;
        // Only a TextView is reused as a header; anything else is replaced by a new gray header
        // with white text.
        if (convertView instanceof TextView)
        {
          header = (TextView) convertView;
        }
        else
        {
          header = new TextView(context);
          header.setPadding(10, 10, 10, 10);
          header.setTextColor(Color.WHITE);
          header.setBackgroundColor(Color.GRAY);
        }
        // The stored title is passed to setText as a string resource id.
        header.setText(section.getTitleResId());
        row = header;

      }
      else
      {
        // Assign an item row

        View recycled = convertView instanceof TextView ? null : convertView;
        // A TextView convertView is withheld from the section adapter, since header rows are
        // TextViews, so the adapter builds its own row; position - 1 skips the header.
        row = section.getAdapter().getView(position - 1, recycled, parent);
      }// end if

    }// end if(section valid)

    // Stays null when the walk ends on a null slot.
    return row;
  }

  /**
   * The sections, indexed by category.
   */
  private final PlaceSection[] sections = new PlaceSection[PlaceType.values().length];
  /**
   * Used to create header rows in getView.
   */
  private Context context;
} // end PlaceListAdapter
