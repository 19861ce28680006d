/*
 * Main weather screen: it runs a background query for current conditions and a six-day forecast,
 * then fills the layout with the result. createTask builds the query, aimed at the place in the
 * launch intent when there is one. consumeResult receives the WeatherData and checks each reading
 * against range limits and the 1000 missing-value marker before showing it, e.g. a current
 * temperature of 1000 or outside -100..70 prints as --. The refresh menu item starts the task
 * again. Each forecast day button opens ForecastDetailsActivity with its day number and the whole
 * WeatherData parcelled into the intent.
 */
package com.garmin.android.obn.client.apps.weather;

import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.garmin.android.obn.client.DrawableIds;
import com.garmin.android.obn.client.LayoutIds;
import com.garmin.android.obn.client.StringIds;
import com.garmin.android.obn.client.app.AbstractAsyncTaskActivity;
import com.garmin.android.obn.client.app.TaskStatus;
import com.garmin.android.obn.client.apps.location.EventReporter;
import com.garmin.android.obn.client.garminonline.cld.CldQuery;
import com.garmin.android.obn.client.location.Place;
import com.garmin.android.obn.client.util.ListenableTask;
import com.garmin.android.obn.client.util.format.UnitsFormatter;
import com.garmin.android.obn.client.widget.GarminOnlineErrorDialogFactory;
import com.garmin.android.obn.client.widget.GarminFontLabel;

