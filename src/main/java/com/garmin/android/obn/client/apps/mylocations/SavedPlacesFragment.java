/*
 * Lists stored places from the content URI passed as the "uri" argument. It runs in favorites mode
 * when that URI equals the favorites URI and in recents mode otherwise. A CursorLoader with id 0
 * queries the place blobs newest first. onLoadFinished decodes them into Places, marks them as
 * favorites in favorites mode, and feeds them to a PlaceListAdapter that is created once and
 * reused. The sort order is read from shared preferences under a key per mode and shared with
 * SortOptionListener through package-visible fields. The loader restarts on every resume and after
 * recents are cleared.
 */
package com.garmin.android.obn.client.apps.mylocations;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.ListFragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;

import com.garmin.android.obn.client.MenuIds;
import com.garmin.android.obn.client.StringIds;
import com.garmin.android.obn.client.ViewIds;
import com.garmin.android.obn.client.location.LocationRelay;
import com.garmin.android.obn.client.location.MyLocationsContentProvider;
import com.garmin.android.obn.client.location.Place;
import com.garmin.android.obn.client.location.PlaceIntents;
import com.garmin.android.obn.client.location.placedata.PlaceFavorite;
import com.garmin.android.obn.client.util.SortOrder;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class SavedPlacesFragment extends ListFragment implements DialogInterface.OnClickListener, LoaderManager.LoaderCallbacks {
	/**
	 * Created in onActivityCreated, then resumed, paused and released with the fragment; the
	 * adapter receives it as well.
	 */
	private LocationRelay placeObserver;
	private Uri contentUri;
	private boolean favoritesMode;
	/**
	 * Package-visible so SortOptionListener can change it and store it under sortPrefKey.
	 */
	SortOrder sortType;
	String sortPrefKey;

	/**
	 * The order of this array is the order of the sort dialog's items, and SortOptionListener maps
	 * a clicked index back through it.
	 */
	static final SortOrder[] SORT_OPTIONS = new SortOrder[] { SortOrder.DATE_CREATED, SortOrder.DISTANCE, SortOrder.NAME };

	@Override
	public final void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		Bundle args = getArguments();
		contentUri = (Uri) args.getParcelable("uri");
		// Any other URI, the recents one included, selects recents mode.
		favoritesMode = MyLocationsContentProvider.favoritesUri.equals(contentUri);
		String sortFallback;
		if (favoritesMode) {
			this.setEmptyText(getString(StringIds.no_favorites));
			sortFallback = SortOrder.NAME.name();
			sortPrefKey = "favorites_sort_type";
		} else {
			this.setEmptyText(getString(StringIds.no_recents));
			sortFallback = SortOrder.DATE_CREATED.name();
			sortPrefKey = "recents_sort_type";
		}
		// With nothing stored, favorites sort by NAME and recents by DATE_CREATED; a stored string
		// that is not a SortOrder constant makes valueOf throw.
		sortType = SortOrder.valueOf(PreferenceManager.getDefaultSharedPreferences(getActivity()).getString(sortPrefKey, sortFallback));
		placeObserver = new LocationRelay(getActivity());
		// The list stays hidden behind the progress indicator until the first load finishes.
		this.setListShown(false);
		setHasOptionsMenu(true);
		// The same id 0 is restarted in onResume and after recents are cleared, so those calls
		// replace this loader rather than adding one.
		getLoaderManager().initLoader(0, null, this);
	}

	@Override
	public final void onResume() {
		super.onResume();
		placeObserver.resume();
		// reload the places, which might have changed
		// after launching a place
		getLoaderManager().restartLoader(0, null, this);
	}

	@Override
	public final void onPause() {
		super.onPause();
		placeObserver.pause();
	}

	@Override
	public final void onDestroy() {
		super.onDestroy();
		placeObserver.release();
	}

	@Override
	public final void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		if (favoritesMode) {
			inflater.inflate(MenuIds.favorites, menu);
		} else {
			inflater.inflate(MenuIds.recents, menu);
		}
	}

	@Override
	public final void onPrepareOptionsMenu(Menu menu) {
		PlaceListAdapter adapter = (PlaceListAdapter) getListAdapter();
		// hide the menu if empty
		if (adapter == null || adapter.getCount() <= 0) {
			menu.clear();
		}
	}

	@Override
	public final boolean onOptionsItemSelected(MenuItem item) {
		boolean retVal = false;
		int itemId = item.getItemId();
		if (ViewIds.clear_recents_item == itemId) {
			AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
			builder.setTitle(StringIds.clear_recents);
			builder.setPositiveButton(StringIds.clear_recents, this);
			builder.setCancelable(true);
			builder.setNegativeButton(StringIds.cancel, this);
			builder.show();
			retVal = true;
		} else if (ViewIds.sort_item == itemId) {
			AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
			// The preselected item is sortType's position in SORT_OPTIONS; for example, DISTANCE
			// checks index 1.
			builder.setSingleChoiceItems(SortOrder.getLabels(getActivity(), SORT_OPTIONS), Arrays.asList(SORT_OPTIONS).indexOf(sortType), new SortOptionListener(this));
			builder.setTitle(StringIds.sort_by);
			builder.show();
			retVal = true;
		}
		return retVal;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// BUTTON1 is the positive button of the clear-recents dialog, so Cancel only dismisses.
		// The sort dialog has its own listener and never reaches here.
		if (which == DialogInterface.BUTTON1) {
			// Every row under the recents URI is deleted, since no selection is given.
			getActivity().getContentResolver().delete(MyLocationsContentProvider.recentsUri, null, null);
			// just restart the loader
			getLoaderManager().restartLoader(0, null, this);
		}
		dialog.dismiss();
	}

	@Override
	public final void onListItemClick(ListView l, View v, int position, long id) {
		PlaceListAdapter adapter = (PlaceListAdapter) getListAdapter();
		// The whole adapter list, in its current sorted order, is passed with the tapped index,
		// and the host activity's intent action is forwarded.
		if (adapter != null) {
			// 1 is the pick-location request code
			PlaceIntents.startDetailsList((Place[]) adapter.getPlaces().toArray(new Place[] {}), position,
					getActivity(), getActivity().getIntent().getAction(),
					1);
		}
	}

	public final Loader onCreateLoader(int id, Bundle args) {
		// Only the place column is read back in onLoadFinished.
		String[] projection = new String[] { "_id", "place", "type" };
		// Newest-first rows are the order the list keeps under DATE_CREATED, for which
		// PlaceListAdapter supplies no comparator.
		return new CursorLoader(getActivity(), contentUri, projection, null, null, "timestamp DESC");
	}

	public final void onLoadFinished(Loader loader, Object obj) {
		Cursor c = (Cursor) obj;
		List places = new ArrayList();
		int placeIdx = c.getColumnIndex("place");
		// The cursor starts before its first row, so moveToNext visits every row; an empty cursor
		// gives an empty list, and the empty text is shown.
		while (c.moveToNext()) {
			try {
				byte[] pbytes = c.getBlob(placeIdx);
				Place place = Place.fromBytes(pbytes);
				if (this.favoritesMode) {
					PlaceFavorite.setFavorite(place);
				}
				places.add(place);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		PlaceListAdapter adapter = (PlaceListAdapter) getListAdapter();
		// On reloads the existing adapter is refilled rather than replaced.
		if (adapter != null) {
			adapter.setPlaces(places);
		} else {
			adapter = new PlaceListAdapter(getActivity(), placeObserver, places, this.favoritesMode);
			setListAdapter(adapter);
		}
		// Sorting runs after every load because fresh rows arrive in timestamp order.
		adapter.sortBy(sortType);
		// The list should now be shown.
		if (isResumed()) {
			setListShown(true);
		} else {
			setListShownNoAnimation(true);
		}
	}

	/**
	 * The adapter holds decoded Place objects, not the cursor, so nothing needs releasing on
	 * reset.
	 */
	public final void onLoaderReset(Loader loader) {
	}
}
