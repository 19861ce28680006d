package com.briroto.android.core;

import com.briroto.android.api.Engine;
import com.briroto.android.api.Group;
import com.briroto.android.api.Listener;
import com.briroto.android.api.Profile;
import com.briroto.android.api.Record;
import com.briroto.android.api.Sink;
import com.briroto.android.api.Ticket;
import com.briroto.android.common.ItemList;
import com.briroto.android.common.Measure;
import com.briroto.android.common.Properties;
import com.briroto.android.common.Tag;
import com.briroto.android.hal.ImageSource;
import com.briroto.android.hal.SortableVector;
import com.briroto.android.hal.StringUtil;

import java.util.Comparator;

/**
 * Implementation of the user interface.
 */
final class User implements com.briroto.android.core.Ticket {
    ///////////////////////////////////////////////////////////////////////////
    // Members
    ///////////////////////////////////////////////////////////////////////////

    /**
     * True if user has been started.
     */
    private boolean active = false;

    /**
     * Old name of user.
     */
    private String oldName = null;

    /**
     * New name of user.
     */
    private String newName = null;

    /**
     * False while a name change is unconfirmed.
     */
    private boolean notifyNeeded = true;

    /**
     * Authentication state of the user.
     */
    private InternalRecord authState = new ImageRequest();

    /**
     * Vector of all tickets associated with user.
     */
    private SortableVector tickets = new SortableVector();

    /**
     * Most recent location.
     */
    private Measure location = null;

    /**
     * Sorting comparator for tickets.
     */
    private Comparator sorter = new TimestampComparator();

    /**
     * First ticket in the sorted list.
     */
    private Session primaryTicket = null;

    /**
     * First open ticket in the sorted list.
     */
    private Session firstVisibleTicket = null;

    /**
     * Counter used to lock user.
     */
    private int lockCount = 0;

    /**
     * Session to which this user is registered.
     */
    private Session2 session;

    /**
     * Internal type-safe registration and notification management.
     */
    private ListenerSink userData = new ListenerSink(StringUtil.intern("User"));

    ///////////////////////////////////////////////////////////////////////////
    // Implementation - Public - Ticket
    ///////////////////////////////////////////////////////////////////////////

    /**
     * Returns the user's old name.
     *
     * @return old name of the user
     */
    @Override
    public final String getId() {
        return oldName;
    }

    /**
     * Returns true once the user has been started.
     */
    @Override
    public final boolean isActive() {
        return active;
    }

    /**
     * Returns the user's new name.
     *
     * @return the name that was assigned to this user
     */
    @Override
    public final String getName() {
        return newName;
    }

    /**
     * Returns the authentication state which is associated with this object.
     *
     * @return authentication state
     */
    @Override
    public final Record getAuthState() {
        return authState;
    }

    /**
     * Returns a location which is associated with this object.
     *
     * @return location which is associated with this object
     */
    @Override
    public final Measure getLocation() {
        return location;
    }

    /**
     * Returns the first ticket in the sorted list. If the list is
     * completely empty, this method returns null.
     */
    @Override
    public final Ticket getPrimaryTicket() {
        return primaryTicket;
    }

    /**
     * Returns the first open ticket in the list. If the list has
     * no open tickets, this method returns null.
     */
    @Override
    public final Ticket getFirstVisibleTicket() {
        return firstVisibleTicket;
    }

    /**
     * Returns all tickets associated with this user.
     *
     * @return internal list of all tickets
     */
    @Override
    public final ItemList getTickets() {
        return tickets;
    }

    /**
     * Returns the ticket matching the specified id.
     *
     * @param id     Id of ticket to find.
     *
     * @return specified ticket by id, null when not found
     */
    @Override
    public final Ticket findTicketById(String id) {
        Ticket result = null;
        // Normalized before matching; if that yields null, the result is null without scanning.
        id = CodeUtil.normalize(id);
        if (null != id) {
            int size = tickets.size();
            for (int ii = 0; ii < size; ++ii) {
                Ticket ticket = (Ticket)tickets.elementAt(ii);
                String ticketId = ticket.getId();
                // Tickets without an id never match; the first match in current sort order wins.
                if (false == StringUtil.isEmpty(ticketId)) {
                    if (id.equals(ticketId)) {
                        result = ticket;
                        break;
                    }
                }
            }
        }
        return result;
    }

