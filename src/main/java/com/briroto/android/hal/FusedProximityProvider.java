package com.briroto.android.hal;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.briroto.android.common.ItemList;
import com.briroto.android.common.Measure;
import com.briroto.android.common.Observer;
import com.briroto.android.common.Subject;
import com.briroto.android.common.Value;
import com.briroto.android.hal.gms.common.ConnectionFailureListener;
import com.briroto.android.hal.gms.common.ConnectionListener;
import com.briroto.android.hal.gms.common.PlayServices;
import com.briroto.android.hal.gms.location.FusedLocationClient;
import com.briroto.android.hal.gms.location.GeofenceAddListener;
import com.briroto.android.hal.gms.location.GeofenceBuilder;
import com.briroto.android.hal.gms.location.GeofenceInfo;
import com.briroto.android.hal.gms.location.GeofenceRemoveListener;

import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

/**
 * Geofencing through the fused client. m_regions maps region id to region. The client and receiver
 * are created on the first startMonitoring and torn down when the last region is removed.
 */
final class FusedProximityProvider implements Subject, ConnectionListener, ConnectionFailureListener,
        GeofenceAddListener, GeofenceRemoveListener
{
    //=========================================================================
    // Static Methods
    //=========================================================================

    public static boolean isAvailable(Context context)
    {
        // Also requires fine location permission; without it, the provider reports unavailable.
        return (PlayServices.isInstalled(context) && FusedLocationClient.isGeofencingSupported() &&
                AppContext.hasPermission(context, "android.permission.ACCESS_FINE_LOCATION"));
    }

    //=========================================================================
    // Constructors
    //=========================================================================

    public FusedProximityProvider(Context context)
    {
        m_context = context;
        m_regions = new Hashtable();
        m_active = false;

        // Create the PendingIntent which is launched when some geofence was crossed.
        m_regionAction = "com.briroto.android.hal.proximity.REGION";
        // One PendingIntent serves all regions, and the receiver tells them apart by geofence
        // request id. The action equals the prefix FusedProximityReceiver checks.
        Intent intent = new Intent(m_regionAction);
        // Restricting the intent to this package keeps the broadcast inside the app.
        intent.setPackage(m_context.getPackageName());
        intent.setFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
        // FLAG_UPDATE_CURRENT reuses the same PendingIntent identity across instances while
        // updating its extras.
        m_pendingIntent = PendingIntent.getBroadcast(m_context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    //=========================================================================
    // ConnectionListener Methods
    //=========================================================================

    /**
     * Called once connected. Adds geofences for all regions.
     */
    @Override
    public void onConnected()
    {
        m_active = true;

        // Regions added before the connection are submitted here in one batch. With an empty map,
        // nothing is sent.
        int total = m_regions.size();
        if (0 != total)
        {
            // Create the list which will contain all regions.
            Vector<GeofenceInfo> geofences = new Vector<GeofenceInfo>(total);

            // Add new regions.
            Iterator it = m_regions.values().iterator();
            while (it.hasNext())
            {
                Value info = (Value)it.next();
                geofences.addElement(toGeofence(info));
            }

            // Add all geofences.
            m_fusedClient.addGeofences(geofences, m_pendingIntent, this);
        }
    }

    /**
     * Called when disconnected.
     */
    @Override
    public void onDisconnected()
    {
        m_active = false;
    }

    //=========================================================================
    // Subject Methods
    //=========================================================================

    @Override
    public void setListener(Observer listener) {
        m_listener = listener;
    }

    @Override
    public void startMonitoring(Value region)
    {
        // Make sure it's not already added.
        if (!m_regions.contains(region))
        {
            // Add region to our internal map.
            String id = region.getId();
            // The contains check above tests values, not ids, so a different region object with an
            // existing id passes it and replaces that entry here.
            m_regions.put(id, region);

            // Create the fused client if there is none.
            if (null == m_fusedClient)
            {
                // Create client for Google location services.
                m_fusedClient = new FusedLocationClient(m_context, this, this);

                // Connect for location updates.
                m_fusedClient.connect();
            }

            // Register the receiver for geofence transitions.
            if (null == m_receiver)
            {
                m_receiver = new FusedProximityReceiver(this);
                m_context.registerReceiver(m_receiver, new IntentFilter(m_regionAction));
            }

            // Add the geofence immediately if already connected.
            if (m_active)
            {
                // When not yet connected, the region is only stored, and onConnected submits it
                // with the rest.
                Vector<GeofenceInfo> geofences = new Vector<GeofenceInfo>(1);
                GeofenceInfo geofence = toGeofence(region);
                geofences.addElement(geofence);
                m_fusedClient.addGeofences(geofences, m_pendingIntent, this);
            }
        }
    }

    @Override
    public void startMonitoring(ItemList regions)
    {
        Iterator it = ((Iterable)regions).iterator();
        while (it.hasNext())
        {
            Value info = (Value)it.next();
            startMonitoring(info);
        }
    }

    @Override
    public void stopMonitoring(Value region)
    {
        // The removal request is sent only while connected. Otherwise, dropping the map entry is
        // enough, because onConnected will not add it.
        if (m_active)
        {
            Vector<String> ids = new Vector<String>(1);
            ids.addElement(region.getId());
            m_fusedClient.removeGeofences(ids, this);
        }

        // Remove region from our internal map.
        m_regions.remove(region.getId());
        // After the last region goes, the receiver is unregistered and the client disconnected.
        // The next startMonitoring recreates both.
        if (0 == m_regions.size())
        {
            // Unregister the receiver.
            if (null != m_receiver)
            {
                m_context.unregisterReceiver(m_receiver);
                m_receiver = null;
            }

            // Disconnect from location services and mark that provider is inactive.
            if (null != m_fusedClient)
            {
                m_fusedClient.disconnect();
                m_fusedClient = null;

                // Reset here so no further geofence calls reach the discarded client.
                m_active = false;
            }
        }
    }

    @Override
    public ItemList stopMonitoringAll()
    {
        // Values are copied first because stopMonitoring removes from m_regions, and the Hashtable
        // values iterator would otherwise throw ConcurrentModificationException.
        SortableVector list = new SortableVector(m_regions.size());

        Iterator it = m_regions.values().iterator();
        while (it.hasNext())
        {
            Value region = (Value)it.next();
            list.addElement(region);
        }

        it = list.iterator();
        while (it.hasNext())
        {
            Value region = (Value)it.next();
            stopMonitoring(region);
        }

        return list;
    }

    @Override
    public void locationChanged(Measure info)
    {
        // Location updates are not used by this provider.
    }

    //=========================================================================
    // Private Methods
    //=========================================================================

    /**
     * Translate generic region value into Google's specific geofence value.
     *
     * @param   region      The region which we wish to translate.
     *
     * @return  The effective translated region.
     */
    private static GeofenceInfo toGeofence(Value region)
    {
        // The request id is the region id. FusedProximityReceiver maps triggers back through
        // m_regions.get(id), so ids must be unique.
        GeofenceBuilder builder = new GeofenceBuilder();
        builder.setCircularRegion(region.getLatitude(), region.getLongitude(), (float)region.getRadius());
        builder.setRequestId(region.getId());
        builder.setDefaultTransitions();
        builder.setDefaultExpiration();
        return builder.build();
    }

    //=========================================================================
    // Private Data
    //=========================================================================

    Observer m_listener;
    Hashtable m_regions;
    private Context m_context;
    private FusedLocationClient m_fusedClient;
    private FusedProximityReceiver m_receiver;

    private String m_regionAction;
    private PendingIntent m_pendingIntent;

    // Used for tracking active state
    private boolean m_active;
}
