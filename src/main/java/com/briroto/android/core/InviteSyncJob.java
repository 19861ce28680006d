/*
 * Refreshes an existing local ticket session from the server by merging the fetched ticket invite,
 * field by field, into the stored Session. Each kind of change sets a bit in flags, so that one
 * change event and one preferences notification are raised at the end. Group invites and ticket
 * requests count as failures. fail() moves the session to state 4 or 64, depending on whether it
 * is open and whether a cursor exists. Unlike InviteJob, this job never reports itself finished.
 */
package com.briroto.android.core;

import com.briroto.android.api.Anchor;
import com.briroto.android.api.Info;
import com.briroto.android.api.Profile;
import com.briroto.android.common.ItemList;
import com.briroto.android.common.Measure;
import java.util.Hashtable;

class InviteSyncJob extends InviteJob
{
    @Override
    public final boolean isFinished()
    {
        return false;
    }

    @Override
    protected final boolean handleTicketInvite()
    {
        EntryParser invite = response.inviteTicket;
        Ticket desc = invite.member;
        Session activeRef = invite.ticket;
        long time = session.getTime();

        // Nothing is merged unless the target has an account and the session has a listener. The
        // method returns true in either case.
        if ((target.getAccount() != null) && (ticket.getListener() != null))
        {
            target.attachTicket(desc, session);

            int flags = 0;
            ticket.setNext(activeRef.getNext());

            // A zero start or expiry from the server means absent and keeps the local value;
            // either change sets flag 16.
            long newExpireTime = activeRef.getStartedAt();
            if ((0 != newExpireTime) && (ticket.getStartedAt() != newExpireTime))
            {
                ticket.setStartTime(newExpireTime);
                flags = 16;
            }

            long newSequence = activeRef.getExpiresAt();
            if ((0 != newSequence) && (ticket.getExpiresAt() != newSequence))
            {
                ticket.setExpiry(newSequence, true);
                flags = 16;
            }
            
            //  Handle message
            if ((invite.hasNext) || (null != activeRef.getMessage()))
            {
                // The has* markers come from TicketParser for participant-0 entries of type 64. An
                // explicit entry therefore copies the value even when it is null, which clears the
                // local value.
                ticket.setMessage(activeRef.getMessage());
                flags |= 0x20;
            }

            //  Handle destination
            if ((invite.hasLinks) || (null != activeRef.getDestination()))
            {
                ticket.setDestination(activeRef.getDestination());
                flags |= 0x40;
            }

            //  Handle app
            if ((invite.hasTimeline) || (null != activeRef.getOwner()))
            {
                ticket.setOwner(activeRef.getOwner());
                flags |= 0x1000000;
            }

            // An eta marker clears both eta and route and sets 0x300, which is the eta bit 0x100
            // plus the route bit 0x200. Without the marker, the eta applies only when both values
            // are nonzero, and the route only when one is present.
            if (invite.hasSummary)
            {
                ticket.setEta(0L, 0L);
                ticket.setRoute((Anchor)null);
                flags |= 0x300;
            }
            else
            {
                //  Handle range
                long newDestinationTime = invite.ticket.getEta();
                long newArriveTime = invite.ticket.getEtaTimestamp();
                if ((0 != newDestinationTime) && (0 != newArriveTime))
                {
                    ticket.setEta(newArriveTime, newDestinationTime);
                    flags |= 0x100;
                }

                //  Handle anchor
                Anchor anchor = invite.ticket.getRoute();
                if (anchor != null)
                {
                    ticket.setRoute(anchor);
                    flags |= 0x200;
                }
            }

            //  Handle travel mode
            if ((invite.hasLocation) || (null != activeRef.getTrackMode()))
            {
                ticket.setTrackMode(activeRef.getTrackMode());
                flags |= 0x400;
            }

            //  Merge locations
            LocationBuffer cached = (LocationBuffer)activeRef.getTrackingSource();
            // Locations merge only when the fetch brought at least one point, and the newest
            // merged point is then pushed to the target.
            if (cached.getCount() > 0)
            {
                LocationBuffer locations = (LocationBuffer)ticket.getTrackingSource();
                // For a properties refresh, the fetched primary storage replaces the local one.
                // Otherwise the fetched points are merged from the timestamp of the fetched
                // buffer's last point, and the previous newest local point is put back at the
                // front of the secondary storage.
                if (invite.isProperties)
                {
                    locations.setStorage(cached.getPrimaryStorage());
                    locations.clearStorage();
                }
                else
                {
                    // The result is not used; isExpired is called with the current time before the
                    // previous newest point is read.
                    locations.isExpired(time);
                    Measure last = null;
                    if (locations.getCount() > 0)
                    {
                        last = (Measure)locations.getPrimaryStorage().getLast();
                    }

                    Measure first = (Measure)cached.getPrimaryStorage().getLast();
                    locations.merge(cached, first.getTimestamp());
                    if (null != last)
                    {
                        locations.getSecondaryStorage().addFirst(last);
                    }
                }

                if (locations.getCount() > 0)
                {
                    Measure m = (Measure)locations.getPrimaryStorage().getLast();
                    target.addLocation(m);
                }

                flags |= 0x80;
            }

            //  Generate data event
            int count = invite.dataItems.size();
            if (count > 0)
            {
                for (int i = 0; i < count; ++i)
                {
                    Info data = (Info)invite.dataItems.elementAt(i);
                    ticket.setExtra(data.getId(), data.getKey(), data.getValue());
                    // A visibility entry re-applies the session's visible state from
                    // isLocationVisible after the extra is stored.
                    if (data.getKey().equals("visibility"))
                    {
                        ticket.setVisible(ticket.isLocationVisible());
                    }
                }

                ItemUpdate update = new ItemUpdate(ticket, invite.dataItems);
                // Data items and location items are reported separately, as codes 4194304 and
                // 8388608, each carrying its own item list.
                ticket.onEvent(session, 4, 4194304, update);
            }

            //  Generate location data event
            count = invite.locationItems.size();
            if (invite.locationItems.size() > 0)
            {
                for (int i = 0; i < count; ++i)
                {
                    Info info = (Info)invite.locationItems.elementAt(i);
                    ticket.setExtra(info.getId(), info.getKey(), info.getValue());
                }

                ItemUpdate update = new ItemUpdate(ticket, invite.locationItems);
                ticket.onEvent(session, 4, 8388608, update);
            }

            //  Compare members
            if (invite.isProperties)
            {
                // Member codes are compared as sets. With old {A,B} and new {B,C}, C sets 0x2000
                // as an addition, and A, left in the map, sets 0x8000 as a removal. When only one
                // side is empty, just the matching bit is set.
                ItemList oldList = ticket.getRecords();
                int oldCount = oldList.size();
                ItemList newList = invite.ticket.getRecords();
                int newCount = newList.size();
                if (oldCount > 0)
                {
                    if (newCount > 0)
                    {
                        Hashtable oldMap = new Hashtable();
                        for (int i = 0; i < oldCount; ++i)
                        {
                            Profile current = (Profile) oldList.get(i);
                            oldMap.put(current.getCode(), current);
                        }
                        for (int i = 0; i < newCount; ++i)
                        {
                            Profile current = (Profile) newList.get(i);
                            String id = current.getCode();
                            if (oldMap.containsKey(id))
                            {
                                oldMap.remove(id);
                            }
                            else
                            {
                                flags |= 0x2000;
                            }
                        }
                        if (oldMap.size() > 0)
                        {
                            flags |= 0x8000;
                        }
                    }
                    else
                    {
                        flags |= 0x8000;
                    }
                }
                else if (newCount > 0)
                {
                    flags |= 0x2000;
                }

                ticket.start();
            }

            //  Add members from the invite
            ItemList members = invite.ticket.getRecords();
            // Every fetched member is attached, and outside a properties refresh any member counts
            // as an addition.
            int size = members.size();
            if (size > 0)
            {
                for (int i = 0; i < size; ++i)
                {
                    Profile current = (Profile)members.get(i);
                    ticket.attachRecord(current);
                }

                if (!invite.isProperties)
                {
                    flags |= 0x2000;
                }
            }

            //  Remove listed members from ticket
            int total = invite.recipients.size();
            // Listed recipients are removed by code. 0x8000 is set whenever the list is non-empty,
            // even if none of them were present locally.
            if (total > 0)
            {
                for (int i = 0; i < total; ++i)
                {
                    Profile current = (Profile)invite.recipients.get(i);
                    Profile existing = ticket.findItem(current.getCode());
                    if (null != existing)
                    {
                        ticket.removeRecord(existing);
                    }
                }

                flags |= 0x8000;
            }

            if (0 != flags)
            {
                ticket.onEvent(session, 4, flags, ticket);
            }

            if (0 != flags)
            {
                session.getPreferences().notifyTicketsChanged(32768);
            }

            // The last-update time is advanced to now only when the session's timeout is already
            // in the past.
            if (ticket.getTimeout() < time)
            {
                ticket.setLastUpdate(time);
            }

            if (activeRef.isActive())
            {
                ticket.reset();
            }
        }

        return true;
    }

