/*
 * Shows one transit stop and pages through a list of places, listing each place's adjacent stops.
 * The starting place comes from the fragment arguments and is wrapped in a one-page PlaceList. If
 * that place already carries adjacent stops, the page is drawn at once; otherwise a RouteLoader
 * fetches a PlaceList. The first load looks the stop up by map and node ids when both are nonzero,
 * and loaderStarted then allows a single retry by name. refreshPage is the shared path for both
 * the load result and the previous and next buttons: it clamps index, picks place from itinerary
 * and rebuilds the stop list. In landscape the list is a ListView fed by a TransitStopAdapter; in
 * portrait it is a LinearLayout filled by showStopList. A query-error message on the handler opens
 * a dialog, and dismissing or cancelling it finishes the host activity.
 */
package com.garmin.android.obn.client.apps.navigation.multimodal;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.garmin.android.obn.client.LayoutIds;
import com.garmin.android.obn.client.StringIds;
import com.garmin.android.obn.client.ViewIds;
import com.garmin.android.obn.client.garminonline.query.ConnectionException;
import com.garmin.android.obn.client.garminonline.cld.PlaceList;
import com.garmin.android.obn.client.location.MyLocationsStore;
import com.garmin.android.obn.client.location.Place;
import com.garmin.android.obn.client.location.placedata.PlaceTransitStop;
import com.garmin.android.obn.client.util.format.TimeFormatter;
import com.garmin.android.obn.client.widget.ConfirmDialogFragment;
import com.garmin.mapdata.TravelMode;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public final class PlaceRouteFragment extends Fragment implements DialogInterface.OnCancelListener,
        DialogInterface.OnClickListener, Handler.Callback, LoaderManager.LoaderCallbacks, View.OnClickListener {

    /**
     * Pages the user moves through with previous and next; at first a one-element list around the
     * argument place, later replaced by a usable loader result.
     */
    private PlaceList itinerary;

    private Button pageButton;

    /**
     * Current place: read from the arguments once, then overwritten by refreshPage with the place
     * of the page shown.
     */
    private Place place;

    private Handler handler;

    /**
     * Stays false until a name search has been chosen, and from then on forces name searches and
     * blocks further retries.
     */
    private boolean loaderStarted = false;

    /**
     * Zero-based page into itinerary; it can go out of range in onClick, and refreshPage clamps it
     * back.
     */
    private int index = 0;

    @Override
    public final void onLoadFinished(Loader loader, Object data) {
        final PlaceList result = (PlaceList) data;
        // The spinner is hidden on every result, so a failed load that triggers no retry leaves
        // the page as it was, with no progress indicator.
        getView().findViewById(ViewIds.loadingProgress).setVisibility(View.GONE);

        // A null or unusable result never replaces itinerary; the one-page list built in
        // onActivityCreated stays in place.
        if ((result != null) && result.isUsable()) {
            itinerary = result;
            // A new result always starts again at its first page.
            index = 0;
            refreshPage();
        } else {
            // loaderStarted allows only one more restartLoader call here. onCreateLoader also reads
            // the flag and switches to a name search.
            if (!loaderStarted) {
                // Setting the flag before the restart is what makes onCreateLoader build a name
                // search; a second failure finds the flag set and stops here.
                loaderStarted = true;
                getLoaderManager().restartLoader(0, null, this);
            }
        }
    }

    /** {@inheritDoc} */
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so layout attributes on the layout's root element are not
        // applied.
        return inflater.inflate(LayoutIds.placeRouteFragment, null);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // This is so that we don't have to reload anything when the device is rotated.
        setRetainInstance(true);

        // Create the event handlers
        getView().findViewById(ViewIds.previousButton).setOnClickListener(this);
        getView().findViewById(ViewIds.nextButton).setOnClickListener(this);
        pageButton = (Button) getView().findViewById(ViewIds.pageButton);
        // The page button gets this listener too, but onClick takes no action for its id.
        pageButton.setOnClickListener(this);

        // setup the callback for threads
        handler = new Handler(this);

        // Pull data out of the bundle.
        if (place == null) {
            // Skipped when the retained instance already has a place, so after rotation the
            // arguments are not read again.
            place = (Place) getArguments().getParcelable("com.garmin.android.location.Place");
        }

        if (itinerary == null) {
            // With a single page, refreshPage shows "1/1" and hides the paging row until a loaded
            // list arrives.
            itinerary = new PlaceList("");
            itinerary.addPlace(place);
        }

        // Runs on every onActivityCreated; with the retained instance this includes rotation, when
        // place is the page last shown rather than the argument place.
        MyLocationsStore.saveRecent(getActivity(), place);
        // Called before the PlaceTransitStop getters below, all of which read their values from
        // place.
        PlaceTransitStop.setClassLoader(getActivity(), place);
        int color = PlaceTransitStop.getLineColor(place);
        String linenum = PlaceTransitStop.getLineName(place);
        // linenum holds the line name and lineNum holds the line end; both are passed to the
        // highlighter under these names.
        String lineNum = PlaceTransitStop.getLineEnd(place);
        String stopName = place.getName();

        String placeName = PlaceTransitStop.getItineraryText(place);

        // Apply the color to the overview string
        final TextView textView1 = (TextView) getView().findViewById(ViewIds.overviewText);
        textView1.setVisibility(View.VISIBLE);
        // When the itinerary text is empty, the place name is used as the caption instead; in both
        // cases only linenum gets the line color, and stopName and lineNum are only set in bold.
        if (!TextUtils.isEmpty(placeName)) {
            textView1.setText(TransitUtils.buildHighlightedText(placeName, color, linenum, stopName, lineNum, null));
        } else {
            textView1.setText(TransitUtils
                .buildHighlightedText(place.getName(), color, linenum, stopName, lineNum, null));
        }

        ImageView imageViewMode = (ImageView) getView().findViewById(ViewIds.modeIcon);
        imageViewMode.setVisibility(View.VISIBLE);

        TravelMode mode = PlaceTransitStop.getTransitType(place);
        // Modes with no case in getModeLabelRes get the generic mode icon.
        final int resId = TransitUtils.getModeLabelRes(mode);

        imageViewMode.setImageResource(resId);

        // The first time we run we need to (re)load the place details.
        final List stops = PlaceTransitStop.getAdjacentStops(place);

        // A place that already has adjacent stops needs no query. Otherwise initLoader reuses an
        // existing loader with id 0 if there is one, which spares a reload after rotation.
        if ((stops != null) && (stops.size() > 0)) {
            refreshPage();
        } else {
            // Attach the LoaderCallbacks interface to the loader manager.
            getLoaderManager().initLoader(0, null, this);
        }

    }

    public final Loader onCreateLoader(int id, Bundle args) {
        // The spinner is shown here and hidden again in onLoadFinished.
        getView().findViewById(ViewIds.loadingProgress).setVisibility(View.VISIBLE);
        RouteLoader loader;

        // An arbitrary hack to see if we have enough info within the place object to make
        // a request.
        final int mapId = PlaceTransitStop.getMapId(place);
        final int nodeId = PlaceTransitStop.getNodeId(place);
        // Example: mapId 5 and nodeId 0 goes straight to a name search and sets the flag, so if
        // that search fails onLoadFinished does not retry.
        if (loaderStarted || (mapId == 0) || (nodeId == 0)) {
            // We don't have enough information in the place, so search on the name
            // instead.
            loaderStarted = true;

            // This constructor leaves the ids at zero; the RouteLoader uses the place together
            // with the name filter set on the next line.
            loader = new RouteLoader(getActivity(), place);
            ((RouteLoader) loader).setQuery(place.getName());

        } else {
            loader = new RouteLoader(getActivity(), mapId, nodeId);
        }

        // This tells the loader to start executing.
        loader.forceLoad();

        return loader;
    }

    /**
     * Nothing is released; itinerary keeps the last result.
     */
    public final void onLoaderReset(Loader loader) {}

    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // Both dialog buttons end the whole activity, not just this fragment.
        getActivity().finish();
    }

    public final void onCancel(DialogInterface dialog) {
        dialog.dismiss();
        getActivity().finish();
    }

    public final boolean handleMessage(Message msg) {
        // Only the query-failure code is handled; any other message returns false, so Handler
        // falls back to its own handleMessage.
        boolean handled = false;
        // query failure, the exception is carried in msg.obj
        if (msg.what == 642) {
            final Exception ex = (Exception) msg.obj;

            int message = StringIds.queryErrorMessage;
            // A null exception, or one of any other type, keeps the generic query error text.
            if (ex != null) {
                if (ex instanceof ConnectionException) {
                    message = StringIds.connectionErrorMessage;
                }
            }

            final ConfirmDialogFragment dialog = new ConfirmDialogFragment();
            dialog.setTitle(getString(StringIds.queryErrorTitle));
            dialog.setMessage(getString(message));
            // Cancelable, so Back reaches onCancel and also finishes the activity.
            dialog.setCancelable(true);
            dialog.setClickListener(this);
            dialog.setCancelListener(this);
            dialog.setNegativeText(getString(StringIds.dismissLabel));
            dialog.show(getFragmentManager(), "query_error");

            handled = true;
        }
        return handled;
    }

    public final void onClick(View view) {
        final int id = view.getId();
        if (id == ViewIds.previousButton) {
            // The index is changed without a bounds check; refreshPage clamps it, so a stray tap
            // past either end has no effect.
            index--;
            refreshPage();
        } else if (id == ViewIds.nextButton) {
            index++;
            refreshPage();
        }
    }

    /**
     * Updates the values in the UI based on the new page.
     */
    private void refreshPage() {

        // Make sure the page index is valid.
        if (index < 0) {
            // Example with 3 places: index -1 becomes 0 and index 5 becomes 2.
            index = 0;
        } else if (index >= (itinerary.getPlaceCount() - 1)) {
            index = itinerary.getPlaceCount() - 1;
        }

        // Update the page button
        pageButton.setText((index + 1) + "/" + itinerary.getPlaceCount());

        // Update the page and next details
        place = itinerary.getPlace(index);
        final List stops = PlaceTransitStop.getAdjacentStops(place);
        if ((stops != null) && (stops.size() > 0)) {
            // The cast requires getAdjacentStops to return an ArrayList. LinkedHashSet drops
            // entries equal to an earlier one and keeps the first-seen order.
            final Set set = new LinkedHashSet((ArrayList) stops);
            final List removeDupes = new ArrayList(set);

            // The orientation picks the view: the landscape layout is expected to hold a ListView
            // with id stopList, and the portrait layout a LinearLayout with id stopListLayout.
            if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                ((ListView) getView().findViewById(ViewIds.stopList)).setAdapter(new TransitStopAdapter(getActivity(),
                    removeDupes));
            } else {
                showStopList(removeDupes);
            }
        } else if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            ((ListView) getView().findViewById(ViewIds.stopList)).setAdapter(null);
        } else {
            // With an empty list, showStopList leaves only the header row.
            showStopList(new ArrayList());
        }

        if (itinerary != null) {
            // Update the buttons to allow or disallow navigation based on the index.
            if (index <= 0) {
                getView().findViewById(ViewIds.previousButton).setEnabled(false);
            } else {
                getView().findViewById(ViewIds.previousButton).setEnabled(true);
            }

            if (index >= (itinerary.getPlaceCount() - 1)) {
                getView().findViewById(ViewIds.nextButton).setEnabled(false);
            } else {
                getView().findViewById(ViewIds.nextButton).setEnabled(true);
            }

            // Hide the paging buttons if there is only one item.
            if (itinerary.getPlaceCount() > 1) {
                // The paging row appears only when there are at least two places.
                getView().findViewById(ViewIds.pagingLayout).setVisibility(View.VISIBLE);
            } else {
                getView().findViewById(ViewIds.pagingLayout).setVisibility(View.GONE);
            }
        } else {
            getView().findViewById(ViewIds.pagingLayout).setVisibility(View.GONE);
        }
    }

    private void showStopList(List stops) {

        // Rebuilds the portrait list from scratch, so stops that were removed do not linger from
        // the previous page.
        final LinearLayout layout = (LinearLayout) getView().findViewById(ViewIds.stopListLayout);

        // Without this, each refreshPage would add its rows below those of the last page.
        layout.removeAllViews();
        View view;

        final LayoutInflater i = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // header row
        i.inflate(LayoutIds.transitStopRow, layout, true);

        // This loop variable hides the index field, so inside the loop index means the row, not
        // the page.
        for (int index = 0; index < stops.size(); index++) {

            // create each individual row
            view = i.inflate(LayoutIds.transitStopRow, layout, false);

            TextView txtRouteNumber = (TextView) view.findViewById(ViewIds.routeNumberText);
            TextView txtHeadsign = (TextView) view.findViewById(ViewIds.headsignText);
            TextView txtName = (TextView) view.findViewById(ViewIds.stopNameText);
            TextView txtTime = (TextView) view.findViewById(ViewIds.stopTimeText);

            // Even rows, starting with the first stop, get the shaded background and odd rows
            // white, the same as in TransitStopAdapter.
            if ((index % 2) == 0) {
                view.findViewById(ViewIds.stopRowBackground).setBackgroundColor(Color.rgb(214, 221, 231));
                txtHeadsign.setBackgroundColor(Color.rgb(214, 221, 231));
                txtName.setBackgroundColor(Color.rgb(214, 221, 231));
            } else {
                view.findViewById(ViewIds.stopRowBackground).setBackgroundColor(Color.WHITE);
                txtHeadsign.setBackgroundColor(Color.WHITE);
                txtName.setBackgroundColor(Color.WHITE);
            }

            // Set the text using color formatting
            txtHeadsign.setTextColor(Color.BLACK);
            txtName.setTextColor(Color.BLACK);
            txtTime.setTextColor(Color.BLACK);

            // The route number is bold, and colored in the stop's color unless that color is black
            // or 0.
            SpannableString stringRouteNumber = TransitUtils.buildHighlightedText(((TransitStop) stops.get(index)).getRouteNumber(),
                ((TransitStop) stops.get(index)).getColor(),
                ((TransitStop) stops.get(index)).getRouteNumber(), null, null, null);

            txtRouteNumber.setText(stringRouteNumber, TextView.BufferType.SPANNABLE);
            txtRouteNumber.setShadowLayer(2, 2, 2, Color.BLACK);

            // The headsign text
            txtHeadsign.setText(((TransitStop) stops.get(index)).getHeadsign());

            txtName.setText(((TransitStop) stops.get(index)).getName());

            // and the time it gets there
            final long ts = ((TransitStop) stops.get(index)).getStopId();
            // The long from getStopId is used as the Date's millisecond value, and the result is
            // formatted as the time column.
            final String timeStr = TimeFormatter.formatTime(getActivity().getApplicationContext(), new Date(ts));
            txtTime.setText(timeStr);

            // Get user preference for holding and determine if need to display
            SharedPreferences userPrefs =
                PreferenceManager.getDefaultSharedPreferences(getActivity().getApplicationContext());

            // The mm_times preference is read once per row and defaults to false, which hides the
            // time column.
            boolean useTime = userPrefs.getBoolean("mm_times", false);

            if (useTime == true) {
                txtTime.setVisibility(View.VISIBLE);
            } else {
                txtTime.setVisibility(View.GONE);
            }

            // Needed because the row was inflated with attachToRoot false.
            layout.addView(view);

        }

    }

}
