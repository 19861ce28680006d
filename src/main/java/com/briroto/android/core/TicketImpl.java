/*
 * Holds one ticket's state and keeps it in step with a session once attach binds it. That state
 * covers id, timing, status bits, records, destination, eta, route, owner and track mode. Mutators
 * such as addRecord, setTicketDetails, addEntry and setTrackModeAndNotify check the read-only,
 * enabled and state guards, update fields, call the session's dispatcher when the ticket has an
 * id, and publish change bitmasks through onEvent and the session. Time drives the state:
 * setExpiry and updateStateForTime choose 16, 32 or 64 from the expiry window, setState starts or
 * cancels the expire timer, and entering 64 starts a completion countdown that ends in reset.
 * writeTo and readFrom round-trip the fields through Properties keys, and merge folds in another
 * ticket's values.
 */
package com.briroto.android.core;

import com.briroto.android.api.Anchor;
import com.briroto.android.api.Counter;
import com.briroto.android.api.Engine;
import com.briroto.android.api.Identity;
import com.briroto.android.api.Listener;
import com.briroto.android.api.Profile;
import com.briroto.android.api.Sink;
import com.briroto.android.api.Ticket;
import com.briroto.android.common.Emitter;
import com.briroto.android.common.Item;
import com.briroto.android.common.ItemList;
import com.briroto.android.core.InternalIdentity;
import com.briroto.android.common.Properties;
import com.briroto.android.hal.SortableVector;
import com.briroto.android.hal.StringUtil;

import java.util.Hashtable;

/**
 * A readOnly instance skips most of the work a writable one does. It refuses addRecord,
 * setTicketDetails, addEntry and setTrackModeAndNotify, gets no dispatcher, clock or timeout on
 * attach, and never recomputes state or touches the expire timer.
 */
final class TicketImpl implements Session
{
    private String                      ticketId;
    private String                      code;
    private String                      label;
    private String                      name;
    private String                      tag;
    private com.briroto.android.api.Session                      owner;
    private boolean                     active;
    /**
     * Set true at construction and by start, false by stop. isOpen reports it and writeTo stores
     * it under "stal".
     */
    private boolean                     stale;
    /**
     * Set only by reset or readFrom, and reported by isActive. Once set, reset and
     * initiateCompletion treat the ticket as finished.
     */
    private boolean                     completed;
    /**
     * Status value that starts at 1. setState restricts moves out of 32, 64 and 128. isTracking
     * tests bits 2 and 16, and 64 is the value that isExpired, initiateCompletion and the "Ticket
     * expired" log treat as expired.
     */
    private int                         state;
    private SortableVector              records;
    private JobListener                 completionListener;
    private long                        startTime;
    /**
     * Authoritative expiry. It changes only through setExpiry with notify true, either directly or
     * through merge and readFrom.
     */
    private long                        expireTime;
    /**
     * Latest value passed to setExpiry, whether notify was true or false. When it differs from
     * expireTime, the span between the two is the window that updateStateForTime maps to state 32.
     */
    private long                        lastExpireTime;
    /**
     * Requested length in session clock units. getDuration prefers expireTime minus startTime
     * whenever both are non-zero.
     */
    private int                         duration;
    private String                      message;
    private Identity                    destination;
    private LocationBuffer              trackingSource;
    private Anchor                      route;
    private Emitter                     emitter;
    private Counter                     trackMode;
    private long                        eta;
    private long                        etaTimestamp;
    /**
     * Fixed at construction. It separates the user's own tickets from received ones in isMine, the
     * guards and the event codes sent by dispatchUpdate.
     */
    private boolean                     readOnly;
    private TicketProtocol                 dispatcher;
    private Session2                    session;
    /**
     * Non-null while an expire task exists. startExpireTimer and cancelExpireTimer cancel it on
     * the session scheduler, and completeExpireTimer clears it when the task runs.
     */
    private Runnable                    expireTimer;
    /**
     * Non-null while a completion task is queued. Its presence also stops initiateCompletion from
     * queuing a second task.
     */
    Runnable                            completionTimer;
    /**
     * Keyed by Long callback id. Each value is a Properties mapping action names to values, and id
     * 0 holds the visibility entry read by isLocationVisible.
     */
    private Hashtable                   extras;
    private long                        lastUpdate;
    private long                        next;
    /**
     * Defaults to 120000. attach replaces it with the session preference for writable tickets, and
     * updateFreshness adds it to the newest record time.
     */
    private int                         timeout;
    /**
     * Time after which the ticket counts as not fresh, computed by updateFreshness. fresh keeps
     * the last result so the method can report flips.
     */
    private long                        staleAt;
    private boolean                     fresh;
    private Clock                       clock;
    /**
     * 992 is 32|64|128|256|512. setTicketDetails and setTrackModeAndNotify refuse to act while
     * state carries any of these bits.
     */
    private int                         eventMask;
    /**
     * Holds this ticket's listeners and attributes. onEvent, addListener, removeListener and
     * putAttribute all delegate to it.
     */
    private ListenerSink                eventBus;
    private com.briroto.android.common.Value assignment;

    /**
     * Starts enabled, open, in state 1, with empty records and trail and a 120000 timeout. No
     * session is bound, so nothing is dispatched until attach.
     */
    public TicketImpl(boolean readOnly)
    {
        this.readOnly       = readOnly;
        active              = true;
        stale               = true;
        state               = 1;
        records             = new SortableVector();
        startTime           = 0;
        expireTime          = 0;
        lastExpireTime      = 0;
        duration            = 0;
        trackingSource      = new LocationTrail();
        eta                 = 0;
        etaTimestamp        = 0;
        completed           = false;
        lastUpdate          = 0;
        extras              = new Hashtable();
        timeout             = 120000;
        staleAt             = 0;
        fresh               = false;
        eventMask           = 992;
        eventBus            = new ListenerSink(StringUtil.literal("Ticket"));
    }

    @Override
    public final String getId()
    {
        return (ticketId);
    }

    @Override
    public final boolean isEnabled()
    {
        return (active);
    }

    @Override
    public final boolean isDisabled()
    {
        return (!active);
    }

