/*
 * The ticket model as the core drives it, and also a JobListener. It is initialised with a
 * Session2 and restores, adds, appends, completes and removes tickets. It also applies history,
 * saves tickets, shuts down, and checks expiry, timeouts and due syncs.
 */
package com.briroto.android.core;

import com.briroto.android.api.Model;
import com.briroto.android.api.Ticket;

import java.util.Hashtable;

public interface InternalModel extends Model, JobListener
{



    void restoreTicket(Session user, int appId, Hashtable metadata);

    void applyHistory(ListenerState state);

    void init(Session2 engine);

    boolean addTicket(Ticket info);










    boolean isActive();

    boolean hasDueTicket(boolean requireActive);

    boolean isTimeoutEnabled();

    int getTimeoutMillis();

    void shutdown();

    void saveTickets(boolean skipSave);

    /**
     * Takes the time to test against as an argument instead of reading a clock.
     */
    boolean isTicketExpired(Ticket ticket, long time);

    void updateStates(long time);

    void extendExpiry(long version, boolean force);

    boolean isSyncDue();

    void requestLoad();

    void requestRefresh();

    void appendTicket(Session ticket);

    void removeTicket(Session s);

    void completeTicket(Session s);

    void flushCompleted();
}