    /**
     * Set the name for the user.
     *
     * @param name         name which is being requested
     *
     * @return true if request succeeded
     */
    @Override
    public final boolean changeName(String name) {
        boolean result = false;
        // Rejected unless started, attached to a session and logged in.
        if (active && (null != session) && 3 == session.getRequestConfig().getState()) {
            // check if the name is really changing...
            if ((false == StringUtil.isEmpty(name)) &&
                (false == StringUtil.isEqual(newName, name))) {
                // name is changing. update it locally and then pass the
                // user on to the ticket manager
                newName = StringUtil.truncate(name, session.getPreferences().getIndex());

                // The name is already truncated to the configured maximum. Listeners get subcode 1
                // before the manager sees the update, and notifyNeeded stays false until finish()
                // is called.
                com.briroto.android.core.Ticket ticket = (com.briroto.android.core.Ticket) StringUtil.wrap(this);
                onEvent(session, 3, 1, ticket);
                notifyNeeded = false;

                TicketManager manager = (TicketManager)session.getRoster();
                manager.flush();
                manager.cancelTicket(ticket);
                result = true;
            }
        }
        return result;
    }

    /**
     * Sets the tag value for the user.
     *
     * @param tag           data which should be associated with this user
     *
     * @return true if request succeeded
     */
    @Override
    public final boolean changeTag(Tag tag) {
        boolean result = false;
        // Same preconditions as changeName, plus a non-null tag; the tag must be an ImageSource or
        // the cast fails.
        if (active && (null != session) && 3 == session.getRequestConfig().getState() && (null != tag)) {
            // set value on user
            ImageSource obj = (ImageSource)tag;
            // prepare runs before validate, and both before the data manager receives the tag.
            obj.enableScaling();
            obj.enableCompression();
            result = session.getUserService().checkUser(authState, obj);
        }
        return result;
    }

    /**
     * Set the name and tag for the user.
     *
     * @param name           name which is being requested
     * @param tag            data which should be associated with this user
     *
     * @return true if request succeeded
     */
    @Override
    public final boolean change(String name, Tag tag) {
        boolean result = false;

        // reject this if nothing is changing
        if ((null != name) || (null != tag)) {
            // Both changes are attempted even if the first fails; the result is false if either
            // fails, and false when both arguments are null.
            result = true;

            // update name if provided
            if ((null != name) && (false == changeName(name))) {
                result = false;
            }

            // update tag if provided
            if ((null != tag) && (false == changeTag(tag))) {
                result = false;
            }
        }

        return result;
    }

    /**
     * Returns true if user's data is in the middle of being modified.
     *
     * @return boolean true if data op is in progress
     */
    @Override
    public final boolean isChangePending() {
        // False when not started or not attached, without asking the data manager.
        return ((true == active) && (null != session)) ?
               session.getUserService().isReady() :
               false;
    }

    /**
     * Marks the user as active.
     */
    @Override
    public final void start() {
        active = true;
    }

    /**
     * Sets the old user name.
     *
     * @param name        old user name
     */
    @Override
    public final void setName(String name) {
        oldName = name;
    }

    /**
     * Adds the user to the specified session.
     *
     * @param value        parent session
     */
    @Override
    public final void setAccount(Session2 value) {
        // null arg will just clear old entry, otherwise perform move op
        if (null == value) {
            // detachSession removes the ticket from the vector, so index 0 holds the next one
            // until none are left. session still holds the old value here, so each ticket is
            // removed from the old session's manager.
            authState.resetImage();
            while (tickets.size() > 0) {
                detachSession((Session) tickets.elementAt(0));
            }
        } else {
            // attach all tickets to the new session
            com.briroto.android.core.Ticket ticket = (com.briroto.android.core.Ticket) StringUtil.wrap(this);
            // Tickets are attached to the new session before the field changes.
            int count = tickets.count();
            for (int ii = 0; ii < count; ++ii) {
                ((Session)tickets.elementAt(ii)).attach(value, ticket);
            }
        }

        session = value;
        if (null != session) {
            // Skipped when the session is cleared, so the previous primary and first visible
            // tickets stay set.
            rebuildSelection();
        }
    }

