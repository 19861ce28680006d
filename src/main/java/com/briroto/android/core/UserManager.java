package com.briroto.android.core;

import com.briroto.android.api.Group;
import com.briroto.android.api.Holder;
import com.briroto.android.api.Anchor;
import com.briroto.android.api.Ticket;
import com.briroto.android.common.ItemList;
import com.briroto.android.common.Measure;
import com.briroto.android.common.Properties;
import com.briroto.android.hal.SortableVector;
import com.briroto.android.hal.StringUtil;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Registry of users for one session: lookups by id and by name, the tracked list, ticket key maps,
 * and state persisted in the "users_v2" store. It is live from updateAccount until refresh, and
 * context is null outside that span.
 */
final class UserManager implements TicketManager
{
    private Session2 context;
    private CacheClearListener cacheListener;
    private Hashtable usersById = new Hashtable();
    private SortableVector pendingUsers = new SortableVector();
    private Hashtable usersByName = new Hashtable();
    private Hashtable ticketOwners = new Hashtable();
    private Hashtable ticketsByKey = new Hashtable();
    private SortableVector trackedUsers = new SortableVector();
    private RefCounter userQueue = new RefCounter();
    private com.briroto.android.core.Ticket selfUser;
    private LocationBuffer ticketList;
    private Session rootTicket;
    private boolean dirty = false;
    private Comparator userComparator = new UserOrderComparator();
    private boolean syncRequested = false;
    private boolean loadUsers = true;
    private int version = 1;
    private Store userStorage = new Store();
    private boolean restoring = false;

    public UserManager()
    {
        // Nothing to do
    }

    @Override
    public final Group getSelfUser()
    {
        return selfUser;
    }

    @Override
    public final Anchor getTicketStore()
    {
        return ticketList;
    }

    @Override
    public final ItemList getTrackedUsers()
    {
        return trackedUsers;
    }

    @Override
    public final int getVersion()
    {
        return version;
    }

    @Override
    public final int startTracking(Group user)
    {
        // Returns -1 when the user is not in trackedUsers or is the self user. Otherwise it
        // returns the ref count after the increment.
        int rc = -1;

        if ((trackedUsers.contains(user) == false) || (user == selfUser))
        {
            return rc;
        }

        Logger.log(1, "[User.startTracking] User: " + StringUtil.sanitize(user.getId()));

        rc = userQueue.increment(user);
        // Only the first increment, the one that brings the count to 1, starts the executor. Later
        // calls only raise the count.
        if ((1 == rc) && null != context)
        {
            context.getRequestConfig().startBatch();
        }

        return rc;
    }

    @Override
    public final Enumeration getAllUsers()
    {
        return userQueue.keys();
    }

    @Override
    public final boolean hasActiveUsers()
    {
        // True as soon as one queued user has an active ticket that has not ended. An empty queue
        // gives false.
        boolean retVal = false;

        Enumeration users = userQueue.keys();
        while (users.hasMoreElements())
        {
            com.briroto.android.core.Ticket user = (com.briroto.android.core.Ticket)users.nextElement();
            Ticket ticket = user.getPrimaryTicket();
            if ((null != ticket) && (((Session)ticket).isExpired() == false))
            {
                retVal = true;
                break;
            }
        }
        return retVal;
    }

    @Override
    public final Group getUserByName(String name)
    {
        // A null or empty name returns null before the lookup, since Hashtable.get throws on a
        // null key.
        return (StringUtil.isEmpty(name)) ? null : (Group)usersByName.get(name);
    }

