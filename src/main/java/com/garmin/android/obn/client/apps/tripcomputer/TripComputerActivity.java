/*
 * Shows the compass and a list of trip statistics. onResume subscribes to location fixes and route
 * changes and immediately replays the last fix and current route; onPause unsubscribes. Each fix
 * goes to onLocationChanged, which feeds CompassView and recomputes every row's value in
 * refreshFields. Those values come from the TripComputer.INSTANCE totals and, while a route
 * exists, from a RouteTracker for arrival and next-turn values. Rows are TripFieldItems created in
 * TripField order, and refreshFields relies on that order to pair items with fields.
 */
package com.garmin.android.obn.client.apps.tripcomputer;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.garmin.android.obn.client.GarminActivity;
import com.garmin.android.obn.client.GarminMobileApplication;
import com.garmin.android.obn.client.LayoutIds;
import com.garmin.android.obn.client.MenuIds;
import com.garmin.android.obn.client.ViewIds;
import com.garmin.android.obn.client.location.TrackingServiceClient;
import com.garmin.android.obn.client.mpm.RouteTracker;
import com.garmin.android.obn.client.nav.NavServiceConnection;
import com.garmin.android.obn.client.nav.RouteListener;
import com.garmin.android.obn.client.service.nav.Route;
import com.garmin.android.obn.client.util.format.UnitsFormatter;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

public class TripComputerActivity extends GarminActivity implements LocationListener, RouteListener
{
    private NavServiceConnection navigator;
    private TrackingServiceClient locationTracker;
    
    private ListView tripList;
    private CompassView compassView;    

    private UnitsFormatter formatter;        
    /**
     * Hold the route, its RouteTracker and the last fix; refreshFields reads the last two.
     */
    private AtomicReference routeRef;
    private AtomicReference destinationRef;
    private AtomicReference locationRef;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must run before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(LayoutIds.trip_computer);
        
        locationTracker = GarminMobileApplication.getLocationManager();
        navigator = GarminMobileApplication.getNavigation();
        
        routeRef = new AtomicReference();        
        locationRef = new AtomicReference();
        destinationRef = new AtomicReference();

        formatter = new UnitsFormatter(this);

        compassView = (CompassView) findViewById(ViewIds.compass);
        
        SensorManager sm = (SensorManager)getSystemService(Context.SENSOR_SERVICE);
        List<Sensor> sensors = sm.getSensorList(Sensor.TYPE_ORIENTATION);
        // Without an orientation sensor the compass is hidden entirely.
        if (sensors.size() == 0)
        {
            compassView.setVisibility(View.GONE);
        }
                
        tripList = (ListView) findViewById(ViewIds.trip_list);

        // Creates one item per TripField in declaration order, with its title set once.
        // refreshFields later fills the subtitles using the same index.
        ArrayList items = new ArrayList();
        for (TripField field: TripField.values())
        {
            TripFieldItem item = new TripFieldItem();
            item.setTitle(field.getLabel(this));
            items.add(item);
        }

        ListAdapter dataSource = new TripFieldAdapter(this, items);
        tripList.setAdapter(dataSource);
        
        // Fills initial values before any fix arrives; values that are not yet available show
        // dashes.
        refreshFields();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        locationTracker.addListener(this);
        // Replays the last known fix, which may be null, so the screen is filled before the next
        // update arrives.
        onLocationChanged(locationTracker.getLastLocation());
        