    /**
     * Returns current parent session.
     *
     * @return session to which user is attached
     */
    @Override
    public final Session2 getAccount() {
        return session;
    }

    /**
     * Sets the new user name.
     *
     * @param name        new user name
     */
    @Override
    public final void setDescription(String name) {
        newName = name;
    }

    /**
     * Marks the pending name change as completed.
     */
    @Override
    public final void finish() {
        notifyNeeded = true;
    }

    /**
     * Returns false while a name change is unconfirmed.
     *
     * @return true if no name change is pending
     */
    @Override
    public final boolean isComplete() {
        return notifyNeeded;
    }

    /**
     * Associates supplied ticket with the user.
     *
     * @param ticket          associated ticket
     */
    @Override
    public final void attachSession(Session ticket) {
        // The ticket joins the list and is attached with the current session, which may be null;
        // the manager is told only when attached.
        tickets.addElement(ticket);
        ticket.attach(session, (JobListener)StringUtil.wrap(this));
        if (null != session) {
            TicketManager manager = (TicketManager)session.getRoster();
            manager.moveTicket((Group)StringUtil.wrap(this), ticket);
        }
        // Subcode 4 announces an added ticket; selection is rebuilt after every add.
        onEvent(session, 3, 4, ticket);
        rebuildSelection();
    }

    /**
     * Removes supplied ticket from the user.
     *
     * @param ticket          associated ticket
     */
    @Override
    public final void detachSession(Session ticket) {
        // The ticket is detached before removal; listeners then get subcode 8.
        ticket.attach(null, null);
        tickets.removeElement(ticket);

        if (null != session) {
            TicketManager manager = (TicketManager)session.getRoster();
            manager.removeTicket(ticket);
        }
        onEvent(session, 3, 8, ticket);
        // Rebuilt only if the removed ticket was primary or first visible, since otherwise neither
        // can change.
        if ((ticket == primaryTicket) || (ticket == firstVisibleTicket)) {
            rebuildSelection();
        }
    }

    /**
     * Associates the specified location with the user.
     *
     * @param location       location which should be associated with the user.
     */
    @Override
    public final void addLocation(Measure location) {
        this.location = location;
    }

    /**
     * Increments the lock count of this user.
     */
    @Override
    public final void pause() {
        // Each pause needs a matching resume.
        ++lockCount;
    }

    /**
     * Decrements the lock count and hands the user to the ticket manager
     * once it reaches zero.
     */
    @Override
    public final void resume() {
        --lockCount;
        // Only the resume that brings the count back to zero, while attached, passes the user to
        // unregisterTicket; two pauses need two resumes.
        if ((0 == lockCount) && (null != session)) {
            TicketManager manager = (TicketManager)session.getRoster();
            manager.unregisterTicket((com.briroto.android.core.Ticket) StringUtil.wrap(this));
        }
    }

    ///////////////////////////////////////////////////////////////////////////
    // Implementation - Public - Actions
    ///////////////////////////////////////////////////////////////////////////

