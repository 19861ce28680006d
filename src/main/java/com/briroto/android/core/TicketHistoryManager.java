package com.briroto.android.core;

import android.content.Context;

import com.briroto.android.api.Anchor;
import com.briroto.android.api.Counter;
import com.briroto.android.api.Group;
import com.briroto.android.api.Identity;
import com.briroto.android.api.Listener;
import com.briroto.android.api.Profile;
import com.briroto.android.api.Ticket;
import com.briroto.android.common.ItemList;
import com.briroto.android.common.Measure;
import com.briroto.android.common.Properties;
import com.briroto.android.hal.DataSource;
import com.briroto.android.hal.ObjectFactory;
import java.util.LinkedList;
import com.briroto.android.hal.Settings;
import com.briroto.android.hal.SortableVector;
import com.briroto.android.hal.StringUtil;

import java.util.Comparator;
import java.util.Enumeration;
import java.util.Hashtable;

//####################################################################################################################
//     History Management
//
// Represents locally cached tickets. Some tickets may be out of date or no longer exist on server anymore.
//

/**@hide*/
final class TicketHistoryManager implements InternalModel
{
    // HistoryManager

    /**
     * @return true if the initial history snapshot has been loaded.
     */
    @Override
    public final boolean isActive()
    {
        return active;
    }

    /**
     * Get the list of tickets.
     * @return List of tickets known internally
     */
    @Override
    public final ItemList getTickets()
    {
        return tickets;
    }

    /**
     * Checks whether the first ticket or the stored locations are still due.
     * @param requireActive true to accept the first ticket even if it is not pinned.
     * @return true if the first ticket or the stored locations are due.
     */
    @Override
    public final boolean hasDueTicket(boolean requireActive)
    {
        // Grab the current time
        long time = clock.getTime();

        // Check the first ticket
        if (tickets.size() > 0) {
            // Only the first ticket is checked. onUpdate keeps the list sorted by the comparator,
            // so this is the highest-ranked ticket.
            Ticket ticket = (Ticket)tickets.elementAt(0);
            if (isTicketExpired(ticket, time) && (requireActive || ticket.isPinned()) && ticket.isStarted()) {
                return true;
            }
        }

        // Check if we have any stored locations to expire
        if (store.locationExpireTime > time) {
            // Stored locations count as due while their expire timestamp is still later than now.
            return true;
        }

        // Nope!
        return false;
    }

    /**
     * @return true if timeouts are being tracked. Timeouts apply when sending a message/expecting a reply.
     */
    @Override
    public final boolean isTimeoutEnabled()
    {
        return timeoutEnabled;
    }

    /**
     * @return The desired internal timeout timer length.
     */
    @Override
    public final int getTimeoutMillis()
    {
        return timeoutMillis;
    }

    @Override
    public final Ticket findTicket(String id)
    {
        // A null or empty name returns null without a lookup.
        return StringUtil.isEmpty(id) ? null : findTicketByName(id);
    }

    @Override
    public final Ticket getTicket(String id)
    {
        // Ids are normalized before lookup, so callers may pass either form. A null result from
        // normalize means not found. The id is the server's ticket id (the ticket's key).
        String idToFind = CodeUtil.normalize(id);
        return (null == idToFind) ? null : (Ticket)ticketsByName.get(idToFind);
    }

// Internal methods

    /**@hide*/
    @Override
    public final void init(Session2 engine)
    {
        // Store the engine
        this.engine = engine;

        // Store common pointers
        requestConfig = this.engine.getRequestConfig();
        dispatcher = this.engine.getDispatcher();
        prefs = (Preferences)this.engine.getPreferences();
        clock = this.engine.getClock();
        Context context = this.engine.getPlatform().getContext();
        this.engine.getPreferences();

        // Setup the internal storage
        preferences = ObjectFactory.newSettings(context);

        // Initialize the ticket store which loads past tickets from disk
        store.load(engine);

        // Initialize updater class
        updater = new TicketUpdater(this.engine);
        // The updater listens to both the tracker and the preferences. shutdown removes it from
        // both before dropping it.
        this.engine.getChannel().addListener(updater);
        ((Preferences)this.engine.getPreferences()).addListener(updater);
    }

