/*
 * Prefetches map tiles ahead of the current position along the active navigation route, running as
 * a Runnable, and stores them through a MapCacheConnection. run() steps along the route with a
 * RoutePositioner and keeps a running total of leg lengths loaded beyond the current leg. Once
 * that total passes MAX_DISTANCE, it waits on condition until onRouteChanged, onLegChanged, a
 * map_version preference change or stop() signals. At each step it loads the tiles around that
 * point at the zoom the MapZoomController resolves, skipping tiles already recorded or cached. The
 * loop ends on stop(), a null route, a failed leg seek or the route's end, then unbinds and
 * unregisters.
 */
package com.garmin.android.obn.client.mpm.opengl;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.FloatMath;
import android.util.Log;

import com.garmin.android.obn.client.GarminMobileApplication;
import com.garmin.android.obn.client.garminonline.query.QueryException;
import com.garmin.android.obn.client.garminonline.proto.ProtoQuery;
import com.garmin.android.obn.client.mpm.FixedPointMath;
import com.garmin.android.obn.client.mpm.RouteTracker;
import com.garmin.android.obn.client.mpm.vector.MapZoomController;
import com.garmin.android.obn.client.mpm.vector.MapZoomLevel;
import com.garmin.android.obn.client.nav.NavListenerAdapter;
import com.garmin.android.obn.client.nav.NavServiceConnection;
import com.garmin.android.obn.client.nav.Position;
import com.garmin.android.obn.client.service.nav.Route;
import com.garmin.android.obn.client.service.nav.RoutePositioner;

import java.util.HashSet;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * The listener callbacks only signal condition; route, leg, distance and tile state all live in
 * run()'s locals, so only the thread executing run() touches them.
 */
final class RouteTilePrefetcher extends NavListenerAdapter implements SharedPreferences.OnSharedPreferenceChangeListener, Runnable {

    /**
     * Android Context object.
     */
    private final Context context;

    /**
     * Lock object for {@link #condition}.
     */
    private final Lock lock = new ReentrantLock();

    /**
     * Condition for waking the worker thread on route, leg
     * or map version changes.
     */
    private final Condition condition = lock.newCondition();

    /**
     * Usage status of this loader.
     */
    private final AtomicBoolean running = new AtomicBoolean(true);

    /**
     * Indicates whether routes should be re-read from offset zero.
     */
    private final AtomicBoolean resetRequested = new AtomicBoolean();

    /**
     * Constructor.
     * @param ctx app context.
     */
    public RouteTilePrefetcher(Context ctx) {
        context = ctx;
    }

    /**
     * Returns the current usage status of this loader.
     * @return true if in use; false otherwise.
     */
    public final boolean isRunning() {
        // True from construction until stop() is called or run() exits, so it also reads true
        // before run() has started.
        return running.get();
    }

    /**
     * Stops this loader.
     */
    public final void stop() {
        // Setting the flag and signalling under the lock pairs with the running check made under
        // the same lock before await, so a stop() cannot slip between that check and the wait and
        // be missed.
        lock.lock();
        try {
            running.set(false);
            condition.signalAll();
        } finally {
            lock.unlock();
        }
    }

    @Override
    public final void onRouteChanged(Route route) {
        lock.lock();
        try {
            // ReentrantLock conditions require the lock to be held when signalling. The loop
            // re-reads the route and leg from the navigation service itself.
            condition.signalAll();
        } finally {
            lock.unlock();
        }
    }

    @Override
    public final void onLegChanged(int legIndex) {
        lock.lock();
        try {
            condition.signalAll();
        } finally {
            lock.unlock();
        }
    }

    @Override
    public final void onSharedPreferenceChanged(SharedPreferences preferences, String key) {
        // Only the map_version key wakes the worker; every other preference change is ignored.
        if ("map_version".equals(key)) {
            lock.lock();
            try {
                condition.signalAll();
            } finally {
                lock.unlock();
            }
        }
    }

    /**
     * Distance loaded ahead after which loading waits for a route change.
     */
    private static final int MAX_DISTANCE = 7200;

    /**
     * Step passed to the route positioner.
     */
    private static final int SKIP_SEGMENTS = 10;

