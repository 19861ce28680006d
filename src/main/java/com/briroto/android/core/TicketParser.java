/*
 * Parses an array of entry objects for an EntryParser. Each object supplies t, pid, n and a value
 * v, which a JsonTreeBuilder captures as a Properties tree. When the object closes, applyEntry
 * files the entry as a DataValue in the invite's location or data items. For participant 0 it also
 * either raises a has* marker or applies the value to the invite's ticket or member. Closing an
 * array of type 1 pops this parser off the shared stack.
 */
package com.briroto.android.core;

import com.briroto.android.api.Group;
import com.briroto.android.common.json.JsonStack;
import com.briroto.android.common.json.JsonToken;
import com.briroto.android.common.json.JsonTokenizer;
import com.briroto.android.common.json.JsonTreeBuilder;
import com.briroto.android.common.json.JsonValueReader;
import com.briroto.android.common.Properties;
import com.briroto.android.hal.StringUtil;

public class TicketParser extends ApiResponse
{
    public TicketParser()
    {
    }

    public TicketParser(JsonStack handler, EntryParser ticketInvite)
    {
        // Results are written into the given EntryParser, which must be set before any entry is
        // applied.
        this.stack = handler;
        this.ticketInvite = ticketInvite;
    }

    public void applyEntry(Properties args)
    {
        if (args != null)
        {
            DataValue info = new DataValue(participantId, applyEntry, name, args);
            // Entries whose Properties type is 64 go to locationItems only. All others also become
            // extras on the ticket, keyed by participant and name.
            boolean isLocation = (64 == args.getType());
            if (isLocation)
            {
                ticketInvite.locationItems.addElement(info);
            }
            else
            {
                ticketInvite.dataItems.addElement(info);
                ticketInvite.ticket.setExtra(participantId, name, args);
            }

            // Only participant-0 entries update ticket-wide state; entries for other participants
            // are only recorded.
            if (0L == participantId)
            {
                // Type-64 entries only set markers, which InviteSyncJob uses to copy a field even
                // when its value is null; for example, a route entry sets hasRecipients.
                if (isLocation)
                {
                    if (name.equals("message"))
                    {
                        ticketInvite.hasNext = true;
                    }
                    else if (name.equals("destination"))
                    {
                        ticketInvite.hasLinks = true;
                    }
                    else if (name.equals("app"))
                    {
                        ticketInvite.hasTimeline = true;
                    }
                    else if (name.equals("eta"))
                    {
                        ticketInvite.hasSummary = true;
                    }
                    else if (name.equals("route"))
                    {
                        ticketInvite.hasRecipients = true;
                    }
                    else if (name.equals("travel_mode"))
                    {
                        ticketInvite.hasLocation = true;
                    }
                }
                else
                {
                    //  Values
                    if (name.equals("end_time"))
                    {
                        // end_time, start_time, message, name, avatar and owner read the entry's
                        // scalar value. destination, app, eta, route and travel_mode read keys of
                        // an object value.
                        ticketInvite.ticket.setExpiry(args.getLong(), true);
                    }
                    else if (name.equals("message"))
                    {
                        String url = args.getString();
                        ticketInvite.ticket.setMessage(url);
                    }
                    else if (name.equals("destination"))
                    {
                        double lat = args.getDouble(StringUtil.key("lat"));
                        double lng = args.getDouble(StringUtil.key("lng"));
                        String destName = args.getString(StringUtil.key("name"));
                        Place2 anchor = new Place2(lat, lng, destName);
                        ticketInvite.ticket.setDestination(anchor);
                    }
                    else if (name.equals("app"))
                    {
                        String id = args.getString(StringUtil.key("id"));
                        String appName = args.getString(StringUtil.key("name"));
                        String icon = args.getString(StringUtil.key("icon"));
                        ShareTarget target = new ShareTarget(id, appName, icon);
                        ticketInvite.ticket.setOwner(target);
                    }
                    else if (name.equals("eta"))
                    {
                        long eta;
                        long src;
                        eta  = args.getLong(StringUtil.key("eta"));
                        src  = args.getLong(StringUtil.key("eta_ts"));
                        // A zero eta_ts falls back to the entry's t value. With eta 600, eta_ts 0
                        // and t 1000, the ticket gets setEta(1000, 600).
                        if (0 == src)
                        {
                            src = applyEntry;
                        }
                        ticketInvite.ticket.setEta(src, eta);
                    }
                    else if (name.equals("route"))
                    {
                        // The src key feeds priority and the distance key feeds source; both are
                        // applied only when points produced a trail.
                        int priority = (int)args.getLong(StringUtil.key("src"));
                        int source = (int)args.getLong(StringUtil.key("distance"));
                        String points = args.getString(StringUtil.key("points"));
                        LocationTrail trail;
                        if (!StringUtil.isEmpty(points))
                        {
                            trail = new LocationTrail();
                            // points is tokenised as JSON. Each point is a number, a type-12 token
                            // and a number, optionally followed by a type-12 token and a skipped
                            // third number. Type 7 is parsed with parseLong and type 8 with
                            // parseDouble.
                            JsonTokenizer tokenizer = new JsonTokenizer();
                            JsonToken token = tokenizer.getToken();
                            int length = points.length();
                            char[] data = (char[])points.toCharArray();
                            tokenizer.setInput(data, length);
                            // Coordinates are running sums in millionths of a degree. Pairs
                            // (37000000, -122000000) then (100, -50) give points (37.0, -122.0)
                            // and (37.0001, -122.00005).
                            double lat = 0.0;
                            double lng = 0.0;
                            tokenizer.nextToken();
                            //  Accumulate delta-encoded "lat,lng" entries; an optional third value is skipped
                            while (true)
                            {
                                if (7 == token.type)
                                {
                                    String value = new String(data, token.start, token.end - token.start);
                                    lat += (double)StringUtil.parseLong(value);
                                }
                                else if (8 == token.type)
                                {
                                    String value = new String(data, token.start, token.end - token.start);
                                    lat += StringUtil.parseDouble(value);
                                }
                                else
                                {
                                    // Any token that cannot start or continue a point ends the
                                    // loop, keeping the points already added and dropping a
                                    // partial one.
                                    break;
                                }
                                tokenizer.nextToken();
                                if (12 != token.type)
                                {
                                    break;
                                }
                                tokenizer.nextToken();
                                if (7 == token.type)
                                {
                                    String value = new String(data, token.start, token.end - token.start);
                                    lng += (double)StringUtil.parseLong(value);
                                }
                                else if (8 == token.type)
                                {
                                    String value = new String(data, token.start, token.end - token.start);
                                    lng += StringUtil.parseDouble(value);
                                }
                                else
                                {
                                    break;
                                }
                                tokenizer.nextToken();
                                if (12 == token.type)
                                {
                                    tokenizer.nextToken();
                                    if ((7 != token.type) && (8 != token.type))
                                    {
                                        break;
                                    }
                                    tokenizer.nextToken();
                                }
                                // Points carry timestamp 0 and NaN for all remaining values.
                                LocationPoint point = new LocationPoint(0L, lat / 1E06, lng / 1E06, Float.NaN, Float.NaN,
                                        Float.NaN, Float.NaN, Float.NaN);
                                trail.addLocation(point);
                            }
                        }
                        else
                        {
                            // Empty points means null is passed to setRoute.
                            trail = null;
                        }

                        LocationBuffer buffer = (LocationBuffer)trail;
                        if (null != buffer)
                        {
                            buffer.setPriority(priority);
                            buffer.setSource(source);
                        }
                        ticketInvite.ticket.setRoute(buffer);
                    }
                    else if (name.equals("travel_mode"))
                    {
                        String temp = args.getString(StringUtil.key("type"));
                        // The type name is mapped by TravelMode.parseType, and the settings object
                        // is handed to the new TravelMode.
                        int type = TravelMode.parseType(temp);
                        Properties props = args.getValue(StringUtil.key("settings"));
                        TravelMode mode = new TravelMode(type, props);
                        ticketInvite.ticket.setTrackMode(mode);
                    }
                    else if (name.equals("start_time"))
                    {
                        ticketInvite.ticket.setStartTime(args.getLong());
                    }
                    else if (name.equals("completed"))
                    {
                        // A completed entry calls reset() on the ticket, the same call
                        // InviteSyncJob makes when a fetched ticket is active.
                        ticketInvite.ticket.reset();
                    }
                    else if (name.equals("name"))
                    {
                        ticketInvite.member.setDescription(args.getString());
                    }
                    else if (name.equals("avatar"))
                    {
                        // The member's avatar is its auth state image record.
                        InternalRecord avatar = (InternalRecord)ticketInvite.member.getAuthState();
                        avatar.setUrl(args.getString());
                    }
                    else if (name.equals("owner"))
                    {
                        // owner sets the member's name, while name sets its description.
                        ticketInvite.member.setName(args.getString());
                    }
                }
            }
        }
    }

