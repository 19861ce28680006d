/*
 * Lists gas stations with fuel prices for a chosen fuel type. The fuel type and sort order are
 * kept in default shared preferences and are changed through dialogs 11 and 12, while dialog 13
 * picks the search origin during navigation. createTask builds a CldQuery through
 * GasPricesDelegate, and consumeResult hands each PlaceList to a GasPricesAdapter and sorts it. A
 * footer row asks for the next page. Tapping a station opens a details list, and a place returned
 * from that list is passed back to this activity's caller.
 */
package com.garmin.android.obn.client.apps.gasprices;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.LocationManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Config;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.garmin.android.obn.client.ArrayRes;
import com.garmin.android.obn.client.GarminMobileApplication;
import com.garmin.android.obn.client.LayoutIds;
import com.garmin.android.obn.client.MenuIds;
import com.garmin.android.obn.client.StringIds;
import com.garmin.android.obn.client.ViewIds;
import com.garmin.android.obn.client.app.AsyncLocationListActivity;
import com.garmin.android.obn.client.app.TaskStatus;
import com.garmin.android.obn.client.garminonline.cld.CldQuery;
import com.garmin.android.obn.client.garminonline.cld.PlaceList;
import com.garmin.android.obn.client.garminonline.cld.ProtocolKeys;
import com.garmin.android.obn.client.garminonline.subscription.SubscriptionManager2;
import com.garmin.android.obn.client.location.Place;
import com.garmin.android.obn.client.location.PlaceIntents;
import com.garmin.android.obn.client.location.PlaceType;
import com.garmin.android.obn.client.location.SingleShotLocation;
import com.garmin.android.obn.client.nav.Position;
import com.garmin.android.obn.client.util.ListenableTask;
import com.garmin.android.obn.client.util.SortOrder;
import com.garmin.android.obn.client.widget.GarminOnlineErrorDialogFactory;

import java.util.Arrays;
import java.util.List;

