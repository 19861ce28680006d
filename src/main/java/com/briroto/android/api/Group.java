package com.briroto.android.api;

import com.briroto.android.common.ItemList;
import com.briroto.android.common.Measure;
import com.briroto.android.common.Tag;

public interface Group extends Sink
{
    Ticket getTicket(String key);

    String getId();

    boolean hasTag(Tag tag);

    boolean addTag(String key, Tag tag);

    boolean isEmpty();

    boolean hasTicket(String key);

    String getName();

    /**
     * Returns a Record, not a Session, despite the method name.
     */
    Record getSession();

    Measure getMeasure();

    Ticket getFirst();

    Ticket getLast();

    /**
     * Group extends Sink, so it is both a listener and an event source.
     */
    ItemList getTickets();

    boolean isReady();
}
