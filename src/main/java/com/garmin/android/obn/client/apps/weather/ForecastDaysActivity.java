package com.garmin.android.obn.client.apps.weather;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ListView;
import android.widget.TextView;

import com.garmin.android.obn.client.LayoutIds;
import com.garmin.android.obn.client.StringIds;
import com.garmin.android.obn.client.app.GarminListActivity;

import java.util.ArrayList;
import java.util.Date;

/**
 * The weather forecast days screen.
 */
public class ForecastDaysActivity extends GarminListActivity {
    /**
     * Dates listed, one per row, from startDay onward.
     */
    private ArrayList dates;

    private long startDay;

    private int dayCount;

    public ForecastDaysActivity() {
        dates = new ArrayList();
    }

    @Override
    public void onCreate( final Bundle savedInstanceState ) {
        requestWindowFeature( Window.FEATURE_NO_TITLE );
        super.onCreate( savedInstanceState );
        setContentView( LayoutIds.forecast_days );

        // Read the first day and the number of days to list.
        final Bundle extras = getIntent().getExtras();
        // Both extras are read unguarded; getExtras() returns null when the intent carries none.
        startDay = extras.getLong( "start_day" );
        dayCount = extras.getInt( "no_of_days" );
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Populate the list of dates.
        dates.clear();
        // The list is rebuilt on every resume, so it is cleared first to keep entries from
        // doubling.
        long currentDay = startDay;
        // The bound is inclusive, so a dayCount of 5 yields six dates, one per forecast day.
        for ( int i = 0; i <= dayCount; i++ ) {
            dates.add( new Date( currentDay ) );
            currentDay += 1000 * 60 * 60 * 24; // Add a day in milliseconds
        }

        // Setup the adapter for the lists widget.
        if ( dates.size() == 0 ) {
            // Show a message in the list's empty view when there are no dates.
            final TextView msg = (TextView)getListView().getEmptyView();
            // Only a negative day count reaches this branch. The layout's empty view must be a
            // TextView.
            msg.setText( getString( StringIds.no_data ) );
        } else {
            setListAdapter( new DateListAdapter( this, dates ) );
        }
    }

    /**
     * Takes action depending on the item selected in the list view.
     * @param listView The list view that stores all the items in the list.
     * @param view The view selected in the list.
     * @param position The index of the selected view.
     * @param id The id of the selected item.
     */
    @Override
    protected void onListItemClick( final ListView listView, final View view, final int position, final long id ) {
        // Set the result
        Intent intent = new Intent();
        // ForecastDetailsActivity reads this key and clamps the position to 0..5.
        intent.putExtra(
            "com.garmin.android.apps.weather.listPosition",
            position
        );

        setResult( RESULT_OK, intent );

        finish(); // Return to the caller
    }
}
