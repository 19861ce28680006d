package com.briroto.android.core;

import com.briroto.android.common.json.JsonValueReader;
import com.briroto.android.hal.StringUtil;

/**
 * Each ticket object is built into entry. It is committed only when the next ticket starts or the
 * array ends.
 */
final class FetchTicketsResponse extends ApiResponse
{
    public ListenerState result;
    private TicketEntry entry;

    public FetchTicketsResponse()
    {
        result = new ListenerState();
    }

    /**
     * Tickets without an id are dropped. version is the maximum over visible tickets only: visible
     * versions 3 and 7 with a hidden 9 give 7.
     */
    private void addPendingTicket()
    {
        // Add the pending ticket to the list
        if (null != entry)
        {
            // Grab the ticket
            Session ticket = entry.session;

            // Bail if ticket ID is missing
            String ticketId = ticket.getId();
            if (StringUtil.isEmpty(ticketId))
            {
                return;
            }

            // Add the ticket
            result.listeners.addElement(ticket);
            result.properties.put(ticketId, ticket);
            if (ticket.isLocationVisible())
            {
                result.version = Math.max(result.version, entry.version);
            }
        }
    }

    @Override
    public boolean startObject(int context)
    {
        // Prepare to read ticket, and make a note to build the ticket after
        // we finish scanning it
        switch (context)
        {
        // Starting a new ticket commits the previous one first. This is the only commit point
        // besides endArray.
        case 4:
            // Add in the last one we were working on
            addPendingTicket();

            // Prepare to read the next ticket
            entry = new TicketEntry(stack);
            stack.pushWithDepth(entry, 1);
            break;
        }
        return true;
    }

    @Override
    public boolean endArray(int context)
    {
        //
        //Call when an array is ended for the last object in the tickets property
        //
        if (3 == context)
        {
            // The last ticket has no following object to commit it, so the end of the array does.
            addPendingTicket();
        }
        return true;
    }

    @Override
    public boolean endObject(int context)
    {
        // Reset state accordingly
        switch (context)
        {
        // Pops at the end of a depth-1 object, matching the push made when a ticket starts.
        case 1:
            stack.pop();
            break;
        }
        return true;
    }

    @Override
    public boolean onValue(int context, JsonValueReader value)
    {
        // Grab the last name we wrote down and parse it accordingly
        switch (context)
        {
        case 1:
            if (currentName.equals("result"))
            {
                // Did the server receive and understand the request?
                resultStatus = value.asStringCopy(true);
            }
            break;

        case 2:
            // When was this request received by the server?
            if (currentName.equals("time"))
            {
                serverTime = value.asLong();
            }
            else if (currentName.equals("error"))
            {
                // Did we get an error?
                errorMessage = value.asStringCopy(true);
            }
            else if (currentName.equals("error_detail"))
            {
                errorDetail = value.asStringCopy(true);
            }
            break;
        }
        return true;
    }
}
