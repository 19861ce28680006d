/*
 * Shows a place's coordinates at once and then fills in up to two nearby addresses from a reverse
 * lookup run off the main thread. onActivityCreated reads the Place from the fragment arguments,
 * writes its coordinate text and starts loader 53. onCreateLoader builds a PlaceLoader over that
 * same place field, so the field must be set before initLoader runs. onLoadFinished hides the
 * progress view and writes either the first two results or the unavailable messages.
 */
package com.garmin.android.obn.client.apps.location;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garmin.android.obn.client.LayoutIds;
import com.garmin.android.obn.client.StringIds;
import com.garmin.android.obn.client.ViewIds;
import com.garmin.android.obn.client.garminonline.cld.PlaceList;
import com.garmin.android.obn.client.location.MyLocationsStore;
import com.garmin.android.obn.client.location.Place;

public final class CoordinateDetailsFragment extends Fragment implements LoaderManager.LoaderCallbacks {

	private Place place;

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
		return inflater.inflate(LayoutIds.place_details, null);

	}


	@Override
	public final void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// A missing entry leaves place null, and the coordinate line below dereferences it.
		place = getArguments().getParcelable("com.garmin.android.location.Place");
		TextView coordView = (TextView) getActivity().findViewById(ViewIds.coordinates_text);
		coordView.setText(place.toCoordinateString(getActivity()));
		// retain this fragment across configuration changes so the loader will be retained
		setRetainInstance(true);
		// 53 is the id of the place details loader
		getLoaderManager().initLoader(53, null, this);
	}

	public final Loader onCreateLoader(int id, Bundle args) {
		// PlaceLoader does not override onStartLoading, so the background lookup would never start
		// without forceLoad here.
		PlaceLoader loader = new PlaceLoader(getActivity(), place);
		loader.forceLoad();
		return loader;
	}

	public final void onLoadFinished(Loader loader, Object obj) {
		// obj is the PlaceList returned by PlaceLoader, or null when its query threw a
		// QueryException.
		PlaceList places = (PlaceList) obj;
		Activity activity = this.getActivity();
		activity.findViewById(ViewIds.loading_progress).setVisibility(View.GONE);
		// A usable list has indexes 0 and 1 read without a size check, so it must hold at least
		// two places.
		if (places != null && places.isUsable()) {
			Place addr1 = (Place) places.getPlaces().get(0);
			TextView addressView = (TextView) activity.findViewById(ViewIds.address_text);
			addressView.setText(addr1.getDisplayName(getActivity()));
			// The first result is also stored in recents every time a load finishes.
			MyLocationsStore.saveRecent(getActivity(), addr1);
			Place addr2 = (Place) places.getPlaces().get(1);
			TextView addressView2 = (TextView) activity.findViewById(ViewIds.second_address_text);
			addressView2.setText(addr2.getDisplayName(getActivity()));
		} else {
			// With no usable result, both address lines show their unavailable strings rather than
			// staying blank.
			TextView addressView = (TextView) activity.findViewById(ViewIds.address_text);
			addressView.setText(getString(StringIds.address_unavailable));
			TextView addressView2 = (TextView) activity.findViewById(ViewIds.second_address_text);
			addressView2.setText(getString(StringIds.second_address_unavailable));
		}
	}

	public final void onLoaderReset(Loader loader) {
		return;
	}
}
