package com.briroto.android.core;

import com.briroto.android.api.Container;
import com.briroto.android.api.Engine;
import com.briroto.android.api.Sink;
import com.briroto.android.api.Listener;
import com.briroto.android.common.ItemList;
import com.briroto.android.common.Properties;
import com.briroto.android.hal.SortableVector;
import com.briroto.android.hal.StringUtil;

import java.util.Enumeration;

/**
 * Manages the groups known to the session.
 */
final class GroupManager implements Connection
{
    /**
     * Once a session is attached, _groupList holds the root group at index 0. Readiness checks and
     * persistence both skip that index.
     */
    public GroupManager()
    {
        _activeGroups = new SortableVector();
        _groupList    = new SortableVector();
        _groupStore   = new RefCounter();
        _groupCache   = new Store();
        _listeners    = new ListenerSink(StringUtil.literal("GroupManager"));
        _loaded       = false;
        _ready        = false;
    }

    //============================================================================================
    // Connection Implementation
    //============================================================================================

    @Override
    public final Container getGroup(String id)
    {
        return getOrCreateGroup(id, true);
    }

    /**
     * Returns the group with this id, creating, registering and fetching it when it is unknown.
     * Returns null without a session or for an id that does not parse. save decides whether the
     * list is persisted.
     */
    private Container getOrCreateGroup(String id, boolean save)
    {
        Recipient group = null;
        if (_session != null)
        {
            // Skip ids that don't parse
            String groupId = CoreUtils.parseGroupId(id);
            if (groupId != null)
            {
                group = (Recipient)findGroupByName(groupId);
                if (group == null)
                {
                    // New groups start in state 2. applyResponse treats that state as still
                    // loading and reports mask 256 on the first load.
                    group = new FlightGroup(true);
                    group.setId(groupId);
                    group.setLabel(groupId);
                    group.setState(2);
                    addGroupInternal(group, save);
                    // The fetch is queued, so the group's name and members arrive asynchronously.
                    retire(group);
                }
            }
        }
        return group;
    }

    @Override
    public final Container findGroupByName(String name)
    {
        // Null or empty names never match. The comparison ignores case, unlike getStream.
        if (StringUtil.isEmpty(name))
        {
            return null;
        }

        int count = _groupList.size();
        for (int i = 0; i < count; ++i)
        {
            Container group = (Container)_groupList.elementAt(i);
            String test = group.getGroupId();
            if (!StringUtil.isEmpty(test))
            {
                // Compare the ids of the two groups
                if (name.equalsIgnoreCase(test))
                {
                    return group;
                }
            }
        }

        return null;
    }

    @Override
    public final Enumeration getGroups()
    {
        return _groupStore.keys();
    }

    @Override
    public final boolean hasActiveGroup()
    {
        // Look for an active group with an id
        Enumeration keys = _groupStore.keys();
        while (keys.hasMoreElements())
        {
            Container group = (Container)keys.nextElement();
            // Only groups in state 4 that have an id count as active.
            if ((4 == group.getState()) &&
                (null != group.getGroupId()))
            {
                return true;
            }
        }

        return false;

    }

    @Override
    public final void attachSession(Session2 session)
    {
        // Store session
        _session = session;

        // Get request queue
        _requestQueue = _session.getRequestConfig();

        // Hook up storage
        _groupCache.open(session, StringUtil.literal("groups_v2"));

        // Setup default group
        _rootGroup = new RootGroup();
        // The root group is added first so it sits at index 0. It is neither saved nor counted by
        // checkReady.
        addGroupInternal(_rootGroup, false);

        // Load cached data
        Properties cache = _groupCache.load();
        if (cache != null)
        {
            // Load up entries
            Properties groups = cache.getValue(StringUtil.literal("groups"));
            if (groups != null)
            {
                int count = groups.size();
                for(int i = 0; i < count; ++i)
                {
                    Properties properties = groups.getItem(i);
                    Recipient group = new FlightGroup(true);
                    // The cached group is only read to learn whether it was active and what its id
                    // is. The registered group is a fresh one from getOrCreateGroup, which skips
                    // ids already present.
                    group.readFrom(properties);
                    // If this group was active, make sure to load it
                    if (group.isActive())
                    {
                        // Only load group if it isn't already loaded
                        getOrCreateGroup(group.getGroupId(), false);
                    }
                }
            }
        }

        // If we're online, fetch groups when the preferences allow it
        boolean fetch = false;
        // Groups are fetched from the server only when online and either the secure or the debug
        // preference is set.
        if (_session.updateConnectivity())
        {
            Preferences prefs = _session.getPreferences();
            if (prefs.isSecure() || prefs.isDebug())
            {
                fetch = true;
            }
        }

        // Fetch all groups if necessary
        if (fetch)
        {
            GroupsRequest request = new GroupsRequest(_session);
            _requestQueue.addEndpoint(request, true);
        }
        // Else call check ready directly
        else
        {
            // Passing true posts the ready notification to the scheduler instead of dispatching it
            // during attachSession.
            checkReady(true);
        }
    }

