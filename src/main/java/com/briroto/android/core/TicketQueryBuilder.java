/*
 * Turns a Ticket into an ampersand-separated query string of gly_ parameters, using the Engine's
 * clock. buildQuery always writes the duration and the remaining time. It then appends recipients,
 * message and destination only when each has content, URL-encoding every free-form value.
 * encodeRecipients converts each Profile record into a property map according to its numeric type,
 * adds shared type, brand and url fields, and serializes all the maps as one JSON string. The
 * destination Identity is serialized to JSON the same way.
 */
package com.briroto.android.core;

import com.briroto.android.api.Engine;
import com.briroto.android.api.Identity;
import com.briroto.android.api.Profile;
import com.briroto.android.api.Ticket;
import com.briroto.android.common.ItemList;
import com.briroto.android.common.Properties;
import com.briroto.android.common.PropertiesFactory;
import com.briroto.android.common.json.Json;
import com.briroto.android.hal.StringUtil;

public final class TicketQueryBuilder
{
    // Builds the URL query string describing a ticket.
    public static String buildQuery(Engine engine, Ticket ticket)
    {
        // The 2048 capacity is only a sizing hint; the builder grows if the query is longer.
        StringBuilder sb = new StringBuilder(2048);
        // The result has no leading '?' and always begins with the duration parameter.
        sb.append("gly_duration=");
        sb.append(ticket.getDuration());
        sb.append("&gly_remaining=");
        // Expiry minus the engine's current time, floored at zero, so an expiry of 1000 at time
        // 1500 yields 0 rather than -500.
        sb.append(Math.max(0, ticket.getExpiresAt() - engine.getTime()));

        // encodeRecipients returns null when the ticket has no records. If records exist but none
        // qualify, it returns the JSON of an empty container instead.
        String recipients = encodeRecipients(ticket);
        if (!StringUtil.isEmpty(recipients))
        {
            sb.append("&gly_recipients=");
            sb.append(StringUtil.urlEncode(recipients));
        }

        String message = ticket.getMessage();
        if (!StringUtil.isEmpty(message))
        {
            sb.append("&gly_message=");
            sb.append(StringUtil.urlEncode(message));
        }

        Identity recipient = ticket.getDestination();
        // The destination is written only when an Identity is present and reports itself valid.
        if ((null != recipient) && (recipient.isValid()))
        {
            sb.append("&gly_destination=");
            // Builds a small JSON object with an optional name plus latitude and longitude, then
            // URL-encodes the whole string as one parameter value.
            Properties props = PropertiesFactory.create(2);
            String name = recipient.getName();
            if (!StringUtil.isEmpty(name))
            {
                props.putString(StringUtil.literal("name"), name);
            }
            props.putDouble(StringUtil.literal("latitude"), recipient.getLatitude());
            props.putDouble(StringUtil.literal("longitude"), recipient.getLongitude());
            sb.append(StringUtil.urlEncode(Json.stringify(props)));
        }

        String event = null;
        if (!StringUtil.isEmpty(event))
        {
            sb.append("&gly_event=");
            sb.append(StringUtil.urlEncode(event));
        }

        String context = null;
        if (!StringUtil.isEmpty(context))
        {
            sb.append("&gly_context=");
            sb.append(StringUtil.urlEncode(context));
        }

        return sb.toString();
    }

    // Serializes the ticket's recipients as a JSON list; null when there are none.
    private static String encodeRecipients(Ticket ticket)
    {
        // The records list is read once, and its count decides whether any JSON is produced.
        ItemList recipients = ticket.getRecords();
        String result = null;
        int count = recipients.count();
        if (0 != count)
        {
            Properties container = PropertiesFactory.create(1);
            for (int i = 0; i < count; ++i)
            {
                Properties properties = null;
                // Every record must be a Profile, because the cast fails on any other item type.
                Profile profile = (Profile)recipients.at(i);
                int type = profile.getType();
                String name = profile.getName();
                String address = profile.getAddress();

                // The numeric type decides which fields are required. Types 1, 2, 3, 7 and 8 need
                // a non-empty address, and any type not listed falls to default and produces no
                // entry.
                switch (type)
                {
                    case 1:
                    case 2:
                    case 3:
                    case 8:
                    {
                        // Require an address, but allow names to be omitted for these types.
                        if (!StringUtil.isEmpty(address))
                        {
                            properties = PropertiesFactory.create(2);
                            properties.putString(StringUtil.literal("address"), address);
                            if (!StringUtil.isEmpty(name))
                            {
                                properties.putString(StringUtil.literal("name"), name);
                            }
                        }
                        break;
                    }
                    case 4:
                    case 5:
                    case 9:
                    case 10:
                    {
                        // Only the type and the common fields are sent.
                        properties = PropertiesFactory.create(2);
                        break;
                    }
                    case 6:
                    {
                        properties = PropertiesFactory.create(2);
                        if (!StringUtil.isEmpty(name))
                        {
                            properties.putString(StringUtil.literal("name"), name);
                        }
                        if (!StringUtil.isEmpty(address))
                        {
                            properties.putString(StringUtil.literal("address"), address);
                        }
                        break;
                    }
                    case 7:
                    {
                        // Public entries are prefixed with '#', private ones with '!'.
                        String prefix = profile.isVisible() ? "#" : "!";
                        if (!StringUtil.isEmpty(address))
                        {
                            String fullAddress = prefix + address;
                            properties = PropertiesFactory.create(2);
                            properties.putString(StringUtil.literal("address"), fullAddress);
                            if (!StringUtil.isEmpty(name))
                            {
                                properties.putString(StringUtil.literal("name"), name);
                            }
                        }
                        break;
                    }
                    case 11:
                    {
                        // Subtype, name and address are all optional.
                        properties = PropertiesFactory.create(2);
                        String subtype = profile.getSubtype();
                        if (!StringUtil.isEmpty(subtype))
                        {
                            properties.putString(StringUtil.literal("subtype"), subtype);
                        }
                        if (!StringUtil.isEmpty(name))
                        {
                            properties.putString(StringUtil.literal("name"), name);
                        }
                        if (!StringUtil.isEmpty(address))
                        {
                            properties.putString(StringUtil.literal("address"), address);
                        }
                        break;
                    }
                    default:
                    {
                        break;
                    }
                }

                // A record whose map was never created is skipped. The JSON list can therefore
                // hold fewer entries than there are records.
                if (null != properties)
                {
                    // Invitation.typeName converts the numeric type into the string stored under
                    // "type".
                    String typeName = Invitation.typeName(type);
                    properties.putString(StringUtil.literal("type"), typeName);

                    String brand = profile.getBrand();
                    if (!StringUtil.isEmpty(brand))
                    {
                        properties.putString(StringUtil.literal("brand"), brand);
                    }

                    String targetUrl = profile.getUrl();
                    if (!StringUtil.isEmpty(targetUrl))
                    {
                        properties.putString(StringUtil.literal("url"), targetUrl);
                    }

                    container.add(properties);
                }
            }
            // The container is serialized once, after every record has been processed.
            result = Json.stringify(container);
        }
        return result;
    }
}