    @Override
    public final boolean isLocationVisible()
    {
        // Check the extras for a visibility field
        Properties actions = (Properties)extras.get(Long.valueOf(0));
        Properties visibility = (null != actions) ? actions.getValue(StringUtil.literal("visibility")) : null;
        // Only the first entry of the visibility list is read. A missing actions table, visibility
        // list or first entry all lead to the default below.
        Properties anyPredicate = (null != visibility) ? visibility.getItem(0) : null;
        if (null == anyPredicate)
        {
            // If it's not present, default to true
            return true;
        }

        // Otherwise, insure location is allowed
        return StringUtil.areEqual(anyPredicate.getString("location"), "visible");
    }

    @Override
    public final String getCode()
    {
        return (code);
    }

    @Override
    public final int getState()
    {
        return (state);
    }

    @Override
    public final com.briroto.android.api.Session getOwner()
    {
        return (owner);
    }

    /**
     * True only while enabled and in a state with bit 2 or 16, so state 16 counts as tracking but
     * 32 and 64 do not.
     */
    @Override
    public final boolean isTracking()
    {
        if (((state & 0x12) != 0) && active)
        {
            return true;
        }
        return false;
    }

    @Override
    public final boolean isExpired()
    {
        // Expired means completed, or in state 64 for more than 120000 past expireTime on the
        // session clock, or the system clock when detached. For example, with expireTime 1000 the
        // ticket reads expired from time 121001. The same 120000 margin sets the completion time
        // in initiateCompletion.
        if (completed || ((64 == state) && (expireTime + 120000L < ((null != session) ? session.getTime() : System.currentTimeMillis()))))
        {
            return true;
        }
        return false;
    }

    @Override
    public final ItemList getRecords()
    {
        return (records);
    }

    /**
     * For example, start 5000 and expiry 65000 give 60000 whatever the stored duration holds. If
     * either time is still zero, the stored duration is returned instead.
     */
    @Override
    public final int getDuration()
    {
        // Sanity check the values
        if (0 != startTime && 0 != expireTime)
        {
            // Use our authoritative start and expiry time
            return (int)(expireTime - startTime);
        }

        // Times not set, fall back to duration
        return (duration);
    }

    @Override
    public final long getStartedAt()
    {
        return (startTime);
    }

    @Override
    public final long getExpiresAt()
    {
        return (expireTime);
    }

    @Override
    public final String getMessage()
    {
        return (message);
    }

    @Override
    public final Identity getDestination()
    {
        return (destination);
    }

    @Override
    public final Anchor getTrackingSource()
    {
        return (trackingSource);
    }

    @Override
    public final Anchor getRoute()
    {
        return (route);
    }

    @Override
    public final Counter getTrackMode()
    {
        return (trackMode);
    }

    @Override
    public final long getEta()
    {
        return (eta);
    }

    @Override
    public final long getEtaTimestamp()
    {
        return (etaTimestamp);
    }

    /**
     * Linear scan in insertion order that returns the first record with an equal, non-empty tag. A
     * null or empty argument returns null without scanning.
     */
    @Override
    public final Profile findRecordByTag(String tag)
    {
        if (!StringUtil.isEmpty(tag))
        {
            int nRecords = records.size();
            for (int iRecord = 0; iRecord < nRecords; ++iRecord)
            {
                Profile record = (Profile)records.elementAt(iRecord);
                String recordTag = record.getTag();
                if (!StringUtil.isEmpty(recordTag) && tag.equals(recordTag))
                {
                    return (record);
                }
            }
        }

        return null;
    }

    /**
     * Matches on getCode by calling equals on the argument, so records with a null code never
     * match. A null or empty argument returns null.
     */
    @Override
    public final Profile findItem(String code)
    {
        if (!StringUtil.isEmpty(code))
        {
            int nRecords = records.size();
            for (int iRecord = 0; iRecord < nRecords; ++iRecord)
            {
                Profile record = (Profile)records.elementAt(iRecord);
                if (code.equals(record.getCode()))
                {
                    return (record);
                }
            }
        }

        return null;
    }

    /**
     * Returns the first record of the given type, or null. addRecord uses it to enforce one record
     * per restricted type.
     */
    private Profile findRecordByType(int type)
    {
        int nRecords = records.size();
        for (int iRecord = 0; iRecord < nRecords; ++iRecord)
        {
            Profile record = (Profile)records.elementAt(iRecord);
            if (record.getType() == type)
            {
                return record;
            }
        }

        return null;
    }

    /**
     * Validates the record, then attaches it, returning false without side effects on any
     * rejection. On success the record is bound to this ticket and to the session, and it is also
     * sent through the dispatcher if the ticket already has an id.
     */
    @Override
    public final boolean addRecord(Profile record)
    {
        // Make sure object is valid and ticket can be modified
        if (readOnly || !active || 64 == state || null == record)
        {
            return false;
        }

        // Short circuit for already existing records
        boolean isValid = true;
        // A record already in the list or already holding a parent is rejected. The cast below
        // requires every record to be a InternalProfile.
        if (records.contains(record))
        {
            isValid = false;
        }

        // Short circuit for already parented records
        if (isValid)
        {
            if (((InternalProfile)record).getOwner() != null)
            {
                isValid = false;
            }
        }

        // Sanity check the specific record type
        if (isValid)
        {
            // Types 4, 5, 9 and 10 allow one record each. Types 8 and 11 share a single slot, so
            // adding an 11 to a ticket that holds an 8 fails. Type 6 needs no further check.
            switch (record.getType())
            {
                // These record types must be unique
                case 4:
                case 5:
                case 9:
                case 10:
                    isValid = (null == findRecordByType(record.getType()));
                    break;

                // Always accepted
                case 6:
                    break;

                // Only one of these types, and it must carry its value
                case 8:
                case 11:
                    // Type 8 is then also rejected without an address, and type 11 without a name.
                    isValid = (null == findRecordByType(11) &&
                            null == findRecordByType(8));
                    if (isValid && 8 == record.getType() && StringUtil.isEmpty(record.getAddress()))
                    {
                        isValid = false;
                    }
                    else if (isValid && 11 == record.getType() && StringUtil.isEmpty(record.getName()))
                    {
                        isValid = false;
                    }
                    break;

                // Additional record types must have a valid address and not already be added
                default:
                    // Other types are deduplicated by address. A different record object with the
                    // same non-empty address is rejected even though contains did not find it.
                    String recAddr = record.getAddress();
                    if (StringUtil.isEmpty(recAddr))
                    {
                        isValid = false;
                    }
                    else
                    {
                        Profile exist = null;
                        if (!StringUtil.isEmpty(recAddr))
                        {
                            int nRecords = records.size();
                            for (int iRecord=0; iRecord<nRecords; ++iRecord)
                            {
                                Profile currentRecord = (Profile)records.elementAt(iRecord);
                                String currentRecAddr = currentRecord.getAddress();
                                if (!StringUtil.isEmpty(currentRecAddr) && recAddr.equals(currentRecAddr))
                                {
                                    exist = currentRecord;
                                    break;
                                }
                            }
                        }
                        isValid = (exist == null);
                    }
                    break;
            }
        }

        if (!isValid)
        {
            return false;
        }

        // Add record
        attachRecord(record);

        // If attached, notify
        if (null != session)
        {
            ((InternalProfile)record).setSession(session);
            // Without an id, the record is only held in the list and the session binding is set,
            // but no dispatcher call is made.
            if (!StringUtil.isEmpty(ticketId))
            {
                dispatcher.sendRecord((Session)StringUtil.ref(this), (InternalProfile)record);
            }
        }

        return true;
    }