    @Override
    public final void clear()
    {
        // Unmanage, and clear all our entries
        _groupStore.clear();
        _activeGroups.removeAllElements();
        // Each group is removed from the front so it is detached and its removal event is
        // dispatched. save is false because the cache is cleared right after. _session is cleared
        // last because removal still uses it.
        while (_groupList.size() > 0)
        {
            // Remove groups one at a time from the front
            removeGroupInternal((Recipient)_groupList.elementAt(0), false);
        }

        // Clear the cache
        _groupCache.clear();

        // Clear all our listeners
        _listeners.clearListeners();

        // Clear our member variables
        _requestQueue = null;
        _session = null;
    }

    @Override
    public final void open(Recipient group)
    {
        // Opened groups are tracked only in _activeGroups, not in _groupList.
        _activeGroups.addElement(group);
        group.attachSession(_session);
    }

    @Override
    public final Container getStream(String name)
    {
        // Unlike findGroupByName, only exact, case-sensitive ids match here.
        if (StringUtil.isEmpty(name))
        {
            return null;
        }

        int count = _activeGroups.size();
        for (int i = 0; i < count; ++i)
        {
            Container group = (Container)_activeGroups.elementAt(i);
            String test = group.getGroupId();
            if (!StringUtil.isEmpty(test))
            {
                // Compare strings
                if (name.equals(test))
                {
                    return group;
                }
            }
        }

        return null;
    }

    @Override
    public final void close(Recipient group)
    {
        // Closing re-adds the group to the full list and persists it; the group stays in
        // _activeGroups.
        addGroupInternal(group, true);
    }

    private void addGroupInternal(Recipient group, boolean save)
    {
        // The group is attached to the current session before readiness is checked or any event is
        // dispatched.
        _groupList.addElement(group);
        group.attachSession(_session);
        if (save)
        {
            publishGroups();
        }

        // If this wasn't the root group check readiness of the groups
        if (group != _rootGroup)
        {
            checkReady(false);
        }

        // Enable the secure flag for inactive groups unless debug is set
        if (!group.isActive() && !_session.getPreferences().isDebug())
        {
            // Adding any inactive group turns the secure preference on unless debug is set. This
            // happens before the add event (9, code 4) is dispatched.
            _session.getPreferences().setSecure(true);
        }

        // Signal the change
        onEvent(_session,
                      9,
                      4,
                      group);
    }

    @Override
    public final void remove(Recipient group)
    {
        removeGroupInternal(group, true);
    }

    /**
     * The store is decremented even when the group was not in the list. Persisting, detaching, the
     * readiness check and the removal event (9, code 8) happen only when it was.
     */
    private void removeGroupInternal(Recipient group, boolean save)
    {
        _activeGroups.removeElement(group);
        boolean gone = _groupList.removeElement(group);
        _groupStore.decrement(group);
        // Don't save or notify listeners of event if it wasn't gone
        if (gone)
        {
            // Save the groups
            if (save)
            {
                publishGroups();
            }
            // Cleanup
            group.attachSession((Session2) null);
            checkReady(false);
            onEvent(_session,
                          9,
                          8,
                          group);
        }
    }

    @Override
    public final void retire(Recipient group)
    {
        // Fetch from server
        GroupFetchRequest groupRequest = new GroupFetchRequest(_session, group);
        // The group is filled in when the fetch completes; on failure GroupFetchRequest removes it
        // again.
        _requestQueue.addEndpoint(groupRequest, true);
    }

    @Override
    public final void reset()
    {
        checkReady(false);
    }

    /**
     * Checks if we can move the groups from Loading to Ready state.
     * Every group after the root group must be in a settled state.
     */
    private void checkReady(boolean async)
    {
        // If we've already loaded groups, bail
        if (_loaded)
        {
            return;
        }

        // Now check to see if we can go to ready
        int groupCount = _groupList.size();
        // Starts at 1 to skip the root group. States 4 and 9 count as settled, and any other state
        // keeps the manager loading.
        for (int i = 1; i < groupCount; ++i)
        {
            int state = ((Container)_groupList.elementAt(i)).getState();
            if ((4 != state) &&
                (9 != state))
            {
                return;
            }
        }

        // Make sure we don't get called again
        _loaded = true;

        // Complete asynchronously on the scheduler if requested
        if (async)
        {
            // _loaded is already set, so no later call posts again. In this path _ready is set
            // later by DeferredCompletion, and only if the session is still started.
            ListenerForwarder forwarder = new ListenerForwarder((Listener)StringUtil.wrap(this));
            _session.getScheduler().post(new DeferredCompletion(_session, (GroupManager)StringUtil.wrap(this), forwarder));
        }
        // Otherwise, execute synchronously
        else
        {
            // Ready is marked before listeners hear event 9 with code 32. _loaded was set first,
            // so any checkReady call made from a listener returns at once.
            _ready = true;
            onEvent(_session,
                          9,
                          32,
                          null);
        }
    }

