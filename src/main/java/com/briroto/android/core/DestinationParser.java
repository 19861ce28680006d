/*
 * Streaming JSON handler that turns one share reply into a User (member) and a TicketImpl (share),
 * which callers read from the public fields. onKey remembers the latest key, and onValue,
 * startObject and endObject branch on that key together with the context number. Context 3 values
 * fill the member and the share directly. Context 4 values are buffered, and when the object
 * closes they become either the share's destination Place2 or an Invitation attached to the share,
 * depending on whether the object was opened under "destination" or "recipient". Reaching the
 * close of the done context pops this handler off the shared stack.
 */
package com.briroto.android.core;

import com.briroto.android.api.Group;
import com.briroto.android.common.json.JsonHandlerAdapter;
import com.briroto.android.common.json.JsonStack;
import com.briroto.android.common.json.JsonValueReader;

final class DestinationParser
    extends JsonHandlerAdapter
{
    public DestinationParser(JsonStack parent, int doneCode)
    {
        m_parent = parent;
        m_doneCode = doneCode;
        member = new User();
        share = new TicketImpl(false);
        m_inDestination = false;
        m_inRecipient = false;
        // Coordinates start as NaN, so a destination object read before any lat or lng value gives
        // a Place2 with NaN coordinates.
        m_lat = Double.NaN;
        m_lng = Double.NaN;
    }

    /**
     * @see JsonHandlerAdapter#onKey
     */
    @Override
    public final boolean onKey(int context, String key)
    {
        // onValue and startObject compare against this key, so they rely on onKey having run
        // before them.
        m_currentKey = key;
        return true;
    }

    /**
     * @see JsonHandlerAdapter#endMember
     */
    @Override
    public final boolean endMember(int context)
    {
        return true;
    }

    /**
     * @see JsonHandlerAdapter#onValue
     */
    @Override
    public final boolean onValue(int context, JsonValueReader reader)
    {
        switch (context) {
            case 3:
                if (m_currentKey.equals("id")) {
                    member.setName(reader.asString(true));
                }
                else if (m_currentKey.equals("name")) {
                    member.setDescription(reader.asString(false));
                }
                else if (m_currentKey.equals("avatar")) {
                    ((InternalRecord)member.getAuthState()).setUrl(reader.asString(false));
                }
                else if (m_currentKey.equals("duration")) {
                    // The long is narrowed with an int cast, so a duration outside the int range
                    // wraps instead of failing.
                    share.setDuration((int)reader.asLong());
                }
                else if (m_currentKey.equals("end_time")) {
                    share.setExpiry(reader.asLong(), true);
                }
                else if (m_currentKey.equals("message")) {
                    share.setMessage(reader.asString(false));
                }
                break;
            case 4:
                if (m_currentKey.equals("name")) {
                    m_name = reader.asString(false);
                }
                else if (m_currentKey.equals("lat")) {
                    m_lat = reader.asDouble();
                }
                else if (m_currentKey.equals("lng")) {
                    m_lng = reader.asDouble();
                }
                else if (m_currentKey.equals("type")) {
                    m_type = reader.asString(true);
                }
                else if (m_currentKey.equals("address")) {
                    m_address = reader.asString(false);
                }
                break;
        }
        return true;
    }

    /**
     * @see JsonHandlerAdapter#startObject
     */
    @Override
    public final boolean startObject(int context)
    {
        if (4 == context) {
            // Clearing the name keeps a name from an earlier context 4 object from being reused by
            // this one.
            m_name = null;
            if (m_currentKey.equals("destination")) {
                m_inDestination = true;
                m_inRecipient = false;
            }
            else if (m_currentKey.equals("recipient")) {
                m_inDestination = false;
                m_inRecipient = true;
            }
        }
        return true;
    }

    /**
     * @see JsonHandlerAdapter#endObject
     */
    @Override
    public final boolean endObject(int context)
    {
        if (4 == context) {
            // The flags set in startObject decide what the buffered fields become; for a
            // recipient, the type name is mapped to a number before the Invitation is built.
            if (m_inDestination) {
                // Save the place
                share.setDestination(new Place2(m_lat, m_lng, m_name));
            }
            else if (m_inRecipient) {
                // Translate the reported type to an enum
                int type = Invitation.typeFromName(m_type);

                // Add this one to the ticket
                share.attachRecord(new Invitation(type, null, m_name, m_address));
            }
        }
        else if (context == m_doneCode) {
            // No point in processing anything further
            m_parent.pop();
        }
        return true;
    }

    public Session     share;
    public Ticket member;

    private JsonStack  m_parent;
    private String      m_type;
    private String      m_name;
    private String      m_address;
    private double      m_lat;
    private double      m_lng;
    private boolean     m_inDestination;
    private boolean     m_inRecipient;
    private String      m_currentKey;
    private int         m_doneCode;
}
