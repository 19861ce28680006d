package com.briroto.android.hal;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.LocationManager;

import com.briroto.android.common.ItemList;
import com.briroto.android.common.Measure;
import com.briroto.android.common.Observer;
import com.briroto.android.common.Subject;
import com.briroto.android.common.Value;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;

/**
 * Uses LocationManager proximity alerts. Each region gets its own broadcast action, PendingIntent
 * and receiver, stored in m_regions keyed by the region object.
 */
final class ProximityProvider implements Subject {
    public ProximityProvider(Context context) {
        this.m_context = context;
        m_locationManager = (LocationManager)this.m_context.getSystemService(Context.LOCATION_SERVICE);
        this.m_regions = new Hashtable();
    }

    //=========================================================================
    // Subject Methods
    //=========================================================================

    @Override
    public void setListener(Observer listener)
    {
        this.m_listener = listener;
    }

    @Override
    public void startMonitoring(Value region)
    {
        // Keyed by region, so a repeated start for an equal region is ignored. This relies on
        // region equality.
        if (!m_regions.containsKey(region))
        {
            // The action is derived from the region hash code; for example, hash 42 gives
            // "com.briroto.android.hal.proximity.REGION_42".
            String uid = "com.briroto.android.hal.proximity.REGION_" + region.hashCode();

            // Create a PendingIntent to launch from proximity alert
            PendingIntent pIntent = PendingIntent.getBroadcast(m_context, 0,
                    new Intent(uid), 0);

            // Create a BroadcastReceiver for handling intent
            ProximityAlertReceiver receiver = new ProximityAlertReceiver(this, pIntent, region);

            // Register the created broadcast receiver
            m_context.registerReceiver(receiver, new IntentFilter(uid));

            // Register the PendingIntent as a proximity alert
            // Note - (-1) expiration value is counted as never expiring
            m_locationManager.addProximityAlert(region.getLatitude(),
                    region.getLongitude(), (float)region.getRadius(), -1, pIntent);

            // Save the created receiver which we will need while deleting region later
            m_regions.put(region, receiver);
        }
    }

    @Override
    public void startMonitoring(ItemList list)
    {
        // The list must be Iterable, or this cast throws.
        Iterator it = ((Iterable)list).iterator();
        while (it.hasNext())
        {
            startMonitoring((Value)it.next());
        }
    }

    @Override
    public void locationChanged(Measure info)
    {
        // Location updates are not used by this provider.
    }

    @Override
    public void stopMonitoring(Value region)
    {
        // Get the registered broadcast receiver for corresponding region
        ProximityAlertReceiver receiver  = (ProximityAlertReceiver)m_regions.get(region);
        // Unknown regions are ignored. The alert is removed before its receiver is unregistered.
        if (null != receiver)
        {
            // Get the previously registered PendingIntent
            PendingIntent pIntent = receiver.getPendingIntent();

            // Remove the proximity alert
            m_locationManager.removeProximityAlert(pIntent);

            // Unregister the BroadcastReceiver
            m_context.unregisterReceiver(receiver);

            // Clean the variables
            m_regions.remove(region);
        }
    }

    @Override
    public ItemList stopMonitoringAll()
    {
        // Make a copy of list
        SortableVector list = new SortableVector(m_regions.size());

        Enumeration en = m_regions.keys();
        while (en.hasMoreElements())
        {
            list.addElement(en.nextElement());
        }

        Iterator it = list.iterator();
        while (it.hasNext())
        {
            stopMonitoring((Value)it.next());
        }

        return list;
    }

    //=========================================================================
    // Private Data
    //=========================================================================

    Observer m_listener;
    private Context m_context;
    private LocationManager m_locationManager;
    private Hashtable m_regions;
}
