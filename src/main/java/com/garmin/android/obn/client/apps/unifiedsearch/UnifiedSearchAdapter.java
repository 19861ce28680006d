/*
 * Flattens up to three result lists (points of interest, cities and addresses) into one list, with
 * a grey title row for each section. A section with more than five places starts collapsed: it
 * shows its title, its first five places and a show-more row. Clicking that row makes getItem
 * return the section's index, which the activity passes to expandSection. getCount, isEnabled,
 * getItem and getView all walk the sections in the same order with countSection, mapping a list
 * position to a section and an offset inside it. The expanded state can be saved and restored as a
 * three-bit mask.
 */
package com.garmin.android.obn.client.apps.unifiedsearch;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.garmin.android.obn.client.StringIds;
import com.garmin.android.obn.client.StyleIds;
import com.garmin.android.obn.client.apps.addresssearch.PlaceListAdapter;
import com.garmin.android.obn.client.garminonline.cld.PlaceList;
import com.garmin.android.obn.client.location.LocationRelay;
import com.garmin.android.obn.client.widget.SortablePlaceAdapter;

import java.util.List;

/**
 * A ListAdapter that acts as a wrapper for Places results to return the correct
 * view for each place
 */
public final class UnifiedSearchAdapter extends BaseAdapter {

    private Context context;
    /**
     * Null when that category's list was not usable; a null section adds no rows and no title.
     */
    private SortablePlaceAdapter poiSection;
    private SortablePlaceAdapter citySection;
    private PlaceListAdapter  addressSection;

    private boolean poiExpanded;
    private boolean cityExpanded;
    private boolean addressExpanded;

    /**
     * details must hold at least three PlaceLists in the order POI, cities, addresses, which is
     * the order UnifiedSearchRequest produces them in.
     */
    public UnifiedSearchAdapter(Context context, LocationRelay geonav, List details) {
        this.context = context;
        PlaceList pl = (PlaceList)details.get(0);
        if (pl.isUsable()) {
            List l = pl.getPlaces();
            this.poiSection = new SortablePlaceAdapter(context, geonav, l);
        }

        pl = (PlaceList)details.get(1);
        if (pl.isUsable()) {
            List l = pl.getPlaces();
            this.citySection = new SortablePlaceAdapter(context, geonav, l);
        }

        pl = (PlaceList)details.get(2);
        if (pl.isUsable()) {
            List l = pl.getPlaces();
            this.addressSection = new PlaceListAdapter(context, geonav, l);
        }
    }

    /**
     * The indexes match the values getItem returns for show-more rows. Other values change
     * nothing, but the list still refreshes.
     */
    public final void expandSection(final int sectionId) {
        switch (sectionId) {
            case 0:
                this.poiExpanded = true;
                break;
            case 1:
                this.cityExpanded = true;
                break;
            case 2:
                this.addressExpanded = true;
                break;
            default:
                break;
        }

        // alert the UI to display the changes
        notifyDataSetChanged();
    }

    /**
     * Only sets flags, never clears them: bit 1 is POI, 2 is cities, 4 is addresses. For example,
     * flags 5 expands POI and addresses. getCount can still force open sections this leaves unset.
     */
    public final void setExpandedFlags(int flags) {
        int p = 1;
        int c = 2;
        int a = 4;

        if ((flags & p) == p) {
            this.poiExpanded  = true;
        }

        if ((flags & c) == c) {
            this.cityExpanded  = true;
        }

        if ((flags & a) == a) {
            this.addressExpanded  = true;
        }
    }

    /**
     * The inverse of setExpandedFlags; for example, cities and addresses expanded give 2 + 4 = 6.
     */
    public final int getExpandedFlags() {
        int flags = 0;

        if (this.poiExpanded) flags = 1;
        if (this.cityExpanded) flags += 2;
        if (this.addressExpanded) flags += 4;

        return flags;
    }

    @Override
    public final int getCount() {
        int count = 0;

        // Sections of five or fewer places have nothing to hide, so getCount marks them expanded.
        // isEnabled, getItem and getView see the right row counts only after getCount has run.
        if (poiSection != null) {
            if (poiSection.getCount() <= 5) {
                poiExpanded = true;
            }

            count += countSection(poiSection, poiExpanded);
        }

        if (citySection != null) {
            if (citySection.getCount() <= 5) {
                cityExpanded = true;
            }

            count += countSection(citySection, cityExpanded);
        }

        if (addressSection != null) {
            if (addressSection.getCount() <= 5) {
                addressExpanded = true;
            }

            count += countSection(addressSection, addressExpanded);
        }

        return count;
    }

    @Override
    public final boolean areAllItemsEnabled() {
        return false;
    }

    /**
     * A collapsed section always takes 7 rows. For example, 12 places collapsed give 7 rows, 12
     * expanded give 13, and 3 places expanded give 4.
     */
    private static int countSection(ListAdapter section, boolean expanded) {
        int count = 0;

        if (section != null) {
            if (expanded) {
                count = section.getCount() + 1;  // Add one to account for the section title
            } else {
                count = 7;  // Section title, five places and the row that expands the section
            }
        }

        return count;
    }

    @Override
    public final boolean isEnabled(int position) {
        int count = 0;
        boolean result = true;

        // Row 0 is always the first present section's title, and each later title sits at the
        // running total of the rows before it; those rows are disabled. Show-more rows stay
        // enabled so they can be clicked.
        if (position == 0) {
            result = false;
        } else {
            if (poiSection != null) {
                count = countSection(poiSection, poiExpanded);
                if (count == position) {
                    result = false;
                }
            }

            if (result && citySection != null) {
                count += countSection(citySection, cityExpanded);
                if (count == position) {
                    result = false;
                }
            }

            if (result && addressSection != null) {
                count += countSection(addressSection, addressExpanded);
                if (count == position) {
                    result = false;
                }
            }
        }

        return result;
    }

