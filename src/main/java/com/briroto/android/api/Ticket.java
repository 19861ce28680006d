package com.briroto.android.api;

import com.briroto.android.common.Comparer;
import com.briroto.android.common.ItemList;

/** @use
 * Represents a Briroto ticket.
 */
public interface Ticket extends Sink, Comparer
{
    /**
     * Return a profile on the ticket with the specified tag.
     *
     * @param tag Tag the profile is registered under.
     */
    Profile findRecordByTag(String tag);

    /**
     * Return a name for the ticket.
     */
    String getName();

    boolean setTicketDetails(int duration, String message, Identity destination);

    boolean addRecord(Profile record);

    boolean isOpen();


    boolean isEnabled();

    String getKey();

    int getMode();




    ItemList getRecords();

    int getDuration();

    long getStartedAt();

    long getExpiresAt();

    String getMessage();

    Identity getDestination();

    Anchor getTrackingSource();

    Anchor getRoute();

    /**
     * Ticket extends Sink, so the ticket itself can take listeners and receive events.
     */
    Counter getTrackMode();

    int getState();

    boolean isStarted();

    boolean isPinned();

    String getId();
}