    /**@hide*/
    @Override
    public final void shutdown()
    {
        // Purge previous internal tickets
        store.finish(tickets);
        // This always removes element 0 because removeTicket shrinks the list. It must run before
        // updater is cleared, since removeTicket detaches each ticket from the updater.
        while (tickets.size() > 0) {
            removeTicket((Session)tickets.elementAt(0));
        }

        // Detach the updater
        ((Preferences)engine.getPreferences()).removeListener(updater);
        engine.getChannel().removeListener(updater);
        updater = null;

        // Save expire timestamp (none of the internal tickets are valid)
        saveExpireTime(0);

        // NULL references
        store = null;
        // saveExpireTime above writes through preferences, so it must run before preferences is
        // cleared.
        preferences = null;
        prefs = null;
        requestConfig = null;
        dispatcher = null;
        engine = null;
    }

    /**@hide*/
    @Override
    public final void saveTickets(boolean skipSave)
    {
        // When skipSave is true nothing is persisted, and every ticket's lock flag is set to match
        // skipSave.
        store.save(skipSave, tickets);

        Enumeration e = tickets.elements();
        while (e.hasMoreElements()) {
            Session ticket = (Session)e.nextElement();
            ticket.setLocked(skipSave);
        }
    }

    /**@hide*/
    @Override
    public final boolean isTicketExpired(Ticket ticket, long time)
    {
        // With filterMode 0 this is true while the expire time is still later than time. Any other
        // mode tests state bits 0x12 instead.
        return (0 == filterMode) ? (ticket.getExpiresAt() > time) : (0 != (ticket.getState() & 0x12));
    }

    /**@hide*/
    @Override
    public final void updateStates(long time)
    {
        // Walk through all the sessions and update their state for the given time
        int numSessions = tickets.size();
        for (int i = 0; i < numSessions; ++i) {
            Session ticket = (Session)tickets.elementAt(i);
            // The walk stops at the first ticket in state 64, so tickets after it are not updated
            // for this time.
            if (ticket.getState() == 64) {
                break;
            }
            ticket.updateStateForTime(time);
            // This only logs. A ticket past its expire time that is still in state 16 is left
            // unchanged.
            if (ticket.getExpiresAt() < time && ticket.getState() == 16) {
                Logger.log(4, "[HistoryManager.updateState] Invalid ticket state");
            }
        }
    }


    /**
     * Extends the current sync window.
     * @param version The newest server version that is expected to be synchronized back to us.
     * @param force true to also store the version as the current sync time.
     */
    @Override
    public final void extendExpiry(long version, boolean force)
    {
        // The window only moves forward. Versions equal to or older than syncTime are ignored.
        if (version > syncTime) {
            setSyncWindow(version, force);
        }
    }

    /**
     * Checks if the current device time is now flagged as being in sync state.
     * @return T=sync is due now, F=sync is not due now
     */
    @Override
    public final boolean isSyncDue()
    {
        long time = clock.getTime();
        // Sync counts as due while the clock is still before nextExpire.
        return (time < nextExpire);
    }

    /**@hide*/
    @Override
    public final void requestLoad()
    {
        // Skip if already active
        if (active) {
            return;
        }

        // Skip if not ready to process
        boolean ready = false;
        // For secure prefs or a logged-in engine, a pending engine counts as ready regardless of
        // prefs. Otherwise loading waits for prefs.isReady(). When not ready, the posted
        // HistoryRefreshTask applies an empty state instead of fetching.
        if (prefs.isSecure() || 3 == engine.getRequestConfig().getState()) {
            ready = engine.getRequestConfig().hasPendingWork() ? true : prefs.isReady();
        }
        else {
            ready = prefs.isReady();
        }
        if (ready) {
            loadHistory(true);
        }
        else {
            // Submit laterish
            engine.getScheduler().post(new HistoryRefreshTask(engine));
        }
    }

    /**@hide*/
    @Override
    public final void requestRefresh()
    {
        loadHistory(false);
    }

