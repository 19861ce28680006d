/*
 * Sets the visibility of one ticket on the server. It builds a relative
 * "tickets/<id>/set_visibility" URL from the location and optional context taken from settings,
 * and counts an "ok" result as success.
 */
package com.briroto.android.core;

import com.briroto.android.api.Ticket;
import com.briroto.android.common.Properties;
import com.briroto.android.hal.StringUtil;

final class VisibilityRequest extends TicketRequest {
    private Session2 session;
    private Session ticket;
    private String location;
    private String context;
    private ResponseParser response;

    public VisibilityRequest(Session2 manager, Ticket t, Properties settings) {
        session = manager;
        ticket =  (Session) t;
        location = settings.getString("location");
        context = settings.getString("context");
        response =  new ResponseParser();
        // The base class and handleResponse share this one parser object.
        responseParser = response;
    }

    @Override
	public final boolean buildUrl(StringBuilder url) {
        url.append("tickets/");
        url.append(ticket.getId());
        url.append("/set_visibility?location=");
        // The location is appended as is, while the context is URL-encoded and left out when null.
        url.append(location);
        
        if (null != context) {
            url.append("&context=");
            url.append(StringUtil.urlEncode(context));
        }
        return true;
    }

    @Override
	public final boolean handleResponse() {
        return response.resultStatus.equals("ok");
    }

    @Override
	public final void reset() {
        // A fresh parser replaces the old one, so the next attempt starts with no parsed state
        // left over.
        ResponseParser tmp =  new ResponseParser();
        response = tmp;
        responseParser = response;
    }
}