        navigator.addRouteListener(this);
        Route route = navigator.getRoute();
        // Applies the current route, or null when there is none, which also shows or hides the
        // navigation rows.
        setRoute(route);
    }
    
    @Override
    protected void onPause()
    {
        // Listeners are removed here and added again in onResume, so no updates arrive while
        // paused.
        super.onPause();
        locationTracker.removeListener(this);
        navigator.removeRouteListener(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(MenuIds.trip_computer, menu);
        return true;
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {   
        boolean handled = false;
        int itemId = item.getItemId();
        // Reset items clear the shared TripComputer values. notifyDataSetChanged only redraws the
        // stored subtitles; refreshFields recomputes them on the next fix.
        if (ViewIds.reset_trip == itemId)
        {
            TripComputer.INSTANCE.resetTrip();
            ((TripFieldAdapter) tripList.getAdapter()).notifyDataSetChanged();
            handled = true;
        }
        else if (ViewIds.reset_max_speed == itemId)
        {
            TripComputer.INSTANCE.resetMaximumSpeed();
            ((TripFieldAdapter) tripList.getAdapter()).notifyDataSetChanged();
            handled = true;
        }
        else
        {
            handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }
    
    /**
     * Keeps the route state in step: the compass arrow, a RouteTracker for the arrival and turn
     * rows, and the adapter showing those three rows only while a route exists. It then refreshes
     * the values.
     */
    private void setRoute(Route route)
    {
        routeRef.set(route);
        compassView.setRoute(route);
        
        TripFieldAdapter adapter = (TripFieldAdapter) tripList.getAdapter();
        
        if (route == null)
        {
            destinationRef.set(null);
            adapter.setShowAll(false);
        }
        else
        {
            destinationRef.set(new RouteTracker(navigator, route));
            adapter.setShowAll(true);            
        }
        refreshFields();
    }    
        
    /**
     * Recomputes every item's subtitle, including hidden rows, by pairing item i with
     * TripField.values()[i]. Speeds of 0.01 or less and zero distances or durations show dashes
     * instead of a formatted value.
     */
    private void refreshFields()
    {
        TripFieldAdapter adapter = (TripFieldAdapter) tripList.getAdapter();
        ArrayList items = adapter.getItems();
        
        TripField[] fields = TripField.values();
        for (int i=0; i < items.size(); i++)
        {
            TripFieldItem item = (TripFieldItem) items.get(i);
            TripField field = fields[i];
            // Null means there is no route, which gives the three navigation rows their dash
            // placeholders.
            RouteTracker destination = (RouteTracker) destinationRef.get();
            String value;
            switch (field)
            {
                case MAX_SPEED:
                    float maximumSpeed = TripComputer.INSTANCE.getMaximumSpeed();
                    value = maximumSpeed <= 0.01f ?
                        "--" : formatter.formatSpeed(maximumSpeed);
                    break;
                    
                case MILEAGE:
                    long tripDistance = TripComputer.INSTANCE.getTripDistance();
                    value = tripDistance == 0 ? 
                        "--" : formatter.formatDistance(tripDistance);
                    break;
                    
                case OVERALL_AVERAGE:
                    float overallAverage = TripComputer.INSTANCE.getTotalAverageSpeed();
                    value = overallAverage <= 0.01f ?
                        "--" : formatter.formatSpeed(overallAverage);
                    break;
                    
                case SPEED:
                    Location location = (Location) locationRef.get();
                    float speed =  location == null ? 0 : location.getSpeed();
                    value = speed <= 0.01f ? 
                        "--" : formatter.formatSpeed(speed);
                    break;
                    
                case STOPPED_TIME:
                    // TripComputer times are in milliseconds. Integer division to seconds means
                    // anything under one second shows as --:--; the same applies to the other two
                    // trip times.
                    long stoppedTimeSeconds = 
                        TripComputer.INSTANCE.getStoppedTime() / 1000;
                    value = stoppedTimeSeconds == 0 ? 
                        "--:--" : UnitsFormatter.formatDuration(stoppedTimeSeconds);
                    break;
                    
                case TOTAL_TIME:
                    long totalTimeSeconds = 
                        TripComputer.INSTANCE.getTotalTime() / 1000;
                    value = totalTimeSeconds == 0 ? 
                        "--:--" : UnitsFormatter.formatDuration(totalTimeSeconds);
                    break;
                    
                case MOVING_AVERAGE:
                    float movingAverage =
                        TripComputer.INSTANCE.getMovingAverageSpeed();
                    value = movingAverage <= 0.01f ?
                        "--" : formatter.formatSpeed(movingAverage);
                    break;
                    
                case MOVING_TIME:
                    long movingTimeSeconds = 
                        TripComputer.INSTANCE.getMovingTime() / 1000;
                    value = movingTimeSeconds == 0 ? 
                      "--:--" : UnitsFormatter.formatDuration(movingTimeSeconds);
                    break;
                    
                case ARRIVE_IN:
                    if (destination == null)
                    {
                        value = "--:--";
                    }
                    else
                    {
                        // Unlike the trip times, there is no zero check here, so an arrival time
                        // of 0 is formatted rather than shown as dashes.
                        long arriveMilliSeconds = 
                            destination.getTimeToDestinationMillis();
                        value = UnitsFormatter.formatDuration(arriveMilliSeconds / 1000);
                    }
                    break;
                    
                case TURN_IN_DISTANCE:
                    if (destination == null)
                    {
                        value = "--";
                    }
                    else
                    {
                        long maneuverDistance = destination.getNextManeuverDistance();    
                        value = formatter.formatDistance(maneuverDistance);        
                    }
                    break;
                    
                case TURN_IN_TIME:
                    if (destination == null)
                    {
                        value = "--:--";
                    }
                    else
                    {
                        long maneuverTime = destination.getNextManeuverOffsetMillis() / 1000;
                        value = UnitsFormatter.formatDuration(maneuverTime);
                    }
                    break;
                    
                // Reached only by a TripField constant without a case here; every current constant
                // has one.
                default:
                    value = "";
            }
            item.setSubtitle(value);
        }
        // A single notify after all subtitles change redraws the list once.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onLocationChanged(Location location)
    {
        // If navigation has ended but a route is still held, the route is dropped first so the
        // navigation rows hide and the compass arrow clears.
        if (!navigator.isNavigating())
        {
            Route route = (Route) routeRef.get();
            if (route != null)
            {
                setRoute(null);
            }
        }
        
        // The fix is stored before refreshFields, because the SPEED row reads locationRef.
        locationRef.set(location);
        compassView.setLocation(location);
        refreshFields();
    }

    @Override
    public void onProviderDisabled(String arg0){}

    @Override
    public void onProviderEnabled(String arg0){}

    @Override
    public void onStatusChanged(String arg0, int arg1, Bundle arg2){}
    
    /**
     * Route callbacks go through setRoute, the same path onResume uses.
     */
    @Override
    public final void onRouteChanged(Route route)
    {
        setRoute(route);
    }
    
    @Override
    public final void onRerouteRequested()
    {
    	// Clearing the route hides the navigation rows and the arrow until a later route is set.
    	setRoute(null);
    }
    
}