    /**@hide*/
    @Override
    public final void applyHistory(ListenerState state)
    {
        // Captures the flag before the boot branch sets it, so the block at the end runs only on
        // the first apply.
        boolean active = this.active;

        // Are we already up and running?
        if (this.active) {
            // Yep. Walk through local sessions and check for updates/removals
            int numSessions = tickets.size();
            // When a ticket is removed, i and numSessions are decremented because removeTicket
            // shifts the remaining elements down by one.
            for (int i = 0; i < numSessions; i++) {
                // Grab this session
                Session ticket = (Session)tickets.elementAt(i);
                String id = ticket.getKey();

                // Skip session if we do not know its id, or it is not the user's own (one a viewer
                // link brought): the fetch lists only the user's tickets
                if (StringUtil.isEmpty(id) || !ticket.isMine()) {
                    continue;
                }

                // Stop at sessions which expired before the start of the
                // range of what was fetched
                if (ticket.getExpiresAt() < state.startTime) {
                    // Tickets after this point are neither merged nor removed, even if the fetch
                    // did not return them.
                    break;
                }

                // Find the session in the return
                Session newTicket = (Session)state.properties.get(id);
                // Matched entries are removed from state.properties, so the next loop sees only
                // tickets not tracked yet.
                if (newTicket != null) {
                    // Merge new ticket into old
                    ticket.merge(newTicket, false, false);

                    // Remove from hash-table
                    state.properties.remove(id);
                }
                else {
                    // Remove this ticket
                    removeTicket(ticket);
                    --i;
                    --numSessions;
                }
            }

            // At this point state.properties holds only new tickets
            Enumeration e = state.properties.keys();
            while (e.hasMoreElements()) {
                String id = (String)e.nextElement();
                Session ticket = (Session)state.properties.get(id);
                // Only dirty new tickets are inserted. Unmatched clean entries are dropped.
                if (ticket.isOpen()) {
                    insertTicket(ticket, true);
                    dispatcher.setSessionActive(ticket, false);
                }
            }

            // Post update
            engine.onEvent(engine, 1, 1048576, null);
        }
        else {
            // Nope. We're booting up!
            Enumeration e = store.expiredTickets.elements();
            // Tickets restored from disk are inserted without the added event.
            while (e.hasMoreElements()) {
                Session ticket = (Session)e.nextElement();
                insertTicket(ticket, false);
            }

            // Add any new tickets to our local tracker
            e = state.listeners.elements();
            while (e.hasMoreElements()) {
                Session ticket = (Session)e.nextElement();
                // Incoming tickets that match a tracked key are merged into the tracked object
                // rather than inserted twice.
                Session localTicket = (Session)findTicketByName(ticket.getKey());
                if (localTicket == null) {
                    insertTicket(ticket, true);
                }
                else {
                    // Merge the API's ticket with our stored, returning our real ticket
                    localTicket.merge(ticket, false, false);
                }
                if (ticket.isExpired()) {
                    ticket.reset();
                }
            }

            // We are now fully booted!
            this.active = true;
        }

        // Save the new window extent
        if (state.version > 0) {
            // A version of 0 or less leaves the sync window untouched.
            setSyncWindow(state.version, true);
        }

        // Refresh
        onUpdate();

        // Post update
        if (!active) {
            // Perms
            Group group = engine.getRoster().getSelfUser();
            // The status source is consulted only when the group has an empty name and its owner
            // has no id. It is resolved only if the source reports ready.
            boolean needsPerm = StringUtil.isEmpty(group.getName()) && (null == group.getId());
            if (needsPerm) {
                // Set up data source to collect local info from the device
                DataSource source = ObjectFactory.newContactProfileSource(engine.getPlatform().getContext());
                if (source.isReady()) {
                    EntryResolver resolver = new EntryResolver();
                    resolver.resolve(
                        engine,
                        source.getName(),
                        null,
                        source.getData()
                    );
                }
            }

            // Mark expired tickets in the store
            store.markExpired(tickets);
            
            // Reset throttling
            if (tickets.size() == 0) {
                // Booting with no tickets disables prefs. addTicket enables them again.
                prefs.setEnabled(false);
            }
            engine.getRequestConfig().addPendingFlags(128);
        }
    }

    /**
     * Adds a new ticket to the local ticket tracking system. Internally handles
     * storage and persistance.
     * @param s Ticket to track.
     */
    @Override
    public final boolean addTicket(Ticket s)
    {
        // Make sure we have a valid session
        if ((null == s) || !StringUtil.isEmpty(s.getKey()) || tickets.contains(s)) {
            // Only tickets that are non-null, have no key yet and are not already tracked are
            // accepted.
            return false;
        }

        // Update all inviteeIDs to point to us
        String accountId = engine.getPreferences().getUserId();
        // Invitees are rewritten to the account id only when one is known.
        if (!StringUtil.isEmpty(accountId)) {
            ItemList invitees = s.getRecords();
            int size = invitees.count();
            for (int i = 0; i < size; i++) {
                Profile invite = (Profile)invitees.at(i);
                invite.setAccountId(accountId);
            }
        }

        // Now broadcast this new ticket locally
        Session session = (Session)s;
        long time = clock.getTime();
        session.setStartTime(time);
        session.setExpiry(time + session.getMode(), true);
        session.setState(2);
        insertTicket(session, true);

        // Associate ourselves with the ticket and send a request to post the ticket
        engine.getChannel().setActive(3 == engine.getRequestConfig().getState());
        HistoryRequest request = new HistoryRequest(
            engine,
            session
        );
        // The post request is always submitted. A second submission with timeoutMillis follows
        // only while timeouts are enabled.
        requestConfig.addEndpoint(request, true);

        // And set a timeout for the passed in amount of minutes
        if (timeoutEnabled) {
            requestConfig.enqueueEndpoint(request, timeoutMillis);
        }

        // Throttle!
        prefs.setEnabled(true);

        // Successfully added ticket
        return true;
    }

