/*
 * Shows local search results for the category in the intent's "grmnCategory" extra, centred on the
 * intent's anchor place when it carries one. onRestoreState reads the intent and builds the
 * screen. createTask wraps a LocalSearchRequest in a CldQuery, and consumeResult fills the list
 * and shows a "more" footer while further pages exist. Clicking the footer restarts the task.
 * Clicking a place opens the details list under request code 11, and a place chosen there is
 * handed back as this activity's result.
 */
package com.garmin.android.obn.client.apps.poi.local;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.garmin.android.obn.client.DrawableIds;
import com.garmin.android.obn.client.LayoutIds;
import com.garmin.android.obn.client.StringIds;
import com.garmin.android.obn.client.app.AsyncLocationListActivity;
import com.garmin.android.obn.client.app.TaskStatus;
import com.garmin.android.obn.client.garminonline.cld.CldQuery;
import com.garmin.android.obn.client.garminonline.cld.PlaceList;
import com.garmin.android.obn.client.garminonline.cld.ProtocolKeys;
import com.garmin.android.obn.client.location.Place;
import com.garmin.android.obn.client.location.PlaceIntents;
import com.garmin.android.obn.client.util.ListenableTask;
import com.garmin.android.obn.client.widget.GarminOnlineErrorDialogFactory;
import com.garmin.android.obn.client.widget.SortablePlaceAdapter;

/**
 * Local Search Query API.
 * <p>
 * Shows the local search results for the category given by the calling intent, around its
 * anchor place when one is given. Details are opened through {@link PlaceIntents}.
 */
public class LocalSearchQueryActivity extends AsyncLocationListActivity {

	/** Category to search for */
	private String category;

	/** The last response returned */
	private PlaceList response;

	/** Footer view for paging thru the search results */
	private TextView moreFooter;

	/** Anchor point to center the search around */
	private Place anchorPlace;

	/**
	 * Default Constructor.
	 */
	public LocalSearchQueryActivity() {
		super(true);
		// Error dialogs from the Garmin Online factory can be cancelled, and a progress window is
		// requested while the query runs.
		this.setErrorCancelable(true);
		this.requestProgressWindow();
		this.setErrorHandler(new GarminOnlineErrorDialogFactory());
	}


	@Override
	protected final void onRestoreState(Bundle state, TaskStatus status) {
		super.onRestoreState(state, status);
		Intent intent = getIntent();
		// The anchor may be null, and createTask then builds an anchorless request.
		anchorPlace = Place.fromIntent(getIntent());
		category = intent.getStringExtra("grmnCategory");
		// The title icon can only be set after setContentView, because findViewById needs the
		// inflated layout.
		setContentView(LayoutIds.local_search_query);
		((TextView) findViewById(android.R.id.title)).setCompoundDrawablesWithIntrinsicBounds(0, 0,
				DrawableIds.title_search_icon, 0);
		setTitle(StringIds.local_search_title);
	}


	@Override
	protected final ListenableTask createTask(Object arg) {
		// The prior PlaceList lets the request continue paging: its start record is the prior
		// place count plus one, so 20 earlier places ask for record 21.
		PlaceList priorResponse = (PlaceList) arg;
		LocalSearchRequest request;
		if (anchorPlace != null) {
			// Nearby is true, so the category is sent as a category rather than as search text.
			request = new LocalSearchRequest(this, anchorPlace, true, category, priorResponse);
		} else {
			request = new LocalSearchRequest(this, true, category, priorResponse);
		}
		// A route extra, when present, is passed on as the request's route filter.
		String route = getIntent().getStringExtra(ProtocolKeys.route);
		if (route != null) {
			request.setFilter(route);
		}

		CldQuery query = new CldQuery(this, request);
		return new ListenableTask(query, null);
	}


	@Override
	protected final void consumeResult(Object arg) {
		PlaceList places = (PlaceList) arg;
		response = places;
		if (places.isUsable()) { // results are ready for display
			ListView listView = getListView();
			// Secondary kind marks that more results can be fetched. The footer is inflated once
			// and given id 1, which onListItemClick uses to recognise it.
			if (places.isSecondaryKind()) {
				if (moreFooter == null) {
					moreFooter = (TextView) LayoutInflater.from(this).inflate(
							LayoutIds.more_results_footer,
							null);
					moreFooter.setId(1);
					moreFooter.setText(getText(StringIds.more_results));
				}
				// The check keeps later pages from adding the footer a second time.
				if (listView.getFooterViewsCount() == 0) {
					listView.addFooterView(moreFooter, null, true);
				}
			} else if (listView.getFooterViewsCount() == 1) {
				listView.removeFooterView(moreFooter);
			}
			// Later pages reuse the existing adapter. The first usable result creates one with the
			// anchor, possibly null, as its destination.
			SortablePlaceAdapter adapter = (SortablePlaceAdapter) getListAdapter();
			if (adapter != null) {
				adapter.setPlaces(response.getPlaces());
			} else {
				adapter = new SortablePlaceAdapter(this, locationHelper, response.getPlaces());
				adapter.setDestination(anchorPlace);
				setListAdapter(adapter);
			}
		} else { // no results
			// The layout's empty view is expected to be a TextView.
			TextView emptyView = (TextView) this.getListView().getEmptyView();
			emptyView.setText(StringIds.no_results);
			emptyView.setVisibility(View.VISIBLE);
		}
	}


	@Override
	protected final void onListItemClick(ListView l, View v, int position) {
		if (moreFooter != null && v.getId() == moreFooter.getId()) {
			this.restartTask();
		} else {
			// The clicked position indexes straight into the response's places. Request code 11 is
			// matched in onActivityResult.
			PlaceIntents.startDetailsList(
					(Place[]) response.getPlaces().toArray(new Place[0]),
					position, this, getIntent().getAction(), 11);
		}
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only an OK result from the details list that carries a place closes this screen,
		// forwarding the data to the caller.
		if ((requestCode == 11) && (resultCode == RESULT_OK) && Place.hasPlaceExtra(data)) {
			setResult(RESULT_OK, data);
			finish();
		}
	}
}