    @Override
    public final void openWith(Recipient group, InternalProfile options)
    {
        // Attach the account to the invite options
        options.setSession(_session);

        // Hook up request and enqueue it
        GroupInviteRequest request = new GroupInviteRequest(_session, group, options);
        _requestQueue.addEndpoint(request, true);
    }

    /**
     * Creates a stopped ticket keyed by id and attaches it to the member's user. A DeferredAction
     * is queued to finish the work, and the ticket is returned before that work runs.
     */
    @Override
    public final Session createChannel(Recipient group, InternalSlot entry, String id)
    {
        // Get the user ticket for this member
        Ticket manager = (Ticket)entry.getUser();

        // Create a ticket for the given id
        Session ticket = new TicketImpl(true);
        ticket.stop();
        ticket.setTicketId(id);
        ticket.setState(2);
        manager.attachSession(ticket);

        // Enqueue the work that we need to complete
        DeferredAction job = new DeferredAction(_session, group, entry, manager, ticket);
        _session.getRequestConfig().addEndpoint(job, true);

        return ticket;
    }

    /**
     * Called by DeferredCompletion in the asynchronous ready path.
     */
    public final void markJoined()
    {
        _ready = true;
    }
    //============================================================================================
    // Cache Management
    //============================================================================================
    private void publishGroups()
    {
        // Create the root node
        Properties properties = new Value(2);

        // If we have any groups, save them
        int count = _groupList.count();
        // Index 0 (the root group) is never written, and only active groups are saved. With only
        // the root group present, an empty groups node is still stored.
        if (count > 0)
        {
            // Create the groups node
            Properties groups = new Value(1);

            // For all groups that are active, append their value object
            for (int i = 1; i < count; ++i)
            {
                Recipient group = (Recipient)_groupList.elementAt(i);
                if (group.isActive())
                {
                    Value value = new Value(2);
                    group.writeTo(value, 0);
                    groups.add(value);
                }
            }

            // Append to properties
            properties.put(StringUtil.literal("groups"), groups);
        }

        // Save to the cache
        _groupCache.save(properties);
    }

    //============================================================================================
    // Common Event Dispatch Handling
    //============================================================================================

    @Override
    public final boolean addListener(Listener listener)
    {
        return _listeners.addListener(listener);
    }

    @Override
    public final boolean removeListener(Listener listener)
    {
        return _listeners.removeListener(listener);
    }

    @Override
    public final ItemList getListeners()
    {
        return _listeners.getListeners();
    }

    @Override
    public final void onEvent(Engine host, int event, int code, Object extra)
    {
        if ((9 == event) && (1 == code))
        {
            // A viewer code of an opened link: the invite is asked for as group codes are, and
            // the ticket it names goes into the model under the code.
            PushSubscription command = (PushSubscription)extra;
            _requestQueue.addEndpoint(new InviteJob(_session, command.id, null, 0, command.info)
            {
                @Override
                protected boolean handleTicketInvite()
                {
                    response.inviteTicket.ticket.setTicketId(ticketId);
                    ((InternalModel)session.getModel()).appendTicket(response.inviteTicket.ticket);
                    return true;
                }
            }, true);
        }
        // Listeners receive this manager as the event source.
        _listeners.dispatch((Sink)StringUtil.wrap(this), host, event, code, extra);
    }

    @Override
    public final void putAttribute(long when, Object extra)
    {
        _listeners.setAttribute(when, extra);
    }

    //============================================================================================
    // Member Variables
    //============================================================================================

    private Session2 _session;
     /**
     * Groups that were explicitly opened.
     */
    private SortableVector _activeGroups;

    /**
     * All known groups, starting with the root group.
     */
    private SortableVector _groupList;

    /**
     * Reference-counted group store.
     */
    private RefCounter _groupStore;

    /**
     * Persistent group cache.
     */
    private Store _groupCache;
     /**
     * Registered listeners.
     */
    private ListenerSink _listeners;
     /**
     * Default root group.
     */
    private Recipient _rootGroup;
     /**
     * Some group management will require asynchronous server requests, this queue is how we do that.
     */
    private RequestConfig _requestQueue;
     /**
     * Protects us from hitting a second kickoff.
     */
    private boolean _loaded;
     /**
     * Set once the groups have been joined.
     */
    private boolean _ready;
}
