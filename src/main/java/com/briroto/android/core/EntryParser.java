/*
 * Top-level JSON handler for one ticket entry, collecting results in public fields that child
 * handlers fill in. A context 2 "next" value is stored on the ticket. When an array opens at
 * context 3, it pushes a child onto the shared stack based on the current key: a TicketParser for
 * "properties" or "data", and a RecipientParser or LocationHistoryParser for "recipients" or
 * "location". Each child is given this parser so it can write back. The parser pops itself when an
 * object closes at the done context.
 */
package com.briroto.android.core;

import com.briroto.android.hal.SortableVector;
import com.briroto.android.hal.StringUtil;
import com.briroto.android.common.json.JsonHandlerAdapter;
import com.briroto.android.common.json.JsonStack;
import com.briroto.android.common.json.JsonValueReader;

final class EntryParser
    extends JsonHandlerAdapter
{
    public EntryParser(JsonStack parent, int doneCode)
    {
        m_parent = parent;
        m_doneCode = doneCode;
        member = new User();
        ticket = new TicketImpl(true);
        isProperties = false;
        hasNext = false;
        hasLinks = false;
        hasTimeline = false;
        hasSummary = false;
        hasRecipients = false;
        hasLocation = false;
        dataItems = new SortableVector();
        locationItems = new SortableVector();
        recipients = new SortableVector();
    }

    /**
     * @see JsonHandlerAdapter#onKey
     */
    @Override
    public final boolean onKey(int context, String key)
    {
        m_currentKey = key;
        return true;
    }

    /**
     * @see JsonHandlerAdapter#onValue
     */
    @Override
    public final boolean onValue(int context, JsonValueReader reader)
    {
        switch (context) {
            case 2:
                if (m_currentKey.equals("next")) {
                    ticket.setNext(reader.asLong());
                }
                break;
        }
        return true;
    }

    /**
     * @see JsonHandlerAdapter#startArray
     */
    @Override
    public final boolean startArray(int context)
    {
        if (3 == context) {
            boolean isProps = m_currentKey.equals("properties");
            if (isProps || m_currentKey.equals("data")) {
                // Set before the push so the flag already tells "properties" from "data" while the
                // TicketParser runs.
                isProperties = isProps;
                m_parent.pushWithDepth(new TicketParser(m_parent, (EntryParser)StringUtil.identity(this)), 1);
            }
            else if (m_currentKey.equals("recipients")) {
                // The current context, 3, becomes the child's done code, so RecipientParser pops
                // itself when the recipients array closes at context 3 and control returns here.
                m_parent.push(new RecipientParser(m_parent, context, (EntryParser)StringUtil.identity(this)));
            }
            else if (m_currentKey.equals("location")) {
                m_parent.push(new LocationHistoryParser(m_parent, context, (EntryParser)StringUtil.identity(this)));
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
        if (context == m_doneCode) {
            // No point in processing anything further
            m_parent.pop();
        }
        return true;
    }

    public Session           ticket;
    public SortableVector     dataItems;
    public SortableVector     locationItems;
    /**
     * RecipientParser adds recipients here when the entry gave no type; typed ones are attached to
     * the ticket instead.
     */
    public SortableVector     recipients;
    public boolean            isProperties;
    public boolean            hasNext;
    public boolean            hasLinks;
    public boolean            hasTimeline;
    public boolean            hasSummary;
    public boolean            hasRecipients;
    public boolean            hasLocation;
    public Ticket           member;

    private String             m_currentKey;
    private JsonStack         m_parent;
    private int                m_doneCode;
}