    /**
     * Restores a ticket and queues its properties to be sent to the server.
     * @param source The ticket to restore.
     * @param duration The duration part of the ticket.
     * @param values A table of a Ticket's properties (including custom properties.)
     */
    @Override
    public final void restoreTicket(Session source, int duration, Hashtable values)
    {
        // Initialize durations params
        if (source.getMode() != duration) {
            // The state is reset only when the stored mode differs from the requested duration.
            source.setTicketDetails(duration, (String)null, (Identity)null);
        }

        // Queue up my destination to fill in --after-- the ticket is shared
        Properties properties = new Value(1);
        // Every queued property is bound to this ticket id.
        String id = source.getId();
        String title = source.getName();
        if (!StringUtil.isEmpty(title)) {
            properties.add(
                dispatcher.findSession(
                    id,
                    title
                )
            );
        }

        Identity identity = source.getDestination();
        if (null != identity) {
            properties.add(
                dispatcher.createSessionWithMessage(
                    id,
                    identity
                )
            );
        }

        // Initialize destination params
        long start = source.getStartedAt();
        // A start time of 0 means no destination times are queued.
        if (0 != start) {
            properties.add(
                dispatcher.createSession(
                    id,
                    source.getExpiresAt(),
                    start
                )
            );
        }

        Anchor anchor = source.getRoute();
        if (null != anchor) {
            properties.add(
                dispatcher.createSessionWithItem(
                    id,
                    anchor
                )
            );
        }

        Counter target = source.getTrackMode();
        if (null != target) {
            properties.add(
                dispatcher.createSessionWithTarget(
                    id,
                    target
                )
            );
        }

        // Queue up my properties to fill in --after-- the ticket is shared
        Enumeration e = values.keys();
        while (e.hasMoreElements()) {
            // Keys are invite ids. Id 0 with the visibility key is sent through updateSession
            // instead of the batch.
            Long invite = (Long)e.nextElement();
            Properties invites = (Properties)values.get(invite);
            Enumeration e2 = invites.keys();
            while (e2.hasMoreElements()) {
                String key = (String)e2.nextElement();
                Properties value = invites.getValue(key);

                // Store the property on the ticket
                source.setExtra(invite.longValue(), key, value);

                // Visibility of the ticket itself is sent as a separate update
                if ((0 == invite.longValue()) && StringUtil.equals(key, StringUtil.key("visibility"))) {
                    dispatcher.updateSession(
                        source,
                        value
                    );
                    continue;
                }

                properties.add(
                    dispatcher.createSessionNamed(
                        id,
                        invite.longValue(),
                        key,
                        value
                    )
                );
            }
        }
        // All queued properties go out in a single update request. Nothing is sent when none were
        // queued.
        if (properties.size() > 0) {
            PropertyUpdateRequest updateRequest = new PropertyUpdateRequest(
                engine,
                id,
                properties
            );
            requestConfig.addEndpoint(updateRequest, false);
        }

        // Post the last known location for tickets of up to one minute
        if (60000 >= source.getDuration()) {
            Measure measure = engine.getChannel().getMeasure();
            // A location is posted only if the tracker has a last measure and history is enabled.
            if (measure != null && prefs.isEnabled()) {
                InternalMeasure baseline = (InternalMeasure)measure.copy();
                baseline.setTicketId(id);
                LinkedList path = new LinkedList();
                path.addLast(baseline);
                LocationRequest locationRequest = new LocationRequest(
                    engine,
                    source,
                    path
                );
                requestConfig.addEndpoint(locationRequest, false);
                TicketManager manager = (TicketManager)engine.getRoster();
                ItemList tickets = manager.getTrackedUsers();
                // The local location list is seeded only when the manager holds no ticket items.
                if (tickets.count() == 0) {
                    // Seed the local location list with this point
                    manager.logLocation(baseline, true, true);
                }
            }
        }
        else {
            // Flush all later
            ((InternalChannel)engine.getChannel()).start();
        }

        ItemList invitees = source.getRecords();
        // One state update is dispatched per invitee.
        for (int i = 0; i < invitees.count(); ++i) {
            Invitation invitee = (Invitation)invitees.at(i);
            dispatcher.updateSessionState(source, invitee);
        }

        // And add it to our internal tracking
        indexTicket(source);

        // Let UI know this ticket was just added
        source.onEvent(engine, 4, 1, source);
    }

