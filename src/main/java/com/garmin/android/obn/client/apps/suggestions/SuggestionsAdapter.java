/*
 * Flattens up to three suggestion groups into one list. Each group with a usable response gets its
 * own SortablePlaceAdapter. Its rows are a header, then either all of its places, or a limited
 * number of places followed by a "show more" row. getCount, getItem, isEnabled and getView walk
 * the groups in the same order and use countRows to find where each group starts, so a change to
 * the row layout must be made in all four. Expanded state is copied into each group's
 * SuggestionResult through setNotified, and the constructor reads it back through isNotified, so a
 * group stays expanded when the adapter is rebuilt from the same map.
 */
package com.garmin.android.obn.client.apps.suggestions;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.garmin.android.obn.client.StringIds;
import com.garmin.android.obn.client.StyleIds;
import com.garmin.android.obn.client.garminonline.cld.PlaceList;
import com.garmin.android.obn.client.location.LocationRelay;
import com.garmin.android.obn.client.location.Place;
import com.garmin.android.obn.client.widget.SortablePlaceAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class SuggestionsAdapter extends BaseAdapter {
    /**
     * Maps a group key, which is also the header text, to its SuggestionResult.
     */
    HashMap groups;
    /**
     * Gives the display order; keys after the third are not shown.
     */
    ArrayList groupKeys;
    /**
     * Stays null when the group is absent or its response is not usable, and every method then
     * skips that group's rows.
     */
    SortablePlaceAdapter firstAdapter;
    SortablePlaceAdapter secondAdapter;
    SortablePlaceAdapter thirdAdapter;
    /**
     * True shows every place of the group; false shows only the limit and a more row.
     */
    boolean firstExpanded;
    boolean secondExpanded;
    boolean thirdExpanded;
    /**
     * Raises the collapsed limit from 3 to 5 places; taken from the result's isLocalSearch.
     */
    boolean firstLimitRaised;
    boolean secondLimitRaised;
    boolean thirdLimitRaised;
    Context context;

    /**
     * The three blocks below repeat the same steps for keys 0, 1 and 2; a group whose response is
     * not usable keeps a null adapter and false flags.
     */
    public SuggestionsAdapter(Context context, Place destination, LocationRelay locationRelay, HashMap map, ArrayList keyList) {
        this.context = context;
        this.groups = map;
        this.groupKeys = keyList;
        if (groupKeys.size() > 0) {
            PlaceList placelist = ((SuggestionResult) groups.get(groupKeys.get(0))).getResponse();
            if (placelist.isUsable()) {
                List places = placelist.getPlaces();
                firstAdapter = new SortablePlaceAdapter(context, locationRelay, places);
                firstAdapter.setDestination(destination);
                firstLimitRaised = ((SuggestionResult) groups.get(groupKeys.get(0))).isLocalSearch();
                firstExpanded = ((SuggestionResult) groups.get(groupKeys.get(0))).isNotified();
            }
        }
        if (groupKeys.size() > 1) {
            PlaceList placelist = ((SuggestionResult) groups.get(groupKeys.get(1))).getResponse();
            if (placelist.isUsable()) {
                List places = placelist.getPlaces();
                secondAdapter = new SortablePlaceAdapter(context, locationRelay, places);
                secondAdapter.setDestination(destination);
                secondLimitRaised = ((SuggestionResult) groups.get(groupKeys.get(1))).isLocalSearch();
                secondExpanded = ((SuggestionResult) groups.get(groupKeys.get(1))).isNotified();
            }
        }
        if (groupKeys.size() > 2) {
            PlaceList placelist = ((SuggestionResult) groups.get(groupKeys.get(2))).getResponse();
            if (placelist.isUsable()) {
                List places = placelist.getPlaces();
                thirdAdapter = new SortablePlaceAdapter(context, locationRelay, places);
                thirdAdapter.setDestination(destination);
                thirdLimitRaised = ((SuggestionResult) groups.get(groupKeys.get(2))).isLocalSearch();
                thirdExpanded = ((SuggestionResult) groups.get(groupKeys.get(2))).isNotified();
            }
        }
    }

    /**
     * position is a group index from 0 to 2, the same value getItem returns for a group's more
     * row, not a list row; any other value only triggers a redraw.
     */
    public final void expandGroup(int position) {
        switch (position) {
            case 0:
                firstExpanded = true;
                ((SuggestionResult) groups.get(groupKeys.get(0))).setNotified(true);
                break;
            case 1:
                secondExpanded = true;
                ((SuggestionResult) groups.get(groupKeys.get(1))).setNotified(true);
                break;
            case 2:
                thirdExpanded = true;
                ((SuggestionResult) groups.get(groupKeys.get(2))).setNotified(true);
                break;
        }
        notifyDataSetChanged();
    }

    public final boolean areAllItemsEnabled() {
        return false;
    }

    /**
     * Besides counting, this expands any group whose place count is within its limit, since a more
     * row would reveal nothing. For example, 3 places with limit 3 give a header plus 3 rows (4)
     * instead of a header, 3 places and a more row (5). The expansion is also written to the
     * SuggestionResult, so it persists.
     */
    public final int getCount() {
        int localSuggestionThreshold = 3;        int i = 0;
        int localSuggestionThreshold2 = 5;
        if (firstAdapter != null) {
            int i2;
            if (firstLimitRaised) {
                i2 = 5;
            } else {
            	 i2 = 3;
            }
            if (firstAdapter.getCount() <= i2) {
                firstExpanded = true;
                ((SuggestionResult) groups.get(groupKeys.get(0))).setNotified(true);
            }
            i += countRows(firstAdapter, firstExpanded);
        }
        if (secondAdapter != null) {
            // Same choice as the first group: 5 places when the limit is raised, else 3.
            localSuggestionThreshold = secondLimitRaised ? localSuggestionThreshold2 : localSuggestionThreshold;
            if (secondAdapter.getCount() <= localSuggestionThreshold) {
                secondExpanded = true;
                ((SuggestionResult) groups.get(groupKeys.get(1))).setNotified(true);
            }
            i += countRows(secondAdapter, secondExpanded);
        }
        if (thirdAdapter != null) {
            localSuggestionThreshold2 = (thirdLimitRaised ? 5 : 3);
            if (thirdAdapter.getCount() <= localSuggestionThreshold2) {
                thirdExpanded = true;
                ((SuggestionResult) groups.get(groupKeys.get(2))).setNotified(true);
            }
            i += countRows(thirdAdapter, thirdExpanded);
        }
        return i;
    }

    /**
     * Returns null for a header, a Place for a place row, and the Integer group index for a more
     * row, which callers can pass to expandGroup. Example: the first group has 10 places, limit 3,
     * collapsed. Position 0 is its header, positions 1 to 3 are places 0 to 2, position 4 returns
     * 0, and the second group's header is at position 5.
     */
    public final Object getItem(int position) {
        int i = 0;
        int i2 = 0;
        int count;
        if (firstAdapter != null) {
            if (position == 0) {
                return null;
            }
            count = countRows(firstAdapter, firstExpanded);
            // When collapsed, the last of the count rows is the more row, so the places end one
            // row earlier.
            if ((!firstExpanded && position < count - 1) || (firstExpanded && position < count)) {
                // Subtracting 1 skips the group's header row.
                return firstAdapter.getPlaceAt(position - 1);
            }
            if (!firstExpanded && position < count) {
                return 0;
            }
            // i2 is where the second group starts; i then holds the second group's row count, so
            // the third group starts at i2 + i.
            i2 = count;
        }
        if (secondAdapter != null) {
            if (position == i2) {
                return null;
            }
            i = countRows(secondAdapter, secondExpanded);
            if ((!secondExpanded && position < (i + i2) - 1) || (secondExpanded && position < i + i2)) {
                return secondAdapter.getPlaceAt((position - i2) - 1);
            }
            if (!secondExpanded && position < i + i2) {
                return 1;
            }
        }
        if (thirdAdapter != null) {
            if (position == i2 + i) {
                return null;
            }
            count = countRows(thirdAdapter, thirdExpanded);
            if ((!thirdExpanded && position < ((i + i2) + count) - 1) || (thirdExpanded && position < (i + i2) + count)) {
                return thirdAdapter.getPlaceAt(((position - i2) - i) - 1);
            }
            if (!thirdExpanded && position < (i + i2) + count) {
                return 2;
            }
        }
        return null;
    }

    public final long getItemId(int position) {
        return 0;
    }

    /**
     * Disables header rows: position 0 and each running total of group rows, which is where the
     * next group's header sits. Example: a first group of 5 rows and a second of 4 rows disable
     * positions 0, 5 and 9.
     */
    public final boolean isEnabled(int position) {
        if (position == 0) {
            return false;
        }
        int i = 0;
        if (firstAdapter != null) {
            i = countRows(firstAdapter, firstExpanded);
            if (i == position) {
                return false;
            }
        }
        if (secondAdapter != null) {
            i += countRows(secondAdapter, secondExpanded);
            if (i == position) {
                return false;
            }
        }
        if (thirdAdapter == null) {
        	return true;
        }
        if (i + countRows(thirdAdapter, thirdExpanded) == position) {
            return false;
        }
        return true;
    }

    /**
     * Uses the same position walk as getItem. Headers and more rows are new TextViews built here,
     * and place rows come from the group's adapter with the position shifted past the header.
     */
    public final View getView(int position, View convertView, ViewGroup parent) {
        // A recycled TextView can only be a header or more row from this method, so it is dropped
        // rather than handed to a place adapter for reuse.
        if (convertView instanceof TextView) {
            convertView = null;
        }
        int i = 0;
        int i2 = 0;
        if (firstAdapter != null) {
            if (position == 0) {
                TextView categoryLabel = new TextView(context);
                categoryLabel.setPadding(10, 10, 10, 10);
                // The group key doubles as the header text.
                categoryLabel.setText((CharSequence) groupKeys.get(0));
                categoryLabel.setTextColor(-1);
                categoryLabel.setBackgroundColor(-7829368);
                return categoryLabel;
            }
            int count = countRows(firstAdapter, firstExpanded);
            if ((!firstExpanded && position < count - 1) || (firstExpanded && position < count)) {
                return firstAdapter.getView(position - 1, convertView, parent);
            }
            if (!firstExpanded && position < count) {
               TextView moreButton = new TextView(context);
                moreButton.setPadding(20, 20, 20, 20);
                moreButton.setText(StringIds.show_more);
                moreButton.setGravity(Gravity.CENTER);
                moreButton.setTextAppearance(context, StyleIds.more_button_text);
                return moreButton;
            }
            i2 = count;
        }
        if (secondAdapter != null) {
            if (position == i2) {
                TextView local_suggestions_header = new TextView(context);
                local_suggestions_header.setPadding(10, 10, 10, 10);
                local_suggestions_header.setText((CharSequence) groupKeys.get(1));
                local_suggestions_header.setTextColor(-1);
                local_suggestions_header.setBackgroundColor(-7829368);
                return local_suggestions_header;
            }
            i = countRows(secondAdapter, secondExpanded);
            if ((!secondExpanded && position < (i + i2) - 1) || (secondExpanded && position < i + i2)) {
                // Shifting by i2 and then 1 turns the list position into an index within the
                // second group.
                return secondAdapter.getView((position - i2) - 1, convertView, parent);
            }
            if (!secondExpanded && position < i + i2) {
            	TextView moreButton = new TextView(context);
                moreButton.setPadding(20, 20, 20, 20);
                moreButton.setText(StringIds.show_more);
                moreButton.setGravity(Gravity.CENTER);
                moreButton.setTextAppearance(context, StyleIds.more_button_text);
                return moreButton;
            }
        }
        if (thirdAdapter != null) {
            if (position == i2 + i) {
                TextView local_suggestions_header = new TextView(context);
                local_suggestions_header.setPadding(10, 10, 10, 10);
                local_suggestions_header.setText((CharSequence) groupKeys.get(2));
                local_suggestions_header.setTextColor(-1);
                local_suggestions_header.setBackgroundColor(-7829368);
                return local_suggestions_header;
            }
            int count = countRows(thirdAdapter, thirdExpanded);
            if ((!thirdExpanded && position < ((i + i2) + count) - 1) || (thirdExpanded && position < (i + i2) + count)) {
                // Subtracting both earlier groups' row counts and the header gives the index
                // within the third group.
                return thirdAdapter.getView(((position - i2) - i) - 1, convertView, parent);
            }
            if (!thirdExpanded && position < (i + i2) + count) {
               TextView moreButton = new TextView(context);
                moreButton.setPadding(20, 20, 20, 20);
                moreButton.setText(StringIds.show_more);
                moreButton.setGravity(Gravity.CENTER);
                moreButton.setTextAppearance(context, StyleIds.more_button_text);
                return moreButton;
            }
        }
        return null;
    }

    // Rows of one group: a header plus all places when expanded,
    // otherwise a header, a limited number of places and a "more" row.
    private int countRows(ListAdapter listadapter, boolean flag) {
        if (listadapter == null) {
            return 0;
        }
        // Adding 2 counts the header and the more row, so a limit of 3 gives 5 rows and a limit of
        // 5 gives 7; expanded with 8 places the result is 9. The limit is chosen by comparing the
        // adapter with the three fields.
        int i = 3;
        if (flag) {
            return listadapter.getCount() + 1;
        } else {
            if (listadapter == firstAdapter) {
                i = !firstLimitRaised ? 3 : 5;
            } else if (listadapter == secondAdapter) {
                i = !secondLimitRaised ? 3 : 5;
            } else {
                i = !thirdLimitRaised ? 3 : 5;
            }
            return i + 2;
        }
    }
}
