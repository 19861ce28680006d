/*
 * Describes a user as a sink that can take listeners. It holds an id, a name and a location, a tag
 * and name that callers can change, and an auth record. Its tickets can be found by id, or as the
 * primary or first visible ticket.
 */
package com.briroto.android.api;

import com.briroto.android.common.ItemList;
import com.briroto.android.common.Measure;
import com.briroto.android.common.Tag;

public interface Group extends Sink
{
    Ticket findTicketById(String id);

    String getId();

    boolean changeTag(Tag tag);

    boolean change(String name, Tag tag);

    boolean isChangePending();

    boolean changeName(String name);

    String getName();

    /**
     * The authentication state kept with this user.
     */
    Record getAuthState();

    Measure getLocation();

    Ticket getPrimaryTicket();

    Ticket getFirstVisibleTicket();

    ItemList getTickets();

    boolean isActive();
}
