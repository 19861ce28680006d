/*
 * Shows a whole route on the OpenGL map and, on a fresh start, zooms and centers it once so every
 * maneuver is visible. A route from the launching intent is kept in startRoute and drawn in
 * preference to the live route, which onRouteChanged stores in currentRoute. Fitting is attempted
 * from each onRouteChanged call and from surfaceChanged, and initialFitPending limits it to one
 * success, once a route and a nonzero view size both exist. Navigation callbacks are registered
 * only between onResume and onPause.
 */
package com.garmin.android.obn.client.mpm;

import android.location.Location;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.Window;

import com.garmin.android.obn.client.GarminMobileApplication;
import com.garmin.android.obn.client.location.Place;
import com.garmin.android.obn.client.mpm.cache.MapLayerConnection;
import com.garmin.android.obn.client.mpm.opengl.AbstractOpenGlMapActivity;
import com.garmin.android.obn.client.mpm.vector.MapZoomLevel;
import com.garmin.android.obn.client.nav.NavListener;
import com.garmin.android.obn.client.LayoutIds;
import com.garmin.android.obn.client.nav.Position;
import com.garmin.android.obn.client.service.nav.Route;

import java.util.List;

public class RouteOverviewActivity extends AbstractOpenGlMapActivity implements SurfaceHolder.Callback, NavListener
{
    private Route currentRoute;
    private Route startRoute;
    /**
     * True only when created without saved state, and cleared by fitRouteInView after a successful
     * fit, so a recreated activity never auto-fits.
     */
    private boolean initialFitPending;

    public RouteOverviewActivity()
    {
        super(true, true, true);
        resetMapMode();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // Picks compass or travel-direction heading before the map is set up.
        setNavigationMode(GarminMobileApplication.getNavigation().isNavigating());
        // requestWindowFeature must run before content is added, so it precedes initMap, which
        // receives the layout.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        resetMapMode();

        super.initMap(savedInstanceState, LayoutIds.route_overview);
        startLookupTask(GarminMobileApplication.getNavigation().isNavigating() ? 1 : 0);

        // Set before onRouteChanged below so the intent route can trigger the first fit. If the
        // view has no size yet, the flag stays set for surfaceChanged.
        initialFitPending = (savedInstanceState == null);
        mapBuilder.clear();

        startRoute = Route.fromIntent(getIntent());
        if (startRoute != null)
        {
            // Passing startRoute itself leaves currentRoute untouched, since onRouteChanged stores
            // only routes that differ from it.
            onRouteChanged(startRoute);
            mapBuilder.setNavState(0);
        }
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // Removed again in onPause, so navigation callbacks arrive only while the activity is
        // resumed.
        GarminMobileApplication.getNavigation().addNavListener((NavListener) this);
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        GarminMobileApplication.getNavigation().removeNavListener(this);
    }

    /**
     * With guidance running the map heading comes from the travel direction, otherwise from the
     * compass.
     */
    private void setNavigationMode(boolean navigating)
    {
        setUsingCompass(!navigating);
    }

    @Override
    protected final boolean stopFling()
    {
        return GarminMobileApplication.getNavigation().isNavigating();
    }

    @Override
    public final List findPlacesNear(MapZoomLevel zoomLevel, int fxLatMin, int fxLonMax, int fxLatMax, int fxLonMin)
    {
        // The bounds go to queryFeatures as max lat, min lon, min lat, max lon, an order that
        // differs from this method's parameters.
        return queryFeatures(144, zoomLevel, fxLatMax, fxLonMin, fxLatMin, fxLonMax);
    }

    @Override
    public final List findPlacesAlong(MapZoomLevel zoomLevel, int fxLatMin, int fxLonMax, int fxLatMax, int fxLonMin)
    {
        MapLayerConnection.getVersionCode();
        return queryFeatures(1871, zoomLevel, fxLatMax, fxLonMin, fxLatMin, fxLonMax);
    }

    @Override
    public final void onRouteChanged(Route route)
    {
        if (route != startRoute)
        {
            currentRoute = route;
        }
        if (initialFitPending)
        {
            fitRouteInView();
        }
        // The intent route, when present, is redrawn on every call instead of the live route.
        mapBuilder.setRoute(startRoute == null ? currentRoute : startRoute, false);
    }

    @Override
    public final void onLegChanged(int legIndex)
    {
        // With an intent route, the state set in onCreate (0) is kept and live leg changes are
        // ignored.
        if (startRoute == null)
        {
            mapBuilder.setNavState(legIndex);
        }
    }

    @Override
    public final void onNavLocationChanged(Location location)
    {
        updateCurrentLocation(location);
    }

    @Override
    protected final void recenterMap()
    {
        // Clears the reference place before the base class recenters.
        setReferencePlace(null);
        super.recenterMap();
    }

    @Override
    public final void onOnRoute()
    {
    }

    @Override
    public final void onNavStarted()
    {
    }

    @Override
    public final void onOffRoute()
    {
    }

    @Override
    public final void onGuidanceError(int errorCode)
    {
    }

    @Override
    public final void onRerouteStarted()
    {
    }

    @Override
    public final void onNewManeuver(int maneuverIndex)
    {
    }

    @Override
    public final void onManeuverPassed(int maneuverIndex)
    {
    }

    @Override
    public final void onManeuverAnnounced(int maneuverIndex)
    {
    }

    @Override
    public final void onDestinationReached()
    {
    }

    @Override
    public final void onPlaceChanged(Place place)
    {
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height)
    {
        super.surfaceChanged(holder, format, width, height);
        // A fit skipped earlier because the view had no size is retried once the surface has
        // dimensions.
        if (initialFitPending)
        {
            fitRouteInView();
        }
    }

    /**
     * Zooms and centers the map so that all maneuvers of the shown route fit in the view.
     */
    private void fitRouteInView()
    {
        int minY = Integer.MAX_VALUE;
        int maxY = Integer.MIN_VALUE;
        Route route = (startRoute == null) ? currentRoute : startRoute;
        int width = mapView.getWidth();
        int height = mapView.getHeight();
        if ((route != null) && (width != 0) && (height != 0))
        {
            // Cleared before computing, so later route changes or surface resizes do not refit.
            initialFitPending = false;
            int legCount = route.countLegs();
            int maxX = Integer.MIN_VALUE;
            int minX = Integer.MAX_VALUE;
            for (int legIndex = 0; legIndex < legCount; ++legIndex)
            {
                // Only legs with a maneuver contribute, so the box spans maneuver positions.
                if (route.hasManeuver(legIndex))
                {
                    Position pos = route.getManeuver(legIndex).getPosition();
                    maxX = Math.max(maxX, pos.x);
                    maxY = Math.max(maxY, pos.y);
                    minX = Math.min(minX, pos.x);
                    minY = Math.min(minY, pos.y);
                }
            }
            // Halving before adding keeps the sum inside int: with minX = maxX = 2,000,000,000,
            // min + max would wrap, while the halves give 2,000,000,000.
            int centerX = minX / 2 + maxX / 2;
            int centerY = minY / 2 + maxY / 2;
            float density = getResources().getDisplayMetrics().density;
            // Dividing by density turns the view's pixel size into density-independent units
            // before a zoom level is chosen.
            setScale(MapZoomSelector.selectZoomLevel(maxX, maxY, minX, minY, (int) (width / density), (int) (height / density)), false);
            animateMapTo(centerX, centerY, 0F, false);
        }
    }


}