public class GasPricesActivity extends AsyncLocationListActivity implements
		DialogInterface.OnClickListener {

	/**
	 * Fuel type value from fuel_type_values. A value of 0 means none has been chosen yet, which
	 * makes the fuel dialog show on start and lets cancelling that dialog finish the activity.
	 */
	int fuelType;
	/**
	 * Current sort order, restored from the gas_prices_sort_type preference.
	 */
	SortOrder sortType;
	private ListView listView;
	private TextView footerView;
	/**
	 * Search origin, taken from the launching intent or set by the origin dialog. When it is null,
	 * the adapter tracks live location instead.
	 */
	private Place originPlace;
	/**
	 * The order here is the row order of the sort dialog, so SortTypeClickListener indexes it by
	 * the clicked row.
	 */
	static final SortOrder[] sortTypes = new SortOrder[] { SortOrder.RELEVANCE,
			SortOrder.PRICE, SortOrder.DISTANCE, SortOrder.NAME };

	/**
	 * Builds the task that queries the gas prices.
	 */
	@Override
	protected ListenableTask createTask(Object o) {
		PlaceList placeList = (PlaceList) o;

		GasPricesDelegate delegate;
		if (originPlace != null)
			delegate = new GasPricesDelegate(this, originPlace);
		else
			delegate = new GasPricesDelegate(this);

		// The number of places already held is sent as the page, so a second pass after 25 results
		// asks the server to start at record 26. Passing placeList also makes the delegate append
		// to that same list.
		int count = 0;
		if (placeList != null) {
			count = placeList.getPlaceCount();
			delegate.setResults(placeList);
		}
		Intent intent = getIntent();
		String route = intent.getStringExtra(ProtocolKeys.route);
		if (route != null) {
			delegate.setSearchText(route);
		}
		delegate.setPage(count);
		// The fuel type is sent as the category index of the query.
		delegate.setSortMode(fuelType);

		CldQuery query = new CldQuery(this, delegate);
		return new ListenableTask(query, null);
	}

	/**
	 * Hook to handle the returned result
	 */
	@Override
	protected void consumeResult(Object o) {
		PlaceList placeList = (PlaceList) o;
		// Check for errors
		if ((placeList != null) && placeList.isUsable()) {

			// if we have more to give, put up footer showing
			// that manual list re-query is available.
			if (placeList.isSecondaryKind()) {
				// The footer is created once and reused. Its id of 1 is what onListItemClick
				// checks to tell a footer tap from a station tap.
				if (footerView == null) {
					LayoutInflater inflater = LayoutInflater.from(this);
					footerView = (TextView) inflater.inflate(
							LayoutIds.more_results_footer, null);
					footerView.setId(1);
					footerView
							.setText(getText(StringIds.more_results));
				}
				// Adding the footer only when none is present keeps repeated pages from stacking
				// footers.
				if (listView.getFooterViewsCount() == 0)
					listView.addFooterView(footerView, null, true);
			} else if (listView.getFooterViewsCount() == 1) {
				listView.removeFooterView(footerView);
			}
			GasPricesAdapter gasAdapter = (GasPricesAdapter) getListAdapter();
			if (gasAdapter != null)
				gasAdapter.setResults(placeList);
			else {
				gasAdapter = new GasPricesAdapter(this, locationHelper,
						placeList, originPlace);
				setListAdapter(gasAdapter);
			}

			// Each new batch is sorted again, so appended pages follow the current order.
			gasAdapter.sort(sortType);

			TextView emptyText = (TextView) listView.getEmptyView();
			emptyText.setVisibility(View.GONE);
		} else {
			if (Config.DEBUG)
				Log.d(
						"GasPricesActivity",
						"No gas prices information for selected fuel type: "
								+ fuelType);
			// An unusable or null list still replaces the adapter's data, and a null list gives
			// the adapter a count of 0.
			GasPricesAdapter gasAdapter = (GasPricesAdapter) getListAdapter();
			if (gasAdapter != null)
				gasAdapter.setResults(placeList);
			// Set alternate text for empty list.
			TextView emptyText = (TextView) listView.getEmptyView();
			emptyText.setText(getString(StringIds.no_gas_prices_found));
			emptyText.setVisibility(View.VISIBLE);
		}
	}

	public GasPricesActivity() {
		super(false);
		// The same subscription id 4 is awaited in onRestoreState before any setup.
		activityHelper.setSubscriptionId(4);
		setErrorCancelable(true);

		// set the error dialog factory for this activity
		setErrorHandler(new GarminOnlineErrorDialogFactory());

	}

	@Override
	protected final void onRestoreState(Bundle savedInstanceState,
			TaskStatus results) {
		super.onRestoreState(savedInstanceState, results);

		// Without the key, this returns before the list view, the origin and the preferences are
		// loaded.
		if (!(SubscriptionManager2.getInstance(GasPricesActivity.this)
				.awaitKey(4))) {
			return;
		}

		listView = getListView();
		originPlace = Place.fromIntent(getIntent());

		// Recover preferences that may persist between sessions
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(this);
		fuelType = prefs.getInt("gas_prices_cat_type", 0);
		// valueOf throws for a stored string that is not a SortOrder name. SortTypeClickListener
		// stores name() values, so those read back correctly.
		sortType = SortOrder.valueOf(prefs.getString("gas_prices_sort_type",
				SortOrder.RELEVANCE.name()));

		// With no saved fuel type, the fuel dialog is shown only on a fresh start and not when the
		// activity is recreated with saved state.
		if (fuelType == 0) {
			if (savedInstanceState == null)
				showDialog(11);
		} else {
			updateTitle();
			// Passing true only marks that a cancel should finish the activity when not
			// navigating; the query is not started here.
			cancelCurrentTask(true);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Starts a single GPS fix request each time the screen resumes.
		SingleShotLocation.requestLocation(this, LocationManager.GPS_PROVIDER,
				0, -1).start();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		MenuInflater mi = getMenuInflater();
		mi.inflate(MenuIds.gas_prices_menu, menu);

		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = true;

		int id = item.getItemId();
		if (ViewIds.menu_fuel_type == id) {
			showDialog(11);
		} else if (ViewIds.menu_sort == id) {
			showDialog(12);
		} else {
			result = super.onOptionsItemSelected(item);
		}

		return result;
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog;
		AlertDialog.Builder builder;
		switch (id) {
		case 11: // fuel type
			builder = new AlertDialog.Builder(this);

			// A -1 index from an unknown fuel type leaves no row checked.
			int checkedItem = indexOfFuelType(fuelType);
			builder.setSingleChoiceItems(getResources().getStringArray(
					ArrayRes.fuel_type_names), checkedItem,
					new FuelTypeClickListener(this));
			builder.setTitle(StringIds.fuel_type_title);
			builder.setOnCancelListener(new FuelCancelListener(this));
			dialog = builder.create();
			break;
		case 12: // sort order
			builder = new AlertDialog.Builder(this);

			String[] labels = SortOrder.getLabels(this, sortTypes);
			// indexOf gives -1 if sortType is not in sortTypes, so no row is checked.
			checkedItem = Arrays.asList(sortTypes).indexOf(sortType);
			builder.setSingleChoiceItems(labels, checkedItem,
					new SortTypeClickListener(this));
			builder.setTitle(StringIds.sort_by_title);
			dialog = builder.create();
			break;
		case 13: // search origin
			builder = new AlertDialog.Builder(this);
			builder.setTitle(StringIds.search_origin_title);

			// Row 0 keeps the default origin, and row 1 is handled by onClick as the current
			// location.
			labels = new String[] { getString(StringIds.search_origin_default),
					getString(StringIds.current_location) };

			// Cancelling the origin dialog finishes the activity.
			builder.setOnCancelListener(new ExitOnCancelListener(this));
			builder.setItems(labels, this);
			dialog = builder.create();
			break;
		default:
			dialog = super.onCreateDialog(id);
		}
		return dialog;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		switch (which) {
		// The navigation's destination is copied into a coordinate place named as the current
		// location, and this becomes the origin before the query starts.
		case 1: // use current location
			final Position position = new Position();
			GarminMobileApplication.getNavigation().fillDestination(position);
			Place placeFromMapCenter = new Place(PlaceType.COORDINATE,
					position.x, position.y);
			placeFromMapCenter.setName(getString(StringIds.current_location));
			originPlace = placeFromMapCenter;
			// no break, fall through
		default:
			// Both rows start the query; for row 0, originPlace is left as it was.
			startTask(true);
			dialog.dismiss();
		}
	}

	/**
	 * Returns the position of fuelType in fuel_type_values, or -1 when it is absent. The same
	 * position also indexes fuel_type_names.
	 */
	private int indexOfFuelType(int fuelType) {
		int[] fuelTypeValues = getResources().getIntArray(ArrayRes.fuel_type_values);
		for (int i = 0; i < fuelTypeValues.length; i++) {
			if (fuelTypeValues[i] == fuelType) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * While navigating, the user is asked for the search origin first (dialog 13) and cancelling
	 * does not finish the screen. Otherwise exitOnCancel decides whether a cancel finishes the
	 * activity, and false starts the query at once.
	 */
	final void cancelCurrentTask(boolean exitOnCancel) {

		if (GarminMobileApplication.getNavigation().isNavigating()) {
			setFinishOnCancel(false);
			showDialog(13);
		} else if (exitOnCancel) {
			setFinishOnCancel(true);
		} else {
			startTask(true);
		}
	}

	final void updateTitle() {
		String baseTitle = getString(StringIds.gas_prices_title);

		String[] fuelTypeStrings = getResources()
				.getStringArray(ArrayRes.fuel_type_names);

		// For an unknown fuel type, the title ends with the dash and space and has no fuel name.
		StringBuilder title = new StringBuilder().append(baseTitle)
				.append("- ");
		int index = indexOfFuelType(fuelType);
		if (index >= 0 && index < fuelTypeStrings.length)
			title.append(fuelTypeStrings[index]);
		setTitle(title.toString());
	}

	@Override
	protected final void onListItemClick(ListView l, View v, int position) {

		// A footer tap requests the next page instead of opening details.
		if (footerView != null && v.getId() == footerView.getId()) {
			restartTask();
		} else {
			GasPricesAdapter gasAdapter = (GasPricesAdapter) getListAdapter();

			if (gasAdapter != null) {
				List<Place> placeList = gasAdapter.getPlaces();
				int len = placeList.size();
				// The adapter's current, sorted order is copied, so position matches the tapped
				// row.
				Place[] places = new Place[len];
				for (int i = 0; i < len; i++)
					places[i] = placeList.get(i);

				String from = getIntent().getAction();
				// Request code 11 here is unrelated to dialog id 11, and it is the code that
				// onActivityResult checks.
				PlaceIntents.startDetailsList(places, position, this, from,
						11);
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 11) {
			// A place chosen in the details list is passed to this activity's caller and the
			// screen closes; any other result is ignored.
			if ((resultCode == Activity.RESULT_OK)
					&& Place.hasPlaceExtra(data)) {
				setResult(Activity.RESULT_OK, data);
				finish();
			}
		}
	}
}