    @Override
    public final void updateAccount(Session2 session, Properties config)
    {
        // Capture the session and open the user storage
        context = session;
        // The storage must be open before the load below.
        userStorage.open(context, StringUtil.intern("users_v2"));

        // Create the self user
        selfUser = new User();
        // The self user is registered and tracked first, so it sits at index 0 of trackedUsers.
        // persistState skips that index when writing the other users.
        selfUser.start();
        registerTicket(selfUser);
        trackUser(selfUser);

        // Create the internal root ticket
        rootTicket = new TicketImpl(true);
        // moveTicket and removeTicket ignore the root ticket, so it never enters the key maps.
        selfUser.attachSession(rootTicket);

        // Setup the global ticket storage
        ticketList = (LocationBuffer)rootTicket.getTrackingSource();

        // Clear the location cache on account events
        cacheListener = new CacheClearListener(ticketList);
        context.addListener(cacheListener);

        // Load configuration information
        String selfName = null;
        // setFilter reads context.getPrefs(), so context must already be set. Passing false keeps
        // it from persisting mid-setup.
        if (null != config)
        {
            selfName = config.getString(StringUtil.intern("un"));
            // No account kept yet (the roster is made while the new account is handed in).
            if (null != selfName) setFilter(selfName, false);
        }

        // Load self user and other users
        restoring = true;
        Properties users = userStorage.load();
        if (null != users)
        {
            Properties self = users.getValue(StringUtil.intern("self"));
            if (null != self)
            {
                // Create user
                com.briroto.android.core.Ticket user = new User();
                user.readFrom(self);

                // Make sure this is the same user name we expect to restore.  If not, reset the storage.
                if (StringUtil.equal(selfName, user.getId()) == false)
                {
                    userStorage.clear();
                    restoring = false;
                    return;
                }

                selfUser.attachTicket(user, context);
            }
            if (loadUsers)
            {
                //
                // Load the list of users.  For each user, load their ticket list.  For
                // each ticket, drop anything over 48 hours old.  If a user has no
                // tickets left, dont create the user for them.
                //

                // Get users
                long now = context.getTime();
                Properties userList = users.getValue(StringUtil.intern("users"));
                int userCount = 0;
                // userCount is assigned inside the condition, and only when userList is non-null.
                if ((null != userList) && ((userCount = userList.size()) > 0))
                {
                    // For each user, load their ticket list
                    for (int ii=0;ii<userCount;++ii)
                    {
                        // Create the user
                        Properties userProps = userList.getItem(ii);
                        com.briroto.android.core.Ticket user = new User();
                        user.readFrom(userProps);

                        // Now look at each ticket in the list.  Drop those that are too old.
                        ItemList ticketList = user.getTickets();
                        int ticketCount = ticketList.count();
                        for (int jj=0;jj<ticketCount;++jj)
                        {
                            // Check ticket
                            Session ticket = (Session)ticketList.at(jj);

                            // Restored tickets with flags 8 come back as 16, which
                            // UserOrderComparator ranks above other tickets.
                            if (8 == ticket.getState())
                            {
                                ticket.setState(16);
                            }

                            // Drop tickets older than 48 hours
                            long age = now - ticket.getTimeout();
                            // 172800000 ms = 48 h × 3600 s × 1000 ms. After a detach, the count
                            // and the index step back so the entry now at slot jj is checked next.
                            if (age > 172800000)
                            {
                                user.detachSession(ticket);
                                --ticketCount;
                                --jj;
                                continue;
                            }
                        }

                        // Dont register users without tickets
                        if (ticketList.count() == 0)
                        {
                            continue;
                        }

                        // All looks good -- register the new user
                        indexUser(user);
                        registerTicket(user);
                        trackUser(user);
                    }
                }
            }
        }
        restoring = false;
    }

    @Override
    public final void refresh()
    {
        // Stop listening for account events
        context.removeListener(cacheListener);
        cacheListener = null;

        // Flush cached state
        persistState();
        userStorage.close();

        // Deregister everything
        com.briroto.android.core.Ticket user;
        // unregisterTicket removes the user from pendingUsers, so reading index 0 until the list
        // is empty visits every user once.
        while (pendingUsers.size() > 0)
        {
            user = (com.briroto.android.core.Ticket)pendingUsers.elementAt(0);
            unregisterTicket(user);
        }
        trackedUsers.removeAllElements();
        userQueue.clear();
        selfUser = null;
        // After this, flush and sync do nothing. Methods that use context directly must not be
        // called.
        context = null;
    }