    /**
     * Appends a new ticket to our local set of trackers.
     * @param ticket The ticket to append/add to the tracking.
     */
    @Override
    public final void appendTicket(Session ticket)
    {
        insertTicket(ticket, true);
    }

    /**
     * Removes a ticket from the local ticket tracking system. Internally handles
     * storage and persistance.
     * @param s Ticket to track.
     */
    @Override
    public final void removeTicket(Session s)
    {
        // Detach the ticket from the updater and from us
        updater.detachTicket((TicketImpl)s);
        // The ticket is detached from the updater and its owner before it leaves the list and the
        // indexes.
        s.attach(null, null);

        // Remove from internal storage
        tickets.removeElement(s);

        String key = s.getKey();
        // Tickets with a null key were never indexed by name.
        if (null != key) {
            ticketsByName.remove(key);
        }

        ItemList items = s.getRecords();
        int length = items.count();

        for (int i = 0; i < length; i++) {
            unindexTicketId((Profile)items.at(i));
        }

        // Inform listeners that this ticket has been removed
	    engine.onEvent(engine, 1, 262144, s);
    }

    /**
     * Finishes a ticket. Queues the "completed" event unless requests are still pending,
     * in which case the ticket is remembered for later.
     * @param s The ticket to finish/complete.
     */
    @Override
    public final void completeTicket(Session s)
    {
        // See if we're pending a request of any sort
        if (requestConfig.hasPendingWork()) {
            // Put this on the back-burner
            completedPending.addElement(s.getKey());
            Logger.log(1, "[HistoryManager.completeTicket] Still uploading locations...");
        }
        else {
            // Complete it!
            dispatcher.closeSession(s);
            Logger.log(1, "[HistoryManager.completeTicket] \"completed\" event was queued up");
        }
    }

    /**
     * Flushes out any completing requests that were previously put-off waiting for upstream locations to get
     * sent down.
     */
    @Override
    public final void flushCompleted()
    {
        // Walk through any tickets which were waiting to flush and see if we
        // can finish them off.
        int count = completedPending.size();
        // completeTicket defers ids here while requests are busy. Each id is looked up again, so
        // tickets removed meanwhile or already completed are skipped. The list is cleared
        // regardless.
        for (int i = 0; i < count; ++i) {
            String id = (String)completedPending.elementAt(i);

            Session ticket = (Session)findTicket(id);
            if (ticket != null && !ticket.isActive()) {
                // Well I guess you CAN finish this ticket
                dispatcher.closeSession(ticket);
            }
        }

        // And finish all of them
        completedPending.removeAllElements();
    }

// Private methods

    private Ticket findTicketByName(String id)
    {
        return (Ticket)ticketsByName.get(id);
    }

    private void indexTicket(Session ticket)
    {
        String key = ticket.getKey();
        if (null != key) {
            ticketsByName.put(key, ticket);
        }
    }

    private void indexTicketId(Ticket ticket, Profile invite)
    {
        String inviteeID = invite.getCode();
        if (null != inviteeID) {
            ticketsById.put(inviteeID, ticket);
        }
    }

    private void insertTicket(Session ticket, boolean fireEvent)
    {
        // The ticket is indexed, attached and re-sorted by onUpdate before the added event goes
        // out.
        tickets.addElement(ticket);

        indexTicket(ticket);

        ItemList items = ticket.getRecords();
        int length = items.count();

        for (int i = 0; i < length; i++) {
            indexTicketId(ticket, (Profile)items.at(i));
        }

        ticket.attach(engine, (JobListener)StringUtil.identity(this));
        updater.attachTicket((TicketImpl)ticket);

        onUpdate();

        // If in the active state - fire the added event
        if (fireEvent && (active || paused)) {
	        // Inform listeners that we have added a ticket
	        engine.onEvent(engine, 1, 131072, ticket);
        }
    }

