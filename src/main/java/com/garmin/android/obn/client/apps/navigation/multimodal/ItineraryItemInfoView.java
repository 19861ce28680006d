/*
 * Summary panel for one itinerary item: the constructor inflates itinerary_item_info into this
 * layout and caches its child views, and setItinerary fills them. The summary text is built by
 * TransitUtils.buildHighlightedText from the item name, its transit count and the texts of one
 * maneuver. The icon shows completion or travel mode. Driving and walking items show a distance
 * and hide the extra-info block and the stop count. Other modes show an elapsed time gated by the
 * "mm_times" preference, plus start and end clock times and a pluralised stop count.
 */
package com.garmin.android.obn.client.apps.navigation.multimodal;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.SpannableString;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garmin.android.obn.client.DrawableIds;
import com.garmin.android.obn.client.LayoutIds;
import com.garmin.android.obn.client.StringIds;
import com.garmin.android.obn.client.ViewIds;
import com.garmin.android.obn.client.service.nav.ItineraryItem;
import com.garmin.android.obn.client.service.nav.Maneuver;
import com.garmin.android.obn.client.util.format.TimeFormatter;
import com.garmin.android.obn.client.util.format.UnitsFormatter;
import com.garmin.android.obn.client.widget.GarminFontLabel;
import com.garmin.mapdata.TravelMode;

import java.util.Date;

public class ItineraryItemInfoView extends LinearLayout
{
    private final ImageView modeIcon;
    private final TextView stopsTextView;
    private final GarminFontLabel timeLabel;
    private final GarminFontLabel startTimeLabel;
    private final GarminFontLabel endTimeLabel;
    private final RelativeLayout extraInfoLayout;

    private final TextView summaryView;

    public ItineraryItemInfoView(Context ctx)
    {
        this(ctx, null);
    }

    public ItineraryItemInfoView(Context ctx, AttributeSet atts)
    {
        super(ctx, atts);

        LayoutInflater inflater = (LayoutInflater)ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(LayoutIds.itinerary_item_info, this, true);
        setOrientation(LinearLayout.VERTICAL);

        this.summaryView = (TextView)findViewById(ViewIds.itinerary_summary);
        this.modeIcon = (ImageView)findViewById(ViewIds.itinerary_mode_icon);
        this.timeLabel = (GarminFontLabel)findViewById(ViewIds.itinerary_time);
        this.extraInfoLayout = (RelativeLayout)findViewById(ViewIds.itinerary_extra_info);
        this.startTimeLabel = (GarminFontLabel)findViewById(ViewIds.itinerary_start_time);
        this.endTimeLabel = (GarminFontLabel)findViewById(ViewIds.itinerary_end_time);
        this.stopsTextView = (TextView)findViewById(ViewIds.itinerary_stops);

        // This is the same view as extraInfoLayout; it is hidden here, and setItinerary only ever
        // hides it again.
        RelativeLayout rel = (RelativeLayout)findViewById(ViewIds.itinerary_extra_info);
        rel.setVisibility(View.GONE);
    }

    public final void setItinerary(ItineraryItem item)
    {
        Maneuver maneuver = null;
        if (item.getManeuvers().size() > 0)
        {
            // Driving and walking use the final maneuver, other modes the first; with three
            // maneuvers, driving reads index 2 and transit index 0.
            if ((item.getMode() == TravelMode.MODE_AUTOMOTIVE) || (item.getMode() == TravelMode.MODE_WALKING))
            {
                maneuver = item.getManeuver(item.getManeuvers().size() - 1);
            }
            else
            {
                maneuver = item.getManeuver(0);
            }
        }

        int numStops = item.getTransitCount();

        String bus = maneuver.getShortText();
        String busRef = maneuver.getText();
        String busTo = maneuver.getLongText();
        String audio = maneuver.getAudio();
        SpannableString ss = TransitUtils.buildHighlightedText(item.getName(), numStops, bus, busRef, audio, busTo);

        this.summaryView.setText(ss, TextView.BufferType.SPANNABLE);

        // Complete items show the completion icon whatever their mode.
        if (item.isComplete())
        {
            this.modeIcon.setImageResource(DrawableIds.itinerary_complete);
        }
        else
        {
            TravelMode mode = item.getMode();
            this.modeIcon.setImageResource(TransitUtils.getModeLabelRes(mode));
        }

        // Made visible first so driving and walking always show it; the transit branch may hide it
        // again from the preference.
        this.timeLabel.setVisibility(View.VISIBLE);
        TravelMode mode = item.getMode();
        if ((TravelMode.MODE_WALKING == mode) || (TravelMode.MODE_AUTOMOTIVE == mode))
        {
            UnitsFormatter formatter = new UnitsFormatter(this.getContext());
            // The value formatted as a distance is the item's getIndex().
            this.timeLabel.setText(formatter.formatDistance(item.getIndex()));

            this.extraInfoLayout.setVisibility(View.GONE);
            this.stopsTextView.setVisibility(View.GONE);
        }
        else
        {
            String travelTime = TimeFormatter.formatElapsedTime(item.getTime(), false);
            this.timeLabel.setText(travelTime);

            // now show or hide the time based on the stored preference
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this.getContext());
            if (prefs.getBoolean("mm_times", false))
            {
                this.timeLabel.setVisibility(View.VISIBLE);
            }
            else
            {
                this.timeLabel.setVisibility(View.GONE);
            }

            // One Date is reused for both labels: the start label shows getDistance() and the end
            // label getDuration(), each read as epoch milliseconds by Date.setTime.
            Date d = new Date();

            // set our time labels now
            Context context = this.getContext();
            d.setTime(item.getDistance());
            this.startTimeLabel.setText(TimeFormatter.formatTime(context, d));

            d.setTime(item.getDuration());
            this.endTimeLabel.setText(TimeFormatter.formatTime(context, d));

            // The stop count is maneuvers minus one: 5 maneuvers give "4" with the plural label, 2
            // give "1" with the singular, and 1 gives "0" with the plural.
            int numTripStops = item.getManeuvers().size() - 1;
            String stopsStr = String.valueOf(numTripStops);
            String stopsLabel;
            if (numTripStops == 1)
            {
                stopsLabel = context.getString(StringIds.stop_singular);
            }
            else
            {
                stopsLabel = context.getString(StringIds.stop_plural);
            }
            // The format string receives the count first, then the label.
            stopsStr = context.getString(StringIds.stop_count_format, stopsStr, stopsLabel);
            this.stopsTextView.setText(stopsStr);
            this.stopsTextView.setVisibility(View.VISIBLE);
        }
    }
}