    /**
     * A duration of -1 means unchanged and any other negative is refused. An empty message or a
     * null destination also leave those fields alone. A disabled ticket must pass exactly 0, so
     * even -1 is refused, and its message and destination are dropped. The whole call is refused
     * for read-only tickets and while state has any eventMask bit.
     */
    @Override
    public final boolean setTicketDetails(int duration, String message, Identity destination)
    {
        // Make sure the ticket can be modified
        if (readOnly || (eventMask & state) != 0)
        {
            return false;
        }

        // Check valid characteristics for disabled tickets
        if (!active)
        {
            // Disabled tickets accept only a zero duration
            if (0 != duration)
            {
                return false;
            }

            // Ensure remaining properties are all nulled
            message = null;
            destination = null;
        }

        // Apply updates
        int flags = 0;
        // Flags collects the change bits for listeners: 16 for duration, 0x20 for message and 0x40
        // for destination, with 0x300 added below for eta and route.
        if (-1 != duration)
        {
            if (duration < 0)
            {
                return false;
            }
            flags |= 16;
            this.duration = duration;
        }
        if (!StringUtil.isEmpty(message))
        {
            flags |= 0x20;
            this.message = message;
        }
        if (destination != null)
        {
            flags |= 0x40;
            this.destination = destination;
        }

        // If not attached, we are done
        if (null == session)
        {
            // Detached tickets only store the values; the duration is neither capped nor turned
            // into an expiry.
            return true;
        }

        // Set expiry if needed
        Session self = (Session)StringUtil.ref(this);
        // The duration is capped by the preferences maximum, and the new expiry goes in with
        // notify false, so only lastExpireTime moves. For example, with expireTime 10000, time
        // 5000 and duration 20000, lastExpireTime becomes 25000 and the state stays 16. A duration
        // of 0 sets lastExpireTime to the current time, which lies inside the window when
        // expireTime is later, giving state 32.
        if (-1 != duration)
        {
            if (0 == duration)
            {
                // Record the truncation
                session.getDiagnostics().queueRequestWith(self, StringUtil.literal("ticket"), StringUtil.literal("state"), StringUtil.literal("truncated"));
            }

            // Truncate to max allowed
            this.duration = (int)Math.min(this.duration, session.getPreferences().getMaxDuration());

            // Extend expiry to new duration
            setExpiry(session.getTime() + this.duration, false);
        }

        // A new destination invalidates eta and route
        if (null != destination && 2 == session.getMode())
        {
            // Only when the session mode is 2 does a new destination clear eta and route. 0x300
            // tells listeners both changed.
            flags |= 0x300;
            setEta(0, 0);
            route = null;
        }

        // If the ticket has an id, submit update
        if (!StringUtil.isEmpty(ticketId))
        {
            // Adjust expiry events as necessary
            if (0 == duration)
            {
                // A duration of 0 truncates and any other explicit duration extends. -1 leaves the
                // expiry events alone, and updateDetails is sent in every case.
                dispatcher.truncate(self);
            }
            else if (-1 != duration)
            {
                dispatcher.extend(self);
            }

            // Go ahead send off a dispatcher update to let ticket changes propagate
            dispatcher.updateDetails(self, message, destination);
        }

        // Signal that change has occurred ticket
        if (0 != flags)
        {
            // Ticket listeners get type 4 with the collected flags, then the session gets type 1,
            // code 524288 with this ticket.
            onEvent(session, 4, flags, self);
            session.onEvent(session, 1, 524288, self);
        }
        return true;
    }

    /**
     * Only flips the enabled flag read by isEnabled and the mutation guards. No event is published
     * and nothing is dispatched.
     */
    @Override
    public final void setVisible(boolean active)
    {
        this.active = active;
    }

    @Override
    public final void setTicketId(String ticketId)
    {
        this.ticketId = ticketId;
    }

    /**
     * Code and id become the same value, which readFrom relies on when it restores a stored code.
     */
    @Override
    public final void setTicketIdAndCode(String code)
    {
        this.code = code;
        this.ticketId = code;
    }

    @Override
    public final void setLabel(String label)
    {
        this.label = label;
    }

    /**
     * Returns the value given to setLabel. The name field is separate and is set only by readFrom.
     */
    @Override
    public final String getName()
    {
        return (label);
    }

    /**
     * Only flips the open flag read by isOpen. Timers and state are unaffected.
     */
    @Override
    public final void stop()
    {
        stale = false;
    }

    @Override
    public final boolean isOpen()
    {
        return (stale);
    }

    @Override
    public final void start()
    {
        stale = true;
    }

    /**
     * True once a non-zero start time has been set through setStartTime or readFrom.
     */
    @Override
    public final boolean isStarted()
    {
        return (0 != startTime);
    }

    /**
     * Own tickets are the writable ones; tickets received from others are read-only.
     */
    @Override
    public final boolean isMine()
    {
        return (!readOnly);
    }

    @Override
    public final boolean isPinned()
    {
        return (!readOnly);
    }

    /**
     * The arrival sample TicketUpdater keeps in its store for this ticket's destination.
     */
    public final com.briroto.android.common.Value getAssignment()
    {
        return (assignment);
    }

    public final void setAssignment(com.briroto.android.common.Value assignment)
    {
        this.assignment = assignment;
    }

    @Override
    public final void setTag(String tag)
    {
        this.tag = tag;
    }

    @Override
    public final String getKey()
    {
        // The key the model indexes and merges tickets by is the server's ticket id.
        return ticketId;
    }

