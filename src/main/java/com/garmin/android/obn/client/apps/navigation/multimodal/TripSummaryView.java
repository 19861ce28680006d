package com.garmin.android.obn.client.apps.navigation.multimodal;

import android.content.Context;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.TableLayout;

import com.garmin.android.obn.client.DrawableIds;
import com.garmin.android.obn.client.LayoutIds;
import com.garmin.android.obn.client.ViewIds;
import com.garmin.android.obn.client.service.nav.ItineraryItem;
import com.garmin.android.obn.client.service.nav.Route;
import com.garmin.android.obn.client.util.format.TimeFormatter;
import com.garmin.android.obn.client.util.format.UnitsFormatter;
import com.garmin.android.obn.client.widget.GarminFontLabel;
import com.garmin.mapdata.TravelMode;

import java.text.DateFormat;
import java.util.Date;
import java.util.List;

/**
 * Hosts the trip summary for a hybrid route. Handles the displays of the modes of travel with times and the distance.
 */
public class TripSummaryView extends TableLayout {

    /**
     * Constructs the view with a given context
     */
    public TripSummaryView(Context context) {
        this(context, null);
    }

    /**
     * Constructs the view with a given context and attributes
     */
    public TripSummaryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater inflator = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflator.inflate(LayoutIds.tripSummary, this, true);
    }

    /**
     * @param route
     *            Route to base the modes of travel and distance on
     * @param showTimes
     *            Selects which set of icons is shown for the travel modes
     */
    public final void setRoute(final Route route, final boolean showTimes) {
        // Arrival time is now plus the route duration in seconds. For example, a duration of 1800
        // adds 1,800,000 ms, which is 30 minutes from now.
        Date currentTime = new Date();
        // Getting users preference for time format
        DateFormat format = android.text.format.DateFormat.getTimeFormat(this.getContext());
        // Get arrival time
        currentTime.setTime(currentTime.getTime() + route.getDuration() * 1000);
        GarminFontLabel arrivalTime = (GarminFontLabel) this.findViewById(ViewIds.arrivalTime);
        arrivalTime.setText(format.format(Long.valueOf(currentTime.getTime())));

        long totalTime = route.getDuration();
        GarminFontLabel totalTimeLabel = (GarminFontLabel) this.findViewById(ViewIds.totalTime);
        totalTimeLabel.setText(TimeFormatter.formatElapsedTime(totalTime, false));
        this.findViewById(ViewIds.totalRow).setVisibility(VISIBLE);

        ImageView iconView = (ImageView) this.findViewById(ViewIds.totalIcon);
        // showTimes only picks the icon set. Whether per-mode times appear depends on the
        // "mm_times" preference below.
        int alternativeIcon = showTimes ? DrawableIds.routeIcon : DrawableIds.routeIconAlt;
        iconView.setImageResource(alternativeIcon);

        // Set the total distance text for all routes
        int totalMeters = route.getDistance();
        UnitsFormatter formatter = new UnitsFormatter(this.getContext());
        String formattedDistance = formatter.formatDistance(totalMeters);
        GarminFontLabel distanceInfo = (GarminFontLabel) this.findViewById(ViewIds.distanceLabel);
        distanceInfo.setText(formattedDistance);

        // Per-mode rows appear only when "mm_times" is on, and it defaults to off. Otherwise only
        // arrival time, total time and distance are set.
        boolean showDetailedView = PreferenceManager.getDefaultSharedPreferences(this.getContext()).getBoolean("mm_times", false);
        if (!showDetailedView) {
            return;
        }

        // Per-mode sums use the same units as ItineraryItem.getTime().
        long busTime = 0;
        long railTime = 0;
        long ferryTime = 0;
        List<ItineraryItem> itineraryItemList = route.getItineraryItems();
        int size = itineraryItemList.size();
        for (int i = 0; i < size; i++) {
            ItineraryItem item = itineraryItemList.get(i);
            TravelMode mode = item.getMode();

            // Walking, automotive and unlisted modes add no row of their own, but their time is
            // still part of the route total.
            switch (mode) {
            case MODE_WALKING:
            case MODE_AUTOMOTIVE:
                break;

            case MODE_BUS:
                // Intentionally left case-trough as taxi are handled like buses
            case MODE_TAXI:
                busTime += item.getTime();
                break;
            case MODE_METRO_RAILWAY:
            case MODE_RAILROAD:
            case MODE_FUNICULAR:
            case MODE_TRAM:
            case MODE_TROLLEY:
                railTime += item.getTime();
                break;
            case MODE_WATER_TAXI:
                // Intentionally left case-trough as ferry is handled like water taxi
            case MODE_FERRY:
                ferryTime += item.getTime();
                break;
            default:
                break;
            }
        }

        // Show bus information if any
        if (busTime != 0) {
            this.findViewById(ViewIds.modeRow1).setVisibility(VISIBLE);
            ImageView busIconView = (ImageView) this.findViewById(ViewIds.modeIcon1);
            // Bus and taxi both show up as bus
            alternativeIcon = showTimes ? DrawableIds.busIcon : DrawableIds.busIconAlt;
            busIconView.setImageResource(alternativeIcon);
            String busDuration = TimeFormatter.formatElapsedTime(busTime, false);

            GarminFontLabel busLabel = (GarminFontLabel) this.findViewById(ViewIds.modeLabel1);
            busLabel.setText(busDuration);
        }

        // Show rail information if any
        if (railTime != 0) {
            ImageView railIconView;
            GarminFontLabel railInfo;
            // First row when no bus row is shown
            if (busTime == 0) {
                this.findViewById(ViewIds.modeRow1).setVisibility(VISIBLE);
                railIconView = (ImageView) this.findViewById(ViewIds.modeIcon1);
                railInfo = (GarminFontLabel) this.findViewById(ViewIds.modeLabel1);
            }
            // Otherwise the second row
            else {
                this.findViewById(ViewIds.modeRow2).setVisibility(VISIBLE);
                railIconView = (ImageView) this.findViewById(ViewIds.modeIcon2);
                railInfo = (GarminFontLabel) this.findViewById(ViewIds.modeLabel2);
            }

            // All rail modes show up as train
            alternativeIcon = showTimes ? DrawableIds.railIcon : DrawableIds.railIconAlt;
            railIconView.setImageResource(alternativeIcon);
            railInfo.setText(TimeFormatter.formatElapsedTime(railTime, false));
        }

        // Show ferry information if any
        if (ferryTime != 0) {
            ImageView ferryIconView;
            GarminFontLabel ferryInfo;
            // First row when neither bus nor rail is shown
            if (busTime == 0 && railTime == 0) {
                this.findViewById(ViewIds.modeRow1).setVisibility(VISIBLE);
                ferryIconView = (ImageView) this.findViewById(ViewIds.modeIcon1);
                ferryInfo = (GarminFontLabel) this.findViewById(ViewIds.modeLabel1);
            }
            // Third row when both bus and rail are shown
            else if (busTime != 0 && railTime != 0) {
                this.findViewById(ViewIds.modeRow3).setVisibility(VISIBLE);
                ferryIconView = (ImageView) this.findViewById(ViewIds.modeIcon3);
                ferryInfo = (GarminFontLabel) this.findViewById(ViewIds.modeLabel3);
            }
            // Second row when only one of bus and rail is shown
            else {
                this.findViewById(ViewIds.modeRow2).setVisibility(VISIBLE);
                ferryIconView = (ImageView) this.findViewById(ViewIds.modeIcon2);
                ferryInfo = (GarminFontLabel) this.findViewById(ViewIds.modeLabel2);
            }
            // Water Taxi and ferry both show up as ferry
            alternativeIcon = showTimes ? DrawableIds.ferryIcon : DrawableIds.ferryIconAlt;
            ferryIconView.setImageResource(alternativeIcon);
            ferryInfo.setText(TimeFormatter.formatElapsedTime(ferryTime, false));
        }
    }
}
