/*
 * Drives an OpenGL map screen on top of the Mercator map activity: it wires a map builder, a map
 * renderer and a tile renderer together and feeds them location, zoom, touch and compass input.
 * initMap creates the renderers and the builder. The surface callbacks start and stop the builder
 * thread, onResume and onPause attach and detach the preference and sensor listeners, and
 * onDestroy hands the objects to a background releaser and then nulls the fields. A map tap
 * searches for places near the touch and shows them in a popup bubble, whose height shifts the map
 * centre through bubbleOffsetX/Y. A press on the vehicle pins it, and releasing without panning
 * opens the where-am-I screen. Compass headings replace the GPS bearing only while usingCompass is
 * set and the last speed is below 3 m/s.
 */
package com.garmin.android.obn.client.mpm.opengl;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.GeomagneticField;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Toast;

import com.garmin.android.obn.client.AnimIds;
import com.garmin.android.obn.client.GarminMobileApplication;
import com.garmin.android.obn.client.LayoutIds;
import com.garmin.android.obn.client.StringIds;
import com.garmin.android.obn.client.ViewIds;
import com.garmin.android.obn.client.apps.location.WhereAmIActivity;
import com.garmin.android.obn.client.apps.social.SocialCheckinFragmentActivity;
import com.garmin.android.obn.client.apps.weather.WeatherActivity;
import com.garmin.android.obn.client.location.DistanceComparator;
import com.garmin.android.obn.client.location.GpsSimulatorService;
import com.garmin.android.obn.client.location.MyLocationsStore;
import com.garmin.android.obn.client.location.Place;
import com.garmin.android.obn.client.location.PlaceIntents;
import com.garmin.android.obn.client.location.PlaceType;
import com.garmin.android.obn.client.mpm.bounds.Bounds;
import com.garmin.android.obn.client.mpm.vector.AbstractMercatorMapActivity;
import com.garmin.android.obn.client.mpm.vector.MapZoomLevel;
import com.garmin.android.obn.client.nav.Position;
import com.garmin.android.obn.client.settings2.SettingsPrefs;
import com.garmin.android.obn.client.util.fixed.GeoDistance;
import com.garmin.android.obn.client.widget.popups.BubbleListener;
import com.garmin.android.obn.client.widget.popups.MapBubblePopupView;
import com.garmin.android.obn.client.widget.popups.PopupActionFlag;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public abstract class AbstractOpenGlMapActivity extends AbstractMercatorMapActivity implements SharedPreferences.OnSharedPreferenceChangeListener,
        SensorEventListener, SurfaceHolder.Callback, PoiDataSource, BubbleListener {
    private static final String logTag = AbstractOpenGlMapActivity.class.getSimpleName();

    /**
     * Map view.
     */
    protected OpenGlMapView mapView;

    /**
     * Base renderer.
     */
    protected OpenGlMapRenderer mapRenderer;

    /**
     * Controller for builder thread and loading map data into the renderer.
     */
    protected OpenGlMapBuilder mapBuilder;

    protected MapBubblePopupView placeBubble;
    protected int displayOrientation;
    /**
     * Screen offsets passed with every recentring, so the target is shifted for a shown bubble;
     * both are zeroed when the view re-centres on the vehicle, and X is never set to anything but
     * 0.
     */
    private int bubbleOffsetX;
    private int bubbleOffsetY;
    /**
     * Pixels per dp from the display metrics; must be set before any bubble offset is computed,
     * because it is a divisor there.
     */
    private float displayDensity;

    /**
     * Tile renderer.
     */
    private MapTileRenderer tileRenderer;

    /**
     * Released when the activity is destroyed.
     */
    private MapCacheConnection mapLifecycle;

    /**
     * Track if the map is being moved via touch.
     */
    private boolean touchActive;

    /**
     * Values from the latest fix; currentSpeed is in m/s (Location.getSpeed) and compass handling
     * runs only while it is below 3.
     */
    private float currentSpeed;
    private float currentAccuracy;
    private float currentBearing;

    /**
     * Time until which compass changes may not request a redraw; stopFling sets it 5 s ahead.
     */
    private long nextCompassUpdate;
    /**
     * Passed as the last argument of every mapBuilder.setLocation call; set by GPS bearing updates
     * and by compass changes outside the hold-off, cleared by stopFling.
     */
    private boolean needsRedraw;
    /**
     * Until this time, set 5 s after initMap, stopFling does not hold back redraws.
     */
    private long alertGraceEnd;
    /**
     * Earliest time the compass alert toast may show again; 0 until initMap sets it 5 s ahead,
     * then moved 60 s past each alert.
     */
    private long nextAlertTime;
    private boolean compassAlertsEnabled;
    private Toast alertToast;

    /**
     * Magnetic model at the last slow fix; gives the declination and the accepted field strength
     * range.
     */
    private GeomagneticField geomagneticField;
    /**
     * Latest accelerometer and magnetometer readings, combined into a rotation matrix; each stays
     * all zeros until its sensor first reports.
     */
    private float[] accelValues = new float[3];
    private float[] magneticValues = new float[3];

    /**
     * Accepted range for the measured field magnitude in microtesla; these defaults hold until a
     * slow fix arrives, after which updateCurrentLocation sets them to half and double the model's
     * strength.
     */
    private float minFieldStrength = 30f;
    private float maxFieldStrength = 100f;

    /**
     * Passed unchanged to the details screen by the bubble's details action.
     */
    protected int actionFlags = 0;
    /**
     * True while a press that started on the vehicle is held; onMapIdle then opens where-am-I, and
     * any pan clears it.
     */
    private boolean pinned = false;

    public AbstractOpenGlMapActivity(boolean landscape, boolean showToolbar, boolean showLayerControl) {
        super(landscape, showToolbar, showLayerControl);
        // Compass handling in onSensorChanged, onAccuracyChanged and updateCurrentLocation stays
        // off until usingCompass is set true.
        usingCompass = false;
    }

    @Override
    protected final void initMap(Bundle savedInstanceState, int soft_buttonHeight) {
        super.initMap(savedInstanceState, soft_buttonHeight);

        Log.d(logTag, "OnCreate  called: " + toString());

        displayOrientation = getWindowManager().getDefaultDisplay().getOrientation();

        // Bound here and unbound in onDestroy.
        mapLifecycle = new MapCacheConnection(this);

        // create objects
        final RenderedTileManager manager = new RenderedTileManager(this);
        getApplicationContext();

        MapTileRenderer newTileRenderer = new MapTileRenderer(manager);
        OpenGlMapRenderer newMapRenderer = new OpenGlMapRenderer(manager);

        // A vehicle setting of 2 defers to the last vehicle used, and a pedestrian icon mode other
        // than -1 then overrides either choice before the icon path is looked up. Example: vehicle
        // 2, last used 1, pedestrian mode -1 gives the icon path for vehicle 1.
        int vehicle = SettingsPrefs.getIntPreference(this, "vehicle", 0);
        int lastVehicle = 0;
        if (vehicle == 2) {
            lastVehicle = SettingsPrefs.getIntPreference(this, "vehicle_last_used", 0);
            vehicle = lastVehicle;
        }

        String vehicleModelFine = "";
        if (GarminMobileApplication.getLastMileManager().getPedestrianIconMode() != -1) {
            vehicle = GarminMobileApplication.getLastMileManager().getPedestrianIconMode();
        }

        vehicleModelFine = SettingsPrefs.getVehicleIconPath(this, vehicle);

        OpenGlMapBuilder newMapBuilder = new OpenGlMapBuilder(this, newMapRenderer, newTileRenderer, this, vehicleModelFine);
        // The first zoom uses a scale factor of 1.0; later zooms pass getMapScale().
        newMapBuilder.setZoom(getCurrentScale(), 1.0f, false);

        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // Read before the bubble is restored, because onRerouteStarted divides by the density.
        displayDensity = metrics.density;
        placeBubble = (MapBubblePopupView) findViewById(ViewIds.map_bubble);
        if (placeBubble != null) {
            placeBubble.setListener(this);
            // A bubble that was open when state was saved gets its state back and slides into view
            // again.
            if (savedInstanceState != null && savedInstanceState.getBoolean("map_bubble.shown")) {
                placeBubble.restoreState(savedInstanceState);
                onRerouteStarted();
            }
        }
        // The new objects go into the fields only here; the surface callback registered below
        // calls mapBuilder, so the field must be set before registration.
        mapBuilder = newMapBuilder;
        mapRenderer = newMapRenderer;
        tileRenderer = newTileRenderer;
        mapView = (OpenGlMapView) findViewById(ViewIds.map_view);

        // put the renderer in the view; the builder is stopped when the surface is destroyed
        mapView.getHolder().addCallback(this);
        mapView.setRenderer(newMapRenderer);

        LayoutInflater inflater = getLayoutInflater();
        // Inflated once and used as the view of the compass alert toast, which stopFling shows
        // centred for the long duration.
        View toastView = inflater.inflate(LayoutIds.compass_toast, (ViewGroup) findViewById(ViewIds.toast_layout_root));

        Context usedApplicationContext = getApplicationContext();
        alertToast = new Toast(usedApplicationContext);
        alertToast.setGravity(Gravity.CENTER, 0, 0);
        alertToast.setDuration(Toast.LENGTH_LONG);
        alertToast.setView(toastView);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // The alert setting is read only here, so a change takes effect the next time the map is
        // initialised.
        compassAlertsEnabled = prefs.getBoolean("compass_alerts", false);
        // nextAlertTime is 0 only before its first assignment, so a later initMap keeps the alert
        // time already scheduled.
        if (nextAlertTime == 0) {
            nextAlertTime = System.currentTimeMillis() + 5000;
        }
        needsRedraw = true;
        // Compass trouble in the first 5 s does not hold back redraws (see stopFling).
        alertGraceEnd = System.currentTimeMillis() + 5000;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // This flag is what initMap checks to restore and reshow the bubble.
        if (placeBubble != null && placeBubble.isShown()) {
            placeBubble.saveState(outState);
            outState.putBoolean("map_bubble.shown", true);
        }
    }

    /*
     * (non-Javadoc)
     * @see android.app.Activity#onResume()
     */
    @Override
    protected void onResume() {
        super.onResume();

        Log.d(logTag, "onResume  called: " + toString());

        boolean isPaid = SettingsPrefs.isPaidSubscription(this);
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        // Layer mask with default 39. Bit 0x20 selects 3D, and models are drawn only with that bit
        // and a paid subscription; the default has the bit set (39 & 0x20 = 32).
        int selectedLayers = preferences.getInt("map_layers", 39);
        boolean layers3d = ((selectedLayers & 0x20) != 0);

        boolean useModels = isPaid && layers3d;
        mapBuilder.setDrawModels(useModels);
        // A non-default theme gives the builder dayNight true and the tiles color mode 0; the
        // default theme gives mode 1.
        mapBuilder.setDayNight(!activityHelper.isDefaultTheme());
        mapBuilder.setMapView(getMapMode());
        // Every resume reloads POIs, refreshes the map and clears any vehicle highlight left by a
        // pinned press.
        mapBuilder.onNewPois();
        mapBuilder.refreshMap();
        mapBuilder.setVehicleHighlighted(false);
        tileRenderer.applyModelsEnabled(useModels);
        tileRenderer.applyColorMode(!activityHelper.isDefaultTheme() ? 0 : 1);
        // The preference listener and the sensors are active only between onResume and onPause.
        preferences.registerOnSharedPreferenceChangeListener(this);
        mapView.onResume();

        SensorManager sensorMgr = (SensorManager) getSystemService(SENSOR_SERVICE);

        // try to use the rotation matrix for the most accurate compass
        final List<Sensor> mags = sensorMgr.getSensorList(Sensor.TYPE_MAGNETIC_FIELD);
        final List<Sensor> accels = sensorMgr.getSensorList(Sensor.TYPE_ACCELEROMETER);
        final List<Sensor> orients = sensorMgr.getSensorList(Sensor.TYPE_ORIENTATION);

        // Accelerometer plus magnetometer are used when compass_type is 0, both sensors exist and
        // the manufacturer is not the one excluded here. Otherwise the orientation sensor is used
        // if present; with neither, no compass events arrive. Example: compass_type 1 on a device
        // with all three sensors registers only the orientation sensor.
        final boolean isSamsung = Build.MANUFACTURER.equalsIgnoreCase("samsung");
        if (SettingsPrefs.getIntPreference(this.getApplicationContext(),
                "compass_type", 0) == 0
                && mags.size() > 0 && accels.size() > 0 && !isSamsung) {
            sensorMgr.registerListener(this, sensorMgr.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
                    SensorManager.SENSOR_DELAY_UI);
            sensorMgr.registerListener(this, sensorMgr.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD),
                    SensorManager.SENSOR_DELAY_UI);
        } else if (orients.size() > 0) {
            sensorMgr.registerListener(this, sensorMgr.getDefaultSensor(Sensor.TYPE_ORIENTATION),
                    SensorManager.SENSOR_DELAY_UI);
        }
    }

    /*
     * (non-Javadoc)
     * @see android.app.Activity#onPause()
     */
    @Override
    protected void onPause() {
        super.onPause();

        Log.d(logTag, "onPause  called: " + toString());

        // Pauses the GL view and cancels any alert toast still showing.
        mapView.onPause();
        if (alertToast != null) {
            alertToast.cancel();
        }

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        prefs.unregisterOnSharedPreferenceChangeListener(this);

        SensorManager sensorMgr = (SensorManager) getSystemService(SENSOR_SERVICE);
        // Removes this listener from every sensor registered in onResume.
        sensorMgr.unregisterListener(this);
    }

    /*
     * (non-Javadoc)
     * @see android.app.Activity#onStop()
     */
    @Override
    protected void onStop() {
        super.onStop();
        Log.d(logTag, "onStop  called: " + toString());

        // The tile renderer is stopped only when the activity is finishing, not on a plain stop.
        if (isFinishing()) {
            tileRenderer.stopRenderer();
        }
    }

    /*
     * (non-Javadoc)
     * @see android.app.Activity#onDestroy()
     */
    @Override
    protected void onDestroy() {
        Log.d(logTag, "onDestroy  called: " + toString());
        super.onDestroy();

        // Removing the surface callback keeps surface events from reaching this activity after the
        // fields below are nulled.
        if (mapLifecycle != null) {
            mapLifecycle.unbind(this);
        }

        if (this.mapView != null) {
            this.mapView.getHolder().removeCallback(this);
        }

        // Builder, view and tile renderer are released on a separate thread, so onDestroy does not
        // wait for it; the thread holds its own references, so nulling the fields does not affect
        // it. Any callback after this point must tolerate null fields, as updateCurrentLocation
        // and setCompassHeading do.
        new Thread(new ResourceReleaser(this, mapBuilder, mapView, tileRenderer)).start();

        this.mapView = null;
        this.mapBuilder = null;
        this.tileRenderer = null;
    }

    @Override
    public final void onUpdate(int changedData) {
        // POIs are always reloaded, and bit 1 of changedData also triggers a full map refresh.
        // Example: 2 reloads POIs only, 3 does both.
        mapBuilder.onNewPois();
        if ((changedData & 1) != 0) {
            mapBuilder.refreshMap();
        }
    }

    @Override
    protected final void animateMapTo(int lat, int lon, float scale, boolean isNotBoosted) {
        // Every move applies the current bubble offset, which is zero after a centre reset until a
        // bubble is shown again.
        mapBuilder.setMapCenterWithOffset(lat, lon, scale, bubbleOffsetX, bubbleOffsetY, isNotBoosted);
    }

    @Override
    protected final void onCenterReset() {
        // The bubble offset is dropped before following the vehicle, so the vehicle is centred
        // without a shift.
        bubbleOffsetX = 0;
        bubbleOffsetY = 0;
        mapBuilder.followCurrentVehicle();
    }

    @Override
    protected void updateScale(MapZoomLevel scaleLevel, boolean isNotBoosted) {
        mapBuilder.setZoom(scaleLevel, getMapScale(), isNotBoosted);
    }

    @Override
    protected final void onScaleReset() {
        // Re-applies the current zoom level with the current scale factor, passing false where
        // updateScale passes the caller's flag.
        mapBuilder.setZoom(getCurrentScale(), getMapScale(), false);
    }

    @Override
    protected final void updateCurrentLocation(Location loc) {
        // Coordinates become integer fixed angles, the form that Position and Place hold.
        int curLat = GeoDistance.toFixedAngle(loc.getLatitude());
        int curLon = GeoDistance.toFixedAngle(loc.getLongitude());
        float speed = loc.getSpeed();
        float accuracy = loc.getAccuracy();

        // currentSpeed still holds the previous fix's speed here, so the choice depends on the
        // last speed, not this one. In compass mode the heading stays as the compass set it and
        // only the magnetic model is refreshed; otherwise the GPS bearing is taken and a redraw is
        // requested.
        if (usingCompass && currentSpeed < 3) {
            geomagneticField = new GeomagneticField((float) loc.getLatitude(),
                    (float) loc.getLongitude(), (float) loc.getAltitude(),
                    loc.getTime());

            // getFieldStrength is in nanotesla and sensor readings are in microtesla, so these
            // factors accept half to double the expected strength. Example: 50000 nT gives a range
            // of 25 to 100 uT.
            maxFieldStrength = geomagneticField.getFieldStrength() * 0.002f;
            minFieldStrength = geomagneticField.getFieldStrength() * 0.0005f;
        } else {
            currentBearing = loc.getBearing();
            needsRedraw = true;
        }
        // Guarded because the builder is null after onDestroy.
        if (mapBuilder != null) {
            mapBuilder.setLocation(curLat, curLon, accuracy, currentBearing, speed,
                    needsRedraw);
        }
        currentSpeed = speed;
        currentAccuracy = accuracy;
        super.updateCurrentLocation(loc);
    }

    @Override
    protected void setCompassHeading(float heading) {
        super.setCompassHeading(heading);
        // A sensor event carries no location, so the compass heading is paired with the current
        // position and the last known accuracy and speed.
        Position currentPosition = getCurrentPosition();
        if (mapBuilder != null) {
            mapBuilder.setLocation(currentPosition.x, currentPosition.y,
                    currentAccuracy, heading, currentSpeed,
                    needsRedraw);
        }
    }

    @Override
    protected void setReferencePlace(Place place) {
        super.setReferencePlace(place);
        // Notifies the builder after the superclass has stored the new place.
        mapBuilder.onSelectedPoiChanged();
    }

    @Override
    public final void onMapTapped(float x, float y) {

        // get the bounds of the map.
        int[] bounds = new int[4];
        // The touch y is flipped to count from the bottom of the view before conversion. Example:
        // height 800 and touch y 200 give 600.
        float screenY = mapView.getHeight() - y;

        int scale = getCurrentScale().ordinal();
        // A tap while the vehicle is pinned shows no places; that press ends in where-am-I
        // instead.
        if (!pinned) {
            // The tolerance is 25 dp in pixels, e.g. 50 at density 2; the four bounds come back in
            // the array as left, top, right, bottom.
            mapRenderer.convertViewToGeoBounds((int) x, (int) screenY,
                    (int) (25.0f * displayDensity), scale, bounds);
            showPlacesInRect(bounds[0], bounds[1], bounds[2], bounds[3]);
        }
    }

    public final boolean launchWhereAmI() {

        // show details for this point
        Intent showMoreIntent = new Intent(this, WhereAmIActivity.class);

        // The where-am-I screen gets the vehicle's current position as an unnamed coordinate
        // place; the method always returns false.
        Place place = new Place(PlaceType.COORDINATE, this.getCurrentPosition().x, this.getCurrentPosition().y);

        place.putInto(showMoreIntent);
        startActivity(showMoreIntent);

        return false;
    }

    public void showPlacesInRect(int left, int top, int right, int bottom) {

        List<Place> pointsFound = new ArrayList<Place>();
        getCurrentScale();

        // find interesting POI's
        List<Place> allPois = findPlacesNear(getCurrentScale(), right, bottom, left, top);

        // Nearby places come first; places from findPlacesAlong are tried only when no named
        // nearby place falls inside the bounds.
        if (allPois != null && allPois.size() > 0) {
            filterPlaces(allPois, left, top, right, bottom, pointsFound);
        }
        if (pointsFound.size() <= 0) {
            List<Place> poiAlong = findPlacesAlong(getCurrentScale(), right, bottom, left, top);
            if (poiAlong != null && poiAlong.size() > 0) {
                filterPlaces(poiAlong, left, top, right, bottom, pointsFound);
            }
        }

        // Each bound is halved before adding, so the sum cannot overflow int. Example:
        // 1,000,000,000 and 1,200,000,000 would sum past Integer.MAX_VALUE, but halved they give
        // 500,000,000 + 600,000,000 = 1,100,000,000.
        int midLat = (left / 2) + (right / 2);
        int midLon = (top / 2) + (bottom / 2);

        Place midPlace = new Place(PlaceType.COORDINATE, midLat, midLon);

        if (pointsFound.size() <= 0) // nothing to see here
        {
            pointsFound.add(midPlace); // add middle place
        } else {
            // otherwise sort found pts by distance from the middle
            Collections.sort(pointsFound, new DistanceComparator(midPlace));
        }

        // With a bubble, one place is shown on its own and several as a list, and in both cases
        // the map moves to the nearest one. Without a bubble view the place or the list opens in
        // another screen. The list is never empty here, because the midpoint was added when
        // nothing was found.
        if (placeBubble != null) {
            if (pointsFound.size() == 1) {
                Place found = pointsFound.get(0);
                this.setReferencePlace(found);
                showBubbleFor(found);
                moveMapTo(found.getLatitude(), found.getLongitude(), getMapHeading(), true);
            } else if (pointsFound.size() > 1) {
                Place found = pointsFound.get(0);
                this.setReferencePlace(found);
                placeBubble.setPlaces(pointsFound);
                onRerouteStarted();
                moveMapTo(found.getLatitude(), found.getLongitude(), getMapHeading(), true);
            }
        } else {
            if (pointsFound.size() == 1) {
                PlaceIntents.openPlace(pointsFound.get(0), AbstractOpenGlMapActivity.this);
            } else if (pointsFound.size() > 1) {
                PlaceIntents.startAdvancedList(pointsFound, AbstractOpenGlMapActivity.this);
            }
        }
    }

    protected final void showBubbleFor(Place place) {
        placeBubble.setPlace(place);
        onRerouteStarted();
    }

    /**
     * Shows the bubble with a slide-up animation and sets the vertical offset to half its measured
     * height divided by density. The halving is integer division before the float division.
     * Example: 200 px at density 2 gives 100 / 2 = 50.
     */
    private void onRerouteStarted() {
        bubbleOffsetX = 0;
        bubbleOffsetY = (int) ((placeBubble.getMeasuredHeight() / 2) / displayDensity);
        Animation slideUp = AnimationUtils.loadAnimation(this, AnimIds.slide_up);
        placeBubble.setAnimation(slideUp);
        placeBubble.setVisibility(View.VISIBLE);
    }

    protected final void hideBubble() {
        // Hiding also ends the selection through onSelectionCleared, which subclasses may
        // override.
        placeBubble.setVisibility(View.GONE);
        onSelectionCleared();
    }

    /**
     * The place bubble closed, so no place is selected any more.
     */
    protected void onSelectionCleared() {
    }

    /**
     * Whether the screen shows the places of the shared map layers (true) or only its own.
     */
    protected boolean usesScreenBuilder() {
        return true;
    }

    /**
     * Called from a constructor: a screen that shows only its own places keeps its map north-up.
     */
    protected final void initMapOptions() {
        if (!usesScreenBuilder()) {
            resetMapMode();
        }
    }

    /**
     * Lets the user zoom the map (true) or not.
     */
    protected final void setMapControlsEnabled(boolean enabled) {
        if (zoomProgressView != null) {
            zoomProgressView.setEnabled(enabled);
        }
    }

    @Override
    public void onActionClicked(Place place, PopupActionFlag action) {
        // Each bubble action opens a screen or updates stored places; call and go also save the
        // place to recents.
        switch (action) {
            case ACTION_CALL:
                PlaceIntents.dialOrViewPlace(this, place);
                MyLocationsStore.saveRecent(this, place);
                break;
            case ACTION_WEATHER:
                Intent showLocationWeatherIntent = new Intent(this, WeatherActivity.class);
                place.putInto(showLocationWeatherIntent);
                startActivity(showLocationWeatherIntent);
                break;
            case ACTION_SOCIAL:
                // Start Checkin screen
                Intent startCheckinIntent = new Intent(this, SocialCheckinFragmentActivity.class);
                place.putInto(startCheckinIntent);
                startActivity(startCheckinIntent);
                break;
            case ACTION_NEAR:
                PlaceIntents.startWhereTo(this, place);
                break;
            case ACTION_GO: {
                // An unnamed coordinate gets a generic label before being saved to recents and
                // used for navigation.
                if (place.getType() == PlaceType.COORDINATE && TextUtils.isEmpty(place.getName()))
                    place.setName(getString(StringIds.map_location));

                MyLocationsStore.saveRecent(this, place);
                PlaceIntents.startNavigation(this, place);
            }
                break;
            case ACTION_SAVE:
                // Save toggles the place: a favorite is removed, anything else is added.
                if (MyLocationsStore.isFavorite(this, place)) {
                    MyLocationsStore.deleteFavorite(this, place);
                } else {
                    MyLocationsStore.addFavorite(this, place);
                }

                break;
            case ACTION_DETAILS:
                // Passes this screen's intent action and actionFlags along to the details screen.
                PlaceIntents.startAdvancedDetails(place, this, this.getIntent().getAction(), 2,
                        actionFlags);
                break;
            case ACTION_START_LOCATION:
                // Hands the place's coordinates to the GPS simulator.
                GpsSimulatorService.simulateLocation(place.getLatitude(), place.getLongitude());
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A place returned with RESULT_OK replaces the one shown in the bubble.
        if (resultCode == RESULT_OK) {
            if (Place.hasPlaceExtra(data)) {
                Place updatedPlace = Place.fromIntent(data);
                placeBubble.setPlace(updatedPlace);
            }
        }
    }

    @Override
    protected void showRecenterButton() {
        super.showRecenterButton();
    }

    @Override
    protected void hideRecenterButton() {
        super.hideRecenterButton();
        // Hiding the recenter button also closes an open bubble.
        if (placeBubble != null && placeBubble.isShown()) {
            hideBubble();
        }
    }

    @Override
    public final void panMapBy(float x, float y) {
        // Any pan cancels a pinned press, so releasing after a drag does not open where-am-I; an
        // open bubble is closed too.
        if (pinned) {
            pinned = false;
            mapBuilder.setVehicleHighlighted(false);
        }
        super.panMapBy(x, y);
        if (placeBubble != null && placeBubble.isShown()) {
            hideBubble();
        }
    }

    /**
     * Adds the named places from inputPlaces that lie within the given bounds to outPlaces.
     */
    private static void filterPlaces(List<Place> inputPlaces, int left, int top, int right,
                                     int bottom, List<Place> outPlaces) {
        // Bounds are inclusive on every side, with latitude checked against left/right and
        // longitude against top/bottom. Example: left 10, right 20, top 5, bottom 15 keeps a named
        // place at (20, 5) and drops one at (21, 5).
        for (Place place : inputPlaces) {
            // Filter out places with no name
            if (!TextUtils.isEmpty(place.getName())) {
                // Filter out places outside the screen bounds
                final int placeLat = place.getLatitude();
                final int placeLon = place.getLongitude();
                if (!(placeLat < left || placeLon < top || placeLat > right || placeLon > bottom)) {
                    outPlaces.add(place);
                }
            }
        }
    }

    @Override
    protected void stopMapAnimation() {
        super.stopMapAnimation();
        // Touch stays active in the builder and here until onMapIdle clears it.
        mapBuilder.setTouchState(true);
        touchActive = true;

    }

    @Override
    protected final void stopMapAnimationAt(float x, float y) {
        super.stopMapAnimationAt(x, y);
        mapBuilder.setTouchState(true);
        touchActive = true;
        int[] bounds = new int[4];
        // Same flip as in onMapTapped, but the tolerance here is a fixed 20 px.
        float screenY = mapView.getHeight() - y;

        int tapScale = getCurrentScale().ordinal();

        mapRenderer.convertViewToGeoBounds((int) x, (int) screenY, 20, tapScale, bounds);
        Bounds obnBounds = new Bounds(bounds[0], bounds[1], bounds[2], bounds[3]);
        // A press whose box contains the vehicle pins and highlights it; onMapIdle completes the
        // gesture.
        if (obnBounds.contains(getCurrentPosition().x, getCurrentPosition().y)) {
            pinned = true;
            mapBuilder.setVehicleHighlighted(pinned);
        }
    }

    @Override
    protected void onMapIdle() {
        super.onMapIdle();
        mapBuilder.setTouchState(false);
        touchActive = false;
        // A release while still pinned opens where-am-I; the highlight is cleared either way.
        if (pinned) {
            pinned = false;
            launchWhereAmI();
        }
        mapBuilder.setVehicleHighlighted(false);
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // Applies the same model rule as onResume: 3D bit set and a paid subscription. A
        // map_version change only notifies the builder, after a null check.
        if ("map_layers".equals(key)) {
            boolean isPaid = SettingsPrefs.isPaidSubscription(this);
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
            int selectedLayers = preferences.getInt("map_layers", 39);
            boolean layers3d = ((selectedLayers & 0x20) != 0);
            boolean useModels = isPaid && layers3d;
            mapBuilder.setDrawModels(useModels);
            tileRenderer.applyModelsEnabled(useModels);
        } else if ("map_version".equals(key)) {
            if (mapBuilder != null) {
                mapBuilder.onNewMapVersion();
            }
        }
    }

    /*
     * (non-Javadoc)
     * @see android.view.SurfaceHolder.Callback#surfaceChanged(android.view.SurfaceHolder, int, int, int)
     */
    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // Gives the builder the surface size; the holder calls this after surfaceCreated and again
        // on each resize.
        mapBuilder.setViewSize(width, height);
    }

    /*
     * (non-Javadoc)
     * @see android.view.SurfaceHolder.Callback#surfaceCreated(android.view.SurfaceHolder)
     */
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // The builder thread runs only while the surface exists.
        mapBuilder.startBuilder();
    }

    /*
     * (non-Javadoc)
     * @see android.view.SurfaceHolder.Callback#surfaceDestroyed(android.view.SurfaceHolder)
     */
    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if (mapBuilder != null)
            mapBuilder.stopBuilder();
    }

    @Override
    public Place getPlace() {
        // Returns null; no single place is offered through this interface.
        return null;
    }

    protected final boolean isTouchActive() {
        // True from the start of a touch (stopMapAnimation or stopMapAnimationAt) until onMapIdle.
        return touchActive;
    }

    /*
     * (non-Javadoc)
     * @see android.hardware.SensorEventListener#onAccuracyChanged(android.hardware.Sensor, int)
     */
    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
        // An accuracy of 0 or less (SENSOR_STATUS_UNRELIABLE is 0) triggers the same hold-off and
        // alert as an implausible field, but only while the compass is in use.
        if (accuracy <= 0) {
            if (usingCompass && currentSpeed < 3) {
                stopFling();
            }
        }
    }

    /**
     * Clear the tiles from the renderer.
     */
    protected final void clearTiles() {
        tileRenderer.disableTraffic();
    }

    /**
     * Holds back compass redraws for a while and shows the compass alert toast at most once a minute.
     *
     * @return whether the alert toast was shown
     */
    protected boolean stopFling() {
        long millis = System.currentTimeMillis();
        boolean alerted = false;

        // Within 5 s of initMap, compass problems do not hold back redraws. After that, each call
        // pushes the hold-off to 5 s past now and clears needsRedraw, and onSensorChanged sets it
        // again only once the hold-off has passed.
        if (millis > alertGraceEnd) {
            nextCompassUpdate = millis + 5000;
            needsRedraw = false;
        }
        // With alerts on, the toast shows at most once per 60 s. Example: after an alert at time
        // t, calls before t + 60000 only hold back redraws.
        if (compassAlertsEnabled && nextAlertTime < millis) {
            nextAlertTime = millis + 60000;
            alertToast.show();
            alerted = true;
        }
        return alerted;
    }

    /*
     * (non-Javadoc)
     * @see android.hardware.SensorEventListener#onSensorChanged(android.hardware.SensorEvent)
     */
    @Override
    public final void onSensorChanged(SensorEvent event) {
        float azimuth = 0f;

        // Runs only in compass mode below 3 m/s; otherwise the heading comes from GPS bearings in
        // updateCurrentLocation.
        if (usingCompass && currentSpeed < 3) {

            float[] chosenValue = null;

            // figure out what to do with this value
            if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
                chosenValue = accelValues;
            } else if (event.sensor.getType() == Sensor.TYPE_MAGNETIC_FIELD) {
                chosenValue = magneticValues;

                // see if it's dodgy
                double mag = Math.sqrt(magneticValues[0] * magneticValues[0] + magneticValues[1]
                        * magneticValues[1] + magneticValues[2] * magneticValues[2]);

                // A magnitude outside the model-based range triggers stopFling, but the reading is
                // still used below. Example: (30, 0, 40) has magnitude 50, inside a 25 to 100
                // range.
                if (mag < minFieldStrength || mag > maxFieldStrength) {
                    stopFling();
                }
            }

            // we'll use sensor values if this is a legit value
            if ((chosenValue != null)
                    && (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER || event.sensor.getType() == Sensor.TYPE_MAGNETIC_FIELD)) {
                // Copies into the array for this sensor type, while the other array keeps its last
                // reading.
                for (int i = 0; i < 3; i++) {
                    chosenValue[i] = event.values[i];
                }
                if ((magneticValues != null) && (accelValues != null)) {
                    float[] R = new float[16];
                    float[] I = new float[3];
                    // The 16-element matrix makes getRotationMatrix fill a 4x4 form;
                    // getOrientation puts azimuth in radians in element 0, which becomes degrees
                    // in the range -180 to 180.
                    SensorManager.getRotationMatrix(R, null, accelValues, magneticValues);

                    SensorManager.getOrientation(R, I);

                    azimuth = (float) Math.toDegrees(I[0]);
                }
            } else {
                // we'll use the definitely good TYPE_ORIENTATION only because there's not enough
                // data to use the rotation matrix
                azimuth = event.values[SensorManager.DATA_X];
            }

            Display display = getWindowManager().getDefaultDisplay();
            // The azimuth is shifted by the current display rotation. Examples: ROTATION_270 turns
            // 30 into 360 - 60 = 300; ROTATION_180 turns -30 into 330, then 510, then 150;
            // ROTATION_90 turns 350 into 440, then 80.
            switch (display.getOrientation()) {

                case Surface.ROTATION_0:

                    azimuth = (azimuth < 0) ? azimuth + 360 : azimuth;

                    break;

                case Surface.ROTATION_270:

                    if (azimuth < 90) {
                        azimuth = 360f - (90f - azimuth);
                    } else {
                        azimuth -= 90f;
                    }

                    break;

                // an upside-down display
                case Surface.ROTATION_180:

                    azimuth = (azimuth < 0) ? azimuth + 360 : azimuth;

                    azimuth += 180f;
                    azimuth = (azimuth > 359) ? azimuth - 360 : azimuth;

                    break;

                case Surface.ROTATION_90:

                    azimuth += 90f;
                    azimuth = (azimuth > 359) ? azimuth - 360 : azimuth;

                    break;

            }

            // don't spam this code too much

            if (Math.abs(azimuth - currentBearing) < 5) {
                return;
            } else {
                // Reached only for a change of 5 degrees or more. Declination turns the magnetic
                // heading into a true one and is added after that comparison. A redraw is
                // requested only once stopFling's hold-off has passed.
                if (geomagneticField != null) {
                    azimuth += geomagneticField.getDeclination();
                }
                currentBearing = azimuth;

                if (nextCompassUpdate < System.currentTimeMillis()) {
                    needsRedraw = true;
                }
                setCompassHeading(azimuth);
            }
        }
    }

    @Override
    public final void onHeightChanged(int bubbleHeight) {
        bubbleOffsetX = 0;
        // The offset is half the bubble height divided by density, minus 8 dp in pixels. Example:
        // height 200 at density 2 gives 100 / 2 - 16 = 34. The map then recentres on its current
        // centre with this offset.
        bubbleOffsetY = (int) ((bubbleHeight / 2) / displayDensity - (8f * displayDensity));
        mapBuilder.setMapCenterWithOffset(getMapCenter().x, getMapCenter().y, getMapHeading(), bubbleOffsetX, bubbleOffsetY, true);
    }

    /*
     * (non-Javadoc)
     * @see com.garmin.android.obn.client.mpm.vector.AbstractMercatorMapActivity#zoomIn()
     */
    @Override
    protected void zoomIn() {
        // onMapIdle first ends any touch state and clears the vehicle highlight; a vehicle that is
        // still pinned also opens where-am-I.
        onMapIdle();
        super.zoomIn();
    }

    /*
     * (non-Javadoc)
     * @see com.garmin.android.obn.client.mpm.vector.AbstractMercatorMapActivity#zoomOut()
     */
    @Override
    protected void zoomOut() {
        onMapIdle();
        super.zoomOut();
    }

    protected final void startLookupTask(int vehicleModel) {
        // Runs a VehiclePreviewTask for the given vehicle model, with this activity as its execute
        // argument.
        VehiclePreviewTask task = new VehiclePreviewTask(this, vehicleModel);
        task.execute(this);
    }

}
