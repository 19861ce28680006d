/*
 * Parses the invite response by reading the result, time and error fields. When the type field
 * arrives, it creates the matching section parser and pushes it onto the shared JSON stack so that
 * the section's tokens reach that parser. An unrecognised type sets resultStatus and errorMessage
 * from the keys failure and invite_code; InviteJob.handleResponse calls fail() when the status is
 * not ok and the error equals invite_code.
 */
package com.briroto.android.core;

import com.briroto.android.common.json.JsonValueReader;
import com.briroto.android.hal.StringUtil;

public final class InviteResponseParser extends ApiResponse
{
    public GroupParser groupInvite;
    public EntryParser inviteTicket;
    public DestinationParser ticketRequest;

    @Override
    public final boolean onValue(int type, JsonValueReader reader)
    {
        switch (type)
        {
            case 1:
            {
                if (currentName.equals("result"))
                {
                    resultStatus = reader.asStringCopy(true);
                }

                break;
            }
            case 2:
            {
                if (currentName.equals("type"))
                {
                    // Each section parser is built with the current type value and stored in a
                    // public field. InviteJob checks these fields in the order ticket invite,
                    // group invite, ticket request.
                    String value = reader.asString(true);
                    if (value.equals("ticket_invite"))
                    {
                        inviteTicket = new EntryParser(stack, type);
                        stack.push(inviteTicket);
                    }
                    else if (value.equals("group_invite"))
                    {
                        groupInvite = new GroupParser(stack, type);
                        stack.push(groupInvite);
                    }
                    else if (value.equals("ticket_request"))
                    {
                        ticketRequest = new DestinationParser(stack, type);
                        stack.push(ticketRequest);
                    }
                    else
                    {
                        resultStatus = StringUtil.key("failure");
                        errorMessage = StringUtil.key("invite_code");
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
            }
            default:
                break;
        }

        return true;
    }

    @Override
    public final boolean endObject(int type)
    {
        // Closing an object of type 1 pops whichever parser is on top of the shared stack.
        if (1 == type)
        {
            stack.pop();
        }

        return true;
    }
    
    protected InviteResponseParser()
    {
    }
}