    @Override
    public final void setLastUpdate(long time)
    {
        lastUpdate = time;
    }

    /**
     * Cursor of the ticket's invite views on the server ("next"); 0 when all were read.
     */
    @Override
    public final long getNext()
    {
        return next;
    }

    @Override
    public final void setNext(long next)
    {
        this.next = next;
    }

    @Override
    public final long getTimeout()
    {
        return (lastUpdate);
    }

    @Override
    public final int getMode()
    {
        return duration;
    }

    /**
     * Recomputes duration from an existing expiry. For example, expiry 70000 and start 10000 give
     * 60000. With no expiry yet, the stored duration is kept.
     */
    @Override
    public final void setStartTime(long startTime)
    {
        this.startTime = startTime;
        if (0 != expireTime)
        {
            duration = (int)(expireTime - this.startTime);
        }
    }

    /**
     * -1 keeps the current value and other negatives clamp to 0.
     */
    @Override
    public final void setDuration(int duration)
    {
        if (-1 != duration)
        {
            this.duration = ((duration < 0) ? 0 : duration);
        }
    }

    @Override
    public final void setMessage(String message)
    {
        this.message = message;
    }

    @Override
    public final void setDestination(Identity destination)
    {
        this.destination = destination;
    }

    /**
     * The timestamp comes first in the argument list. Unlike addEntry, this setter applies no
     * guard and publishes nothing.
     */
    @Override
    public final void setEta(long etaTimestamp, long eta)
    {
        this.eta = eta;
        this.etaTimestamp = etaTimestamp;
    }

    @Override
    public final void setRoute(Anchor route)
    {
        this.route = route;
    }

    /**
     * Cancels no timer and does not detach. It only signals the completion listener and, when
     * attached, the ticket listeners.
     */
    @Override
    public final void close()
    {
        // Kill completion listener
        if (null != completionListener)
        {
            // The completion listener hears first, then attached listeners get type 4 with code 8.
            completionListener.onUpdate();
        }

        // Notify listeners
        if (null != session)
        {
            onEvent(session, 4, 8, StringUtil.ref(this));
        }
    }

    @Override
    public final void setTrackMode(Counter mode)
    {
        trackMode = mode;
    }

    /**
     * The same guard as setTicketDetails plus the enabled flag. The mode is stored locally even
     * when the ticket is detached or has no id.
     */
    @Override
    public final void setTrackModeAndNotify(Counter mode)
    {
        // Check if ticket is in an expired/canceled state
        if (readOnly || !active || (eventMask & state) != 0)
        {
            return;
        }

        // Set the new mode
        trackMode = mode;

        // If attached to session, let mode change dispatch out
        if (null != session && !StringUtil.isEmpty(ticketId))
        {
            Session self = (Session)StringUtil.ref(this);
            dispatcher.updateTrackMode(self, mode);
            // Flag 1024 is the same bit merge raises for a track mode change.
            dispatchUpdate(self, 1024);
        }
    }

    /**
     * The container for a callback id is created on first use, so the first action under a new id
     * needs no setup.
     */
    @Override
    public final void setExtra(long callbackId, String action, Properties value)
    {
        Long actionId = Long.valueOf(callbackId);
        Properties actions = (Properties)extras.get(actionId);
        if (null == actions)
        {
            actions = new Value(2);
            extras.put(actionId, actions);
        }
        actions.put(action, value);
    }

    /**
     * Removes only the action. The callback id key stays in extras even when its container becomes
     * empty.
     */
    @Override
    public final void removeExtra(long callbackId, String action)
    {
        Long actionId = Long.valueOf(callbackId);
        Properties actions = (Properties)extras.get(actionId);
        if (null != actions)
        {
            actions.remove(action);
        }
    }

    /**
     * Runs once. completed is set even when detached, but only an attached ticket cancels its
     * completion timer, broadcasts flag 67108864, flushes the roster when read-only and logs. A
     * second call does nothing.
     */
    @Override
    public final void reset()
    {
        if (!completed)
        {
            completed = true;
            if (null != session)
            {
                cancelCompletionTimer(session);
                applyFlags(67108864);
                finishCompletion();
                Logger.log(1, "[Ticket.setCompleted] Ticket completed: " + StringUtil.safe(ticketId));
            }
        }
    }

    /**
     * Reports the completion flag that reset sets, not the enabled flag.
     */
    @Override
    public final boolean isActive()
    {
        return (completed);
    }

    /**
     * Refused for read-only, disabled or state 64 tickets. Unlike setTicketDetails, it is still
     * allowed in states 32, 128, 256 and 512.
     */
    @Override
    public final void addEntry(long timestamp, long eta, Anchor route)
    {
        // Check if ticket is in an expired state or marked read-only
        if (readOnly || !active || 64 == state)
        {
            return;
        }

        // Extract eta and route if present
        int flags = 0;
        // Only a positive eta replaces eta and its timestamp (flag 256), and a non-null route sets
        // 0x200. The dispatcher then receives all three current values even if only one changed.
        if (eta > 0)
        {
            this.eta = eta;
            this.etaTimestamp = timestamp;
            flags |= 256;
        }
        if (null != route)
        {
            this.route = route;
            flags |= 0x200;
        }

        // If attached and not pending, publish to session
        if (session != null && !StringUtil.isEmpty(ticketId) && flags != 0)
        {
            Ticket self = (Ticket)StringUtil.ref(this);
            dispatcher.updateEta(self, this.etaTimestamp, this.eta, this.route);
            dispatchUpdate(self, flags);
        }
    }

