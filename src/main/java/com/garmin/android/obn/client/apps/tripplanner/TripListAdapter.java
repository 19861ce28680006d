/*
 * Lists trips by name for the trip list fragment. setTrips takes the list and, while navigation is
 * active with a route, inserts a synthetic trip at index 0 that is built from that route. The
 * synthetic trip's first place is the route's start position, followed by the route's places, and
 * it is marked unnamed.
 */
package com.garmin.android.obn.client.apps.tripplanner;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.garmin.android.obn.client.GarminMobileApplication;
import com.garmin.android.obn.client.LayoutIds;
import com.garmin.android.obn.client.StringIds;
import com.garmin.android.obn.client.ViewIds;
import com.garmin.android.obn.client.location.Place;
import com.garmin.android.obn.client.location.PlaceType;
import com.garmin.android.obn.client.nav.NavServiceConnection;
import com.garmin.android.obn.client.nav.Position;
import com.garmin.android.obn.client.service.nav.Route;

import java.util.ArrayList;
import java.util.List;

final class TripListAdapter
	extends BaseAdapter
{
	private List<Trip>	trips;
	private Context			context;

	public TripListAdapter(final Context c)
	{
		context = c;
	}

	public final void setTrips(final List<Trip> t)
	{
		// The caller's list is kept, not copied, so inserting the current-route trip below also
		// changes the fragment's own list.
		trips = t;

		final NavServiceConnection navcon = GarminMobileApplication.getNavigation();
		if (navcon.isRunning() && navcon.getRoute() != null)
		{
			final Route route = navcon.getRoute();
			final Trip trip = new Trip(context.getString(StringIds.current_route));
			trip.routeTime = route.getDistance();
			trip.routeDistance = route.getDuration();
			// Being unnamed makes TripListFragment open the editor for this entry rather than the
			// details screen.
			trip.unnamed = true;
			// The capacity is the leg count plus one, which leaves room for the start place added
			// ahead of the route's places.
			trip.places = new ArrayList<Place>(route.getLegCount() + 1);
			final Position startPos = new Position();
			route.fillStartPosition(startPos);
			// The start position's x and y are passed to the coordinate constructor in that order.
			final Place startPlace = new Place(PlaceType.COORDINATE, startPos.x, startPos.y);
			startPlace.setName(context.getString(StringIds.route_start));
			trip.places.add(startPlace);

			for (Place p : (List<Place>) route.getPlaces())
			{
				trip.places.add(p);
			}

			trips.add(0, trip);
		}

		notifyDataSetChanged();
	}

	public final int getCount()
	{
		return trips == null ? 0 : trips.size();
	}

	public final Object getItem(final int position)
	{
		return getTrip(position);
	}

	public final Trip getTrip(final int position)
	{
		return trips.get(position);
	}

	public final long getItemId(final int position)
	{
		// Every row reports id 0, so the ids cannot tell rows apart.
		return 0;
	}

	public final View getView(final int position, final View convertView, final ViewGroup parent)
	{
		View row = convertView;
		if (row == null)
		{
			final LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			row = inflater.inflate(LayoutIds.trip_list_item, parent, false);
		}

		final Trip trip = getTrip(position);
		final TextView tripName = (TextView) row.findViewById(ViewIds.trip_name);
		tripName.setText(trip.getName());

		ImageView overlay = (ImageView) row.findViewById(ViewIds.trip_icon);
		// The icon is hidden on every row, including recycled ones.
		overlay.setVisibility(View.GONE);

		return row;
	}
}
