package com.briroto.android.core;

import com.briroto.android.api.Engine;
import com.briroto.android.api.Identity;
import com.briroto.android.common.Properties;
import com.briroto.android.hal.Platform;
import com.briroto.android.hal.SortableVector;
import com.briroto.android.hal.StringUtil;

/**
 * Most recently used places, newest first. The list is loaded lazily from the "places_v2" store
 * and saved back after each change to its order.
 */
final class PlacesSync implements InviteList
{
    public PlacesSync()
    {
        m_store = new Store();
    }

    ///////////////////////////////////////////////////////////////////
    // InviteList methods
    ///////////////////////////////////////////////////////////////////

    @Override
    public final void start(Platform host, String key)
    {
        // Must run before addPlace, which loads from and saves to this store.
        m_host = host;
        m_key = key;

        m_store.open(m_host, m_key, StringUtil.literal("places_v2"));
    }

    @Override
    public final void setSession(Engine session)
    {
        // The session is used only to start image loads; without one, new places are still kept
        // but their images are not fetched.
        m_session = (Session2) session;
    }

    @Override
    public final void stop()
    {
        // The in-memory list survives stop, and a later addPlace works on it without reloading.
        m_store.close();
        m_session = null;
    }

    @Override
    public final void addPlace(Identity place)
    {
        // The first call loads the saved list; a missing or empty store starts an empty list.
        if (place != null) {
            // check if we already have a master list in memory
            if (m_places == null) {
                // no master list, so create an empty list
                m_places = new SortableVector();

                // load saved list (if any)
                Properties root = m_store.load();
                if (root != null) {
                    m_places.removeAllElements();

                    // collect array of places
                    Properties places = root.getValue(StringUtil.literal("pls"));

                    if (places != null) {
                        final int length = places.size();

                        for (int pos = 0; pos < length; ++pos) {
                            // deserialize place
                            Properties props = places.getItem(pos);
                            InternalIdentity saved = new Place2();
                            saved.readFrom(props);

                            // add place to recently used
                            m_places.addElement(saved);
                        }
                    }
                }
            }

            // try to find a matching place within the recently places
            boolean updated = false;
            if (place != null) {
                final int num = m_places.count();
                for (int i = 0; i < num; ++i)  {
                    // Loaded entries are Place2, whose isEqualTo casts its argument to
                    // Place2, so place must be one too.
                    Identity item = (Identity) m_places.elementAt(i);

                    // if the places match
                    if (item.isEqualTo(place)) {
                        // A match already at the front leaves the order unchanged, so nothing is
                        // saved.
                        if (i != 0) {
                            // move it to the front of the list
                            m_places.removeElementAt(i);
                            m_places.insertElementAt(item, 0);

                            // save updated list
                            persistPlaces();
                        }
                        updated = true;
                        break;
                    }
                }
            }

            if (!updated) {
                // add new place to front of list
                m_places.insertElementAt(place, 0);

                // save updated list
                persistPlaces();

                // start loading image if needed
                InternalRecord image = (InternalRecord) ((InternalIdentity) place).getImage();
                if (image != null && m_session != null) {
                    m_session.getNotificationCenter().getCachedImage(image, image.getUrl());
                }
            }
        }
    }

    /**
     * Saves only the newest 128; the in-memory list is not trimmed. With 130 entries, the 2 oldest
     * stay in memory but are dropped from storage.
     */
    private void persistPlaces()
    {
        // 2 creates a map, 1 creates a list
        Properties root = new Value(2);

        // convert places, keeping at most 128
        int num = m_places.count();
        if (num > 128) {
            num = 128;
        }
        Properties places = new Value(1);
        for (int i = 0; i < num; i++) {
            InternalIdentity place = (InternalIdentity) m_places.elementAt(i);
            Value props = new Value(2);
            place.writeTo(props, 0);
            places.add(props);
        }
        root.put(StringUtil.literal("pls"), places);

        // save to store
        m_store.save(root);
    }

    private Platform m_host;

    private String m_key;

    private Session2 m_session;

    private Store m_store;

    private SortableVector m_places;
}
