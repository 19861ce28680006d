/*
 * Adapts a list of places to list rows, with an optional extra row at the end that prompts to add
 * a start point or a destination. The count, item, view-type and view methods all use one test to
 * find that extra row: the add row is enabled and the position equals the place count, or there
 * are no places at all. Place rows show a name plus either a coordinate string or an address. The
 * add row hides the address, is colored by the data manager's night mode, and gets fixed text
 * styling and a top margin.
 */
package com.garmin.android.obn.client.apps.tripplanner;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garmin.android.obn.client.GarminMobileApplication;
import com.garmin.android.obn.client.LayoutIds;
import com.garmin.android.obn.client.ResourceIds;
import com.garmin.android.obn.client.StringIds;
import com.garmin.android.obn.client.ViewIds;
import com.garmin.android.obn.client.location.Place;
import com.garmin.android.obn.client.location.PlaceType;

import java.util.List;

public final class PlaceListAdapter
	extends BaseAdapter
{

	private List<Place>	places;
	private Context		context;
	private boolean		showAddRow;

	public PlaceListAdapter(Context c, List<Place> p, boolean addRow)
	{
		context = c;
		places = p;
		showAddRow = addRow;
	}

	/**
	 * The add row is only counted while there are fewer than 5 places, so the list caps at 5 rows:
	 * 3 places give 4 rows, but 5 places give 5 rows and no add row.
	 */
	public int getCount()
	{
		if (places == null)
		{
			return showAddRow ? 1 : 0;
		}

		int size = places.size();

		if (size < 5)
		{
			if (showAddRow)
				size++;
		}

		return size;
	}

	public Object getItem(int position)
	{
		// The add row's index equals places.size() and has no Place behind it, so it yields null.
		// A null list yields null for every position.
		if (places == null || position == places.size())
		{
			return null;
		}
		else
		{
			return places.get(position);
		}
	}

	public long getItemId(int position)
	{
		return position;
	}

	public boolean hasStableIds()
	{
		return false;
	}

	@Override
	public int getViewTypeCount()
	{
		// Place rows and the add row are laid out differently, so they are recycled apart.
		return 2;
	}

	@Override
	public int getItemViewType(int position)
	{
		// Type 1 is the add row and type 0 is a place row, matching the two types declared above
		// so recycled views are never shared between them.
		return (showAddRow && (places == null || position == places.size())) ? 1 : 0;
	}

	public View getView(int position, View convertView, ViewGroup parent)
	{
		View v;

		if (convertView == null)
		{
			final LayoutInflater inflater = LayoutInflater.from(context);
			v = inflater.inflate(LayoutIds.place_list_item, parent, false);
		}
		else
		{
			v = convertView;
		}

		// A recycled view may have been styled as either kind of row, so each branch below sets
		// every property the other branch changes.
		final TextView tv = (TextView) v.findViewById(ViewIds.place_name);
		final TextView addressText = (TextView) v.findViewById(ViewIds.place_address);

		if (showAddRow && (places == null || position == places.size()))
		{
			// Position 0 can only be the add row when there are no places, so the first prompt
			// asks for a start point and later prompts ask for a destination.
			if (position == 0)
			{
				tv.setText(context.getString(StringIds.add_start_point));
			}
			else
			{
				tv.setText(context.getString(StringIds.add_destination));
			}

			if (GarminMobileApplication.getDataManager().isNightMode())
			{
				v.setBackgroundColor(context.getResources().getColor(ResourceIds.add_row_background_night));
			}
			else
			{
				v.setBackgroundColor(context.getResources().getColor(ResourceIds.add_row_background_day));
			}
			tv.setTextColor(Color.WHITE);
			tv.setBackgroundColor(0xFF005000);
			addressText.setVisibility(View.GONE);
			tv.setGravity(Gravity.CENTER_VERTICAL);
			// Layout params are rebuilt for the add row only. A place row that reuses a view keeps
			// whatever params that view already had.
			final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			params.setMargins(0, 10, 0, 0);
			tv.setLayoutParams(params);
		}
		else
		{
			final Place place = places.get(position);

			v.setBackgroundColor(Color.TRANSPARENT);
			tv.setBackgroundColor(Color.TRANSPARENT);
			tv.setText(place.getName());
			// Coordinate places have no address text, so their position is formatted as a
			// coordinate string instead.
			if (place.getType() == PlaceType.COORDINATE)
			{
				addressText.setText(place.toCoordinateString(context));
			}
			else
			{
				addressText.setText(place.getAddressText());
			}
		}

		return v;
	}

}
