package com.garmin.android.obn.client.apps.weather;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * The adapter for listing a series of dates.
 */
public final class DateListAdapter extends BaseAdapter {
    /**
     * This reference facilitates the creation of View instances.
     */
    private LayoutInflater inflater;
    private ArrayList dates;
    private ArrayList labels;

    @Override
    public Object getItem( final int position ) {
        return (Date)dates.get(position);
    }

    public DateListAdapter( final Activity activity, final ArrayList dateList ) {
        labels = new ArrayList();
        // The list is shared, not copied, while labels are built once here. The caller must not
        // change it afterward, because getCount() reads the live list.
        dates = dateList;
        inflater = activity.getLayoutInflater();
        buildLabels();
    }

    /**
     * Build the finished labels for each of the dates.
     */
    private void buildLabels() {
        // Build the date labels. Try something like: Mon, Mar 15, 2010.
        final int max = dates.size();
        // Labels look like "Mon, Mar 15, 2010" in the default locale.
        final SimpleDateFormat formatter = new SimpleDateFormat( "EEE, MMM d, yyyy" );
        for ( int i = 0; i < max; i++ ) {
            labels.add( formatter.format((Date)dates.get(i)));
        }
    }

    @Override
    public final int getCount() {
        return dates.size();
    }

    @Override
    public final long getItemId( final int position ) {
        // The position doubles as the id.
        return position;
    }

    /**
     * Get a View that displays the data at the specified position in the data set.
     */
    @Override
    public final View getView( final int position, View convertView, final ViewGroup parent ) {
        final TextView item;

        // Recycled views are reused. simple_list_item_1 inflates a TextView, so the cast holds.
        if ( convertView == null ) {
            item = (TextView)inflater.inflate( android.R.layout.simple_list_item_1, null );
        } else {
            item = (TextView)convertView;
        }

        item.setText( (CharSequence)labels.get( position ) );
        return item;
    }
}
