package com.briroto.android.core;

import com.briroto.android.common.json.JsonHandlerAdapter;
import com.briroto.android.common.json.JsonStack;
import com.briroto.android.common.json.JsonValueReader;

/**
 * Reads one ticket object of a tickets list into a read-only ticket: id, message, start_time,
 * end_time, completed and destination{lat,lng,name}. version is the ticket's end time, which
 * moves the history sync window. Pushed with depth 1 when the object opens; it pops itself when
 * the object closes.
 */
final class TicketEntry extends JsonHandlerAdapter
{
    public TicketEntry(JsonStack stack)
    {
        m_stack = stack;
        session = new TicketImpl(true);
        m_lat = Double.NaN;
        m_lng = Double.NaN;
    }

    @Override
    public final boolean onKey(int context, String key)
    {
        m_currentKey = key;
        if (1 == context)
        {
            m_member = key;
        }
        return true;
    }

    @Override
    public final boolean onValue(int context, JsonValueReader reader)
    {
        switch (context) {
            case 1:
                if (m_currentKey.equals("id")) {
                    session.setTicketId(reader.asStringCopy(true));
                }
                else if (m_currentKey.equals("message")) {
                    session.setMessage(reader.asStringCopy(false));
                }
                else if (m_currentKey.equals("start_time")) {
                    m_start = reader.asLong();
                }
                else if (m_currentKey.equals("end_time")) {
                    m_end = reader.asLong();
                }
                else if (m_currentKey.equals("completed")) {
                    m_completed = reader.boolValue;
                }
                break;
            case 2:
                if (m_member.equals("destination")) {
                    if (m_currentKey.equals("lat")) {
                        m_lat = reader.asDouble();
                    }
                    else if (m_currentKey.equals("lng")) {
                        m_lng = reader.asDouble();
                    }
                    else if (m_currentKey.equals("name")) {
                        m_name = reader.asStringCopy(false);
                    }
                }
                break;
        }
        return true;
    }

    @Override
    public final boolean endObject(int context)
    {
        if (2 == context && m_member.equals("destination")) {
            session.setDestination(Factory.newLocation(m_lat, m_lng, m_name));
        }
        else if (1 == context) {
            // The ticket is complete: apply its times and state, then hand back to the list parser.
            session.setStartTime(m_start);
            session.setExpiry(m_end, true);
            session.setState(m_completed ? 64 : 16);
            version = m_end;
            m_stack.pop();
        }
        return true;
    }

    public final Session session;
    public long version;

    private final JsonStack m_stack;
    private String m_currentKey = "";
    private String m_member = "";
    private long m_start;
    private long m_end;
    private boolean m_completed;
    private double m_lat;
    private double m_lng;
    private String m_name;
}
