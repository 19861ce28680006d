/*
 * Gathers places from several map layer sources and serves them by bounding box to bound clients.
 * onCreate and later preference changes drive applyLayers, which creates or drops each source
 * according to the map_layers bit mask, the paid_subscription flag and the camera_alerts setting.
 * Each created source reports changes back through onSourceChanged. That method turns the source
 * into its layer bit and forwards the bit to every registered PlaceUpdateListener. Clients call
 * getItems with a bit mask to merge the places of the requested, currently live layers into one
 * list.
 */
package com.garmin.android.obn.client.service.map;

import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.OnSharedPreferenceChangeListener;
import android.os.IBinder;
import android.preference.PreferenceManager;

import com.garmin.android.obn.client.GarminMobileApplication;
import com.garmin.android.obn.client.apps.suggestions.SuggestionsDataSource;
import com.garmin.android.obn.client.location.Place;
import com.garmin.android.obn.client.location.PlaceType;
import com.garmin.android.obn.client.location.placedata.PlaceTraffic;
import com.garmin.android.obn.client.mpm.cache.FavoritesPlaceLoader;
import com.garmin.android.obn.client.mpm.cache.PlaceStore;
import com.garmin.android.obn.client.mpm.cache.PlaceUpdateListener;
import com.garmin.android.obn.client.mpm.cache.PlaceSource;
import com.garmin.android.obn.client.mpm.cache.PlaceSourceListener;
import com.garmin.android.obn.client.mpm.cache.RoutePlaceSource;
import com.garmin.android.obn.client.mpm.cache.RegionLoader;
import com.garmin.android.obn.client.mpm.cache.SettingsPlaceLoader;
import com.garmin.android.obn.client.mpm.cache.SocialPlaceLoader;
import com.garmin.android.obn.client.mpm.cache.VenuePlaceLoader;
import com.garmin.android.obn.client.mpm.cache.RoutePlaceProvider;
import com.garmin.android.obn.client.mpm.cache.MultimodalLoader;
import com.garmin.android.obn.client.mpm.cache.WikiLoader;
import com.garmin.android.obn.client.settings2.SettingsPrefs;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.ListIterator;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

