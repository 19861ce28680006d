package com.briroto.android.core;

import java.util.Iterator;
import java.util.LinkedList;

import com.briroto.android.common.Measure;

/**
 * Posts a chunk of location points to the ticket they were taken for: "tickets/<id>/locations"
 * with a JSON array of {lat,lng,t} in the body. With no ticket given (the trail ServerPost
 * gathers) they go to "tickets/self/locations": the self user's active tickets take them.
 */
class LocationChunkRequest extends TicketRequest
{
    public LocationChunkRequest(Session2 session, Session ticket, LinkedList points)
    {
        this.session = session;
        this.ticket = ticket;
        this.points = points;
        response = new ResponseParser();
        responseParser = response;
    }

    @Override
    public final boolean buildUrl(StringBuilder url)
    {
        url.append("tickets/");
        url.append((null != ticket) ? ticket.getId() : "self");
        url.append("/locations");
        return false;
    }

    @Override
    public final String getBody()
    {
        StringBuilder body = new StringBuilder(64 * points.size() + 2);
        body.append('[');
        for (Iterator it = points.iterator(); it.hasNext(); )
        {
            Measure point = (Measure)it.next();
            body.append("{\"lat\":").append(point.getLatitude());
            body.append(",\"lng\":").append(point.getLongitude());
            body.append(",\"t\":").append(point.getTimestamp()).append('}');
            if (it.hasNext())
            {
                body.append(',');
            }
        }
        return body.append(']').toString();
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
    private Session ticket;
    private LinkedList points;
    private ResponseParser response;
}