    @Override
    protected final boolean handleGroupInvite()
    {
        return fail();
    }
    
    @Override
    protected final boolean handleTicketRequest()
    {
        return fail();
    }

    @Override
    protected boolean fail()
    {
        // An open session is closed with state 4 and event 2048 and detached from the target. The
        // target is then restarted through the roster when it has no auth state.
        if (ticket.isOpen())
        {
            ticket.setState(4);
            ticket.onEvent(session, 4, 2048, ticket);

            target.detachSession(ticket);
            if (null == target.getAuthState())
            {
                TicketManager list = (TicketManager)session.getRoster();
                list.startTicket(target);
            }
        }
        else if (0 == nextCursor)
        {
            // A closed session without a cursor is also closed, while one with a cursor is set to
            // state 64 instead.
            ticket.setState(4);
            ticket.onEvent(session, 4, 2048, ticket);
        }
        else
        {
            //  Keep trying
            ticket.setState(64);
        }

        return false;
    }


    //////////////////////////////////////////////////////////////////////////////////////////////////////////
    //
    //  Internals
    //

    public InviteSyncJob(Session2 session, Ticket target, Session ticket, boolean useLimit, boolean noCount)
    {
        // InviteJob receives no listener and zero flags, so nothing is reported to a listener. The
        // query options and the cursor are then overwritten with the given values and the
        // session's own cursor.
        super(session, ticket.getId(), null, 0, null);
        this.target = target;
        this.ticket = ticket;
        this.useLimit = useLimit;
        this.noCount = noCount;
        nextCursor = this.ticket.getNext();
    }

    protected Ticket target;
    protected Session ticket;
}