public class MapLayerService extends Service implements
        OnSharedPreferenceChangeListener, PlaceSourceListener {

    /**
     * Created lazily under the service lock in onBind and reused for every later bind.
     */
    private MapLayerBinder binder;

    /**
     * Read by applyLayers to gate the traffic and camera alert layers, so it must be updated
     * before applyLayers runs.
     */
    private AtomicBoolean subscribed = new AtomicBoolean();

    /**
     * Each layer field is null while its layer is off; applyLayers is the only place that sets or
     * clears them, and getItems skips null ones.
     */
    private RegionLoader trafficLayer;
    private FavoritesPlaceLoader routeLayer;
    private SuggestionsDataSource poiLayer;
    private MultimodalLoader weatherLayer;
    private SettingsPlaceLoader cameraLayer;
    private WikiLoader fuelLayer;
    private RoutePlaceSource cameraAlertLayer;
    private VenuePlaceLoader hazardLayer;
    private SocialPlaceLoader parkingLayer;
    /**
     * Created once by applyLayers and not cleared there, and this class gives it no source
     * listener, so its changes never reach onSourceChanged; getItems still copies its places
     * whenever bit 0x80 is requested.
     */
    private RoutePlaceProvider placeLayer;

    /**
     * Copy-on-write, so notification loops iterate a snapshot and a listener may add or remove
     * itself during onUpdate; the same listener added twice is notified twice.
     */
    private final CopyOnWriteArrayList<PlaceUpdateListener> listeners = new CopyOnWriteArrayList<PlaceUpdateListener>();

    public MapLayerService() {
    }

    @Override
    public void onCreate() {
        super.onCreate();

        SharedPreferences sp = PreferenceManager
                .getDefaultSharedPreferences(this);
        // Registered before the first read, so later changes to the keys handled in
        // onSharedPreferenceChanged rebuild the layers.
        sp.registerOnSharedPreferenceChangeListener(this);

        boolean subs = sp.getBoolean("paid_subscription", true);
        subscribed.set(subs);

        // The default 39 sets bits 1, 2, 4 and 32. With no stored mask, applyLayers turns on the
        // traffic layer (when subscribed), routeLayer and poiLayer. Bit 32 is not checked there.
        int layers = sp.getInt("map_layers", 39);
        
        SettingsPrefs.getPoiOnMap(this);

        applyLayers(layers);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Detaches the route listeners that applyLayers registered with the navigation object, so
        // they stop receiving route updates once the service is destroyed.
        if (cameraAlertLayer != null) {
            GarminMobileApplication.getNavigation().removeRouteListener(cameraAlertLayer);
        }

        if (placeLayer != null) {
            GarminMobileApplication.getNavigation().removeRouteListener(placeLayer);
            placeLayer = null;
        }
        
        PreferenceManager.getDefaultSharedPreferences(this)
                .unregisterOnSharedPreferenceChangeListener(this);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Synchronized so that concurrent binds cannot create two binders; every client gets the
        // same instance.
        synchronized (this) {
            if (binder == null) {
                binder = new MapLayerBinder(this);
            }
        }
        return binder;
    }

    public final void addListener(PlaceUpdateListener listener) {
        listeners.add(listener);
    }

    public final void removeListener(PlaceUpdateListener listener) {
        listeners.remove(listener);
    }

    /**
     * Merges the places of each layer whose bit is set in layer_flags and whose source currently
     * exists, passing the bounds through to the sources. For example, 0x0C asks for cameraLayer
     * (8) and poiLayer (4) only.
     */
    public final List<Place> getItems(int layer_flags, int minx, int miny,
            int maxx, int maxy) {
        // When no layer is requested, the result is the shared immutable empty list, so callers
        // must not add to it in that case.
        if (layer_flags == 0) {
            return Collections.<Place> emptyList();
        }

        List<Place> list = new ArrayList<Place>();

        // Layers append in this fixed order: camera, poi, route, weather, then traffic. This order
        // decides which places the traffic filter below can see.
        if (cameraLayer != null && (layer_flags & 8) != 0) {
            cameraLayer.load(list, minx, miny, maxx, maxy);
        }

        if (poiLayer != null && (layer_flags & 4) != 0) {
            poiLayer.fetchSuggestions(list, minx, miny, maxx, maxy);
        }

        if (routeLayer != null && (layer_flags & 2) != 0) {
            routeLayer.collectWithinBounds(list, minx, miny, maxx, maxy);
        }

        if (weatherLayer != null && (layer_flags & 0x40) != 0) {
            weatherLayer.load(list, minx, miny, maxx, maxy);
        }

        // The severity filter walks the whole list gathered so far. TRAFFIC places with severity 0
        // that earlier layers added are removed too, while places appended by the layers below are
        // not filtered.
        if (trafficLayer != null && (layer_flags & 1) != 0) {
            trafficLayer.request(list, minx, miny, maxx, maxy);

            // Drop traffic places that carry no severity
            for (ListIterator<Place> iterator = list.listIterator(); iterator
                    .hasNext();) {
                Place place = iterator.next();
                if (place.getType() == PlaceType.TRAFFIC) {
                    if (PlaceTraffic.getTrafficSeverity(place) == 0) {
                        iterator.remove();
                    }
                }
            }
        }

        if (cameraAlertLayer != null && (layer_flags & 16) != 0) {
            cameraAlertLayer.collectNearby(list, minx, miny, maxx, maxy);
        }

        // copyPlacesTo takes no bounds, so every place held by placeLayer is added regardless of
        // the requested box.
        if (placeLayer != null && (layer_flags & 0x80) != 0) {
            placeLayer.copyPlacesTo(list);
        }

        if (fuelLayer != null && (layer_flags & 0x100) != 0) {
            fuelLayer.load(list, minx, miny, maxx, maxy);
        }

        if (hazardLayer != null && (layer_flags & 0x200) != 0) {
            hazardLayer.load(list, minx, miny, maxx, maxy);
        }

        if (parkingLayer != null && (layer_flags & 0x400) != 0) {
            parkingLayer.load(list, minx, miny, maxx, maxy);
        }

        // Runs once on the merged list, after every requested layer has contributed.
        PlaceStore.removeDuplicates(list);

        return list;
    }

    /**
     * Brings each layer field in line with the inputs. A clear bit detaches and drops an existing
     * source. A set bit creates a source only when none exists and registers this service as its
     * listener, so repeated calls with the same inputs change nothing.
     */
    private void applyLayers(int layers) {
        // Traffic also needs a subscription: with subscribed false it is dropped even when bit 1
        // is set.
        if (!subscribed.get() || (layers & (1)) == 0) {
            if (trafficLayer != null) {
                trafficLayer.setListener(null);
                trafficLayer = null;
            }
        } else {
            if (trafficLayer == null) {
                trafficLayer = new RegionLoader(this);
                trafficLayer.setListener(this);
            }
        }

        if ((layers & 2) == 0) {
            if (routeLayer != null) {
                routeLayer.setListener(null);
                routeLayer = null;
            }
        } else {
            if (routeLayer == null) {
                routeLayer = new FavoritesPlaceLoader(this);
                routeLayer.setListener(this);
            }
        }

        if ((layers & 4) == 0) {
            if (poiLayer != null) {
                poiLayer.setListener(null);
                poiLayer = null;
            }
        } else {
            if (poiLayer == null) {
                poiLayer = new SuggestionsDataSource(this);
                poiLayer.setListener(this);
            }
        }

        if ((layers & 64) == 0) {
            if (weatherLayer != null) {
                weatherLayer.setListener(null);
                weatherLayer = null;
            }
        } else {
            if (weatherLayer == null) {
                weatherLayer = new MultimodalLoader(this);
                weatherLayer.setListener(this);
            }
        }

        if ((layers & 8) == 0) {
            if (cameraLayer != null) {
                cameraLayer.setListener(null);
                cameraLayer = null;
            }
        } else {
            if (cameraLayer == null) {
                cameraLayer = new SettingsPlaceLoader(this);
                cameraLayer.setListener(this);
            }
        }

        // Camera alerts need a subscription and alert mode 1 or 2
        int cameraAlerts = SettingsPrefs.getIntPreference(this,
                "camera_alerts", 0);
        // Unlike the mask-driven layers, this one is also registered as a navigation route
        // listener, so removal must undo both registrations and creation must make both.
        if (!subscribed.get() || 
        		(cameraAlerts != 1 && cameraAlerts != 2)) {
            if (cameraAlertLayer != null) {
                GarminMobileApplication.getNavigation().removeRouteListener(cameraAlertLayer);
                cameraAlertLayer.setListener(null);
                cameraAlertLayer = null;
            }
        } else {
            if (cameraAlertLayer == null) {
                cameraAlertLayer = new RoutePlaceSource();
                cameraAlertLayer.setListener(this);
                GarminMobileApplication.getNavigation().addRouteListener(cameraAlertLayer);
            }
        }
        
        // Created on the first call regardless of the mask or subscription, and kept until
        // onDestroy.
        if (placeLayer == null) {
            placeLayer = new RoutePlaceProvider();
            GarminMobileApplication.getNavigation().addRouteListener(placeLayer);
        }

        if ((layers & 0x100) == 0) {
            if (fuelLayer != null) {
                fuelLayer.setListener(null);
                fuelLayer = null;
            }
        } else {
            if (fuelLayer == null) {
                fuelLayer = new WikiLoader(this);
                fuelLayer.setListener(this);
            }
        }

        if ((layers & 0x200) == 0) {
            if (hazardLayer != null) {
                hazardLayer.setListener(null);
                hazardLayer = null;
            }
        } else {
            if (hazardLayer == null) {
                hazardLayer = new VenuePlaceLoader(this);
                hazardLayer.setListener(this);
            }
        }

        if ((layers & 0x400) == 0) {
            if (parkingLayer != null) {
                parkingLayer.setListener(null);
                parkingLayer = null;
            }
        } else {
            if (parkingLayer == null) {
                parkingLayer = new SocialPlaceLoader(this);
                parkingLayer.setListener(this);
            }
        }
 
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
        // Both keys feed applyLayers, so a change to either rebuilds the layers from the stored
        // mask, which defaults to 39.
        if ("map_layers".equals(key) || "camera_alerts".equals(key)) {
            applyLayers(prefs.getInt("map_layers", 39));

            for (PlaceUpdateListener listener : listeners) {
                // 0xffff covers every layer bit used in this class, telling listeners that any
                // layer may have changed.
                listener.onUpdate(0xffff);
            }
        } else if ("poi_on_map".equals(key)) {
        	// For poi_on_map only this call runs; no layer is created or dropped before listeners
        	// are notified.
        	SettingsPrefs.getPoiOnMap(this);

            for (PlaceUpdateListener listener : listeners) {
                listener.onUpdate(0xffff);
            }
        } else if ("paid_subscription".equals(key)) {
            boolean subs = prefs.getBoolean("paid_subscription", true);
            // The flag is stored before applyLayers, which reads it to decide on the traffic and
            // camera alert layers.
            subscribed.set(subs);

            applyLayers(prefs.getInt("map_layers", 39));

            for (PlaceUpdateListener listener : listeners) {
                listener.onUpdate(0xffff);
            }
        }
    }

    @Override
    public final void onSourceChanged(PlaceSource source) {
        // Stays 0 for a source that matches none of the current fields, and listeners are then
        // told 0.
        int flag = 0;

        // Compares by identity against the current fields. The bits match those getItems tests, so
        // a listener can pass the flag straight back into getItems.
        if (source == cameraLayer) {
            flag = 8;
        } else if (source == routeLayer) {
            flag = 2;
        } else if (source == cameraAlertLayer) {
            flag = 16;
        } else if (source == poiLayer) {
            flag = 4;
        } else if (source == trafficLayer) {
            flag = 1;
        } else if (source == weatherLayer) {
            flag = 64;
        } else if (source == fuelLayer) {
            flag = 256;
        } else if (source == hazardLayer) {
            flag = 512;
        } else if (source == parkingLayer) {
            flag = 1024;
        }

        for (PlaceUpdateListener listener : listeners) {
            listener.onUpdate(flag);
        }
    }
}
