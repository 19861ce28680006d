package com.briroto.android.core;

import com.briroto.android.common.json.Json;
import com.briroto.android.common.Properties;

/**
 * Sends the properties queued for a ticket in one update: "tickets/<id>/update" with the
 * properties (a list) as JSON in the body. The answer's ticket is merged into the model's ticket
 * as a tickets list merges one.
 */
final class PropertyUpdateRequest extends TicketRequest
{
    public PropertyUpdateRequest(Session2 session, String ticketId, Properties properties)
    {
        this.session = session;
        this.ticketId = ticketId;
        this.properties = properties;
        reset();
    }

    @Override
    public final boolean buildUrl(StringBuilder url)
    {
        url.append("tickets/");
        url.append(ticketId);
        url.append("/update");
        return false;
    }

    @Override
    public final String getBody()
    {
        return Json.stringify(properties);
    }

    @Override
    public final boolean handleResponse()
    {
        boolean success = response.resultStatus.equals("ok");
        Session ticket = (Session)session.getModel().findTicket(ticketId);
        if (success && null != response.entry && null != ticket)
        {
            ticket.merge(response.entry.session, false, false);
        }
        return success;
    }

    @Override
    public final void reset()
    {
        response = new UpdateResponse();
        responseParser = response;
    }

    /**
     * Reads the envelope as ResponseParser does and hands the "ticket" object to a TicketEntry.
     */
    static final class UpdateResponse extends ResponseParser
    {
        TicketEntry entry;

        @Override
        public final boolean startObject(int level)
        {
            if (2 == level && currentName.equals("ticket"))
            {
                entry = new TicketEntry(stack);
                stack.pushWithDepth(entry, 1);
            }
            return true;
        }
    }

    private Session2 session;
    private String ticketId;
    private Properties properties;
    private UpdateResponse response;
}
