package com.briroto.android.core;

import com.briroto.android.c.json.Json;
import com.briroto.android.common.Properties;

/**
 * Sends the properties queued for a ticket in one update: "tickets/<id>/update" with the
 * properties (a list) as JSON in the body.
 */
final class PropertyUpdateRequest extends TicketRequest
{
    public PropertyUpdateRequest(Session2 session, String ticketId, Properties properties)
    {
        this.session = session;
        this.ticketId = ticketId;
        this.properties = properties;
        response = new ResponseParser();
        responseParser = response;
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
        return response.resultStatus.equals("ok");
    }

    @Override
    public final void reset()
    {
        response = new ResponseParser();
        responseParser = response;
    }

    private Session2 session;
    private String ticketId;
    private Properties properties;
    private ResponseParser response;
}
