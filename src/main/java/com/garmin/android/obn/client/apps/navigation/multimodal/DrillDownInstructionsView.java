/*
 * Builds a table with one row per maneuver of an itinerary item. The constructor reads three row
 * backgrounds from styled attributes. setItinerary clears the old rows, then inflates, fills and
 * appends one row per maneuver. A row's value column shows a formatted distance for driving and
 * ordinary walking steps. Transit legs instead show an elapsed time, gated by the "mm_times"
 * preference, beside a stop icon. The current maneuver's row gets the selected background when the
 * section is current; other rows alternate even and odd backgrounds.
 */
package com.garmin.android.obn.client.apps.navigation.multimodal;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.garmin.android.obn.client.LayoutIds;
import com.garmin.android.obn.client.ResourceIds;
import com.garmin.android.obn.client.StyleableIds;
import com.garmin.android.obn.client.ViewIds;
import com.garmin.android.obn.client.service.nav.ItineraryItem;
import com.garmin.android.obn.client.service.nav.Maneuver;
import com.garmin.android.obn.client.service.nav.StopPhase;
import com.garmin.android.obn.client.util.format.TimeFormatter;
import com.garmin.android.obn.client.util.format.UnitsFormatter;
import com.garmin.mapdata.TravelMode;

public class DrillDownInstructionsView extends TableLayout
{
    private Context context;
    private UnitsFormatter formatter;
    private final int evenRowBackground;
    private final boolean useDarkIcon;
    private final int oddRowBackground;
    private final int selectedBackground;

    public DrillDownInstructionsView(Context ctx, AttributeSet attributes)
    {
        super(ctx, attributes);

        this.context = ctx;
        this.formatter = new UnitsFormatter(this.context);

        // The typed array is released at the end of the constructor; each lookup below falls back
        // to the built-in row resource when the style does not set that attribute.
        TypedArray backgroundAttrs = ctx.obtainStyledAttributes(attributes, StyleableIds.ATTRS_STATES);

        this.selectedBackground = backgroundAttrs.getResourceId(StyleableIds.CORNER_RADIUS, ResourceIds.row_selected_background);
        this.oddRowBackground = backgroundAttrs.getResourceId(StyleableIds.PADDING_SMALL, ResourceIds.row_odd_background);
        this.evenRowBackground = backgroundAttrs.getResourceId(StyleableIds.PADDING_MEDIUM, ResourceIds.row_even_background);

        backgroundAttrs.recycle();

        // True only when the odd-row background was left at its default; passed to
        // TransitStopIconView.setColors, where true selects a black outline instead of white.
        this.useDarkIcon = this.oddRowBackground == ResourceIds.row_odd_background;
    }

    /**
     * Calling again replaces the table; currentManeuver is a row index and only matters when
     * isCurrentSection is true.
     */
    public final void setItinerary(ItineraryItem itinerary, boolean isCurrentSection, int currentManeuver)
    {
        LayoutInflater inflater = (LayoutInflater)this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        int itineraryCount = itinerary.getManeuvers().size();
        // Clears rows from any earlier call so they are replaced, not appended to.
        super.removeAllViews();

        for (int i = 0; i < itineraryCount; i++)
        {
            TableRow itineraryDetail = (TableRow)inflater.inflate(LayoutIds.drill_down_row, null, false);

            TextView itineraryRowLabel = (TextView)itineraryDetail.findViewById(ViewIds.drill_down_label);
            TextView itineraryRowValue = (TextView)itineraryDetail.findViewById(ViewIds.drill_down_value);
            TransitStopIconView iconView = (TransitStopIconView)itineraryDetail.findViewById(ViewIds.drill_down_stop_icon);

            Maneuver maneuver = (Maneuver)itinerary.getManeuvers().get(i);

            itineraryRowLabel.setText(itinerary.getInstruction(i));
            // The stop phase is derived from the maneuver's turn angle and only decides how
            // walking rows are shown.
            StopPhase stopPhase = StopPhase.fromIndex(maneuver.getTurnAngle());

            // A maneuver whose getIndex() is 0 shows neither value nor icon (final else branch).
            if (maneuver.getIndex() != 0)
            {
                // Driving rows always get a distance; walking rows get one unless the phase is
                // enter, exit or change vehicle, leave stop or start at stop. Every other mode
                // falls to the else branch. The distance shown is the maneuver's getSubType()
                // value.
                if ((TravelMode.MODE_AUTOMOTIVE == itinerary.getMode())
                        || ((TravelMode.MODE_WALKING == itinerary.getMode()) && (stopPhase != StopPhase.ENTER_VEHICLE)
                                && (stopPhase != StopPhase.EXIT_VEHICLE) && (stopPhase != StopPhase.CHANGE_VEHICLE)
                                && (stopPhase != StopPhase.LEAVE_STOP) && (stopPhase != StopPhase.START_AT_STOP)))
                {
                    itineraryRowValue.setText(this.formatter.formatDistance(maneuver.getSubType()));
                    itineraryRowValue.setVisibility(View.VISIBLE);
                    iconView.setVisibility(View.GONE);
                }
                else
                {
                    // Walking rows reaching here have one of those five stop phases and show
                    // nothing.
                    if (TravelMode.MODE_WALKING != itinerary.getMode())
                    {
                        // The first row never shows a time, even with the preference on.
                        if (i != 0)
                        {
                            itineraryRowValue
                                    .setText(TimeFormatter.formatElapsedTime(maneuver.getTime(), false));

                            // now show or hide the time based on the stored preference
                            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this.context);
                            if (prefs.getBoolean("mm_times", false))
                            {
                                itineraryRowValue.setVisibility(View.VISIBLE);
                            }
                            else
                            {
                                itineraryRowValue.setVisibility(View.GONE);
                            }
                        }
                        else
                            itineraryRowValue.setVisibility(View.GONE);

                        // The first row colors only the lower half of the icon and the last row
                        // only the upper half; a freshly inflated icon starts with both halves
                        // active, so middle rows draw both. With three maneuvers: row 0 lower, row
                        // 1 both, row 2 upper; a single row gets lower only.
                        if (i == 0)
                            iconView.setLowerSelected();
                        else
                        if (i == (itineraryCount-1))
                        {
                            iconView.setUpperSelected();
                        }

                        // The fill color passed is the item's getTransitCount() value.
                        iconView.setColors(itinerary.getTransitCount(), this.useDarkIcon);
                        iconView.setVisibility(View.VISIBLE);
                        // Rows with a visible icon drop the label's padding and cap it at two
                        // lines.
                        itineraryRowLabel.setPadding(0, 0, 0, 0);
                        itineraryRowLabel.setMaxLines(2);
                    }
                    else
                    {
                        // hide the duration
                        itineraryRowValue.setVisibility(View.GONE);
                        iconView.setVisibility(View.GONE);
                    }
                }
            }
            else
            {
                // hide the duration
                itineraryRowValue.setVisibility(View.GONE);
                iconView.setVisibility(View.GONE);
            }

            // Selection takes precedence over striping; otherwise index parity picks the
            // background, so row 0 is even and row 1 odd.
            if (isCurrentSection && (currentManeuver == i))
            {
                itineraryDetail.setBackgroundResource(this.selectedBackground);
            }
            else if (i % 2 == 0)
            {
                itineraryDetail.setBackgroundResource(this.evenRowBackground);
            }
            else
            {
                itineraryDetail.setBackgroundResource(this.oddRowBackground);
            }

            super.addView(itineraryDetail);
        }
    }
}