    /**
     * Copies another ticket's state in and publishes one event carrying every changed bit. With
     * records true, the current records are detached one by one, each reported through onFailure,
     * and the input's are attached. With ticket true, message, destination, owner, track mode,
     * completion and extras are taken over.
     */
    @Override
    public final void merge(Session input, boolean records, boolean ticket)
    {
        // Apply any messages
        int flags = 0;

        // Merge the active flag
        boolean active = input.isEnabled();
        if (active != this.active)
        {
            this.active = active;
            flags |= 16777216;
        }

        // Merge the expiry
        long expireValue = input.getExpiresAt();
        // notify true moves expireTime, lastExpireTime and duration together. For an attached
        // writable ticket it also recomputes state.
        if (expireValue != expireTime)
        {
            setExpiry(expireValue, true);
            flags |= 0x10;
        }

        // Merge records if updated
        if (records)
        {
            // Replace with the input's records
            clearRecords();
            ItemList inputRecords = input.getRecords();
            int nRecords = inputRecords.count();
            for (int i=0; i<nRecords; ++i)
            {
                // The input's record objects are attached directly, not copied, so their owner
                // becomes this ticket.
                Profile record = (Profile)inputRecords.at(i);
                attachRecord(record);
            }
            flags |= 0x4000;
        }

        // Conditionally update ticket characteristics
        if (ticket)
        {
            String msg = input.getMessage();
            if (!StringUtil.areEqual(this.message, msg))
            {
                this.message = msg;
                flags |= 0x20;
            }

            Identity destination = input.getDestination();
            // Counts as a change when exactly one side is null or isEqualTo reports a difference.
            // The same pattern is used for owner and track mode.
            if ((destination == null) ? (this.destination != null) : ((this.destination != null) ? !destination.isEqualTo(this.destination) : true))
            {
                this.destination = destination;
                flags |= 0x40;
            }

            com.briroto.android.api.Session owner = input.getOwner();
            if ((owner == null) ? (this.owner != null) : ((this.owner != null) ? !owner.isEqualTo(this.owner) : true))
            {
                setOwner(owner);
                flags |= 0x1000000;
            }

            Counter trackMode = input.getTrackMode();
            if ((trackMode == null) ? (this.trackMode != null) : ((this.trackMode != null) ? !trackMode.isEqualTo(this.trackMode) : true))
            {
                this.trackMode = trackMode;
                flags |= 0x400;
            }

            boolean completed = input.isActive();
            // Completion only moves forward: a completed input triggers reset, but a completed
            // ticket is never reopened.
            if (!this.completed && (completed != this.completed))
            {
                reset();
            }

            // The input's table object itself is taken, so both tickets share the same extras
            // afterwards.
            extras = input.getProperties();
        }

        // Publish
        if (flags != 0)
        {
            // One combined event for every change found above, followed by the session's type 1
            // code 524288 notice.
            Ticket self = (Ticket)StringUtil.ref(this);
            onEvent(session, 4, flags, self);
            session.onEvent(session, 1, 524288, self);
        }
    }

    @Override
    public final void setProperties(Hashtable properties)
    {
        extras = properties;
    }

    @Override
    public final Hashtable getProperties()
    {
        return (extras);
    }

    private void applyFlags(int flags)
    {
        Ticket self = (Ticket)StringUtil.ref(this);
        dispatchUpdate(self, flags);
    }

    /**
     * Listeners always get type 4 with the flags. The session gets code 32768 with no reference
     * for read-only tickets, and 524288 with the ticket for writable ones.
     */
    private void dispatchUpdate(Ticket ticket, int flags)
    {
        onEvent(session, 4, flags, ticket);
        if (readOnly)
        {
            session.onEvent(session, 1, 32768, null);
        }
        else
        {
            session.onEvent(session, 1, 524288, ticket);
        }
    }

    /**
     * Reads the roster from the session, so it needs an attached ticket. Both callers reach it
     * only after checking that session is set.
     */
    private void finishCompletion()
    {
        if (readOnly)
        {
            // Flush read-only tickets
            UserManager manager = (UserManager)session.getRoster();
            manager.flush();
        }
    }

    /**
     * A non-null session binds the ticket and null detaches it. Records are rebound to the new
     * value in both cases.
     */
    @Override
    public final void attach(Session2 session, JobListener completionListener)
    {
        // Track originating session
        Session2 oldSession = this.session;
        this.session = session;
        this.completionListener = completionListener;

        // Let our children know about the session
        int numRecords = records.size();
        for (int iRecord=0; iRecord<numRecords; ++iRecord)
        {
            InternalProfile current = (InternalProfile)records.elementAt(iRecord);
            current.setSession(this.session);
        }

        // Handle removal case
        if (null == session)
        {
            // The timers are cancelled on the old session because their tasks were posted to its
            // scheduler. Clearing the dispatcher makes later dispatches depend on a new attach.
            if (null != oldSession)
            {
                // Reset timers
                cancelExpireTimer(oldSession);
                cancelCompletionTimer(oldSession);
            }

            dispatcher = null;
        }
        else
        {
            if (!readOnly)
            {
                // Re-validate state against the current time
                if ((state & 2) == 0)
                {
                    // Skipped when state has bit 2. Otherwise the state is brought up to the
                    // session's current time before timeout, clock and dispatcher are taken from
                    // the session.
                    updateStateForTime(session.getTime());
                }
                timeout = (int)session.getPreferences().getTimeout();
                clock = session.getClock();
                dispatcher = session.getDispatcher();
            }
            if (null != owner)
            {
                syncOwner();
            }
        }
    }

    /**
     * Needs an attached session. Locking recomputes state for writable tickets and starts the
     * completion countdown if the state is 64. Unlocking cancels a pending completion task.
     */
    @Override
    public final void setLocked(boolean isLocked)
    {
        // Handle transitions
        if (isLocked)
        {
            long now = session.getTime();
            if (!readOnly)
            {
                updateStateForTime(now);
            }
            initiateCompletion(false, now);
        }
        else
        {
            cancelCompletionTimer(session);
        }
    }

    /**
     * Moves out of 32 need a target with bit 64 or 128. Out of 64 need bit 128, and out of 128
     * need bit 256. A refused move returns false and keeps the state, so from 64 setState(16)
     * fails and an expired ticket cannot be brought back by time.
     */
    @Override
    public final boolean setState(int newState)
    {
        // Guard against bogus state transitions
        boolean changed = (state != newState);
        switch (state)
        {
            case 32:
                if ((newState & 0xc0) == 0)
                {
                    return false;
                }
                break;
            case 64:
                if ((newState & 0x80) == 0)
                {
                    return false;
                }
                break;
            case 128:
                if ((newState & 0x100) == 0)
                {
                    return false;
                }
                break;
            default:
                break;
        }

        // Apply the transition
        state = newState;

        // If session isn't set, handle transition when it is set later
        if (null == session || !changed)
        {
            return changed;
        }
        Logger.log(1, "[Ticket.setState] New state: " + StringUtil.fromInt(state));

        // Side effects run only when attached and the value actually changed.
        long now = session.getTime();

        // Handle specific case of expiring
        if (64 == newState)
        {
            // Entering 64 posts an expiry check and starts a request batch if the config is ready
            // and the session can send. It then broadcasts flag 2, starts completion and flushes
            // the roster for read-only tickets.
            scheduleExpiryCheck();

            RequestConfig config = session.getRequestConfig();
            if (config.isReady() && session.canSend())
            {
                config.startBatch();
            }

            applyFlags(2);
            initiateCompletion(true, now);
            finishCompletion();
            Logger.log(1, "[Ticket.setState] Ticket expired: " + StringUtil.safe(ticketId));
        }
        else if (32 == newState)
        {
            scheduleExpiryCheck();
        }

        // Pick up timers
        if (!readOnly)
        {
            // Writable tickets keep an expire timer only in states with bit 2 or 16. Any other
            // state cancels it.
            if ((newState & 0x12) != 0)
            {
                startExpireTimer(now);
            }
            else
            {
                cancelExpireTimer(session);
            }
        }

        return changed;
    }

