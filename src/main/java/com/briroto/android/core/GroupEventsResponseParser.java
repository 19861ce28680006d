package com.briroto.android.core;

import com.briroto.android.common.json.JsonValueReader;
import com.briroto.android.hal.StringUtil;

/**
 * Top-level parser for a group events response. At depth 1 it reads "result". At depth 2 it reads
 * time and error fields, and the "type" value chooses the parser for the payload. That sub-parser
 * is pushed onto the shared stack and pops itself when done; this parser pops itself when the
 * outer object closes.
 */
final class GroupEventsResponseParser extends ApiResponse
{
	public GroupInfoParser group;
    public EventListParser events;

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
                if (currentName.equals("type"))
                {
                    String type = reader.asString(true);
                    if (type.equals("group"))
                    {
                        // The byte overload sets role 2, so the nested group parser pops itself
                        // when its own depth-2 object ends rather than at depth 1.
                        group = new GroupInfoParser((byte) 0);
                        group.stack = stack;
                        stack.push(group);
                    }
                    else if (type.equals("events"))
                    {
                        // The events parser gets the same stack so that its endObject can pop
                        // itself.
                        events = new EventListParser();
                        events.stack = stack;
                        stack.push(events);
                    }
                    else
                    {
                        // Unknown payload type, report a failure
                        resultStatus = StringUtil.literal("failure");
                        // An unrecognised type makes resultStatus "failure", so
                        // GroupEventsRequest.handleResponse returns false.
                        errorMessage = StringUtil.literal("group");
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

        return true;
    }

    @Override
    public final boolean endObject(int depth)
    {
        if (1 == depth)
        {
            stack.pop();
        }

        return true;
    }
}
