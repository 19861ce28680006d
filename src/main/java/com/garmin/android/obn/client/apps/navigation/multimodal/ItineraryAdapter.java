package com.garmin.android.obn.client.apps.navigation.multimodal;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;

import com.garmin.android.obn.client.LayoutIds;
import com.garmin.android.obn.client.ViewIds;
import com.garmin.android.obn.client.service.nav.ItineraryItem;
import com.garmin.android.obn.client.service.nav.Route;

import java.util.List;

/**
 * Custom adapter class that handles two types of views: the multi-modal trip summary and the itinerary item rows.
 */
public final class ItineraryAdapter extends BaseAdapter implements View.OnClickListener {

    /**
     * Maps an adapter position to an item index because row 0 is the trip summary; position 3
     * gives item 2. Position 0 also gives 0, so callers handle the summary row first.
     */
    private static int toItemIndex(int i) {
        return i > 0 ? i - 1 : 0;
    }

    /**
     * selectedIndex and checkedStates use item indices, not adapter positions.
     */
    private int selectedIndex;
    private int unitSystem;
    /**
     * Must have at least one entry per itinerary item before item rows are drawn. It is set from
     * outside and setRoute does not resize it.
     */
    private boolean[] checkedStates;
    private List items;
    private boolean showTimes;
    private Context context;
    private Route route;

    /**
     * @param context
     *            Context used to inflate and initialize the row views
     * @param showTimes
     *            Passed on to the trip summary view to select its travel mode icons
     */
    public ItineraryAdapter(Context context, boolean showTimes) {
        this.context = context;
        this.showTimes = showTimes;
    }

    /**
     * Updates the display with new route data
     * 
     * @param route
     *            Route used to update the display
     */
    public final void setRoute(final Route route) {
        this.route = route;
        // items stays null until this runs, and getCount reports 0 until then.
        this.items = route.getItineraryItems();
        this.notifyDataSetChanged();
    }

    /**
     * Sets the currently selected maneuver instruction row view. This causes the instructions to be displayed within the row
     * 
     * @param selectedInstructionIndex
     *            Index refers to the itinerary item containing ths instructions
     * @param units
     *            Unit system used to format the displayed instruction
     */
    public final void setSelection(int selectedInstructionIndex, int units) {
        this.selectedIndex = selectedInstructionIndex;
        // This does not call notifyDataSetChanged, so visible rows keep their old selection until
        // they are drawn again.
        this.unitSystem = units;
    }

    /**
     * Gets the number of rows in the adapter.
     * 
     * @return number of rows
     */
    @Override
    public final int getCount() {
        // Four itinerary items give five rows.
        return this.items == null ? 0 : this.items.size() + 1; // +1 for trip summary view
    }

    /**
     * Gets all the different view types in this adapter (Trip summary, Itinerary item)
     * 
     * @return number of view types
     */
    @Override
    public final int getViewTypeCount() {
        return RowViewType.values().length;
    }

    /**
     * Gets the view type of the selected item position.
     * 
     * @param position
     *            Selected item position
     * @return the view type
     */
    @Override
    public final int getItemViewType(int position) {
        // Both ordinals come from RowViewType, so they stay below getViewTypeCount as ListView
        // requires.
        return position == 0 ? RowViewType.TRIP_SUMMARY_VIEW_TYPE.ordinal() : RowViewType.ITINERARY_ITEM_VIEW_TYPE.ordinal();
    }

    /**
     * Gets the itinerary item at a position
     * 
     * @param position
     *            Index into the itinerary item list
     * @return ItineraryItem at a position
     */
    @Override
    public final Object getItem(int position) {
        // Takes an item index with no summary offset, unlike getView, so getItem(0) is the first
        // itinerary item.
        return (ItineraryItem) items.get(position);
    }

    /**
     * Always returns 0.
     * 
     * @param position
     *            The selected position for the query of the row id.
     * @return Row id of the selected item.
     */
    @Override
    public final long getItemId(int position) {
        // All rows report id 0.
        return 0;
    }

    /**
     * Gets the view that displays the data at the specified position in the data set.
     * 
     * @param position
     *            The position of the item within the adapter's data set of the item whose view we want.
     * @param convertView
     *            The old view to reuse, if possible.
     * @param parent
     *            The parent that this view will eventually be attached to
     * @return The view corresponding to the data at the specified position.
     */
    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        View view = null;
        // Handle the trip summary
        if (position == 0) {
            // ListView only passes back a recycled view of the same view type, so the casts on
            // convertView hold.
            if (convertView == null) {
                LayoutInflater inflator = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                // inflate the view
                view = (FrameLayout) inflator.inflate(LayoutIds.tripSummaryRow, parent, false);
            } else {
                // recycle trip summary view
                view = (FrameLayout) convertView;
            }
            // subview
            TripSummaryView tripSummaryView = (TripSummaryView) view.findViewById(ViewIds.tripSummaryView);
            // The summary is rebuilt from the current route on every call.
            tripSummaryView.setRoute(this.route, this.showTimes);

            // Handle itinerary items
        } else {
            ItineraryItemRowView rowView;
            if (convertView == null) {
                rowView = new ItineraryItemRowView(context);
                rowView.setOnClickListener(this);
            } else {
                rowView = (ItineraryItemRowView) convertView;
            }
            view = rowView;
            boolean isSelected = toItemIndex(position) == selectedIndex;
            // No animation here, so recycled rows switch straight to their stored state while
            // scrolling.
            rowView.setExpanded(this.checkedStates[toItemIndex(position)], false);
            rowView.bind((ItineraryItem) this.items.get(toItemIndex(position)), isSelected, this.unitSystem);
            // The tag carries the item index that onClick reads.
            rowView.setTag(toItemIndex(position));
        }
        return view;
    }

    /**
     * Sets the expansion states of the itinerary item views
     * 
     * @param checkedStates
     *            An array of booleans used to store the expansion states of all itinerary item views.
     */
    public final void setCheckedStates(final boolean[] checkedStates) {
        this.checkedStates = checkedStates;
    }

    /**
     * Gets the expansion state of the itinerary item view
     * 
     * @return An array of booleans used to store the expansion states of all itinerary item views.
     */
    public final boolean[] getCheckedStates() {
        return this.checkedStates;
    }

    /**
     * Handles the click event on a view and toggles the check state if it's an ItineraryItemRowView.
     * 
     * @param view
     *            The view that was clicked
     */
    @Override
    public final void onClick(final View view) {
        if (view instanceof ItineraryItemRowView) {
            final int index = (Integer) view.getTag();
            // Toggles the shared array, so the state survives row recycling and getView reapplies
            // it.
            this.checkedStates[index] = !this.checkedStates[index];
            final ItineraryItemRowView rowView = (ItineraryItemRowView) view;
            rowView.setExpanded(this.checkedStates[index], true);
        }
    }
}
