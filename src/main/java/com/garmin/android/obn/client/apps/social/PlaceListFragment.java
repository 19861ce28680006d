/*
 * Shows places found near an anchor place from the launching intent, or near the current location.
 * onActivityCreated sets up the location relay and the handler, reads the intent, and then shows
 * the data warning, starts loader 0, or queues an auth error. onLoadFinished builds a fresh
 * adapter each time. Errors travel as message 1 to handleMessage, which shows an error dialog;
 * while the fragment is not resumed they wait in pendingError until onResume. Clicking the error
 * dialog starts login, and onResult then restarts the loader or finishes the activity. Search
 * tokens update the query and restart the loader.
 */
package com.garmin.android.obn.client.apps.social;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ListFragment;
import android.support.v4.app.LoaderManager.LoaderCallbacks;
import android.support.v4.content.Loader;
import android.view.View;
import android.widget.ListView;

import com.garmin.android.obn.client.StringIds;
import com.garmin.android.obn.client.location.Place;
import com.garmin.android.obn.client.widget.SortablePlaceAdapter;

import java.util.List;

/**
 * Displays a list of places.
 */
public final class PlaceListFragment extends ListFragment
		implements
			DialogInterface.OnClickListener,
			Handler.Callback,
			LoaderCallbacks,
			TokenListener,
			ResultCallback {

	/**
	 * Created in onActivityCreated. DataWarnClickListener posts to it directly, so it must exist
	 * before the warning dialog can be clicked.
	 */
	Handler handler;
	private com.garmin.android.obn.client.location.LocationRelay locationTracker;
	private SortablePlaceAdapter adapter;
	/**
	 * Chooses between opening the tapped place alone and opening a details list of all places.
	 */
	private boolean expressCheckin;
	private Place anchorPlace;
	private String searchQuery;
	/**
	 * Holds one error for onResume to show; a newer error overwrites an unsent one.
	 */
	private ErrorType pendingError;

	@Override
	public void onLoadFinished(Loader loader, Object data) {
		List places = (List) data;
		// Null data marks a failed load. The adapter is still built below with null places, so the
		// list replaces the progress view.
		if (places == null) {
			ErrorType error = ((PlaceLoader) loader).getError();
			if (isResumed()) {
				// message 1 shows the error dialog
				handler.obtainMessage(1, error)
						.sendToTarget();
			} else {
				pendingError = error;
			}
		}
		adapter = new SortablePlaceAdapter(
				getActivity(), locationTracker);
		adapter.setDestination(anchorPlace);
		adapter.setPlaces(places);
		setListAdapter(adapter);
		// setListShown animates only when visible; before resume the list is switched without
		// animation.
		if (isResumed()) {
			setListShown(true);
		} else {
			setListShownNoAnimation(true);
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// A retained instance keeps its fields across activity re-creation, which is why an
		// earlier location relay is released before a new one is made.
		setRetainInstance(true);
		setEmptyText(getString(StringIds.noPlacesText));

		if (locationTracker != null) {
			locationTracker.release();
		}
		locationTracker = new com.garmin.android.obn.client.location.LocationRelay(
				getActivity());
		handler = new Handler(this);

		// read intent params
		Intent intent = getActivity().getIntent();
		if (Place.hasPlaceExtra(intent)) {
			anchorPlace = Place.fromIntent(intent);
		}
		expressCheckin = intent.getBooleanExtra("foursquare.express.checkin",
				false);

		// Shows the progress indicator until onLoadFinished switches the list on.
		setListShown(false);
		if (FacebookHelper.needsDataWarning(getActivity())) {
			ErrorDialogFragment dialog = new ErrorDialogFragment();
			dialog.setListener(new DataWarnClickListener(this));
			Bundle args = new Bundle();
			args.putInt("error_code",
					ErrorType.FACEBOOK_DATA_WARN.ordinal());
			dialog.setArguments(args);
			dialog.show(getFragmentManager(), "dataWarnDialog");
		} else if (FacebookHelper.isLoggedIn(getActivity())) {
			getLoaderManager().initLoader(0, null, this);
		} else {
			// The error is sent in onResume, and clicking its dialog calls login.
			pendingError = ErrorType.AUTH;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		locationTracker.resume();
		if (pendingError != null) {
			handler.obtainMessage(1, pendingError)
					.sendToTarget();
			pendingError = null;
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		locationTracker.pause();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		locationTracker.release();
	}

	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		if (adapter != null) {
			if (expressCheckin) {
				com.garmin.android.obn.client.location.PlaceIntents
						.openPlace(adapter.getPlaceAt(position), getActivity());
			} else {
				// The array is sized from getCount and filled from getPlaces, so positions match
				// the tapped row.
				Place[] places = (Place[]) adapter.getPlaces().toArray(
						new Place[adapter.getCount()]);
				com.garmin.android.obn.client.location.PlaceIntents
						.startDetailsList(places,
								position, getActivity(),
								Intent.ACTION_VIEW, 0);
			}
		}
	}

	@Override
	public Loader onCreateLoader(int id, Bundle bundle) {
		PlaceLoader loader = new PlaceLoader(getActivity(),
				searchQuery, anchorPlace);
		// forceLoad starts loadInBackground right away instead of waiting for a content change.
		loader.forceLoad();
		return loader;
	}

	@Override
	public void onLoaderReset(Loader loader) {
		if (adapter != null) {
			adapter.setPlaces(null);
		}
	}

	@Override
	public void onToken(String token) {
		searchQuery = token;
		setListShown(false);
		// restartLoader replaces loader 0 through onCreateLoader, so the new searchQuery takes
		// effect.
		getLoaderManager().restartLoader(0, null, this);
	}

	@Override
	public void onTokenError(String token) {
		// Only stores the query; the next load, not this call, uses it.
		searchQuery = token;
	}

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			ErrorType error = (ErrorType) msg.obj;
			ErrorDialogFragment dialog = new ErrorDialogFragment();
			Bundle args = new Bundle();
			args.putInt("error_code",
					error.ordinal());
			dialog.setArguments(args);
			dialog.setListener(this);
			dialog.show(getFragmentManager(), "errorDialog");
			break;
		default:
			break;
		}
		// The message is consumed here, but false is returned.
		return false;
	}

	@Override
	public final void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// handle facebook sdk callback
		if (requestCode != 0) {
			// Only non-zero request codes are forwarded to the session's a method.
			FacebookHelper.getSession(getActivity())
					.a(requestCode, resultCode, data);
		}
	}

	@Override
	public final void onResult(boolean success) {
		if (success) {
			getLoaderManager().restartLoader(0, null, this);
		} else {
			// A failed or cancelled login closes the activity instead of showing the error again.
			getActivity().finish();
		}
	}

	@Override
	public final void onClick(DialogInterface dialog, int button) {
		// Every error-dialog button leads to login, with this fragment receiving the result in
		// onResult.
		FacebookHelper.login(getActivity(), this);
	}
}
