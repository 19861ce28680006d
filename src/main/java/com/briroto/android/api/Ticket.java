package com.briroto.android.api;

import com.briroto.android.common.Comparer;
import com.briroto.android.common.ItemList;

/** @use
 * Represents a Briroto ticket.
 */
public interface Ticket extends Sink, Comparer
{
    /**
     * Return a profile on the ticket with the specified key.
     *
     * @param key Key the profile is registered under.
     */
    Profile getProfile(String key);

    /**
     * Return a name for the ticket.
     */
    String getName();

    boolean addMessage(int code, String label, Identity address);

    boolean addProfile(Profile profile);

    boolean isOpen();

    boolean isLocked();

    boolean isEnabled();

    String getKey();

    int getMode();

    /**
     * Returns the api Session from this package, not the core Session that EngineFactory.newTicket
     * builds tickets from.
     */
    Session getSession();

    boolean isVisible();

    boolean isCopy();

    ItemList getItems();

    int getTimeout();

    long getStartTime();

    long getExpireTime();

    String getUrl();

    Identity getIdentity();

    Anchor getPickupAnchor();

    Anchor getDestAnchor();

    /**
     * Ticket extends Sink, so the ticket itself can take listeners and receive events.
     */
    Counter getCounter();
}