public class WeatherActivity extends AbstractAsyncTaskActivity
implements View.OnClickListener {

    /**
     * Last result stored by consumeResult; null until a result arrives or when the query returned
     * none.
     */
    private WeatherData weather;

    /**
     * Number of forecast day buttons, matching the six entries of dayButtonIds.
     */
    private final int dayCount;

    /**
     * Selects the night icon table instead of the day table for the current conditions image.
     */
    private boolean nightMode;

    public WeatherActivity() {
        // Errors from the task can be dismissed and are shown through the online error dialog
        // factory.
        super(true);

        dayCount = 6;
        nightMode = false;
        activityHelper.setSubscriptionId(3);
        setErrorCancelable(true);
        setErrorHandler(new GarminOnlineErrorDialogFactory());
    }

    /**
     * Day button ids in on-screen order; position i is forecast day i and dayNumber i in onClick.
     */
    private static final int[] dayButtonIds = {
        com.garmin.android.obn.client.ViewIds.forecast_day_1,
        com.garmin.android.obn.client.ViewIds.forecast_day_2,
        com.garmin.android.obn.client.ViewIds.forecast_day_3,
        com.garmin.android.obn.client.ViewIds.forecast_day_4,
        com.garmin.android.obn.client.ViewIds.forecast_day_5,
        com.garmin.android.obn.client.ViewIds.forecast_day_6,
    };

    // Indexed by Calendar.DAY_OF_WEEK - 1.
    public static final int[] conditionStrings = {
        StringIds.sunday, StringIds.monday, StringIds.tuesday, StringIds.wednesday, StringIds.thursday, StringIds.friday, StringIds.saturday
    };

    // Icons for the forecast days, indexed by icon index.
    public static final int[] forecastIconIds = {
        DrawableIds.forecast_icon_0,
        DrawableIds.forecast_icon_1,
        DrawableIds.forecast_icon_2,
        DrawableIds.forecast_icon_3,
        DrawableIds.forecast_icon_4,
        DrawableIds.forecast_icon_5,
        DrawableIds.forecast_icon_6,
        DrawableIds.forecast_icon_7,
        DrawableIds.forecast_icon_8,
        DrawableIds.forecast_icon_9,
        DrawableIds.forecast_icon_10,
        DrawableIds.forecast_icon_11,
        DrawableIds.forecast_icon_12,
        DrawableIds.forecast_icon_13,
        DrawableIds.forecast_icon_14,
    };

    // Large daytime icons, indexed by icon index.
    public static final int[] dayIconIds = {
        DrawableIds.day_icon_0,
        DrawableIds.day_icon_1,
        DrawableIds.day_icon_2,
        DrawableIds.day_icon_3,
        DrawableIds.day_icon_4,
        DrawableIds.day_icon_5,
        DrawableIds.day_icon_6,
        DrawableIds.day_icon_7,
        DrawableIds.day_icon_8,
        DrawableIds.day_icon_9,
        DrawableIds.day_icon_10,
        DrawableIds.day_icon_11,
        DrawableIds.day_icon_12,
        DrawableIds.day_icon_13,
        DrawableIds.day_icon_14,
    };

    // Large night icons, indexed by icon index.
    public static final int[] nightIconIds = {
        DrawableIds.night_icon_0,
        DrawableIds.night_icon_1,
        DrawableIds.night_icon_2,
        DrawableIds.day_icon_3,
        DrawableIds.day_icon_4,
        DrawableIds.day_icon_5,
        DrawableIds.day_icon_6,
        DrawableIds.day_icon_7,
        DrawableIds.day_icon_8,
        DrawableIds.day_icon_9,
        DrawableIds.day_icon_10,
        DrawableIds.day_icon_11,
        DrawableIds.day_icon_12,
        DrawableIds.night_icon_13,
        DrawableIds.night_icon_14,
    };

    @Override
    protected final void onRestoreState( final Bundle state, final TaskStatus taskStatus ) {
        // Window features must be requested before content is added, so this comes before
        // setContentView.
        requestWindowFeature( Window.FEATURE_NO_TITLE );

        super.onRestoreState( state, taskStatus );

        // All six day buttons use this activity as click listener, and onClick works out which day
        // was tapped.
        setContentView( LayoutIds.weather );
        findViewById( com.garmin.android.obn.client.ViewIds.forecast_day_1 ).setOnClickListener( this );
        findViewById( com.garmin.android.obn.client.ViewIds.forecast_day_2 ).setOnClickListener( this );
        findViewById( com.garmin.android.obn.client.ViewIds.forecast_day_3 ).setOnClickListener( this );
        findViewById( com.garmin.android.obn.client.ViewIds.forecast_day_4 ).setOnClickListener( this );
        findViewById( com.garmin.android.obn.client.ViewIds.forecast_day_5 ).setOnClickListener( this );
        findViewById( com.garmin.android.obn.client.ViewIds.forecast_day_6 ).setOnClickListener( this );
    }

    @Override
    protected final void consumeResult( final Object result ) {
        // The result is cast to WeatherData; null means no data and ends in the toast below.
        weather = ( WeatherData ) result;

        if ( weather != null ) {
            // When weather_content is not in the current hierarchy the weather layout is set
            // again, and the new day buttons are bound through forecast_strip since they carry no
            // listeners yet.
            final RelativeLayout errorMsg = (RelativeLayout)findViewById(com.garmin.android.obn.client.ViewIds.weather_content);
            if ( errorMsg == null ) {
                setContentView( LayoutIds.weather );

                final View dailyView = findViewById(com.garmin.android.obn.client.ViewIds.forecast_strip);

                for ( int i = 0; i < dayCount; i++ ) {
                    dailyView.findViewById(dayButtonIds[i]).setOnClickListener(this);
                }
            }

            final Resources res = getResources();
            final UnitsFormatter formatter = new UnitsFormatter(this);

            ((TextView)findViewById(com.garmin.android.obn.client.ViewIds.weather_source)).setText(res.getString(StringIds.weather_source));

            ((TextView)findViewById(com.garmin.android.obn.client.ViewIds.current_location)).setText(weather.getLocation());
            ((TextView)findViewById(com.garmin.android.obn.client.ViewIds.current_description)).setText(weather.getDescription());

            ImageView image = (ImageView)findViewById(com.garmin.android.obn.client.ViewIds.current_icon);

            // Sets the image that will appear in the
            // ImageView at the top of the screen.
            int iconIndex = weather.getIconIndex();
            // Only indices inside forecastIconIds are shown; any other value, including the 1000
            // default, clears the image. The day and night tables have the same length, so this
            // one check covers both.
            if ( iconIndex >= 0 && iconIndex < forecastIconIds.length ) {
                if ( nightMode )
                    image.setImageResource( nightIconIds[ iconIndex ] );
                else
                    image.setImageResource( dayIconIds[ iconIndex ] );
            } else {
                image.setImageDrawable(null);
            }

            // Display the current temperature
            int temp = weather.getCurrentTemp();
            ((TextView)findViewById( com.garmin.android.obn.client.ViewIds.current_temp_label )).setVisibility( View.VISIBLE );
            ((TextView)findViewById( com.garmin.android.obn.client.ViewIds.current_temp )).setText(
                    temp == 1000 || temp < -100 || temp > 70 ? "--" : formatter.formatTemperature(temp));

            int heatIndex = weather.getHeatIndex();
            int windChill = weather.getWindChill();
            int humidity = weather.getHumidity();

            TextView minTempDescription = (TextView)findViewById( com.garmin.android.obn.client.ViewIds.condition_detail_label );
            TextView minTemp = (TextView)findViewById( com.garmin.android.obn.client.ViewIds.condition_detail_value );

            // Heat index wins when it lies in 35..250, else wind chill in -200..34, else humidity
            // in 0..100; e.g. heat index 1000 and wind chill 20 shows wind chill 20. If none
            // qualifies, the label and value keep whatever they held before.
            if ( heatIndex != 1000 && heatIndex >= 35 && heatIndex <= 250 ) {
                minTempDescription.setText( com.garmin.android.obn.client.StringIds.heat_index );
                minTempDescription.setVisibility( View.VISIBLE );
                minTemp.setText( formatter.formatTemperature( heatIndex ));

            } else if ( windChill != 1000 && windChill >= -200 && windChill <= 34 ) {
                minTempDescription.setText( com.garmin.android.obn.client.StringIds.wind_chill );
                minTempDescription.setVisibility( View.VISIBLE );
                minTemp.setText( formatter.formatTemperature( windChill ));

            } else if ( humidity != 1000 && humidity >= 0 && humidity <= 100 ) {
                minTempDescription.setText( com.garmin.android.obn.client.StringIds.humidity );
                minTempDescription.setVisibility( View.VISIBLE );
                // Humidity is shown as a plain percentage, not through the temperature formatter.
                minTemp.setText( humidity + "%" );
            }

            int windSpeed = weather.getWindSpeed();
            // Direction is only updated when the speed is valid; with an invalid speed the
            // direction view keeps its earlier text.
            boolean formatWindDir = true;
            ((TextView)findViewById( com.garmin.android.obn.client.ViewIds.wind_label )).setVisibility( View.VISIBLE );
            GarminFontLabel g = (GarminFontLabel)findViewById(com.garmin.android.obn.client.ViewIds.wind_speed);

            // Speeds in 0..400 are valid; the 1000 marker falls outside that range.
            if (windSpeed != 1000 && windSpeed >= 0.0f && windSpeed <= 400.0f) {
                // Multiplying by 1000 and dividing by 3600 turns kilometres per hour into metres
                // per second for formatSpeed, e.g. 36 becomes 10.0.
                final float speed = (((float)windSpeed) * 1000.0f) / 3600.0f; // to meters/sec
                g.setText(formatter.formatSpeed(speed));
            } else {
                formatWindDir = false;
                g.setText("--");
            }

            if (formatWindDir) {
                String windDir = weather.getWindDirection();
                TextView tv = (TextView)findViewById(com.garmin.android.obn.client.ViewIds.wind_direction);

                // Only the eight compass points are displayed; any other string, including the
                // empty default, blanks the view.
                if (windDir.equals("N") || windDir.equals("S") || windDir.equals("E") || windDir.equals("W") || 
                    windDir.equals("NE") || windDir.equals("NW") || windDir.equals("SE") || windDir.equals("SW")) {

                    tv.setText(windDir);
                } else {
                    tv.setText("");
                }
            }

            TextView dateText = (TextView)findViewById(com.garmin.android.obn.client.ViewIds.last_updated);

            String lastUpdated = getString(com.garmin.android.obn.client.StringIds.last_updated);
            final long saveTime = weather.getLastSaveTime();

            java.text.DateFormat df = android.text.format.DateFormat.getMediumDateFormat(this);
            java.text.DateFormat tf = android.text.format.DateFormat.getTimeFormat(this);

            // Long.MAX_VALUE is the value WeatherData keeps when no save time was parsed; then the
            // current time is shown instead.
            if ( saveTime < Long.MAX_VALUE ) {
                dateText.setText( lastUpdated + " " + df.format(saveTime) + " " + tf.format(saveTime) );
            } else {
                long difference = System.currentTimeMillis();
                dateText.setText( lastUpdated + " " + df.format(difference) + " " + tf.format(difference) );
            }

            // The store link goes to onClick like the day buttons.
            findViewById(com.garmin.android.obn.client.ViewIds.weather_market_link).setOnClickListener(this);

            final int[] conditionIds = {
                com.garmin.android.obn.client.ViewIds.forecast_day_1_name,
                com.garmin.android.obn.client.ViewIds.forecast_day_2_name,
                com.garmin.android.obn.client.ViewIds.forecast_day_3_name,
                com.garmin.android.obn.client.ViewIds.forecast_day_4_name,
                com.garmin.android.obn.client.ViewIds.forecast_day_5_name,
                com.garmin.android.obn.client.ViewIds.forecast_day_6_name,
            };

            final int[] imgIds = {
                com.garmin.android.obn.client.ViewIds.forecast_day_1_icon,
                com.garmin.android.obn.client.ViewIds.forecast_day_2_icon,
                com.garmin.android.obn.client.ViewIds.forecast_day_3_icon,
                com.garmin.android.obn.client.ViewIds.forecast_day_4_icon,
                com.garmin.android.obn.client.ViewIds.forecast_day_5_icon,
                com.garmin.android.obn.client.ViewIds.forecast_day_6_icon,
            };

            final int[] tempIds = {
                com.garmin.android.obn.client.ViewIds.forecast_day_1_temps,
                com.garmin.android.obn.client.ViewIds.forecast_day_2_temps,
                com.garmin.android.obn.client.ViewIds.forecast_day_3_temps,
                com.garmin.android.obn.client.ViewIds.forecast_day_4_temps,
                com.garmin.android.obn.client.ViewIds.forecast_day_5_temps,
                com.garmin.android.obn.client.ViewIds.forecast_day_6_temps,
            };

            findViewById(com.garmin.android.obn.client.ViewIds.forecast_strip).setVisibility(View.VISIBLE);
            // Null when the response had no forecast list, and the loop then writes nothing. Day
            // names use getDayOfWeek() - 1, e.g. 1 maps to Sunday, and icons index forecastIconIds
            // by the day's icon index.
            DayForecast[] forecastDays = weather.getForecastDays();

            // Display the information for each forecast day.
            for ( int i = 0; forecastDays != null && i < forecastDays.length; i++ ) {
                ((TextView)findViewById(conditionIds[i])).setText(conditionStrings[forecastDays[i].getDayOfWeek() - 1]);
                ((ImageView)findViewById(imgIds[i])).setImageResource(forecastIconIds[forecastDays[i].getIconIndex()]);

                // Make temp range strings
                final TextView temps = (TextView)findViewById(tempIds[i]);
                final String high = formatter.formatTemperature(forecastDays[i].getHighTemp());
                final String low = formatter.formatTemperature(forecastDays[i].getLowTemp());
                // temperature_range is a format string that receives the high first, then the low.
                temps.setText(String.format(res.getString(StringIds.temperature_range), high, low));
            }
        } else {
            // Shown when the task produced no WeatherData.
            Toast.makeText( this, StringIds.weather_unavailable, Toast.LENGTH_LONG ).show();
        }
    }

    @Override
    protected final ListenableTask createTask( final Object arguments ) {
        final WeatherDelegate delegate;
        // With a place in the launch intent the query uses its coordinates; otherwise the delegate
        // is built without coordinates.
        if ( Place.hasPlaceExtra( getIntent() ) ) {
            final Place place = Place.fromIntent( getIntent() );
            delegate = new WeatherDelegate( this, place.getLatitude(), place.getLongitude() );
        } else {
            delegate = new WeatherDelegate( this );
        }

        final CldQuery query = new CldQuery(this, delegate);
        return new ListenableTask( query, null );
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu( menu );
        // A single refresh item uses Menu.FIRST as its id, which onOptionsItemSelected matches.
        menu.add( Menu.NONE, Menu.FIRST, 0, StringIds.refresh );
        return true;
    }

    @Override
    public boolean onOptionsItemSelected( final MenuItem item ) {
        switch ( item.getItemId() ) {
            case Menu.FIRST:
                // Refresh starts the task again; super is still called for every item.
                startTask(true);
                break;
            default:
                // Do nothing
        }

        return super.onOptionsItemSelected( item );
    }

    @Override
    public void onClick( final View view ) {
        final Intent intent = new Intent( this, ForecastDetailsActivity.class );
        // NEW_TASK starts the details screen in a new task.
        intent.setFlags( Intent.FLAG_ACTIVITY_NEW_TASK );

        final int id = view.getId();

        // 10 lies outside 0..5 and marks a view that is not a day button, such as the store link,
        // so no details screen is started.
        int dayNumber = 10; // Invalid day number
        if ( id == com.garmin.android.obn.client.ViewIds.forecast_day_1 ) {
            dayNumber = 0;
        } else if ( id == com.garmin.android.obn.client.ViewIds.forecast_day_2 ) {
            dayNumber = 1;
        } else if ( id == com.garmin.android.obn.client.ViewIds.forecast_day_3 ) {
            dayNumber = 2;
        } else if ( id == com.garmin.android.obn.client.ViewIds.forecast_day_4 ) {
            dayNumber = 3;
        } else if ( id == com.garmin.android.obn.client.ViewIds.forecast_day_5 ) {
            dayNumber = 4;
        } else if ( id == com.garmin.android.obn.client.ViewIds.forecast_day_6 ) {
            dayNumber = 5;
        } else if ( id == com.garmin.android.obn.client.ViewIds.weather_market_link ) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.digcy.mycast.full")));
            EventReporter.reportLaunch();
        }

        if ( dayNumber != 10 ) {
            final Bundle parms = new Bundle();
            parms.putInt( "day_number", dayNumber );
            // The whole WeatherData is parcelled; the details screen rebuilds it from the string
            // written by writeToParcel.
            parms.putParcelable( "weather_data", weather );
            startActivity( intent.putExtras( parms ) );
        }
    }
}