    private void unindexTicketId(Profile invite)
    {
        String inviteeID = invite.getCode();
        if (null != inviteeID) {
            ticketsById.remove(inviteeID);
        }
    }

    /**@hide*/
    @Override
    public final void onUpdate()
    {
        // Skip if a sort is already pending
        if (sortPending) {
            return;
        }
        // Until the first history apply sets active, no sort, expire save or update event happens.
        sortPending = active;
        if (!sortPending || null == engine) {
            return;
        }
        if (sortPending) {
            sortPending = false;

            // Sort our current ticket list
            tickets.sort(comparator);

            // Save the expiration time of the next ticket so that we can sync as data changes
            long newestExpire = (tickets.size() > 0) ? ((Ticket)tickets.elementAt(0)).getExpiresAt() : 0;
            // Stores the first ticket's expire time after sorting, or 0 when there are no tickets.
            saveExpireTime(newestExpire);
        }

        // Send out the update
        engine.onEvent(engine, 1, 1048576, null);
    }

    /**@hide*/
    @Override
    public final void onSuccess(Ticket ticket, Profile properties)
    {
        indexTicketId(ticket, properties);
    }

    /**@hide*/
    @Override
    public final void onFailure(Profile properties)
    {
        unindexTicketId(properties);
    }

    /**
     * nextExpire is the prefs base time plus the version. For example, base 1000 and version 500
     * give 1500. adjustNow also records syncTime and syncExpire.
     */
    private void setSyncWindow(long newTime, boolean adjustNow)
    {
        // Save changes
        nextExpire = prefs.getTime() + newTime;
        if (adjustNow) {
            syncTime = newTime;
            syncExpire = nextExpire;
        }
    }

    private void loadHistory(boolean force)
    {
        // Switch the account's sync mode
        engine.getAccount().clearFlags(2);

        // Compute range of history that must be fetched
        long fetchBefore = 0;
        if (force) {
            long prefTime = engine.getHistoryWindow();
            // A forced load with no stored expired ticket fetches from 0 when the window is -1,
            // otherwise from now minus the window. If a stored expired ticket exists, the load
            // starts from its latest expire time.
            fetchBefore = (0 == store.latestExpired) ? ((-1L == prefTime) ? 0 : (clock.getTime() - prefTime)) : store.latestExpired;
        }
        else {
            // A refresh goes back at least 14400000 ms (4 hours), or further if latestExpireTime
            // is earlier. When latestExpireTime is 0, this gives 0.
            fetchBefore = Math.min(clock.getTime() - 14400000L, latestExpireTime);
        }

        // Fetch the matching tickets
        FetchTicketsRequest request = new FetchTicketsRequest(
            engine,
            true,
            force,
            fetchBefore
        );
        requestConfig.addEndpoint(request, true);
    }

    @Override
    public final void replayTickets(Listener listener)
    {
        // Only notify once active and not paused
        if (active && !paused && null != engine) {
            // Let the listener know about each active ticket
            int size = tickets.size();
            for (int i = 0; i < size; i++) {
                Ticket ticket = (Ticket)tickets.elementAt(i);
                int state = ticket.getState();
                // Stops at the first ticket with neither 0x12 bit. The comparator sorts tickets
                // with those bits first.
                if ((state & 0x12) == 0) {
                    break;
                }
                listener.onEvent(engine, 1, 131072, ticket);
            }
        }
    }
    
    private void saveExpireTime(long time)
    {
        latestExpireTime = time;
        // This value is persisted on every save, including the 0 written at shutdown.
        preferences.setLong(StringUtil.key("latest_expire_time_v2"), latestExpireTime);
    }

    private TicketStore store = new TicketStore();
    private boolean active = false;
    private SortableVector tickets = new SortableVector();
    private Hashtable ticketsByName = new Hashtable();
    private Hashtable ticketsById = new Hashtable();                

    private Session2 engine;
    private RequestConfig requestConfig;
    private TicketProtocol dispatcher;
    private Preferences prefs;
    private TicketUpdater updater;
    private Clock clock;

    private Settings preferences;
    private long syncTime = 0;
    private long syncExpire = 0;
    private long nextExpire = 0;
    private long latestExpireTime = 0;
    private SortableVector completedPending = new SortableVector();
    private boolean paused = true;
    private boolean timeoutEnabled = false;
    private int timeoutMillis = 60000;
    private int filterMode = 0;
    private Comparator comparator = new TicketOrderComparator();
    private boolean sortPending = false;
}