    /**
     * Returns whether setState changed the state. An expireTime of zero means no expiry has been
     * committed yet.
     */
    @Override
    public final boolean updateStateForTime(long timestamp)
    {
        // Without an expiry time there is nothing to update
        if (0 == expireTime)
        {
            return false;
        }

        // If expiry times have changed, compute state based on the window
        if (lastExpireTime != expireTime)
        {
            // Update state based on whether we are before, during, or after the change window
            long windowStart = (lastExpireTime < expireTime) ? lastExpireTime : expireTime;
            long windowEnd   = (lastExpireTime < expireTime) ? expireTime : lastExpireTime;
            // For example, with expireTime 10000 and lastExpireTime 25000, time 5000 gives 16,
            // 15000 gives 32 and 30000 gives 64.
            return (timestamp < windowStart) ? setState(16) :
                   (timestamp > windowEnd)   ? setState(64) :
                                               setState(32);
        }
        else
        {
            // With no pending window, a time equal to expireTime still gives 16.
            return (timestamp <= expireTime) ? setState(16) :
                                               setState(64);
        }
    }

    /**
     * Stores the owner even when detached. The target binding is applied here if attached, or
     * later by attach.
     */
    @Override
    public final void setOwner(com.briroto.android.api.Session owner)
    {
        this.owner = owner;

        // If we are attached, apply sync settings
        if (null != session && null != this.owner)
        {
            syncOwner();
        }
    }

    /**
     * Needs both owner and session. The owner's icon must be an InternalRecord for the cast to
     * succeed.
     */
    private void syncOwner()
    {
        // Setup target management
        InternalRecord targetDispatch = (InternalRecord)owner.getIcon();
        // The owner's target is bound to the session's image cache.
        targetDispatch.setListener(session.getNotificationCenter());
    }

    /**
     * notify false only records a pending expiry in lastExpireTime. notify true also commits
     * expireTime and recomputes duration; for example, start 1000 and expiry 61000 give 60000.
     */
    @Override
    public final void setExpiry(long expireValue, boolean notify)
    {
        // Track if there was a change
        boolean changed = (lastExpireTime != expireValue);

        // Handle expiry times
        lastExpireTime = expireValue;
        if (notify)
        {
            expireTime = expireValue;
            if (0 != startTime)
            {
                duration = (int)(expireTime - startTime);
            }
        }

        // If not attached, we are done
        if (null == session)
        {
            return;
        }

        // Expiry has changed, reset completion
        if (null != completionListener && notify)
        {
            completionListener.onUpdate();
        }

        // If we are read-only, we are done
        if (readOnly)
        {
            return;
        }

        // Update the state in relation to our time
        long now = session.getTime();
        boolean stateChange = updateStateForTime(now);

        // Update the expiry timer if needed
        if (changed && !stateChange && ((state & 0x32) != 0))
        {
            // The timer is rescheduled only when the value changed but the state did not, since
            // setState already handles timers on a change. It also needs a state with bit 2, 16 or
            // 32.
            startExpireTimer(now);
        }
    }

    @Override
    public final Session2 getAccount()
    {
        return session;
    }

    @Override
    public final JobListener getListener()
    {
        return completionListener;
    }

    /**
     * No validation is done here. addRecord validates first, while merge and readFrom attach
     * directly.
     */
    @Override
    public final void attachRecord(Profile record)
    {
        ((InternalProfile)record).setSession(session);
        ((InternalProfile)record).setOwner(this);
        records.addElement(record);
    }

    /**
     * Unbinds the record from this ticket and session, then reports it to the completion listener
     * through onFailure.
     */
    @Override
    public final void removeRecord(Profile record)
    {
        ((InternalProfile)record).setSession((Session2)null);
        ((InternalProfile)record).setOwner(null);
        records.removeElement(record);
        if (completionListener != null)
        {
            JobListener listener = completionListener;
            StringUtil.ref(this);
            listener.onFailure(record);
        }
    }

    @Override
    public final void clearRecords()
    {
        // Removing from the tail keeps every index valid while removeRecord shrinks the vector.
        while (records.size() > 0)
        {
            // This handles removal from record list
            removeRecord((Profile)records.elementAt(records.size() - 1));
        }
    }

    /**
     * Reads clock, which attach sets only for writable tickets, so it needs a writable ticket that
     * has been attached at least once.
     */
    @Override
    public final boolean updateFreshness()
    {
        // Find the latest record timestamp
        long latest = 0;
        int nRecords = records.size();
        for (int iRecord = 0; iRecord < nRecords; ++iRecord)
        {
            long timestamp = ((Profile)records.elementAt(iRecord)).getUpdatedTime();
            if (timestamp > latest)
            {
                latest = timestamp;
            }
        }
        // For example, timeout 120000 and a newest record at 50000 give 170000. With no records,
        // latest stays 0 and staleAt equals timeout.
        staleAt = timeout + latest;

        // Report whether freshness changed
        boolean wasFresh = fresh;
        // The result is true only when freshness flips in either direction.
        fresh = clock.getTime() < staleAt;
        return wasFresh != fresh;
    }

    @Override
    public final void setEmitter(Emitter emitter)
    {
        this.emitter = emitter;
    }

    @Override
    public final Emitter getEmitter()
    {
        return emitter;
    }