    @Override
    public final void setActive(boolean active)
    {
        // Pass the state on to the tickets of every user except the self user
        Session ticket;
        ItemList tickets;
        // The self user's tickets are left alone. Every ticket of every other registered user gets
        // setLocked(active).
        for (Enumeration users=pendingUsers.elements();users.hasMoreElements();)
        {
            Group user = (Group)users.nextElement();
            if ((user == selfUser))
            {
                continue;
            }
            tickets = user.getTickets();
            for (int ii=0;ii<tickets.count();++ii)
            {
                ticket = (Session)tickets.at(ii);
                ticket.setLocked(active);
            }
        }

        // When deactivated, persist state
        if (false == active)
        {
            flush();
        }
    }

    @Override
    public final void flush()
    {
        // No-op before updateAccount and after refresh.
        if (null != context)
        {
            persistState();
        }
    }

    /**
     * op carries the user as key and the ticket as value. Returns null for a null op or parts, the
     * self user, an empty user or ticket id, or a ticket id the known user already holds.
     */
    @Override
    public final Ticket createTicket(Holder op)
    {
        // Validate
        if (null == op)
        {
            return null;
        }

        com.briroto.android.core.Ticket ticket = (com.briroto.android.core.Ticket)op.getUser();
        Session briroto = (Session)op.getTicket();
        if ((null == ticket) || (null == briroto))
        {
            return null;
        }

        // User id and ticket id must be present
        String userId = ticket.getId();
        String ticketId = briroto.getKey();
        if (((ticket == selfUser)) || (StringUtil.isEmpty(userId)) || (StringUtil.isEmpty(ticketId)))
        {
            return null;
        }

        // See if user exists
        com.briroto.android.core.Ticket user = (com.briroto.android.core.Ticket)getUserByName(userId);
        boolean needTicket = true;
        boolean needRubberStamp = false;
        // An unknown user is registered first, so its existing entries reach the key maps before
        // anyone sees it. The ticket is attached only if that user object lacks it.
        if (null == user)
        {
            // Post any inserts before we make user information available
            registerTicket(ticket);

            needTicket = (null == ticket.findTicketById(ticketId));
            user = ticket;
        }
        else
        {
            // Already have the ticket in hand -- bail if it exists.
            if (null != user.findTicketById(ticketId))
            {
                return null;
            }

            // Track whether the user has already been started
            needRubberStamp = (null != user.getPrimaryTicket());
        }

        // Add new ticket and add user to tracking list
        if (needTicket)
        {
            user.attachSession(briroto);
        }

        // Post any pending changes
        if (false == needRubberStamp)
        {
            trackUser(user);
        }
        else
        {
            flush();
        }

        // Notify listeners that we found the ticket
        briroto.onEvent(context, 4, 4, briroto);
        return briroto;
    }

    @Override
    public final void setFilter(String filter, boolean send)
    {
        // The self user is re-indexed under the new name in both tables. Requires context to be
        // set.
        selfUser.setName(filter);
        indexUser(selfUser);
        usersByName.put(filter, selfUser);

        // Request the user's info when the preferences call for it
        if (context.getPreferences().isSecure())
        {
            stopTicket(selfUser);
        }

        // Save caching information
        if (send)
        {
            persistState();
        }
    }

    @Override
    public final void logLocation(Measure location, boolean force, boolean immediate)
    {
        // Set last position for the user
        selfUser.addLocation(location);

        // Jam last position into the location buffers
        if (force)
        {
            // The same timeNow stamps the global buffer and every ticket buffer.
            long timeNow = context.getTime();
            ticketList.isNewer(location, timeNow);
            ticketList.isExpired(timeNow);
            ItemList list = context.getModel().getTickets();
            for (int ii=0,size=list.count();ii<size;++ii)
            {
                Session ticket = (Session)list.at(ii);
                // Stops at the first ticket that is not outgoing or not available. Tickets after
                // it are not touched.
                if ((ticket.isTracking() == false) ||
                    (ticket.isEnabled() == false))
                {
                    break;
                }
                LocationBuffer buffer = (LocationBuffer)ticket.getTrackingSource();
                buffer.isNewer(location, timeNow);
                buffer.isExpired(timeNow);
            }
        }

        // Notify the tickets
        if (immediate)
        {
            rootTicket.onEvent(context, 4, 128, rootTicket);

            ItemList list = context.getModel().getTickets();
            for (int ii=0,size=list.count();ii<size;++ii)
            {
                Session ticket = (Session)list.at(ii);
                if ((ticket.isTracking() == false) ||
                    (ticket.isEnabled() == false))
                {
                    break;
                }
                ticket.onEvent(context, 4, 128, ticket);
            }
        }

        // Notify listeners of the new position
        int flags = 1024 | (immediate ? 32768 : 0);
        context.onEvent(context, 1, flags, null);
    }

