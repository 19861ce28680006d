/*
 * Shows the distance and direction from a current location to a destination, either as compass
 * text or as a rotating arrow. The destination and the current location come from Place objects
 * through the constructors and setters. The current location can also come from the application's
 * last known location, and as a LocationListener the view takes live fixes too. Every change calls
 * populateView, which does nothing until both locations are known. The arrow is used only for
 * fixes faster than 1.34 m/s; slower fixes, provider loss and out-of-service status show text.
 */
package com.garmin.android.obn.client.widget;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationProvider;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garmin.android.obn.client.GarminMobileApplication;
import com.garmin.android.obn.client.LayoutIds;
import com.garmin.android.obn.client.ViewIds;
import com.garmin.android.obn.client.location.Place;
import com.garmin.android.obn.client.util.format.UnitsFormatter;

/**
 * Bearing and distance view with support for bearing arrow
 */
public class DistanceBearingView extends LinearLayout implements LocationListener {

    private TextView mDistance;
    private TextView mTextBearing;
    private BearingArrowView mArrowBearing;
    /**
     * Origin for distance and bearing; while it or mDestinationLocation is null, populateView
     * leaves the views unchanged.
     */
    private Location mCurrentLocation;
    private Location mDestinationLocation;
    private UnitsFormatter mConverter;

    public DistanceBearingView(Context context) {
        this(context, null, null, null);
    }

    public DistanceBearingView(Context context, AttributeSet attrs) {
        this(context, attrs, null, null);
    }

    public DistanceBearingView(Context context, Place place) {
        this(context, place, null);
    }

    public DistanceBearingView(Context context, Place place, Place nearLocation) {
        this(context, null, place, nearLocation);
    }

    /**
     * Every public constructor delegates here, passing null for whatever it lacks.
     */
    private DistanceBearingView(Context context, AttributeSet attrs,
            Place place,
            Place nearLocation) {
        super(context, attrs);

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Attaches the distanceBearing layout as children of this view, so the findViewById calls
        // below resolve inside it.
        inflater.inflate(LayoutIds.distanceBearing, this, true);
        setOrientation(LinearLayout.VERTICAL);

        mConverter = new UnitsFormatter(context);

        mTextBearing = (TextView) findViewById(ViewIds.bearingText);
        mDistance = (TextView) findViewById(ViewIds.distanceText);
        LinearLayout arrowWrapper = (LinearLayout) findViewById(ViewIds.bearingArrowContainer);
        // The arrow view is created in code and added to the layout's bearingArrowContainer.
        mArrowBearing = new BearingArrowView(this, arrowWrapper.getContext());
        arrowWrapper.addView(mArrowBearing);

        if (place != null) {
            // The provider string only labels the Location; only latitude and longitude are set.
            mDestinationLocation = new Location("ITEM_LOCATION");
            mDestinationLocation.setLatitude(place.getLatitudeDegrees());
            mDestinationLocation.setLongitude(place.getLongitudeDegrees());
        }

        if (nearLocation != null) {
            mCurrentLocation = new Location("NEAR_LOCATION");
            mCurrentLocation.setLatitude(nearLocation.getLatitudeDegrees());
            mCurrentLocation.setLongitude(nearLocation.getLongitudeDegrees());
        }
        else {
            // Otherwise use the application's current location
            mCurrentLocation = GarminMobileApplication.getLocationManager().getLastLocation();
        }

        // The first fill always shows text, since no speed is known yet.
        populateView(false);
    }

    public void setDestinationLocation(Place place) {
        mDestinationLocation = new Location("ITEM_LOCATION");
        mDestinationLocation.setLatitude(place.getLatitudeDegrees());
        mDestinationLocation.setLongitude(place.getLongitudeDegrees());

        populateView(false);
    }

    public void setCurrentLocation(Place place) {
        mCurrentLocation = new Location("CURRENT_LOCATION");
        mCurrentLocation.setLatitude(place.getLatitudeDegrees());
        mCurrentLocation.setLongitude(place.getLongitudeDegrees());

        populateView(false);
    }

    private void populateView(boolean rotate) {
        if (mDestinationLocation != null && mCurrentLocation != null) {
            // bearingTo gives degrees east of true north from -180 to 180; due west is -90, which
            // the step below turns into 270.
            float bearing = mCurrentLocation.bearingTo(mDestinationLocation);
            float distance = mCurrentLocation.distanceTo(mDestinationLocation);

            // Make the bearing a positive number
            if (bearing < 0) {
                bearing += 360;
            }

            // Format the distance with a label
            String dist = mConverter.formatDistance((long) distance);
            mDistance.setText(dist);

            // Update the bearing
            if (rotate) {
                // Take the current "heading" of this device since we will have
                // to take that into account for the bearing axis
                bearing -= mCurrentLocation.getBearing();

                // Make the bearing a positive number
                if (bearing < 0) {
                    // The heading is 0 to 360, so one wrap is enough: a bearing of 270 with a
                    // heading of 300 gives -30, shown as 330 relative to the direction of travel.
                    bearing += 360;
                }

                // Update the arrow view
                mTextBearing.setVisibility(View.GONE);
                // The arrow and the text are exclusive; whichever mode runs hides the other.
                mArrowBearing.setVisibility(View.VISIBLE);

                // Rotate the arrow to the new bearing
                mArrowBearing.setRotation(bearing);
            } else {
                // Update the text view
                mArrowBearing.setVisibility(View.GONE);
                mTextBearing.setVisibility(View.VISIBLE);
                // Text mode ignores the device heading and shows the absolute compass direction.
                mTextBearing.setText(UnitsFormatter.getCompassDirection(getContext(), bearing));
            }
        }
    }

    // These methods are for the LocationListener
    @Override
    public void onLocationChanged(Location loc) {
        // A live fix replaces any Place-based origin given earlier.
        mCurrentLocation = loc;

        // If this device is traveling at 3 mph or more, then start rotating the arrow indicator
        boolean rotate = (loc.getSpeed() > 1.34);
        populateView(rotate);
    }

    @Override
    public void onProviderDisabled(String provider) {
        // Provider loss switches back to compass text, using the last stored fix.
        populateView(false);
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
        // An AVAILABLE status changes nothing; the arrow returns only with the next fast fix.
        if (status == LocationProvider.OUT_OF_SERVICE ||
            status == LocationProvider.TEMPORARILY_UNAVAILABLE) {
            populateView(false);
        }
    }
}
