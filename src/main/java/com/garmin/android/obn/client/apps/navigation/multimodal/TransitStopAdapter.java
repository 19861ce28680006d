/*
 * Feeds the landscape stop ListView. Position 0 is a header row, and positions 1 to n show the
 * stops in order, so the list has one more row than there are stops. Rows use the same layout,
 * alternating shading and mm_times handling as the portrait list built in PlaceRouteFragment.
 */
package com.garmin.android.obn.client.apps.navigation.multimodal;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garmin.android.obn.client.LayoutIds;
import com.garmin.android.obn.client.ViewIds;
import com.garmin.android.obn.client.util.format.TimeFormatter;

import java.util.Date;
import java.util.List;

public final class TransitStopAdapter extends BaseAdapter implements View.OnClickListener {

    private Context context;
    /**
     * The list passed in is kept as is, not copied; the fragment passes its de-duplicated list.
     */
    private List stops;

    public TransitStopAdapter(Context context, List places) {
        super();
        this.context = context;
        stops = places;
    }

    public int getCount() {
        // header row
        return stops.size() + 1;
    }

    public Object getItem(int position) {
        // the position variable does not take into account header row
        return stops.get(position - 1);
    }

    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    public View getView(int position, View view, ViewGroup parent) {

        // A recycled view is only reused from position 2 on. The header at position 0 is never
        // filled, so it must not receive a view that already shows stop data.
        if (view == null || position < 2) {
            // new view, create one
            LayoutInflater inflater =
                (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(LayoutIds.transitStopRow, parent, false);
        }

        // The header row keeps whatever text the inflated layout holds.
        if (position != 0) {
            TextView txtRouteNumber = (TextView) view.findViewById(ViewIds.routeNumberText);
            TextView txtHeadsign = (TextView) view.findViewById(ViewIds.headsignText);
            TextView txtName = (TextView) view.findViewById(ViewIds.stopNameText);
            TextView txtTime = (TextView) view.findViewById(ViewIds.stopTimeText);

            // Shaded when position - 1 is even, so the first stop at position 1 is shaded, as in
            // the portrait list.
            if (((position - 1) % 2) == 0) {
                view.findViewById(ViewIds.stopRowBackground).setBackgroundColor(Color.rgb(214, 221, 231));
                txtHeadsign.setBackgroundColor(Color.rgb(214, 221, 231));
                txtName.setBackgroundColor(Color.rgb(214, 221, 231));
            } else {
                view.findViewById(ViewIds.stopRowBackground).setBackgroundColor(Color.WHITE);
                txtHeadsign.setBackgroundColor(Color.WHITE);
                txtName.setBackgroundColor(Color.WHITE);
            }

            final TransitStop tiStop = (TransitStop) stops.get(position - 1);
            // Set the text using color formatting
            txtHeadsign.setTextColor(Color.BLACK);
            txtName.setTextColor(Color.BLACK);
            txtTime.setTextColor(Color.BLACK);

            txtRouteNumber.setText(
                TransitUtils.buildHighlightedText(tiStop.getRouteNumber(), tiStop.getColor(), tiStop.getRouteNumber(), null, null, null),
                TextView.BufferType.SPANNABLE);

            txtRouteNumber.setShadowLayer(2, 2, 2, Color.BLACK);

            // The headsign text
            txtHeadsign.setText(tiStop.getHeadsign());

            txtName.setText(tiStop.getName());

            // and the time it gets there
            final long ts = tiStop.getStopId();
            // The long from getStopId becomes the Date's millisecond value, and the result is
            // shown as the row's time.
            final String timeStr = TimeFormatter.formatTime(context, new Date(ts));
            txtTime.setText(timeStr);

            // Get user preference for holding and determine if need to display
            SharedPreferences userPrefs = PreferenceManager.getDefaultSharedPreferences(context);

            // Read for each bound row and defaults to false, which hides the time column.
            boolean useTime = userPrefs.getBoolean("mm_times", false);

            if (useTime == true) {
                txtTime.setVisibility(View.VISIBLE);
            } else {
                txtTime.setVisibility(View.GONE);
            }
        }

        return view;

    }

    /**
     * Does nothing, and no view in this adapter registers it.
     */
    public final void onClick(View v) {

    }

}