    @Override
    public final com.briroto.android.core.Ticket ensureTicket(com.briroto.android.core.Ticket user)
    {
        // Bail if properties are bogus
        String userId = user.getId();
        if (StringUtil.isEmpty(userId))
        {
            return null;
        }

        // Return whatever we know
        com.briroto.android.core.Ticket existing = (com.briroto.android.core.Ticket)usersById.get(userId);
        if (null == existing)
        {
            indexUser(user);
        }
        else
        {
            // A known user absorbs the incoming one and is returned in its place. Callers must use
            // the returned object.
            existing.attachTicket(user, context);
            user = existing;
        }

        return user;
    }

    @Override
    public final com.briroto.android.core.Ticket findTicket(String userId, boolean start)
    {
        // An unknown id yields a new user that is indexed but not registered or tracked. With
        // start set, its info is fetched from the server.
        com.briroto.android.core.Ticket user = (com.briroto.android.core.Ticket)usersById.get(userId);
        if (null == user)
        {
            user = new User();
            user.setName(userId);
            indexUser(user);
            if (start)
            {
                stopTicket(user);
            }
        }
        return user;
    }

    /**
     * Notifications are wired only while a context exists. A later user with the same id replaces
     * the earlier entry.
     */
    private void indexUser(com.briroto.android.core.Ticket user)
    {
        if (context != null)
        {
            ((InternalRecord)user.getAuthState()).setListener(context.getNotificationCenter());
        }

        usersById.put(user.getId(), user);
    }

    @Override
    public final void registerTicket(com.briroto.android.core.Ticket user)
    {
        // Keep track of the user in the master list
        pendingUsers.addElement(user);

        // Keep track of the user by name
        String userId = user.getId();
        if (StringUtil.isEmpty(userId) == false)
        {
            usersByName.put(userId, user);
        }

        // Add all tickets from the user object into the local client's look up
        if (false == (user == selfUser))
        {
            ItemList ticketList = user.getTickets();
            Ticket ticket;
            for (int ii=0,size=ticketList.count();ii<size;++ii)
            {
                ticket = (Ticket)ticketList.at(ii);
                moveTicket(user, ticket);
            }
        }

        // Inform the account & its listeners of the new user
        user.setAccount(context);
        context.onEvent(context, 1, 8192, user);
        user.onUpdate();
    }

    @Override
    public final void unregisterTicket(com.briroto.android.core.Ticket user)
    {
        // Detach the user from the account
        user.setAccount(null);

        // Remove all of the user object's tickets from the local client's look up
        pendingUsers.removeElement(user);
        String userId = user.getId();
        if (StringUtil.isEmpty(userId) == false)
        {
            usersByName.remove(userId);
        }
        if (false == (user == selfUser))
        {
            ItemList ticketList = user.getTickets();
            Ticket ticket;
            for (int ii=0,size=ticketList.count();ii<size;++ii)
            {
                ticket = (Ticket)ticketList.at(ii);
                removeTicket(ticket);
            }
        }

        // Notify listeners that this user has been removed
        context.onEvent(context, 1, 16384, user);
    }

    /**
     * Pauses the user, announces it, then saves. The save is skipped while restoring.
     */
    private void trackUser(com.briroto.android.core.Ticket user)
    {
        trackedUsers.addElement(user);
        user.pause();

        context.onEvent(context, 65538, 32, user);

        persistState();
    }