    /**
     * Update user with the received data.
     *
     * @param ticket      user whose data should be copied
     * @param session     session which is associated with the user. can be null
     */
    @Override
    public final void attachTicket(com.briroto.android.core.Ticket ticket, Session2 session) {
        // grab relevant user data and announce all changes
        int subcode = 0;
        // An empty incoming name leaves this name and notifyNeeded unchanged.
        String name = ticket.getName();
        if (false == StringUtil.isEmpty(name)) {
            // name is changing. update this object with new name and
            // generate appropriate notification
            newName = name;
            // The confirmation flag is copied from the source along with the name.
            notifyNeeded = ticket.isComplete();
            subcode |= 1;
        }

        // update auth state if it changed
        InternalRecord obj = (InternalRecord)ticket.getAuthState();
        // Auth state changes only when the incoming value is non-empty and differs; the hash comes
        // with it and state resets to 0. This notice uses the session argument, which may be null,
        // and sets no subcode.
        String group = obj.getUrl();
        if (false == StringUtil.isEmpty(group)) {
            String oldGroup = authState.getUrl();
            if (StringUtil.isEmpty(oldGroup) ||
                (false == oldGroup.equals(group))) {
                authState.setUrl(group);
                authState.setTag(obj.getTag());
                authState.setState(0);
                authState.onEvent(session, 7, 1, authState);
            }
        }

        // if the user contains a location, save it as well
        Measure location = ticket.getLocation();
        // A null incoming location keeps the current one.
        if (null != location) {
            this.location = location;
        }

        // announce any changed data to listeners
        if ((0 != subcode) && (null != this.session)) {
            onEvent(this.session, 3, subcode, StringUtil.wrap(this));
            this.session.getRequestConfig().addPendingFlags(32768);
        }
    }

    /**
     * Re-sorts the tickets and updates the primary ticket.
     */
    @Override
    public final void onUpdate() {
        rebuildSelection();
    }

    ///////////////////////////////////////////////////////////////////////////
    // Implementation
    ///////////////////////////////////////////////////////////////////////////

    @Override
    public final void onSuccess(Ticket ticket, Profile old_profile) {
    }

    @Override
    public final void onFailure(Profile old_profile) {
    }

    /**
     * Rebuild list of current tickets.
     */
    private void rebuildSelection() {
        // check whether primary ticket has changed
        if (null != session) {
            // Does nothing while detached.
            Session old = primaryTicket;
            tickets.sort(sorter);
            // Primary is the first ticket after sorting, or null when there are none.
            if (tickets.size() > 0) {
                primaryTicket = (Session)tickets.elementAt(0);
            } else {
                primaryTicket = null;
            }
            if (primaryTicket != old) {
                // Subcode 64 fires only when an earlier primary existed and was replaced.
                if (null != old) {
                    onEvent(session, 3, 64, StringUtil.wrap(this));
                }
            }

            // figure out firstVisibleTicket
            firstVisibleTicket = null;
            // First visible is the first open ticket in sorted order, or null if none is open.
            int size = tickets.size();
            for (int ii = 0; ii < size; ++ii) {
                Session ticket = (Session)tickets.elementAt(ii);
                if (ticket.isOpen()) {
                    firstVisibleTicket = ticket;
                    break;
                }
            }

            TicketManager manager = (TicketManager) session.getRoster();
            // The manager is synced before any track merge below.
            manager.sync();

            if (primaryTicket != old) {
                // The old primary's track is merged into the new one at the current clock time;
                // the old ticket is released only under strategy 1.
                if ((null != old) && (null != primaryTicket)) {
                    LocationBuffer newPrimary = (LocationBuffer) primaryTicket.getTrackingSource();
                    LocationBuffer oldPrimary = (LocationBuffer) old.getTrackingSource();
                    newPrimary.merge(oldPrimary,session.getClock().getTime());
                    if (1 == manager.getVersion()) {
                        ListenerSink.removeAll(old);
                    }
                }
                // Subcode 2 and the session notice fire on any primary change, including to or
                // from null.
                onEvent(session, 3, 2, StringUtil.wrap(this));
                session.onEvent(session, 1, 32768, null);
            }
        }
    }

