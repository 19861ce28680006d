/*
 * Parses a group object into name, event counter, public flag and member list.
 * GroupFetchRequest.applyResponse consumes the result. Each depth-4 object becomes a GroupMember
 * with an id and a normalised invite code, and it is kept only if it has an id. The role field
 * sets the depth at which the parser pops itself: 1 when it is the whole response, 2 when it is
 * nested inside GroupEventsResponseParser.
 */
package com.briroto.android.core;

import com.briroto.android.common.json.JsonValueReader;
import com.briroto.android.hal.SortableVector;
import com.briroto.android.hal.StringUtil;

final class GroupInfoParser extends ApiResponse
{
    public String name;
    private InternalSlot member;
    private int role;
    /**
     * The server's event counter. applyResponse stores this value plus one as the next events
     * token, so 41 becomes 42.
     */
    public long events;
    public boolean publicFlag;
    public SortableVector invites;

    public GroupInfoParser()
    {
        // Standalone use, as in GroupFetchRequest: the parser pops when the depth-1 object ends.
        role = 1;
        events = 0;
        publicFlag = false;
        invites = new SortableVector();
    }

    // Used when the group object is nested inside another response
    public GroupInfoParser(byte nested)
    {
        // The byte argument only selects this overload; its value is never read.
        role = 2;
        events = 0;
        publicFlag = false;
        invites = new SortableVector();
    }

    @Override
    public final boolean onValue(int index, JsonValueReader reader)
    {
        switch(index)
        {
            case 1:
                if (currentName.equals("result"))
                {
                    resultStatus = reader.asStringCopy(true);
                }
                break;

            case 2:
                if (currentName.equals("events"))
                {
                	events = reader.asLong();
                }
                else if (currentName.equals("public"))
                {
                	publicFlag = reader.boolValue;
                }
                else if (currentName.equals("name"))
                {
                    // The name is taken only when the reader's type code is 4. Any other value
                    // leaves name unset, and applyResponse sets the label only when name is not
                    // empty.
                    if (4 == reader.type)
                    {
                        name = reader.asStringCopy(false);
                    }
                }
                else if (currentName.equals("time"))
                {
                    serverTime = reader.asLong();
                }
                else if (currentName.equals("error"))
                {
                    errorMessage = reader.asStringCopy(true);
                }
                else if (currentName.equals("error_detail"))
                {
                    errorDetail = reader.asStringCopy(true);
                }
                break;

            case 4:
                if (currentName.equals("id"))
                {
                    // member is the GroupMember created by the most recent depth-4 startObject.
                    member.setValue(reader.asStringCopy(true));
                }
                else if (currentName.equals("invite"))
                {
                    String invite = reader.asStringCopy(true);
                    // The invite code is checked before it is stored as the member's name.
                    member.setName(CodeUtil.normalize(invite));
                }
                break;
        }

        return true;
    }

    @Override
    public final boolean startObject(int depth)
    {
        switch (depth)
        {
        case 4:
            member = new GroupMember();
            break;
        }

        return true;
    }

    @Override
    public final boolean endObject(int depth)
    {
        // Role is always 1 or 2, so it never collides with the depth-4 member case.
        if (depth == role)
        {
            stack.pop();
        }
        else if (4 == depth)
        {
            // Members without an id are discarded, so every stored invite has a key that
            // findMember can match.
            if (!StringUtil.isEmpty(member.getKey()))
            {
            	invites.addElement(member);
            }
        }

        return true;
    }
}