    @Override
    @SuppressWarnings("boxing")
    public final Object getItem(int position) {
        Object item = null;
        int sectionTotalCount = 0;

        // Example with 8 POIs collapsed (rows 0 to 6) and 3 cities expanded by getCount (rows 7 to
        // 10): position 3 returns POI place 2, position 6 returns 0, position 7 returns null for
        // the city title, and position 9 returns city place 9 - 7 - 1 = 1.
        if (poiSection != null) {
            if (position == 0) {
                return null;
            } else {
                sectionTotalCount = countSection(poiSection, poiExpanded);
                // A collapsed section's last row is its show-more row, so its places stop one row
                // before the section total.
                if ((!poiExpanded && (position < (sectionTotalCount - 1)))
                        || (poiExpanded && position < sectionTotalCount)) {
                    return poiSection.getPlaceAt(position - 1);
                } else if (!poiExpanded && (position < sectionTotalCount)) {
                    return 0;  // index for the poi section
                }
            }
        }

        if (citySection != null) {
            // sectionTotalCount is still 0 here when there is no POI section, so the city title
            // then takes row 0.
            if (position == sectionTotalCount) {
                return null;
            } else {
                int sectionStart = sectionTotalCount;
                sectionTotalCount += countSection(citySection, cityExpanded);
                if ((!cityExpanded && (position < (sectionTotalCount - 1)))
                        || (cityExpanded && position < sectionTotalCount)) {
                    return citySection.getPlaceAt(position - sectionStart - 1);
                } else if (!cityExpanded && (position < sectionTotalCount)) {
                    return 1;  // index for the city section
                }
            }
        }

        if (addressSection != null) {
            if (position == sectionTotalCount) {
                return null;
            } else {
                int sectionStart = sectionTotalCount;
                sectionTotalCount += countSection(addressSection, addressExpanded);
                if ((!addressExpanded && (position < (sectionTotalCount - 1)))
                        || (addressExpanded && position < sectionTotalCount)) {
                    return addressSection.getPlaceAt(position - sectionStart - 1);
                } else if (!addressExpanded && (position < sectionTotalCount)) {
                    return 2;  // index for the address section
                }
            }
        }

        return item;
    }

    @Override
    public final long getItemId(int position) {
        return 0;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        TextView cv = null;

        // the section titles and expand rows are never recycled
        if (convertView instanceof TextView) {
            convertView = null;
        }

        int count = 0;

        if (poiSection != null) {
            if (position == 0) {
                cv = new TextView(this.context);
                cv.setPadding(10, 10, 10, 10);
                cv.setText(StringIds.poi_header);
                cv.setTextColor(Color.WHITE);
                cv.setBackgroundColor(Color.GRAY);
                return cv;
            } else {
                count = countSection(poiSection, poiExpanded);
                if ((!poiExpanded && (position < (count - 1)))
                        || (poiExpanded && position < count)) {
                    // Subtracting one for the title row gives the place index inside the section.
                    return poiSection.getView(position - 1, convertView, parent);
                } else if (!poiExpanded && (position < count)) {
                    cv = new TextView(this.context);
                    cv.setPadding(20, 20, 20, 20);
                    cv.setText(StringIds.show_more);
                    cv.setGravity(Gravity.CENTER);
                    cv.setTextAppearance(this.context, StyleIds.show_more_text);
                    return cv;
                }
            }
        }

        if (citySection != null) {
            if (position == count) {
                cv = new TextView(this.context);
                cv.setPadding(10, 10, 10, 10);
                cv.setText(StringIds.cities_header);
                cv.setTextColor(Color.WHITE);
                cv.setBackgroundColor(Color.GRAY);
                return cv;
            } else {
                int sectionStart = count;
                count += countSection(citySection, cityExpanded);
                if ((!cityExpanded && (position < (count - 1)))
                        || (cityExpanded && position < count)) {
                    return citySection.getView(position - sectionStart - 1, convertView, parent);
                } else if (!cityExpanded && (position < count)) {
                    cv = new TextView(this.context);
                    cv.setPadding(20, 20, 20, 20);
                    cv.setText(StringIds.show_more);
                    cv.setGravity(Gravity.CENTER);
                    cv.setTextAppearance(this.context, StyleIds.show_more_text);
                    return cv;
                }
            }
        }

        if (addressSection != null) {
            if (position == count) {
                cv = new TextView(this.context);
                cv.setPadding(10, 10, 10, 10);
                cv.setText(StringIds.addresses_header);
                cv.setTextColor(Color.WHITE);
                cv.setBackgroundColor(Color.GRAY);
                return cv;
            } else {
                int sectionStart = count;
                count += countSection(addressSection, addressExpanded);
                if ((!addressExpanded && (position < (count - 1)))
                        || (addressExpanded && position < count)) {
                    return addressSection.getView(position - sectionStart - 1, convertView, parent);
                } else if (!addressExpanded && (position < count)) {
                    cv = new TextView(this.context);
                    cv.setPadding(20, 20, 20, 20);
                    cv.setText(StringIds.show_more);
                    cv.setGravity(Gravity.CENTER);
                    cv.setTextAppearance(this.context, StyleIds.show_more_text);
                    return cv;
                }
            }
        }

        // Only reached for positions past the last section's rows.
        return null;
    }
}