    /**
     * Produces a writable, unattached ticket with copies of duration, message, destination and
     * records. Id, code, times, state, route, owner, track mode and extras are not carried over.
     */
    @Override
    public final Object clone()
    {
        TicketImpl ticket = new TicketImpl(false);
        ticket.duration = duration;
        ticket.message = message;
        if (null != destination)
        {
            ticket.destination = destination.copy();
        }
        for (int iRecord = 0, numRecords = records.size(); iRecord < numRecords; ++iRecord)
        {
            // Records pass through addRecord, so its type and address checks apply to the copies.
            ticket.addRecord(((Profile)records.elementAt(iRecord)).copy());
        }
        return ticket;
    }

    /**
     * Replaces any earlier expire task. When the session is not started, the new task is stored in
     * expireTimer but not posted.
     */
    private void startExpireTimer(long now)
    {
        // Delete a previously queued timer
        if (null != expireTimer)
        {
            session.getScheduler().cancel(expireTimer);
        }

        // Cache off expire time
        long expire = 0;
        // A past expireTime uses lastExpireTime if that is still ahead, else now + 50. Otherwise
        // the earlier of the two is used, ignoring a lastExpireTime already past. For example, at
        // now 1000 with expireTime 5000 and lastExpireTime 3000, the target is 3000 and the delay
        // 2250.
        if (expireTime < now)
        {
            expire = (lastExpireTime < now) ? now + 50 : lastExpireTime;
        }
        else
        {
            expire = (lastExpireTime < now) ? expireTime : (expireTime < lastExpireTime) ? expireTime : lastExpireTime;
        }

        // Create a timer for the specified duration
        TicketImpl self = (TicketImpl)StringUtil.ref(this);
        expireTimer = new ExpireTask(this, self);

        // Schedule the timer
        if (session.isStarted())
        {
            long timeout = (expire - now);
            timeout += 250; // Add a small margin
            session.getScheduler().postDelayed(expireTimer, timeout);
            Logger.log(1, "[Ticket.startExpireTimer] Scheduling timer:" + StringUtil.toStr(timeout));
        }
    }

    private void cancelExpireTimer(Session2 session)
    {
        if (null != expireTimer)
        {
            Logger.log(1, "[Ticket.cancelExpireTimer] Cancelled");
            session.getScheduler().cancel(expireTimer);
            expireTimer = null;
        }
    }

    /**
     * Clears the handle before recomputing state. A new timer started through setState then does
     * not try to cancel the task that has just run.
     */
    protected final void completeExpireTimer()
    {
        expireTimer = null;
        if (null != session)
        {
            Clock clock = session.getClock();
            long now = clock.getTime();
            if (now < expireTime)
            {
                Logger.log(4, "[Ticket.completeExpireTimer] Timer has fired prematurely");
            }
            updateStateForTime(now);
        }
    }

    /**
     * Queues at most one countdown. It needs no pending task, a non-null id, state 64 and an
     * incomplete ticket.
     */
    private void initiateCompletion(boolean completeNow, long now)
    {
        // If the completion task has been initiated or is not necessary, we are done
        if (null != completionTimer || null == ticketId || (64 != state) || completed)
        {
            return;
        }

        // If the completion interval has passed, complete right away
        long completionTime = expireTime + 120000L;
        // For example, expireTime 10000 at now 40000 waits 90000, while at now 140000 the timeout
        // is negative and reset runs at once.
        long timeout = (completionTime - now);
        if (timeout > 0)
        {
            // Conditionally dispatch completion if ticket is still open
            if (completeNow && !readOnly && active)
            {
                // Only an enabled writable ticket asks the dispatcher to complete when called with
                // completeNow, which setState passes on entering 64.
                session.getDispatcher().complete((Session)StringUtil.ref(this));
                Logger.log(1, "[Ticket.initiateCompletion] Completion initiated");
            }

            // Queue a timer to activate completion state after the interval passes
            if (session.isStarted())
            {
                completionTimer = new CompletionTask(this, (TicketImpl)StringUtil.ref(this));
                session.getScheduler().postDelayed(completionTimer, timeout);
                Logger.log(1, "[Ticket.initiateCompletion] Timer scheduled");
            }
        }
        else
        {
            // Complete directly
            reset();
        }
    }

    private void cancelCompletionTimer(Session2 session)
    {
        if (null != completionTimer)
        {
            Logger.log(1, "[Ticket.cancelCompletionTimer] Cancelled");
            session.getScheduler().cancel(completionTimer);
            completionTimer = null;
        }
    }

    /**
     * Runs the one-shot completion when the queued completion task fires while the ticket is
     * attached.
     */
    final void completeCompletionTimer()
    {
        if (null != session)
        {
            reset();
            completionTimer = null;
        }
    }

    /**
     * Posts the check with no delay through the session scheduler, so a session must be attached.
     */
    private void scheduleExpiryCheck()
    {
        // Queue an expiry check
        TicketImpl self = (TicketImpl)StringUtil.ref(this);
        session.getScheduler().post(new ExpiryCheck(self));
    }

    /**
     * Nudges the completion listener only while attached to an active session.
     */
    public final void flushCompletion()
    {
        if (null != session && session.isActive() && completionListener != null)
        {
            completionListener.onUpdate();
        }
    }

    /**
     * Ids, times, state, route and owner play no part in the comparison.
     */
    @Override
    public final boolean isEqualTo(Item item)
    {
        // Equality is based on message, destination and records
        TicketImpl other = (TicketImpl)item;
        // item must be a TicketImpl or null. The cast comes first, and null passes through it.
        if (null == other)
        {
            return false;
        }
        if (StringUtil.ref(this) == item)
        {
            return true;
        }
        if (!StringUtil.areEqual(message, other.message))
        {
            return false;
        }
        if (destination != null)
        {
            if (!destination.isEqualTo(other.destination))
            {
                return false;
            }
        }
        else if (other.destination != null)
        {
            return false;
        }
        // Matches are not consumed, so two equal records here can both match the same record
        // there. The counts must still be equal.
        int nRecords = records.size();
        int nOtherRecords = other.records.size();
        if (nRecords != nOtherRecords)
        {
            return false;
        }

        // Every record must have a counterpart in the other ticket
        boolean matched = true;
        for (int iRecord = 0; iRecord < nRecords; ++iRecord)
        {
            Profile record = (Profile)records.elementAt(iRecord);
            matched = false;
            for (int iOtherRecord = 0; iOtherRecord < nOtherRecords; ++iOtherRecord)
            {
                Profile remoteRecord = (Profile)other.records.elementAt(iOtherRecord);
                if (record.isEqualTo(remoteRecord))
                {
                    matched = true;
                    break;
                }
            }

            // Short circuit
            if (!matched)
            {
                return false;
            }
        }

        // With no records on either side, matched stays true and only message and destination
        // decide.
        return matched;
    }

