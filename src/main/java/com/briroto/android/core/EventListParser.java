/*
 * Reads the "events" payload of a group events response. At depth 2 it takes the "next" token.
 * Each depth-4 object becomes a GroupEventRecord holding type, member and invite. When the
 * payload's depth-2 object closes, the parser pops itself off the stack it shares with
 * GroupEventsResponseParser.
 */
package com.briroto.android.core;

import com.briroto.android.common.json.JsonValueReader;
import com.briroto.android.hal.SortableVector;
import com.briroto.android.hal.StringUtil;

final class EventListParser extends ApiResponse
{
    public EventListParser()
    {
    	next = 0;
        events = new SortableVector();
    }

    @Override
    public final boolean onValue(int index, JsonValueReader reader)
    {
        switch(index)
        {
            case 2:
                if (currentName.equals("next"))
                {
                    next = reader.asLong();
                }
                break;

            case 4:
            	if (currentName.equals("type"))
                {
                    event.type = reader.asStringCopy(true);
                }
            	else if (currentName.equals("member"))
                {
                    event.member = reader.asStringCopy(true);
                }
                else if (currentName.equals("invite"))
            	{
                    event.invite = reader.asStringCopy(true);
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
            // Invite defaults to empty, so a join or leave without an "invite" key never carries a
            // null invite into GroupEventsRequest.
            event = new GroupEventRecord();
            event.invite = StringUtil.emptyString();
        	break;
        }

        return true;
    }

    @Override
    public final boolean endObject(int depth)
    {
        switch (depth)
        {
        case 2:
            // Removes this parser from the shared stack that GroupEventsResponseParser pushed it
            // onto.
            stack.pop();
        	break;

        case 4:
        	// Records without a type are dropped, so every kept event has a type that
        	// GroupEventsRequest can compare safely.
        	if (!StringUtil.isEmpty(event.type))
                {
                    events.addElement(event);
                }
        	break;
        }

        return true;
    }

    public GroupEvent event;
    public long next;
    public SortableVector events;
}