    /**
     * Sums the lengths of legs in [startIndex, endIndex), skipping indices the route lacks; equal
     * or reversed bounds give 0. Example: with legs of length 100, 200 and 300 at indices 0 to 2,
     * indices 0 and 2 give 300.
     */
    private static int sumSegmentLength(Route route, int startIndex, int endIndex) {
        if (startIndex != endIndex) {
            int totalLength = 0;
            for (int i = startIndex; i < endIndex; ++i) {
                if (route.hasLeg(i)) {
                    totalLength += route.getLeg(i).getLength();
                }
            }
            return totalLength;
        }
        return 0;
    }

    /**
     * Collects the tiles under a segment 1024 screen units long, centred on pos and aligned with
     * direction, at the given zoom. Each tile not yet in tiles is looked up in the cache. It is
     * recorded if cached; otherwise it is downloaded and recorded only if the download succeeds.
     */
    private void loadTilesAround(Position pos, float direction, int zoom, HashSet tiles,
        MapCacheConnection cache) {
        boolean ok;
        IntTriple tile = new IntTriple();
        tile.level = zoom;

        int[] coords = new int[2];

        FixedPointMath.computeScreenCoords(pos.x, pos.y, tile.level, coords);
        int x = coords[0];
        int y = coords[1];

        float range = 512.0F;
        // With rad = pi/2 - direction, xdelta becomes 512*sin(direction) and ydelta
        // 512*cos(direction). Example: direction 0 gives xdelta 0 and ydelta 512.
        float rad = (float)(-direction + Math.PI / 2);
        int xdelta = (int)(range * FloatMath.cos(rad));
        int ydelta = (int)(range * FloatMath.sin(rad));

        int uxmax = x + xdelta;
        int uymax = y + ydelta;
        int uxmin = x - xdelta;
        int uymin = y - ydelta;

        int i, j, xmax, xmin, ymax, ymin;
        // Dividing by 512 turns the segment's bounding box into tile indices. Example: centre
        // (1000, 2000) with direction 0 spans x 1000..1000 and y 1488..2512, giving tiles (1,2),
        // (1,3) and (1,4).
        xmax = Math.max(uxmax, uxmin) / 512;
        xmin = Math.min(uxmax, uxmin) / 512;
        ymax = Math.max(uymax, uymin) / 512;
        ymin = Math.min(uymax, uymin) / 512;

        // running is checked once per column, so stop() takes effect after the current column
        // finishes.
        for (i = xmin; i <= xmax && running.get(); ++i) {
            for (j = ymin; j <= ymax; ++j) {
                tile.tileX = i;
                tile.tileY = j;
                // The reused probe is only looked up; a copy is stored at 638 and 642 because the
                // probe is overwritten on the next iteration.
                if (!tiles.contains(tile)) {
                    if (cache.getTile(tile.tileX, tile.tileY, tile.level) != null) {
                        tiles.add(new IntTriple(tile));
                    } else {
                        // Failed downloads are not recorded, so that tile is tried again the next
                        // time it falls inside a box.
                        ok = downloadTile(context, tile, cache);
                        if (ok) {
                            tiles.add(new IntTriple(tile));
                        }
                    }
                }
            }
        }
    }