    /**
     * Id, code, name and message are written only when non-empty. Times, state and flags are
     * always written, and destination, records, route, owner and track mode go in as nested
     * Values.
     */
    @Override
    public final void writeTo(Properties destination, int level)
    {
        // Serialize to properties
        if (!StringUtil.isEmpty(ticketId))
        {
            destination.putString(StringUtil.literal("id"), ticketId);
        }
        if (!StringUtil.isEmpty(code))
        {
            destination.putString(StringUtil.literal("code"), code);
        }
        if (!StringUtil.isEmpty(name))
        {
            destination.putString(StringUtil.literal("name"), name);
        }
        destination.putBoolean(StringUtil.literal("stal"), stale);
        destination.putLong(StringUtil.literal("sts"), startTime);
        destination.putLong(StringUtil.literal("ets"), expireTime);
        destination.putLong(StringUtil.literal("dur"), duration);
        destination.putLong(StringUtil.literal("st"), state);
        destination.putBoolean(StringUtil.literal("cmpl"), completed);
        destination.putLong(StringUtil.literal("lets"), lastExpireTime);
        if (!StringUtil.isEmpty(message))
        {
            destination.putString(StringUtil.literal("msg"), message);
        }
        if (this.destination != null)
        {
            InternalIdentity place = (InternalIdentity)this.destination;
            Value dest = new Value(2);
            place.writeTo(dest, level);
            destination.put(StringUtil.literal("dst"), dest);
        }
        int numRecords = records.count();
        if (numRecords > 0)
        {
            Properties recs = new Value(1);
            for (int iRecord = 0; iRecord < numRecords; ++iRecord)
            {
                InternalProfile current = (InternalProfile)records.elementAt(iRecord);
                Value rec = new Value(2);
                current.writeTo(rec, level);
                recs.add(rec);
            }
            destination.put(StringUtil.literal("recs"), recs);
        }
        destination.putLong(StringUtil.literal("eta"), eta);
        destination.putLong(StringUtil.literal("etaTs"), etaTimestamp);
        // The route must be a LocationBuffer to be written.
        if (this.route != null)
        {
            Value rec = new Value(2);
            ((LocationBuffer)this.route).writeTo(rec, level);
            destination.put(StringUtil.literal("route"), rec);
        }
        if (this.owner != null)
        {
            Value rec = new Value(2);
            this.owner.writeTo(rec, level);
            destination.put(StringUtil.literal("owner"), rec);
        }
        if (this.trackMode != null)
        {
            Value rec = new Value(2);
            this.trackMode.writeTo(rec, level);
            destination.put(StringUtil.literal("trMd"), rec);
        }
    }

    /**
     * Fills this ticket from the keys writeTo uses. Records are appended to the current list
     * without clearing it.
     */
    @Override
    public final void readFrom(Properties props)
    {
        // A non-empty stored code then overwrites both code and id with its normalized form.
        ticketId = props.getString(StringUtil.literal("id"));
        String code = props.getString(StringUtil.literal("code"));
        if (!StringUtil.isEmpty(code))
        {
            setTicketIdAndCode(CodeUtil.normalize(code));
        }
        stale = props.getBoolean(StringUtil.literal("stal"));
        completed = props.getBoolean(StringUtil.literal("cmpl"));
        long startTime = props.getLong(StringUtil.literal("sts"));
        long endTime = props.getLong(StringUtil.literal("ets"));
        long duration = props.getLong(StringUtil.literal("dur"));
        int state = (int)props.getLong(StringUtil.literal("st"));
        // The start time is set before the expiry so that setExpiry can compute duration as the
        // stored span. setDuration then replaces it with the stored dur unless that is -1.
        setStartTime(startTime);
        setExpiry(endTime, true);
        setDuration((int)duration);
        // This overwrites any state computed inside setExpiry. A stored 0 becomes the initial
        // value 1.
        this.state = (0 != state) ? state : 1;
        name = props.getString(StringUtil.literal("name"));
        message = props.getString(StringUtil.literal("msg"));
        Properties destination = props.getValue(StringUtil.literal("dst"));
        if (destination != null)
        {
            InternalIdentity place = new Place2();
            place.readFrom(destination);
            this.destination = (Identity)place;
        }
        Properties recs = props.getValue(StringUtil.literal("recs"));
        if (recs != null)
        {
            int numRecords = recs.size();
            for (int iRecord = 0; iRecord < numRecords; ++iRecord)
            {
                Properties rec = recs.getItem(iRecord);
                // Each stored record is rebuilt as an Invitation and attached without addRecord
                // validation.
                InternalProfile record = new Invitation();
                record.readFrom(rec);
                attachRecord(record);
            }
        }
        eta = props.getLong(StringUtil.literal("eta"));
        etaTimestamp = props.getLong(StringUtil.literal("etaTs"));
        Properties routeData = props.getValue(StringUtil.literal("route"));
        if (routeData != null)
        {
            LocationBuffer route = new LocationTrail();
            route.readFrom(routeData);
            this.route = route;
        }
        Properties ownerData = props.getValue(StringUtil.literal("owner"));
        if (ownerData != null)
        {
            com.briroto.android.api.Session owner = new ShareTarget();
            owner.readFrom(ownerData);
            this.owner = owner;
        }
        Properties travelModeData = props.getValue(StringUtil.literal("trMd"));
        if (travelModeData != null)
        {
            Counter trackMode = new TravelMode();
            trackMode.readFrom(travelModeData);
            this.trackMode = trackMode;
        }
    }

    // Listener support
    @Override
    public final boolean addListener(Listener listener)
    {
        return eventBus.addListener(listener);
    }
    @Override
    public final boolean removeListener(Listener listener)
    {
        return eventBus.removeListener(listener);
    }
    @Override
    public final ItemList getListeners()
    {
        return eventBus.getListeners();
    }
    /**
     * Every change notification in this class goes through here, with this ticket as the sink and
     * the given source.
     */
    @Override
    public final void onEvent(Engine source, int type, int code, Object ref)
    {
        eventBus.dispatch((Sink)StringUtil.ref(this), source, type, code, ref);
    }
    /**
     * Stores the attribute on the listener sink under the given id.
     */
    @Override
    public final void putAttribute(long id, Object value)
    {
        eventBus.setAttribute(id, value);
    }
}
