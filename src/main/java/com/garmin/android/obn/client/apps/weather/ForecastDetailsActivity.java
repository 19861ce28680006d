/*
 * Shows one day of a six-day forecast carried in a WeatherData parcel, with a date pivot to step
 * between days and a list screen to jump to a day. onCreate reads the day index from saved state
 * or the launching intent, aligns a start date with the first forecast day, builds a
 * DateSpinnerModel over six dates and fills the details view. onValueSelected reads the model's
 * current date and moves dayIndex one step toward it. The center button starts
 * ForecastDaysActivity, and onActivityResult stores the picked position. dayIndex, selectedDate
 * and the ignoreChange and restoring flags are shared across these callbacks, and onResume pushes
 * dayIndex back into the model.
 */
package com.garmin.android.obn.client.apps.weather;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.garmin.android.obn.client.GarminActivity;
import com.garmin.android.obn.client.StringIds;
import com.garmin.android.obn.client.apps.location.EventReporter;
import com.garmin.android.obn.client.location.Place;
import com.garmin.android.obn.client.location.PlaceType;
import com.garmin.android.obn.client.util.SunTimeCalculator;
import com.garmin.android.obn.client.util.format.UnitsFormatter;
import com.garmin.android.obn.client.widget.CenterButtonCallback;
import com.garmin.android.obn.client.widget.DateSpinnerModel;
import com.garmin.android.obn.client.widget.GPivot;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class ForecastDetailsActivity extends GarminActivity
implements View.OnClickListener, CenterButtonCallback {

    /**
     * Root of the details layout; setDetails looks up every detail view beneath it.
     */
    private RelativeLayout detailsView;

    /**
     * Forecast taken from the intent extras; when it is null none of the fields below are built
     * and the screen only shows a toast.
     */
    private WeatherData weatherData;

    /**
     * Coordinate place built from the forecast's latitude and longitude; it supplies the location
     * name and the input for the sunrise and sunset times.
     */
    private Place place;

    /**
     * Date model behind the pivot, bounded by startDate and endDate; its current value drives the
     * sun times in setDetails.
     */
    private DateSpinnerModel dayModel;

    /**
     * First of the six dates, already shifted to match the first forecast day; base for turning
     * dayIndex into a date in onResume and for the list screen's start day.
     */
    private Date startDate;

    /**
     * startDate plus five days, the last selectable date.
     */
    private Date endDate;

    /**
     * Date the model held at the previous selection; onValueSelected compares the new value with
     * it to choose the step direction.
     */
    private Date selectedDate;

    /** The day (0-5) in the forecast being viewed. */
    private int dayIndex;

    /**
     * Set after a day is picked from the list so that the next onValueSelected keeps the picked
     * dayIndex instead of stepping it; that call, or onPause, clears it.
     */
    private boolean ignoreChange;

    /**
     * True when the activity is recreated from saved state; lets one onValueSelected call skip
     * stepping, and onResume also clears it.
     */
    private boolean restoring;

    public ForecastDetailsActivity() {
        super();

        dayIndex = 0;
        ignoreChange = false;
        restoring = false;
    }

    /** Called when the activity is first created. */
    @Override
    public void onCreate( final Bundle savedInstanceState ) {
        // Window features must be requested before content is added, so this comes before
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate( savedInstanceState );

        setContentView( com.garmin.android.obn.client.LayoutIds.forecast_details );

        // Extras are read even when restoring, because the forecast itself always comes from the
        // intent, not from the saved bundle.
        final Bundle parms = getIntent().getExtras();

        if ( savedInstanceState != null ) {
            // Allow any previous instance to modify the value of the day index.
            dayIndex = savedInstanceState.getInt("current_day");
            restoring = true;
        } else {
            // Get the current day to be processed by this activity.
            dayIndex = parms.getInt( "day_number" );
        }

        // Indices outside 0..5 fall back to the first day, so later date arithmetic adds at most
        // five days.
        if ( dayIndex < 0 || dayIndex > 5 )
            dayIndex = 0;

        weatherData = (WeatherData)parms.getParcelable( "weather_data" );
        if ( weatherData != null ) {
            // Align the start date with the first forecast day, which may be
            // one day before or after the current day of the week.
            final long currentTime = System.currentTimeMillis();
            // Calendar.DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday) and is compared directly
            // with the forecast's day of week.
            int currentDayOfWeek = Calendar.getInstance().get( Calendar.DAY_OF_WEEK );

            final DayForecast dayForecast = weatherData.getForecastDay( 0 );
            if ( dayForecast != null ) {
                final int firstDayOfWeek = dayForecast.getDayOfWeek();

                // Adjust the start at day of the week to check
                // if it differs from the forecast day of the week.
                long adjustedTime = currentTime;
                if ( currentDayOfWeek != firstDayOfWeek ) {
                    // currentDayOfWeek % 7 + 1 is the next day: Saturday 7 gives 0 + 1 = 1,
                    // Sunday. The second test, (currentDayOfWeek + 5) % 7 + 1, is the previous
                    // day: Sunday 1 gives 6 + 1 = 7, Saturday. A gap of more than one day leaves
                    // the time unchanged.
                    if ( currentDayOfWeek % 7 + 1 == firstDayOfWeek ) {
                        adjustedTime += (1000 * 60 * 60 * 24); // Add 1 day
                    } else if ( (currentDayOfWeek + 5) % 7 + 1 == firstDayOfWeek ) {
                        // Both tests wrap across the week, so Saturday and Sunday are
                        // one day apart.
                        adjustedTime -= (1000 * 60 * 60 * 24); // Subtract 1 day
                    }
                }

                startDate = new Date(adjustedTime);
                // Five days of milliseconds is 432,000,000, inside int range, so the int product
                // added to the long is exact; together with the start this spans six dates.
                endDate = new Date( adjustedTime + (5 * 24 * 60 * 60 * 1000)); // Add 5 days to get 6 dates

                place = new Place( PlaceType.COORDINATE, weatherData.getLatitude(), weatherData.getLongitude() );
                place.setName(weatherData.getLocation());

                final GPivot pivot = (GPivot)findViewById( com.garmin.android.obn.client.ViewIds.forecast_day_pivot );
                final SimpleDateFormat formatter = new SimpleDateFormat( "EEE, MMM d, yyyy" );
                // The model starts dayIndex days after the aligned start, e.g. dayIndex 2 opens
                // two days after startDate; that value then seeds selectedDate.
                dayModel = new DateSpinnerModel( new Date( adjustedTime + (dayIndex * 24 * 60 * 60 * 1000)), startDate, endDate, formatter );
                pivot.setModel(dayModel);
                selectedDate = (Date)dayModel.getValue();

                detailsView = (RelativeLayout)findViewById(com.garmin.android.obn.client.ViewIds.forecast_details);

                // Display the forecast details for the received WeatherData item and day
                setDetails( detailsView );

                // Center-button clicks go to onCenterButtonClick, which relies on startDate having
                // been set above.
                pivot.setCenterListener(this);
            }
        } else {
            // Without forecast data no model or place is built, and onResume's null check keeps it
            // from using them.
            Toast.makeText( this, StringIds.no_data, Toast.LENGTH_LONG ).show();
        }
    }

    @Override
    protected void onSaveInstanceState( final Bundle outState ) {
        super.onSaveInstanceState( outState );
        // Read back in onCreate, so a recreated screen returns to the same forecast day.
        outState.putInt( "current_day", dayIndex );
    }

    @Override
    public void onResume() {
        super.onResume();

        if ( weatherData != null && dayModel != null ) {
            // Moves the pivot to the date for dayIndex, which also brings a day picked in
            // onActivityResult (called before onResume) into the model.
            dayModel.setValue( new Date( startDate.getTime() + (dayIndex * 24 * 60 * 60 * 1000)));
            restoring = false;
        }
    }

    /**
     * Update UI in response to pivot center button click.
     *
     * @param view The view that was clicked.
     */
    @Override
    public void onCenterButtonClick( final View view ) {
        // Start the activity that will allow the user to select a forecast day.
        final Intent days = new Intent( this, ForecastDaysActivity.class );
        // ForecastDaysActivity loops from 0 to no_of_days inclusive, so 5 yields six dates,
        // matching indices 0..5.
        final Bundle parms = new Bundle();
        parms.putLong( "start_day", startDate.getTime() );
        parms.putInt( "no_of_days", 5 );

        days.putExtras( parms );
        // Request code 1 is the case handled in onActivityResult.
        startActivityForResult( days, 1 );
    }

    /**
     * Implements View.OnClickListener interface.
     */
    @Override
    public void onClick( final View view ) {
        final int id = view.getId();

        if ( id == com.garmin.android.obn.client.ViewIds.details_market_link ) {
            // Opens a store listing through a market: URI and reports the launch; other view ids
            // are ignored.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.digcy.mycast.full")));
            EventReporter.reportLaunch();
        }
    }

    @Override
    public final void onValueSelected(Object aValue) {
        // The date is read from the model, not from the argument, and compared with selectedDate
        // before that field is updated below.
        final Date date = (Date)dayModel.getValue();

        if ( !ignoreChange ) {
            // A restored state keeps its day index instead of stepping it.
            if ( restoring ) {
                restoring = false;
            } else {
                // A later date steps forward and any other date, including an equal one, steps
                // back, clamped to 0..5; e.g. at index 5 a later date keeps 5. One step is taken
                // per call however far the date moved.
                if ( date.compareTo( selectedDate ) > 0 ) {
                    dayIndex = Math.min( dayIndex + 1, 5 );
                } else {
                    dayIndex = Math.max( dayIndex - 1, 0 );
                }
            }
        } else {
            // The change follows a list pick whose dayIndex is already set; only this one call is
            // skipped.
            ignoreChange = false;
        }

        // Stored after the comparison so the next call compares against this date.
        selectedDate = date;
        setDetails( detailsView );
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Drops a pending skip so it cannot outlive this visit to the screen.
        ignoreChange = false;
    }

    @Override
    protected void onActivityResult( final int requestCode, final int resultCode, final Intent data) {
        switch ( requestCode ) {
            case 1:
                if ( resultCode == RESULT_OK ) {
                    final Bundle parms = data.getExtras();

                    // The position returned by ForecastDaysActivity is clamped to 0..5, the range
                    // the rest of the class assumes for dayIndex.
                    int listPosition = parms.getInt( "com.garmin.android.apps.weather.listPosition" );
                    if ( listPosition < 0 ) {
                        listPosition = 0;
                    } else if ( listPosition > 5 ) {
                        listPosition = 5;
                    }

                    dayIndex = listPosition;
                    // The model still shows the old date here; onResume moves it to the new one,
                    // and this flag keeps the value change that follows from stepping dayIndex
                    // again.
                    ignoreChange = true;
                }

                break;
        }
    }

    /**
     * Sets the details for a particular day of the Weather Forecast
     * @param view The view which receives the forecast details of the selected day.
     */
    public void setDetails( final View view ) {
        final UnitsFormatter formatter = new UnitsFormatter(this);

        // Sun times follow the model's date while the forecast fields follow dayIndex; the two
        // agree while dayIndex matches the shown date.
        final long time = ((Date)dayModel.getValue()).getTime();
        // Index 0 of the result is shown as sunrise and index 1 as sunset below.
        long currentCal[] = SunTimeCalculator.computeSunTimes( place.getLatitude(), place.getLongitude(), time );

        // Null for an index outside the forecast array, in which case no view is updated.
        final DayForecast day = weatherData.getForecastDay( dayIndex );

        if ( day != null ) {
            final ImageView conditionsImage = (ImageView)view.findViewById( com.garmin.android.obn.client.ViewIds.details_condition_icon );
            conditionsImage.setImageResource( WeatherActivity.dayIconIds[ day.getIconIndex() ] );

            final TextView location = (TextView)view.findViewById( com.garmin.android.obn.client.ViewIds.details_location );
            location.setText( place.getName() );

            final TextView precip = (TextView)view.findViewById( com.garmin.android.obn.client.ViewIds.details_precipitation );
            precip.setVisibility( View.VISIBLE );
            // 1000 marks a missing probability and hides the line; e.g. 40 shows the chance label
            // followed by 40%.
            if ( day.getPrecipProb() != 1000 ) {
                String preciptxt = day.getPrecipProb() + "%";
                final String state = getString( StringIds.precipitation_chance );
                precip.setText( state + " " + preciptxt );
                precip.setVisibility( View.VISIBLE );
            } else {
                precip.setVisibility( View.GONE );
            }

            final TextView colon = (TextView)view.findViewById( com.garmin.android.obn.client.ViewIds.details_high_label );
            colon.setVisibility( View.VISIBLE );

            final TextView tempHigh = (TextView)view.findViewById( com.garmin.android.obn.client.ViewIds.details_high_temp );
            tempHigh.setText( formatter.formatTemperature( day.getHighTemp() ) );

            final TextView divider = (TextView)view.findViewById( com.garmin.android.obn.client.ViewIds.details_low_label );
            divider.setVisibility( View.VISIBLE );

            final TextView tempLow = (TextView)view.findViewById( com.garmin.android.obn.client.ViewIds.details_low_temp );
            tempLow.setText( formatter.formatTemperature( day.getLowTemp() ) );

            TextView forecast = (TextView)view.findViewById( com.garmin.android.obn.client.ViewIds.details_summary );
            forecast.setText( day.getSummary() );

            SimpleDateFormat timeFormat;
            // Times follow the device's 12 or 24 hour setting, e.g. 18:05 versus 6:05 PM.
            if ( DateFormat.is24HourFormat(this) ) {
                timeFormat = new SimpleDateFormat("H:mm");
            } else {
                timeFormat = new SimpleDateFormat("h:mm a");
            }

            TextView sunrise = (TextView)view.findViewById( com.garmin.android.obn.client.ViewIds.details_sunrise );
            sunrise.setText( timeFormat.format( new Date( currentCal[0] ) ));
            TextView sunset= (TextView)view.findViewById( com.garmin.android.obn.client.ViewIds.details_sunset);
            sunset.setText( timeFormat.format( new Date( currentCal[1] ) ));

            // The store link listener is set on each call and handled by onClick.
            findViewById( com.garmin.android.obn.client.ViewIds.details_market_link ).setOnClickListener( this );
        }
    }
}