    @Override
    public final void run() {
        final Context ctx = context;

        // Binding begins here; until the service connects, getTile returns null, so early tiles
        // are downloaded even if the cache already holds them.
        MapCacheConnection cache = new MapCacheConnection(ctx);

        NavServiceConnection nav = GarminMobileApplication.getNavigation();
        nav.addNavListener(this);

        SharedPreferences preferences = PreferenceManager
            .getDefaultSharedPreferences(context);
        preferences.registerOnSharedPreferenceChangeListener(this);

        // Walking or driving mode is read once per run and is not updated afterwards.
        int vehicleMode = nav.isWalking() ? 1 : 0;
        Route prevRoute = null;
        RoutePositioner pos = null;
        MapZoomController mzc = null;
        int lastLegIndex = 0;
        int maxPos = 0;
        int minPos = 0;
        int distance = 0;

        HashSet tiles = new HashSet();
        Position waypoint = new Position();

        while (running.get()) {
            // A pending reset is consumed atomically. Zeroing maxPos forces the leg check below to
            // restart loading from the leg after the current one.
            if (resetRequested.getAndSet(false)) {
                maxPos = 0;
            }

            Route route = nav.getRoute();
            if (route != null) {
                // Routes are compared by reference. A new Route object rebuilds the positioner and
                // zoom controller and zeroes the counters. The tiles set lives outside the loop,
                // so tiles already fetched are not fetched again.
                if (route != prevRoute) {
                    pos = new RoutePositioner(route, SKIP_SEGMENTS, vehicleMode);
                    mzc = new MapZoomController();
                    mzc.setRouteHelper(new RouteTracker(nav, route));
                    prevRoute = route;
                    maxPos = 0;
                    minPos = 0;
                    distance = 0;
                    lastLegIndex = 0;
                }
            } else {
                // A missing route ends the worker rather than waiting for one.
                running.set(false);
                break;
            }

            // The current leg index is compared with maxPos and passed to seekToLeg.
            int legIndex = nav.getCurrentLegIndex();
            // The position has reached the loaded range's end; with maxPos 0 at start, this always
            // runs first. Loading restarts at the next leg with the distance cleared.
            if (legIndex >= maxPos) {
                distance = 0;
                minPos = legIndex + 1;
                // A failed seek means the route has no next leg, so the worker exits.
                if (!pos.seekToLeg(minPos)) {
                    break;
                }
                legIndex = minPos;
                maxPos = minPos;
            } else if (legIndex > lastLegIndex) {
                // Example: lastLegIndex 2 and legIndex 4 subtract the lengths of legs 2 and 3,
                // since those are now behind the position.
                distance -= sumSegmentLength(route, lastLegIndex, legIndex);
            } else {
                // The leg has not advanced, so lastLegIndex is kept and a later subtraction starts
                // where the last one ended.
                legIndex = lastLegIndex;
            }

            // With more than MAX_DISTANCE loaded ahead, the worker sleeps until a route, leg
            // or map version change, or stop(). There is no predicate, so any wakeup simply runs
            // the loop again. An interrupt is recorded on the thread and the loop continues.
            if (distance > MAX_DISTANCE) {
                lock.lock();
                try {
                    if (running.get()) {
                        condition.await();
                    }
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                } finally {
                    lock.unlock();
                }
                // Recording the pre-wait leg lets the next pass subtract only the legs passed
                // since then.
                lastLegIndex = legIndex;
            } else if (pos.advanceFixed()) {
                float direction;
                int zoom;
                maxPos = pos.getLegIndex();
                // Example: minPos 3 with the positioner now on leg 5 adds the lengths of legs 3
                // and 4.
                distance += sumSegmentLength(route, minPos, maxPos);
                pos.copyPositionTo(waypoint);
                direction = pos.getBearing();
                zoom = mzc.resolveZoom(vehicleMode, maxPos, MapZoomLevel.FAR_ZOOM).getZoomIndex();
                loadTilesAround(waypoint, direction, zoom, tiles, cache);

                // The next step's sum starts at this leg, so no leg's length is added twice.
                minPos = maxPos;
                lastLegIndex = legIndex;
            } else {
                break;
            }
        }

        // Cleared here as well, so isRunning reports false however the loop ended. The steps below
        // undo the binding and both registrations made at the start of run().
        running.set(false);
        cache.unbind(ctx);
        nav.removeNavListener(this);
        preferences.unregisterOnSharedPreferenceChangeListener(this);
    }

    /** Downloads a single tile and stores it in the cache. */
    private static boolean downloadTile(Context context, IntTriple loc, MapCacheConnection cache) {
        // Returns true only when a tile came back and was passed to the cache. A null result or a
        // QueryException gives false; other runtime exceptions propagate. putTile does
        // nothing while the cache is unbound, but true is still returned.
        MapTileDelegate tileRequest =
            new MapTileDelegate(loc.tileX, loc.tileY, loc.level, true);
        ProtoQuery query = new ProtoQuery(context, tileRequest);
        try {
            // The cast requires the delegate's response to be a TileData or null.
            TileData tile = (TileData)query.executeDefault();
            if (tile != null) {
                cache.putTile(loc.tileX, loc.tileY, loc.level, tile.data, tile.contentType);
                return true;
            }
        } catch (QueryException e) {
            Log.e("MapCacheLoader", "Failed to download tile", e);
        }
        return false;
    }

}
