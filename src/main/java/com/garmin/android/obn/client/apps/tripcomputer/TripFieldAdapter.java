/*
 * Adapts the list of TripFieldItems to the trip list rows. With showAll false it hides items 2 to
 * 4, the route-only fields, by reporting three fewer rows and shifting every position after 1 up
 * by three. setShowAll toggles this and redraws. Rows are recycled through convertView, with a
 * RowHolder tag caching their text views.
 */
package com.garmin.android.obn.client.apps.tripcomputer;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garmin.android.obn.client.LayoutIds;
import com.garmin.android.obn.client.ViewIds;

import java.util.ArrayList;

public final class TripFieldAdapter extends BaseAdapter 
{
    private final Context context;
    private final ArrayList items;
    private boolean showAll;

    public TripFieldAdapter(Context context, ArrayList items) 
    {
        this.context = context;
        this.items = items;
        this.showAll = false;
    }

    public final void setShowAll(boolean showAll)
    {
        this.showAll  = showAll;
        notifyDataSetChanged();
    }

    public final ArrayList getItems()
    {
        return items;
    }

    @Override
    public final int getCount() 
    {
        // With 11 items this gives 8 rows without a route and 11 with one.
        return items.size() - (showAll ? 0 : 3);
    }

    @Override
    public final Object getItem(int position) 
    {
        // Position 2 maps to item 5, the first field after the hidden ones; getView applies the
        // same shift.
        if (!showAll && position > 1)
        {
            position += 3;
        }
        return items.get(position);
    }

    @Override
    public final long getItemId(int position) 
    {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) 
    {
        View rowView = convertView;
        if (rowView == null) 
        {
            LayoutInflater inflater =
                (LayoutInflater) context.getSystemService(
                    Context.LAYOUT_INFLATER_SERVICE);
            // Inflated with the parent for layout params but not attached; the ListView adds the
            // row itself.
            rowView = inflater.inflate(LayoutIds.trip_computer_row, parent, false);
            RowHolder rowHolder = new RowHolder();
            rowHolder.titleView = (TextView) rowView.
                findViewById(ViewIds.trip_field_title);
            rowHolder.subtitleView = (TextView) rowView.
                findViewById(ViewIds.trip_field_value);
            rowView.setTag(rowHolder);
        }

        if (!showAll && position > 1)
        {
            position += 3;
        }

        RowHolder holder = (RowHolder) rowView.getTag();
        holder.titleView.setText(((TripFieldItem) items.get(position)).getTitle());
        holder.subtitleView.setText(((TripFieldItem) items.get(position)).getSubtitle());
        return rowView;
    }
}