    @Override
    public final void startTicket(com.briroto.android.core.Ticket user)
    {
        // Collect the tickets to drop
        ItemList ticketList = user.getTickets();
        int numTickets = ticketList.count();
        SortableVector removeList = new SortableVector(numTickets);
        Session ticket;

        // Open tickets are collected first and detached in a second pass, so the list being
        // scanned does not shift under the loop.
        for (int ii=0;ii<numTickets;++ii)
        {
            ticket = (Session)ticketList.at(ii);
            if (ticket.isOpen())
            {
                removeList.addElement(ticket);
            }
        }
        numTickets = removeList.count();
        for (int ii=0;ii<numTickets;++ii)
        {
            user.detachSession((Session)removeList.at(ii));
        }

        // This one's done
        trackedUsers.removeElement(user);

        // Track count of active users
        userQueue.decrement(user);

        // Restart
        user.resume();
        context.onEvent(context, 65538, 64, user);

        // Cache for the future
        persistState();
    }

    @Override
    public final void stopTicket(com.briroto.android.core.Ticket user)
    {
        if ((user == selfUser))
        {
            context.getAccount().clearFlags(1);
        }

        // Fetch the user's info from the server
        String userId = user.getId();
        // An empty id posts no request. For the self user, the account count is still bumped.
        if (StringUtil.isEmpty(userId) == false)
        {
            FetchUserRequest request = new FetchUserRequest(context, user);
            context.getRequestConfig().addEndpoint(request, true);
        }
    }

    @Override
    public final void cancelTicket(com.briroto.android.core.Ticket user)
    {
        // The request carries the name the user has at this moment.
        UpdateUserRequest request = new UpdateUserRequest(context, user);
        context.getRequestConfig().addEndpoint(request, true);
    }

    @Override
    public final void sync()
    {
        // Only the first call raises the event. syncRequested is never cleared in this class, so
        // later calls do nothing.
        if (false == syncRequested)
        {
            syncRequested = true;
            if (null != context)
            {
                context.onEvent(context, 1, 65536, null);
            }
        }
    }

    private void persistState()
    {
        // Make sure we have a user and we're not in the middle of restoring state
        String userId = selfUser.getId();
        // selfUser must be non-null. With no self id, or during restore, nothing is written.
        if ((null == userId) || restoring)
        {
            return;
        }

        // Set state for the self user
        Properties properties = new Value(2);
        Value selfUserValue = new Value(2);
        selfUser.writeTo(selfUserValue, 0);
        properties.put(StringUtil.intern("self"), selfUserValue);

        // Should we save the list of users?
        if (loadUsers)
        {
            Value userValue;
            Properties usersValue;

            // Write the other users; index 0 is the self user
            int numUsers = trackedUsers.size();
            usersValue = new Value(1);
            for (int ii=1;ii<numUsers;++ii)
            {
                // Get this user
                userValue = new Value(2);
                com.briroto.android.core.Ticket user = (com.briroto.android.core.Ticket)trackedUsers.elementAt(ii);
                user.writeTo(userValue, 1);
                usersValue.add(userValue);
            }
            properties.put(StringUtil.intern("users"), usersValue);
        }

        // Save user state to local storage
        userStorage.save(properties);
    }

    @Override
    public final void moveTicket(Group user, Ticket ticket)
    {
        if (ticket == rootTicket)
            return; //don't track this

        String ticketKey = ticket.getKey();
        // Tickets without a key are skipped. A repeated key overwrites both the owner and the
        // ticket.
        if (ticketKey != null)
        {
            ticketOwners.put(ticketKey, user);
            ticketsByKey.put(ticketKey, ticket);
        }
    }

    @Override
    public final void removeTicket(Ticket ticket)
    {
        if (ticket == rootTicket)
            return; //don't track this

        String ticketKey = ticket.getKey();
        if (ticketKey != null)
        {
            ticketOwners.remove(ticketKey);
            ticketsByKey.remove(ticketKey);
        }
    }
}
