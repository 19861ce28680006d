package com.briroto.android.core;

import com.briroto.android.api.Identity;
import com.briroto.android.common.json.JsonValueReader;
import com.briroto.android.hal.StringUtil;

/**
 * Posts a new ticket (POST users/self/tickets) with its duration, message and destination. The
 * answer's ticket id, start and end times are written back into the ticket, which then turns
 * active.
 */
final class HistoryRequest extends TicketRequest
{
    public HistoryRequest(Session2 session, Session ticket)
    {
        m_session = session;
        m_ticket = ticket;
        reset();
    }

    @Override
    public final boolean buildUrl(StringBuilder url)
    {
        url.append("users/self/tickets");
        return false;
    }

    @Override
    public final String getBody()
    {
        StringBuilder body = new StringBuilder(128);
        body.append("{\"duration\":").append(m_ticket.getDuration());
        if (!StringUtil.isEmpty(m_ticket.getMessage()))
        {
            body.append(",\"message\":\"").append(StringUtil.escape(m_ticket.getMessage())).append('"');
        }
        Identity destination = m_ticket.getDestination();
        if (null != destination && destination.isValid())
        {
            body.append(",\"destination\":{\"lat\":").append(destination.getLatitude());
            body.append(",\"lng\":").append(destination.getLongitude());
            if (!StringUtil.isEmpty(destination.getName()))
            {
                body.append(",\"name\":\"").append(StringUtil.escape(destination.getName())).append('"');
            }
            body.append('}');
        }
        body.append('}');
        return body.toString();
    }

    @Override
    public final boolean handleResponse()
    {
        if (!m_response.resultStatus.equals("ok") || StringUtil.isEmpty(m_response.ticketId))
        {
            return false;
        }
        m_ticket.setTicketId(m_response.ticketId);
        if (0 != m_response.startTime)
        {
            m_ticket.setStartTime(m_response.startTime);
        }
        if (0 != m_response.endTime)
        {
            m_ticket.setExpiry(m_response.endTime, true);
        }
        m_ticket.setState(16);
        // Shared: the ticket's properties and invites follow under its id.
        ((InternalModel) m_session.getModel()).restoreTicket(m_ticket, m_ticket.getMode(), m_ticket.getProperties());
        return true;
    }

    @Override
    public final void reset()
    {
        m_response = new TicketResponse();
        responseParser = m_response;
    }

    /**
     * Reads the envelope and the id, start_time and end_time of the returned ticket object.
     */
    static final class TicketResponse extends ApiResponse
    {
        String ticketId;
        long startTime;
        long endTime;

        @Override
        public final boolean onValue(int level, JsonValueReader reader)
        {
            switch (level) {
                case 1:
                    if (currentName.equals("result")) {
                        resultStatus = reader.asStringCopy(true);
                    } else if (currentName.equals("time")) {
                        serverTime = reader.asLong();
                    } else if (currentName.equals("error")) {
                        errorMessage = reader.asStringCopy(true);
                    } else if (currentName.equals("error_detail")) {
                        errorDetail = reader.asStringCopy(true);
                    }
                    break;
                case 2:
                    if (currentName.equals("id")) {
                        ticketId = reader.asStringCopy(true);
                    } else if (currentName.equals("start_time")) {
                        startTime = reader.asLong();
                    } else if (currentName.equals("end_time")) {
                        endTime = reader.asLong();
                    }
                    break;
            }
            return true;
        }

        @Override
        public final boolean endObject(int level)
        {
            if (1 == level) {
                stack.pop();
            }
            return true;
        }
    }

    private final Session2 m_session;
    private final Session m_ticket;
    private TicketResponse m_response;
}