    @Override
    public final boolean onKey(int type, String value)
    {
        // Every key is remembered so that the following onValue call can tell t, pid and n apart.
        currentName = value;

        if (2 == type)
        {
            // A v key at type 2 pushes a tree builder so that the value is captured as a tree,
            // which is applied only when the entry object closes.
            if (currentName.equals("v"))
            {
                nodeParser = new JsonTreeBuilder(stack, type);
                stack.push(nodeParser);
            }
        }

        return true;
    }

    @Override
    public final boolean startObject(int type)
    {
        if (2 == type)
        {
            // pid is reset at each entry, so an entry without pid counts as participant 0. t and n
            // are not reset and carry over from the previous entry.
            participantId = 0;
        }

        return true;
    }

    @Override
    public final boolean endObject(int type)
    {
        // Applying at object end lets t, pid and n appear before or after v. nodeParser is
        // cleared, so an entry without v applies nothing.
        if ((2 == type) && (nodeParser != null))
        {
            applyEntry(nodeParser.getRoot());
            nodeParser = null;
        }

        return true;
    }

    @Override
    public final boolean onValue(int type, JsonValueReader reader)
    {
        if (2 == type)
        {
            if (currentName.equals("t"))
            {
                applyEntry = reader.asLong();
            }
            else if (currentName.equals("pid"))
            {
                participantId = reader.asLong();
            }
            else if (currentName.equals("n"))
            {
                name = reader.asStringCopy(true);
            }
        }

        return true;
    }

    @Override
    public final boolean endArray(int type)
    {
        if (1 == type)
        {
            // The end of the type-1 array returns control to the parser beneath this one on the
            // stack.
            stack.pop();
        }

        return true;
    }


    //////////////////////////////////////////////////////////////////////////////////////////////////////////
    //
    //  Internals
    //

    protected long applyEntry;
    /**
     * participantId is the current entry's pid, and the applyEntry field above holds its t value.
     */
    protected long participantId;
    protected String name;
    private JsonTreeBuilder nodeParser;
    private EntryParser ticketInvite;
}
