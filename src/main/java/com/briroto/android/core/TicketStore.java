package com.briroto.android.core;

import com.briroto.android.common.Item;
import com.briroto.android.common.ItemList;
import com.briroto.android.common.Properties;
import com.briroto.android.hal.SortableVector;
import com.briroto.android.hal.StringUtil;

//####################################################################################################################
//     Ticket Store
//
// Private local class handling the persisted ticket history.
//

/**@hide*/
final class TicketStore implements Item
{
   // Internal methods

    public final void load(Session2 engine)
    {
        this.engine = engine;
        clock = this.engine.getClock();

        // Use the history window preference, defaulting to 30 days
        long prefWindow = engine.getHistoryWindow();
        expiryWindow = (-1L == prefWindow) ? 2592000000L : prefWindow;

        // Initialize internal storage
        history = new Store();
        history.open(this.engine, StringUtil.key("history_v2"));

        // Load previously stored sessions
        Properties list = history.load();
        // updateWindow must run before filtering, because expireBefore and recentCutoff start at
        // 0.
        if (null != list) {
            // Configure expiry window
            updateWindow();

            // Read the location expiration timestamp
            long nextExpiration = list.getLong(StringUtil.key("locExpTs"));
            locationExpireTime = nextExpiration;

            // Read in previous tickets
            expiredTickets.removeAllElements();
            Properties previousExpired = list.getValue(StringUtil.key("expired"));
            if (previousExpired != null) {
                int count = previousExpired.size();
                for (int i = 0; i < count; i++) {
                    Properties node = previousExpired.getItem(i);
                    TicketImpl session = new TicketImpl(false);
                    session.readFrom(node);
                    long expire = session.getExpiresAt();
                    // Only completed tickets whose expire time falls between now minus the window
                    // and now minus 4 hours are kept. With a 30-day window, a completed ticket
                    // that expired 2 days ago qualifies, while one that expired 1 hour ago does
                    // not.
                    boolean isDue = (session.isExpired() && ((expireBefore <= expire) && (expire <= recentCutoff))) ? true : false;
                    if (isDue) {
                        expiredTickets.addElement(session);
                        // This tracks the newest kept expire time. It stays 0 when nothing
                        // qualifies, which loadHistory treats as having no stored history.
                        latestExpired = Math.max(latestExpired, session.getExpiresAt());
                    }
                }
            }
        }
    }

    public final void finish(SortableVector tickets)
    {
        // Persists before closing, because the store reference is dropped right after.
        persist(tickets);

        // NULL our store reference
        history.close();
        history = null;
        engine = null;
    }

    public final void save(boolean skip, SortableVector tickets)
    {
        // We won't save if we were just disabled
        if (!skip) {
            persist(tickets);
        }
    }
    public final void markExpired(SortableVector tickets)
    {
        // Walk the leading expired sessions
        int count = tickets.size();
        // Only the leading run of expired sessions is walked. This relies on the list being sorted
        // with those tickets first.
        for (int i = 0; i < count; ++i) {
            Session session = (Session)tickets.elementAt(i);
            if (!session.isExpired()) {
                break;
            }

            // Move invitees with status 2 to status 8
            ItemList items = session.getRecords();
            int size = items.count();
            for (int j = 0; j < size; ++j) {
                Invitation invitee = (Invitation)items.at(j);
                // Only invitees in status 2 change to status 8, and only those are enqueued.
                if (2 == invitee.getStatus()) {
                    invitee.setStatus(8);
                    engine.getDispatcher().enqueue(invitee);
                }
            }
        }

        // Reset the location expiration and mark the store as changed
        locationExpireTime = 0;
        // Marks the store dirty so the next persist writes out the reset timestamp.
        dirty = true;
    }

   // Private methods

    private void persist(SortableVector tickets)
    {
        // Write it out to storage if needed
        if (dirty) {
            // Refreshes the window against the current clock before building the saved list.
            updateWindow();

            // Save off the next expiration time
            long nextExpiration = 0;
            Properties list = new Value(2);

            // Walk through the tickets and build up a list which we can save off
            int length = tickets.count();
            if (length > 0) {
                Value expired = new Value(1);
                nextExpiration = 0;
                for (int i = 0; i < length; i++) {
                    Session session = (Session)tickets.elementAt(i);
                    Value node = new Value(2);
                    session.writeTo(node, 0);
                    if (session.isExpired()) {
                        expired.add(node);
                        // Takes the latest expire time among the leading expired sessions. It
                        // stays 0 when the list is empty or the first session has not expired.
                        nextExpiration = Math.max(nextExpiration, session.getExpiresAt());
                    }
                    else {
                        break;
                    }
                }
                list.put(StringUtil.key("expired"), expired);
            }
            list.putLong(StringUtil.key("locExpTs"), nextExpiration);

            // Save the next expiration data
            history.save(list);
        }
    }

    private void updateWindow()
    {
        long now = clock.getTime();
        this.expireBefore = now - expiryWindow;
        // For example, now = 20000000 gives recentCutoff = 20000000 - 14400000 = 5600000.
        this.recentCutoff = now - 14400000L;
    }

    Session2 engine;

    public long expiryWindow;

    private Clock clock;
    private Store history;
    private boolean dirty = false;
    public long locationExpireTime = 0;

    public SortableVector expiredTickets = new SortableVector();
    public long latestExpired = 0;
    private long expireBefore = 0;
    private long recentCutoff = 0;
}
