/*
 * Engine-side roster of core Tickets. It finds them by id with optional creation, registers and
 * unregisters them, drives their start, stop and cancel, moves api tickets between groups, passes
 * location measures on with primary and secondary flags, and syncs and flushes.
 */
package com.briroto.android.core;

import com.briroto.android.common.Measure;
import com.briroto.android.common.Properties;

public interface TicketManager extends com.briroto.android.api.Roster
{
    void updateAccount(Session2 account, Properties properties);
    Ticket findTicket(String id, boolean create);
    Ticket ensureTicket(Ticket ticket);
    void registerTicket(Ticket ticket);
    void unregisterTicket(Ticket ticket);
    void removeTicket(com.briroto.android.api.Ticket ticket);
    void refresh();
    void startTicket(Ticket ticket);
    void stopTicket(Ticket ticket);
    void cancelTicket(Ticket ticket);
    void moveTicket(com.briroto.android.api.Group parent, com.briroto.android.api.Ticket ticket);
    void logLocation(Measure location, boolean primary, boolean secondary);
    void sync();
    /**
     * Logger.writeToFile casts a session's roster to this type and calls flush when it closes the
     * log.
     */
    void flush();
    void setFilter(String id, boolean active);
    void setActive(boolean active);
    com.briroto.android.api.Ticket createTicket(com.briroto.android.api.Holder options);
}
