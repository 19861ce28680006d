package com.briroto.android.core;

import com.briroto.android.common.json.Json;
import com.briroto.android.common.Properties;
import com.briroto.android.hal.StringUtil;

/**
 * Request that tells the server a ticket is being shared from a flight: the provider type and the
 * flight's details, and whether the in-flight provider is the active location source (decided by
 * the subclass).
 */
abstract class FlightSessionBase extends TicketRequest
{
	public FlightSessionBase(Session2 context, Session ticket, String type, Properties flight_info)
	{
		m_context = context;
		m_ticket = ticket;
		m_type = type;
		m_flight_info = flight_info;
		m_response = new ResponseParser();
		responseParser = m_response;
	}

	public abstract boolean isGogoActive();

	@Override
	public final boolean buildUrl(StringBuilder url)
	{
		url.append("tickets/");
		url.append(StringUtil.urlEncode(m_ticket.getId()));
		url.append("/providers?type=");
		url.append(StringUtil.urlEncode(m_type));
		url.append("&active=");
		url.append(isGogoActive() ? "true" : "false");
		return true;
	}

	@Override
	public final String getBody()
	{
		return (null != m_flight_info) ? Json.stringify(m_flight_info) : "{}";
	}

	@Override
	public final boolean handleResponse()
	{
		return m_response.resultStatus.equals("ok");
	}

	@Override
	public final void reset()
	{
		m_response = new ResponseParser();
		responseParser = m_response;
	}

	protected final Session2 m_context;
	private final Session m_ticket;
	private final String m_type;
	private final Properties m_flight_info;
	private ResponseParser m_response;
}
