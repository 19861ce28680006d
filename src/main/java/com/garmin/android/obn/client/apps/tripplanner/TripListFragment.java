/*
 * Hosts the saved trip list. On each resume it reads the trip names and totals from
 * MyLocationsStore into new Trip objects and passes them to a fresh TripListAdapter. That adapter
 * may prepend the current navigation route. A tap on a stored trip loads its places by query,
 * ordered by place_index, and opens the details screen. A tap on an unnamed trip opens the editor.
 * The add button starts naming a new trip.
 */
package com.garmin.android.obn.client.apps.tripplanner;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.garmin.android.obn.client.LayoutIds;
import com.garmin.android.obn.client.ViewIds;
import com.garmin.android.obn.client.location.MyLocationsContentProvider;
import com.garmin.android.obn.client.location.MyLocationsStore;
import com.garmin.android.obn.client.location.Place;

import java.io.IOException;
import java.util.ArrayList;

public final class TripListFragment extends ListFragment

	implements View.OnClickListener

{

	private TripListAdapter	adapter;
	ArrayList<Trip>			trips;
	private ImageButton		addButton;
	private TextView		emptyView;

	public final View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState)
	{

		final View v = inflater.inflate(LayoutIds.trip_list, null);

		addButton = (ImageButton) v.findViewById(ViewIds.add_trip_button);
		addButton.setOnClickListener(this);

		emptyView = (TextView) v.findViewById(ViewIds.empty_trip_list);

		return v;
	}

	public final void onResume()
	{
		super.onResume();

		// The adapter and trip list are rebuilt on every resume, so trips saved or deleted in
		// other screens appear on return.
		adapter = new TripListAdapter(getActivity());

		final Cursor tripsCursor = MyLocationsStore.getTrips(getActivity());

		if (tripsCursor != null)
		{
			final int tripCount = tripsCursor.getCount();
			trips = new ArrayList<Trip>(tripCount);

			tripsCursor.moveToFirst();

			// Only names and totals are read here. Places are loaded later, and only for the trip
			// that is tapped.
			final int nameColumn = tripsCursor.getColumnIndex("name");
			final int timeColumn = tripsCursor.getColumnIndex("total_time");
			final int distColumn = tripsCursor.getColumnIndex("total_dist");

			// The loop is driven by the row count taken earlier, and the cursor is advanced once
			// per row. An empty cursor gives an empty list.
			for (int i = 0; i < tripCount; i++)
			{
				final String name = tripsCursor.getString(nameColumn);
				final Trip newTrip = new Trip(name);
				// total_time goes into routeDistance and total_dist into routeTime, the same
				// pairing TripDetailsActivity uses when it formats the summary.
				newTrip.routeDistance = tripsCursor.getInt(timeColumn);
				newTrip.routeTime = tripsCursor.getInt(distColumn);

				trips.add(newTrip);

				tripsCursor.moveToNext();
			}
			tripsCursor.close();
		}
		else
		{
			trips = new ArrayList<Trip>();
		}

		this.adapter.setTrips(trips);

		setListAdapter(adapter);

		setRetainInstance(true);
		// The count includes any current-route entry, so the list stays visible while navigating
		// even if no trips are saved.
		if (adapter.getCount() == 0)
		{
			this.getListView().setVisibility(View.INVISIBLE);
			emptyView.setVisibility(View.VISIBLE);
		}
		else
		{
			this.getListView().setVisibility(View.VISIBLE);
			emptyView.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	public final void onListItemClick(final ListView l, final View v, final int position, final long id)
	{
		Intent intent = null;

		final Trip trip = adapter.getTrip(position);

		// Unnamed trips skip the place query and go to the editor with the places they already
		// hold.
		if (trip.unnamed)
		{
			intent = new Intent(getActivity(), EditTripActivity.class);
		}
		else
		{
			// expand places
			final Context context = TripListFragment.this.getActivity();

			final Cursor tripsPlacesCursor = context.getContentResolver().query(MyLocationsContentProvider.tripPlacesUri,
					new String[] { "_id", "place" },
					MyLocationsStore.buildTripSelection(trip), null,
					"place_index");

			if (tripsPlacesCursor != null)
			{
				final int placeCount = tripsPlacesCursor.getCount();
				trip.places = new ArrayList<Place>(placeCount);

				tripsPlacesCursor.moveToFirst();
				final int placeColumn = tripsPlacesCursor.getColumnIndex("place");

				for (int i = 0; i < placeCount; i++)
				{
					try
					{
						// A place that fails to decode, whether by throwing or by returning null,
						// is skipped, and the loop moves on so the remaining places still load.
						final byte[] placeData = tripsPlacesCursor.getBlob(placeColumn);
						final Place place = Place.fromBytes(placeData);
						if (place != null)
						{
							trip.places.add(place);
						}
					}
					catch (IOException e)
					{
						e.printStackTrace();
					}

					tripsPlacesCursor.moveToNext();
				}

				tripsPlacesCursor.close();
			}
			else
			{
				trip.places = new ArrayList<Place>();
			}

			intent = new Intent(getActivity(), TripDetailsActivity.class);
		}

		trip.putIntoIntent(intent);
		startActivity(intent);
	}

	public final void onClick(final View v)
	{
		// Request code 1 launches the naming screen. This fragment does not handle its result
		// itself.
		startActivityForResult(new Intent(getActivity(), EditTripNameActivity.class), 1);
	}
}
