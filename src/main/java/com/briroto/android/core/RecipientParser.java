/*
 * Reads the recipients array of an entry on behalf of an EntryParser. Each object at context 4
 * becomes a new Invitation whose code, type, subtype, name and address come from matching keys.
 * When the object closes, an entry that carried a type is attached to the caller's ticket, and one
 * without a type is added to the caller's recipients list. The array close at the done code pops
 * this parser back to the caller.
 */
package com.briroto.android.core;

import com.briroto.android.hal.StringUtil;
import com.briroto.android.common.json.JsonHandlerAdapter;
import com.briroto.android.common.json.JsonStack;
import com.briroto.android.common.json.JsonValueReader;

final class RecipientParser
    extends JsonHandlerAdapter
{
    public RecipientParser(JsonStack parent, int doneCode, EntryParser caller)
    {
        m_parent = parent;
        m_doneCode = doneCode;
        m_caller = caller;
    }

    /**
     * @see JsonHandlerAdapter#startObject
     */
    @Override
    public final boolean startObject(int context)
    {
        if (4 == context) {
            // Create a fresh invite
            m_entry = new Invitation();
            // Reset per object so a type read for an earlier recipient does not route this one.
            m_typeSet = false;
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
            if (m_typeSet) {
                m_caller.ticket.attachRecord(m_entry);
            }
            else {
                m_caller.recipients.addElement(m_entry);
            }
            // Dropped after hand-off; each new object gets its own entry in startObject.
            m_entry = null;
        }
        return true;
    }

    /**
     * @see JsonHandlerAdapter#onValue
     */
    @Override
    public final boolean onValue(int context, JsonValueReader reader)
    {
        if (4 == context) {
            if (m_currentKey.equals("id")) {
                // The id arrives as a number and is stored as a string code via StringUtil.toStr.
                long id = reader.asLong();
                m_entry.setCode(StringUtil.toStr(id));
            }
            else if (m_currentKey.equals("type")) {
                String type = reader.asString(true);
                m_entry.setType(Invitation.typeFromName(type));
                m_typeSet = true;
            }
            else if (m_currentKey.equals("subtype")) {
                m_entry.setSubtype(reader.asString(false));
            }
            else if (m_currentKey.equals("name")) {
                m_entry.setName(reader.asString(false));
            }
            else if (m_currentKey.equals("address")) {
                m_entry.setAddress(reader.asString(false));
            }
        }
        return true;
    }

    /**
     * @see JsonHandlerAdapter#endArray
     */
    @Override
    public final boolean endArray(int context)
    {
        // The done code is the context EntryParser had when the array opened, which is 3.
        if (m_doneCode == context) {
            // No point in processing anything further
            m_parent.pop();
        }
        return true;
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

    private JsonStack  m_parent;
    private EntryParser m_caller;
    private InternalProfile     m_entry;
    private String      m_currentKey;
    private int         m_doneCode;
    private boolean     m_typeSet;
}
