/*
 * Popup panel for one transit itinerary item, inflated from transit_stop_popup. setItinerary fills
 * the summary and mode icon with the same maneuver choice as ItineraryItemInfoView. It then shows
 * an elapsed time gated by the "mm_times" preference and a start clock time. A next-stop line
 * names the last maneuver's text with the stop count, and that name is bolded and styled. The
 * constructor hides the start and end labels and the extra-info block; setItinerary shows the
 * start label again, while the end label gets text but stays hidden.
 */
package com.garmin.android.obn.client.apps.navigation.multimodal;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.preference.PreferenceManager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.text.style.TextAppearanceSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garmin.android.obn.client.DrawableIds;
import com.garmin.android.obn.client.LayoutIds;
import com.garmin.android.obn.client.StringIds;
import com.garmin.android.obn.client.StyleIds;
import com.garmin.android.obn.client.ViewIds;
import com.garmin.android.obn.client.service.nav.ItineraryItem;
import com.garmin.android.obn.client.service.nav.Maneuver;
import com.garmin.android.obn.client.util.format.TimeFormatter;
import com.garmin.android.obn.client.widget.GarminFontLabel;
import com.garmin.mapdata.TravelMode;

import java.util.Date;

public class TransitStopPopupView extends LinearLayout
{

    private final ImageView modeIcon;
    private final TextView stopsTextView;
    private final GarminFontLabel distanceLabel;
    private final GarminFontLabel startTimeLabel;
    private final GarminFontLabel endTimeLabel;

    private final TextView summaryView;

    public TransitStopPopupView(Context ctx)
    {
        this(ctx, null);
    }

    public TransitStopPopupView(Context ctx, AttributeSet atts)
    {
        super(ctx, atts);

        LayoutInflater inflater = (LayoutInflater)ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(LayoutIds.transit_stop_popup, this, true);
        setOrientation(LinearLayout.VERTICAL);

        this.summaryView = (TextView)findViewById(ViewIds.itinerary_summary);
        this.modeIcon = (ImageView)findViewById(ViewIds.itinerary_mode_icon);
        // Although named distanceLabel, this is bound to the itinerary_time view and carries an
        // elapsed time in setItinerary.
        this.distanceLabel = (GarminFontLabel)findViewById(ViewIds.itinerary_time);
        this.startTimeLabel = (GarminFontLabel)findViewById(ViewIds.itinerary_start_time);
        this.endTimeLabel = (GarminFontLabel)findViewById(ViewIds.itinerary_end_time);
        this.stopsTextView = (TextView)findViewById(ViewIds.itinerary_next_stop);

        this.startTimeLabel.setVisibility(View.GONE);
        this.endTimeLabel.setVisibility(View.GONE);
        this.findViewById(ViewIds.itinerary_extra_info).setVisibility(View.GONE);
    }

    public final void setItinerary(ItineraryItem item)
    {
        Maneuver maneuver = null;
        if (item.getManeuvers().size() > 0)
        {
            // Driving and walking take the final maneuver, other modes the first.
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

        if (item.isComplete())
        {
            this.modeIcon.setImageResource(DrawableIds.itinerary_complete);
        }
        else
        {
            TravelMode mode = item.getMode();
            this.modeIcon.setImageResource(TransitUtils.getModeLabelRes(mode));
        }

        // Shown first, then hidden again below unless the preference is on.
        this.distanceLabel.setVisibility(View.VISIBLE);

        String travelTime = TimeFormatter.formatElapsedTime(item.getTime(), false);
        this.distanceLabel.setText(travelTime);

        // now show or hide the time based on the stored preference
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this.getContext());
        if (prefs.getBoolean("mm_times", false))
        {
            this.distanceLabel.setVisibility(View.VISIBLE);
        }
        else
        {
            this.distanceLabel.setVisibility(View.GONE);
        }

        // Only the start label is re-shown; the end label keeps the hidden state from the
        // constructor.
        this.startTimeLabel.setVisibility(View.VISIBLE);

        Date d = new Date();

        // set our time labels now
        Context context = this.getContext();
        // The start label shows getDistance() and the end label getDuration(), each read as epoch
        // milliseconds.
        d.setTime(item.getDistance());
        this.startTimeLabel.setText(TimeFormatter.formatTime(context, d));

        d.setTime(item.getDuration());
        this.endTimeLabel.setText(TimeFormatter.formatTime(context, d));

        int numTripStops = item.getManeuvers().size() - 1;
        String stopsStr = String.valueOf(numTripStops);
        // The last maneuver is always used here, whatever the mode; its text is the next stop's
        // name. With 4 maneuvers that is index 3 and the count reads "3" with the plural label.
        maneuver = item.getManeuver(item.getManeuvers().size() - 1);
        String nextStop = maneuver.getText();
        String stopsLabel;
        if (numTripStops == 1)
        {
            stopsLabel = context.getString(StringIds.stop_singular);
        }
        else
        {
            stopsLabel = context.getString(StringIds.stop_plural);
        }

        // The format string receives the stop name, then the count, then the label.
        stopsStr = context.getString(StringIds.next_stop_format, nextStop, stopsStr, stopsLabel);

        // The SPANNABLE buffer type makes getText() return a Spannable, which the cast below
        // relies on.
        this.stopsTextView.setText(stopsStr, TextView.BufferType.SPANNABLE);

        // highlight the first occurrence of the next stop's name
        int nextStopStart = stopsStr.indexOf(nextStop);
        Spannable span = (Spannable)stopsTextView.getText();

        // Both spans cover the name's first occurrence; if it starts at offset 6 and has 7
        // characters, they span offsets 6 to 13.
        span.setSpan(new StyleSpan(Typeface.BOLD), nextStopStart, nextStopStart + nextStop.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        span.setSpan(new TextAppearanceSpan(context, StyleIds.next_stop_text), nextStopStart, nextStopStart + nextStop.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }
}
