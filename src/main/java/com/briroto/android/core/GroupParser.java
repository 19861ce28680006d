/*
 * The key from onKey selects which field each onValue call fills; values for other keys or
 * contexts are ignored. Results stay in the public group and member fields for the caller. When an
 * object closes at the done context, the parser pops itself from the shared stack so later events
 * go to the handler below.
 */
package com.briroto.android.core;

import com.briroto.android.api.Group;
import com.briroto.android.common.json.JsonHandlerAdapter;
import com.briroto.android.common.json.JsonStack;
import com.briroto.android.common.json.JsonValueReader;

/**
 * Reads a group reply: the group name at context 2 and member fields at context 3 into a
 * User.
 */
final class GroupParser
    extends JsonHandlerAdapter
{
    public GroupParser(JsonStack parent, int doneCode)
    {
        m_parent = parent;
        m_doneCode = doneCode;
        member = new User();
    }

    /**
     * @see JsonHandlerAdapter#onKey
     */
    @Override
    public final boolean onKey(int context, String key)
    {
        // Kept for the next onValue call, which needs a key set first.
        m_currentKey = key;
        return true;
    }

    /**
     * @see JsonHandlerAdapter#startObject
     */
    @Override
    public final boolean startObject(int context)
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
            case 2:
                if (m_currentKey.equals("group")) {
                    group = reader.asString(true);
                }
                break;
            case 3:
                if (m_currentKey.equals("id")) {
                    // The member's id goes in through setName and its display name through
                    // setDescription.
                    member.setName(reader.asString(true));
                }
                else if (m_currentKey.equals("name")) {
                    member.setDescription(reader.asString(false));
                }
                else if (m_currentKey.equals("avatar")) {
                    ((InternalRecord)member.getAuthState()).setUrl(reader.asString(false));
                }
                break;
        }
        return true;
    }

    /**
     * @see JsonHandlerAdapter#endObject
     */
    @Override
    public final boolean endObject(int context)
    {
        // The done code comes from the creator, so whoever pushed this parser chooses which
        // closing object ends the parse.
        if (context == m_doneCode) {
            // No point in processing anything further
            m_parent.pop();
        }
        return true;
    }

    public String   group;
    public Ticket member;

    private JsonStack  m_parent;
    private String      m_currentKey;
    private int         m_doneCode;
}
