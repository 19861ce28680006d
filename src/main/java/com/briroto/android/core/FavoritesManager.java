package com.briroto.android.core;

import com.briroto.android.api.Engine;
import com.briroto.android.api.Listener;
import com.briroto.android.api.Sink;
import com.briroto.android.api.Ticket;
import com.briroto.android.common.ItemList;
import com.briroto.android.common.Properties;
import com.briroto.android.hal.SortableVector;
import com.briroto.android.hal.Platform;
import com.briroto.android.hal.StringUtil;

/**
 * Manages the list of favorites and persists it locally.
 *
 */
final class FavoritesManager implements Updater
{
    /**
     * Data persistence handler
     */
    private Store persister;


    /**
     * Ticket saved along with the favorites
     */
    private Ticket ticket;


    /**
     * Collection of favorites.
     */
    private SortableVector favorites;


    /**
     * List of listeners.
     */
    private ListenerSink events;


    /**
     * Storage
     */
    private Platform store;


    /**
     * Account id
     */
    private String accountId;


    /**
     * Containing session.
     */
    private Session2 owner;


    /**
     * Creates the favorites manager.
     */
    public FavoritesManager()
    {
        persister = new Store();
        events    = new ListenerSink(StringUtil.tag("FavoritesManager"));
    }


    @Override
    public final void init(Platform storage, String id)
    {
        store     = storage;
        accountId = id;

        // Favorites persist per storage and account id under the favorites_v2 key.
        persister.open(store, accountId, StringUtil.tag("favorites_v2"));
    }


    @Override
    public final void attach(Engine session)
    {
        owner = (Session2)session;
    }


    @Override
    public final void stop()
    {
        // save dereferences the favorites list, so it only runs when the list exists.
        if (favorites != null) {
            save();
        }

        // Saving comes before dropping owner, because save uses owner to remove the ticket's
        // notification.
        persister.clear();
        owner = null;
    }


    @Override
    public final void setActive(boolean active)
    {
        // Saves only when the engine goes idle.
        if (!active && (favorites != null)) {
            save();
        }
    }


    /**
     * Saves the favorites manager properties.
     */
    private void save()
    {
        Properties props = new Value(2);

        // The ticket is stored under "dr". Its destination's image goes into the image cache only
        // when both the image and owner exist, and owner is null after stop.
        if (ticket != null) {
            Session drTicket = (Session)ticket;
            Value drProp     = new Value(2);
            drTicket.writeTo(drProp, 0);
            props.put(StringUtil.tag("dr"), drProp);

            InternalIdentity loc = (InternalIdentity)ticket.getDestination();
            InternalRecord dis = (loc != null) ? (InternalRecord)loc.getImage() : null;
            if ((dis != null) && (owner != null)) {
                owner.getNotificationCenter().fetchImage(dis, dis.getUrl());
            }
        }

        int len           = favorites.size();
        Properties array = new Value(1);
        for (int i = 0; i < len; i += 1) {
            // This local shadows the ticket field.
            Session ticket = (Session)favorites.elementAt(i);
            Value props2 = new Value(2);
            ticket.writeTo(props2, 0);
            array.add(props2);
        }
        // Favorites are written under "favs" in list index order.
        props.put(StringUtil.tag("favs"), array);

        // The ticket and the favorites are written together in one store call.
        persister.save(props);
    }


    @Override
    public final boolean addListener(Listener i)
    {
        return events.addListener(i);
    }


    @Override
    public final boolean removeListener(Listener i)
    {
        return events.removeListener(i);
    }


    @Override
    public final ItemList getListeners()
    {
        return events.getListeners();
    }


    @Override
    public final void onEvent(Engine k, int parentChild, int info, Object object)
    {
        events.dispatch((Sink)StringUtil.wrap(this), k, parentChild, info, object);
    }


    @Override
    public final void putAttribute(long when, Object data)
    {
        events.setAttribute(when, data);
    }
}
