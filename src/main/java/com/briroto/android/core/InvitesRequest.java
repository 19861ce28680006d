package com.briroto.android.core;

import com.briroto.android.api.Channel;
import com.briroto.android.common.ItemList;
import com.briroto.android.hal.SortableVector;

/**
 * API request for the user's invites.
 */
final class InvitesRequest extends TicketRequest {
    private InvitesParser invitesParser;
    private Session2 session;
    private long sinceTime;
    private boolean includeSiblings;

    public InvitesRequest(Session2 value) {
        session = value;
        // Captured once at construction, so a retried request reuses the same since value.
        sinceTime = session.getClock().getLastRefresh(true);
        includeSiblings = session.getPreferences().isSecure();
        invitesParser = new InvitesParser();
        responseParser = invitesParser;
    }

    @Override
    public final boolean buildUrl(StringBuilder builder) {
        builder.append("users/self/invites?only_views=true&since=");
        builder.append(sinceTime);
        // expired=true is requested only when a nonzero since time exists.
        if (0 != sinceTime) {
            builder.append("&expired=true");
        }
        if (includeSiblings) {
            builder.append("&siblings=true");
        }
        return true;
    }

    @Override
    public final boolean handleResponse() {
        boolean result = false;
        if (invitesParser.resultStatus.equals("ok")) {
            applyInvites(session, invitesParser);
            result = true;
        }
        return result;
    }

    @Override
    public final void reset() {
        invitesParser = new InvitesParser();
        responseParser = invitesParser;
    }

    // either update existing tickets with data from this parser, or create new entries
    // as required
    public static void applyInvites(Session2 session, InvitesParser parser) {
        // if we received a location profile, apply it immediately
        if (null != parser.locationProfile) {
            // A received profile replaces the channel's current one: cleared first, then set.
            Channel channel = session.getChannel();
            channel.clear();
            channel.addViewport(parser.locationProfile);
        }

        // save the new last refresh time if one was received
        if (0 != parser.lastRefresh) {
            // Zero means no refresh time was sent, so the stored one is kept.
            session.getClock().setLastRefresh(parser.lastRefresh);
        }

        // go through and either update existing tickets with this data or create
        // new entries
        SortableVector touched = new SortableVector();
        // Highest last-view time among active tickets whose invite values changed; stays 0 if none
        // did.
        long newLastTime = 0;
        InternalModel tracker = (InternalModel)session.getModel();
        int count = parser.tickets.size();
        for (int ii = 0; ii < count; ++ii) {
            Invitation invite = (Invitation)parser.tickets.elementAt(ii);
            String id = invite.getTicketId();
            Session ticket = (Session)tracker.findTicket(id);
            if (null != ticket) {
                // ticket already exists, update the view values of the matching invite
                Invitation replace = (Invitation)ticket.findItem(invite.getCode());
                // An invite code unknown to an existing ticket is ignored.
                if (null != replace) {
                    long lastView = invite.getLastViewTime();
                    int viewers = invite.getViewers();
                    int viewing = invite.getViewing();
                    if ((replace.getLastViewTime() != lastView) ||
                        (replace.getViewers() != viewers) ||
                        (replace.getViewing() != viewing)) {
                        replace.setLastViewTime(lastView);
                        replace.setViewers(viewers);
                        replace.setViewing(viewing);
                        // Each ticket is recorded once even if several of its invites changed.
                        if (false == touched.contains(ticket)) {
                            touched.addElement(ticket);
                        }
                        if (ticket.isActive()) {
                            if (newLastTime < lastView) {
                                newLastTime = lastView;
                            }
                        }
                    }
                }
            } else {
                // create a new ticket and pass it to the system for insertion
                Session newInvite = new TicketImpl(false);
                // A ticket not yet tracked is added with only its id set.
                newInvite.setTicketId(id);
                ((InternalModel)session.getModel()).appendTicket(newInvite);
            }
        }

        // refresh history if requested, then notify for any changed tickets
        if (parser.refreshHistory) {
            tracker.requestRefresh();
        }
        // Called on every response, with 0 when nothing qualified.
        tracker.extendExpiry(newLastTime, true);
        count = touched.size();
        for (int ii = 0; ii < count; ++ii) {
            Session ticket = (Session)touched.elementAt(ii);
            // Every touched ticket is checked for expiry and announced to both ticket and session
            // listeners.
            ticket.updateFreshness();
            ticket.onEvent(session, 4, 16384, ticket);
            session.onEvent(session, 1, 524288, ticket);
        }

        // go through the expired tickets at the start of the list and notify for
        // those that were not touched by this update
        ItemList sorted = tracker.getTickets();
        // Relies on the tracker list holding expired tickets first; the scan stops at the first
        // ticket that is not expired.
        count = sorted.count();
        for (int ii = 0; ii < count; ++ii) {
            Session ticket = (Session)sorted.at(ii);
            if (ticket.isExpired()) {
                // check if this ticket was touched by this update, and if so then
                // do not emit extra notification
                if (touched.contains(ticket)) {
                    // Already announced in the loop above, so it gets no second notice here.
                    touched.removeElement(ticket);
                } else {
                    // ticket was not touched, check for expiration notification
                    if (ticket.updateFreshness()) {
                        ticket.onEvent(session, 4, 16384, ticket);
                        session.onEvent(session, 1, 524288, ticket);
                    }
                }
            } else {
                // stop at the first ticket that is not expired
                break;
            }
        }

        // update the post rate if necessary
        if (0 != parser.postRate) {
            // Zero keeps the current post rate; the value is narrowed to int.
            session.getPreferences().setPostRatePeriod((int)parser.postRate);
        }
    }
}