    /**
     * Serializes state into a map.
     *
     * @param map    map to which the state should be added
     * @param type   serialization type
     */
    @Override
    public final void writeTo(Properties map,int type) {
        // Empty names are left out; nns is always written.
        if (false == StringUtil.isEmpty(oldName)) {
            map.putString(StringUtil.intern("ow"),oldName);
        }

        if (false == StringUtil.isEmpty(newName)) {
            map.putString(StringUtil.intern("nn"),newName);
        }

        map.putBoolean(StringUtil.intern("nns"),notifyNeeded);

        // store the auth value and, if present, its hash
        String au = authState.getUrl();
        // The hash is stored only alongside a non-empty value.
        if (false == StringUtil.isEmpty(au)) {
            map.putString(StringUtil.intern("au"),au);
            String ausha = authState.getTag();
            if (false == StringUtil.isEmpty(ausha)) {
                map.putString(StringUtil.intern("ausha"), ausha);
            }
        }

        // if the user has a location, serialize it as well
        if (null != location) {
            Value value = new Value(2);
            InternalMeasure pd = (InternalMeasure)location;
            pd.writeTo(value, type);
            map.put(StringUtil.intern("loc"),value);
        }

        // convert all open tickets to a list and store it with the user
        if (0 != (type & 1)) {
            // Tickets are written only when bit 1 of type is set, and only open ones; the list is
            // written even if it ends up empty.
            int size = tickets.size();
            Properties array = new Value(1);
            for (int ii = 0; ii < size; ++ii) {
                Session ticket = (Session)tickets.elementAt(ii);
                if (ticket.isOpen()) {
                    Value obj = new Value(2);
                    ticket.writeTo(obj,type);
                    array.add(obj);
                }
            }
            map.put(StringUtil.intern("tickets"),array);
        }
    }

    /**
     * Deserializes state from a map.
     *
     * @param map      map which contains user state
     */
    @Override
    public final void readFrom(Properties map) {
        // A missing or empty old name keeps the current one; the fields below are overwritten with
        // whatever the map holds.
        String str = map.getString(StringUtil.intern("ow"));
        if (false == StringUtil.isEmpty(str)) {
            oldName = str;
        }

        newName = map.getString(StringUtil.intern("nn"));
        notifyNeeded = map.getBoolean(StringUtil.intern("nns"));
        authState.setUrl(map.getString(StringUtil.intern("au")));
        authState.setTag(map.getString(StringUtil.intern("ausha")));

        Properties inner = map.getValue(StringUtil.intern("loc"));
        if (null != inner) {
            InternalMeasure pd = new LocationPoint();
            pd.readFrom(inner);
            location = pd;
        }

        // extract the list of tickets, deserialize them and attach them to the user
        inner = map.getValue(StringUtil.intern("tickets"));
        if (null != inner) {
            int size = inner.size();
            for (int ii = 0; ii < size; ++ii) {
                Properties array = inner.getItem(ii);
                Session ticket = new TicketImpl(true);
                ticket.readFrom(array);
                // Each decoded ticket goes through attachSession, so it is announced and selection
                // is rebuilt per ticket.
                attachSession(ticket);
            }
        }

        // seed the first ticket's location buffer with the stored location if it is empty
        if ((null != location) && (tickets.size() > 0)) {
            // Only the first ticket's buffer is seeded, and only if it holds no locations.
            LocationBuffer lb = (LocationBuffer)((Ticket)tickets.elementAt(0)).getTrackingSource();
            if (0 == lb.getCount()) {
                lb.addLocation(location);
            }
        }
    }

    /**
     * Adds handler which will be attached to all future notifications generated
     * by the component.
     *
     * @param handler   custom listener to add
     *
     * @return true if item has been added
     */
    @Override
    public final boolean addListener(Listener handler) {
        return userData.addListener(handler);
    }

    /**
     * Removes handler from receiving notifications.
     *
     * @param handler     custom listener registered with component
     *
     * @return true if item has been removed
     */
    @Override
    public final boolean removeListener(Listener handler) {
        return userData.removeListener(handler);
    }

    /**
     * Returns vector of all currently registered handlers.
     *
     * @return internal vector of handlers
     */
    @Override
    public final ItemList getListeners() {
        return userData.getListeners();
    }

    /**
     * Handler used to send notifications to the registered listeners.
     */
    @Override
    public final void onEvent(Engine engine, int type, int subcode, Object obj) {
        // Listeners receive the wrapped object as the source.
        userData.dispatch((Sink) StringUtil.wrap(this), engine, type, subcode, obj);
    }

    /**
     * Forwards the values to the listener sink.
     */
    @Override
    public final void putAttribute(long delay,Object worker) {
        userData.setAttribute(delay,worker);
    }

}
