package com.garmin.android.obn.client.apps.poi.local;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.IBinder;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.UnderlineSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.garmin.android.obn.client.LayoutIds;
import com.garmin.android.obn.client.StringIds;
import com.garmin.android.obn.client.ViewIds;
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

import java.util.ArrayList;
import java.util.Collections;

/**
 * Local Search Spell API
 * <p>
 * Searches CLD for the entered term and shows the results, with a spelling suggestion when the
 * response carries one.
 * 
 */
public class LocalSearchSpellActivity extends AsyncLocationListActivity implements View.OnClickListener,
		TextView.OnEditorActionListener {

	/** Search input box */
	private EditText searchBox;

	/** List adapter header */
	private View suggestionHeader;

	/** Stores footer for moreResults paging mechanism */
	private TextView moreFooter;

	/** Last response received */
	private PlaceList lastResponse;

	/** Requested query text */
	private String term;

	/** Anchor point to center the search around */
	private Place anchorPlace;

	/** Listview selection offset position for returning to the correct point after paging */
	private int listPosition;

	/** Listview selection offset for returning to the correct point after paging */
	private int listOffset;

	/** Page number for paging thru results */
	private int pageNumber = 0;

	/** List to store the places being displayed */
	private ArrayList places;

	/**
	 * Default Constructor
	 */
	public LocalSearchSpellActivity() {
		super(false);
		// Errors from this search cannot be cancelled.
		setErrorHandler(new GarminOnlineErrorDialogFactory());
		setErrorCancelable(false);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == ViewIds.search_button) {
			// runSearch ignores empty text. SearchTextWatcher also disables the button while the
			// box is empty.
			runSearch(searchBox.getText(), v.getApplicationWindowToken());
		} else if (id == ViewIds.voice_search_button) {
			activityHelper.startVoiceSearch();
		}
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		boolean handled = false;
		// Only the IME search action is consumed. Any other action returns false, so the editor
		// handles it as usual.
		if (actionId == EditorInfo.IME_ACTION_SEARCH) {
			runSearch(v.getText().toString(), v.getApplicationWindowToken());
			handled = true;
		}
		return handled;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A place picked on the details screen (request 11) is returned to the caller. Every other
		// result goes to super.
		if ((requestCode == 11) && (resultCode == RESULT_OK) && Place.hasPlaceExtra(data)) {
			setResult(RESULT_OK, data);
			finish();
		} else {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	protected final void onRestoreState(Bundle state, TaskStatus status) {
		super.onRestoreState(state, status);
		// The window feature must be requested before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		Intent i = getIntent();
		anchorPlace = Place.fromIntent(i);
		setContentView(LayoutIds.local_search_spell);
		ImageButton searchButton = (ImageButton) findViewById(ViewIds.search_button);
		searchButton.setOnClickListener(this);
		// SearchTextWatcher enables the button once text is entered.
		searchButton.setEnabled(false); // Initial state is no text
		EditText editText = (EditText) findViewById(ViewIds.search_text);
		this.searchBox = editText;
		editText.addTextChangedListener(new SearchTextWatcher(this, searchButton));
		editText.setOnEditorActionListener(this);
		// An intent term starts a search at once. The box shows the trimmed text.
		if (i.hasExtra("term")) { // A term passed in the intent is searched right away
			String text = i.getStringExtra("term");
			editText.setText(text.trim());
			runSearch(text, editText.getApplicationWindowToken());

		}
		// Restore the retained search text
		Object extra = getExtraState();
		// The retained text is applied after the intent term, so after a restore the box shows
		// what the user last typed.
		if (extra != null) {
			this.searchBox.setText((String) extra);
		}
		activityHelper.setVoiceSearchButton(findViewById(ViewIds.voice_search_button), this);
	}

	@Override
	protected final Object getRetainedExtra() {
		return this.searchBox.getText().toString();
	}

	@Override
	protected final void onListItemClick(ListView l, View v, int position) {
		// The item data is a Place, or one of the markers "suggest" and "more" given to the header
		// and footer.
		Object data = l.getItemAtPosition(position);
		if (data instanceof Place) {
			Intent srcIntent = getIntent();
			Place selected = (Place) data;
			// A caller may supply an intent through EXTRA_INTENT. It is launched with the chosen
			// place instead of the details screen.
			Intent intent = (Intent) srcIntent.getParcelableExtra(android.content.Intent.EXTRA_INTENT);
			if (intent == null) {
				// The details list opens at the clicked place. places holds the same list the
				// adapter shows.
				if (places != null) {
					Place[] placeArray = new Place[places.size()];
					places.toArray(placeArray);
					PlaceIntents.startDetailsList(placeArray, places.indexOf(selected), this,
							getIntent().getAction(), 11);
				} else {
					PlaceIntents.startDetails(selected, this, getIntent().getAction(), 11);
				}
			} else {
				// The caller's intent is copied and stripped of URI grant flags. Launching it
				// passes on no URI permissions from the caller.
				intent = new Intent(intent);
				intent.removeFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION
						| Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
				// A caller-supplied intent is never allowed to start a non-exported activity of
				// this application.
				if (isPrivateTarget(intent)) {
					return;
				}
				((Place) data).putInto(intent);
				startActivity(intent);
			}

		} else if ("more".equals(data)) {
			// The footer's row and offset are saved, so consumeResult can scroll back there after
			// the next page loads.
			listOffset = v.getTop();
			listPosition = position;
			// A non-zero page number keeps createTask from clearing the list and restarting at the
			// first page.
			this.pageNumber++;
			InputMethodManager inputMethdMgr;
			inputMethdMgr = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			inputMethdMgr.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
			restartTask();
		} else if ("suggest".equals(data)) {
			// The label is the spelling suggestion kept from the last non-empty response.
			String text = lastResponse.getLabel().trim();
			searchBox.setText(text);
			searchBox.setSelection(text.length());
			runSearch(text, v.getApplicationWindowToken());
		} else {
			throw new IllegalStateException("Clicked item is an unknown type");
		}
	}

	/**
	 * Tells whether the intent resolves to an activity of this application that is not exported.
	 * 
	 * @param intent Intent to resolve
	 * @return true if the intent targets a non-exported activity of this application
	 */
	private boolean isPrivateTarget(Intent intent) {
		// An intent that resolves to nothing is not treated as private.
		ActivityInfo info = intent.resolveActivityInfo(getPackageManager(), 0);
		return info != null && getPackageName().equals(info.packageName) && !info.exported;
	}

	/**
	 * In some cases the adapter becomes populated with a placeholder string. This ensures that the
	 * null adapter is set and header and footer removed.
	 */
	private void ensureContent() {
		ListView listView = this.getListView();
		// Header and footer are removed only while the adapter is wrapped by
		// HeaderViewListAdapter, which is where they live.
		if (listView.getAdapter() instanceof HeaderViewListAdapter) {
			if (suggestionHeader != null) {
				listView.removeHeaderView(suggestionHeader);
			}
			if (moreFooter != null) {
				listView.removeFooterView(moreFooter);
			}
		}
		listView.setAdapter(null);
	}

	@Override
	protected final ListenableTask createTask(Object arg) {
		PlaceList priorResponse = (PlaceList) arg;
		// A new search, or a page without a prior response, empties the list and the empty text.
		// Paging then starts over from an empty PlaceList.
		if (pageNumber == 0 || priorResponse == null) { // New search or no prior response:
			// clear the list and start from the first page
			ensureContent();
			((TextView) getListView().getEmptyView()).setText("");
			priorResponse = new PlaceList(ProtocolKeys.noResults);
			pageNumber = 0;
		}
		LocalSearchRequest request;
		if (anchorPlace != null) {
			// false selects search text mode, so the term is sent as searchText.
			request = new LocalSearchRequest(this, anchorPlace, false, term, priorResponse);
		} else {
			request = new LocalSearchRequest(this, false, term, priorResponse);
		}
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
		// Each response rebuilds the list from scratch, dropping the old header, footer and
		// adapter.
		ensureContent();
		ListView listView = this.getListView();
		if (places != null && places.getPlaceCount() != 0) { // results are ready for display
			// Dummy placemark is used as a suggestion indicator.
			String label = places.getLabel();
			if (!TextUtils.isEmpty(label)) {
				if (suggestionHeader == null) {
					suggestionHeader = getLayoutInflater().inflate(LayoutIds.suggestion_header, null);
					suggestionHeader.setTag(suggestionHeader.findViewById(ViewIds.suggestion_text));
				}
				SpannableString underlined = new SpannableString(label.trim());
				underlined.setSpan(new UnderlineSpan(), 0, underlined.length(), 0);
				TextView suggestion = (TextView) suggestionHeader.getTag();
				suggestion.setText(underlined);
				// "suggest" is the item data that onListItemClick matches for a header click.
				listView.addHeaderView(suggestionHeader, "suggest", true);
			}
			// Secondary Kind indicates that more items can be retrieved
			if (places.isSecondaryKind()) {
				if (this.moreFooter == null) {
					moreFooter = (TextView) getLayoutInflater().inflate(
							LayoutIds.more_results_footer,
							null);
				}
				listView.setAdapter(new ArrayAdapter(this, -1, Collections.emptyList()));
				// "more" is the item data that onListItemClick matches to load the next page.
				listView.addFooterView(moreFooter, "more", true);
			}
			ArrayList placeList = new ArrayList();
			int count = places.getPlaceCount();
			for (int i = 0; i < count; i++) {
				placeList.add(places.getPlace(i));
			}
			SortablePlaceAdapter adapter = new SortablePlaceAdapter(this, locationHelper, placeList);
			adapter.setDestination(anchorPlace);
			listView.setAdapter(adapter);
			// places is kept so a click can open the details list over every shown place.
			this.places = placeList;
			// Want to return to the same screen position after paging
			if (pageNumber > 0) {
				listView.setSelectionFromTop(listPosition, listOffset);
			}
			// Empty responses leave lastResponse unchanged.
			lastResponse = places;
		} else { // no results
			((TextView) listView.getEmptyView()).setText(StringIds.no_results);
		}
	}

	@Override
	public final void onVoiceResult(String result) {
		// Null or empty voice results are ignored.
		if (result != null && result.length() > 0) {
			searchBox.setText(result);
			runSearch(result, searchBox.getApplicationWindowToken());
		}
	}

	/**
	 * Launches the request
	 * 
	 * @param p_term Requested Search Text
	 * @param token Calling view's Window Token for dismissing the keyboard
	 */
	private void runSearch(CharSequence p_term, IBinder token) {
		if (!TextUtils.isEmpty(p_term)) {
			InputMethodManager inputMethdMgr;
			inputMethdMgr = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			inputMethdMgr.hideSoftInputFromWindow(token, 0);
			// A new search resets paging, so createTask clears the list and asks for the first
			// page.
			pageNumber = 0;
			listPosition = 0;
			listOffset = 0;
			term = p_term.toString();
			startTask(true);
		}
	}
}
