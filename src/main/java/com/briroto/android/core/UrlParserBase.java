/*
 * Holds the flat, indexed link fields and turns them into ticket details. applyField stores
 * recipient rows keyed by a numeric suffix, durations given in seconds, minutes or hours, and
 * destination type, address and name. getRecipient finds or creates the row for each index.
 * flushPending converts the pending destination and rows into the shared builder Session, creating
 * it lazily, and clears them. The subclass calls applyField for names it does not know and
 * flushPending from its build. duration, message and builder are shared with the subclass.
 */
package com.briroto.android.core;

import com.briroto.android.api.EngineFactory;
import com.briroto.android.api.Profile;
import com.briroto.android.common.Item;
import com.briroto.android.hal.SortableVector;
import com.briroto.android.hal.StringUtil;

public class UrlParserBase implements Item {
    /**
     * Values are only stored here; nothing is checked until flushPending. Returns false for names
     * it does not know.
     */
    protected final boolean applyField(String name, int index, String value) {
        boolean modified = false;
        if (name.equalsIgnoreCase("rec_type")) {
            // Fields with the same index fill one row: "rec_type2=email&rec_addr2=a@b" sets the
            // title and subtitle of the row with order 2.
            getRecipient(index).title = value;
            modified = true;
        } else if (name.equalsIgnoreCase("rec_addr")) {
            getRecipient(index).subtitle = value;
            modified = true;
        } else if (name.equalsIgnoreCase("rec_name")) {
            getRecipient(index).detail = value;
            modified = true;
        } else if (name.equalsIgnoreCase("dur_secs")) {
            // Durations are stored in milliseconds, e.g. dur_mins=5 gives 5 * 60 * 1000 = 300000.
            // Products above Integer.MAX_VALUE wrap when narrowed to int; for dur_hrs that is any
            // value over 596.
            this.duration = (int)(StringUtil.toLong(value) * 1000L);
            modified = true;
        } else if (name.equalsIgnoreCase("dur_mins")) {
            this.duration = (int)(StringUtil.toLong(value) * 60L * 1000L);
            modified = true;
        } else if (name.equalsIgnoreCase("dur_hrs")) {
            this.duration = (int)(StringUtil.toLong(value) * 60L * 60L * 1000L);
            modified = true;
        } else if (name.equalsIgnoreCase("dest_type")) {
            // The destination parts stay pending so they can arrive in any order before
            // flushPending combines them.
            destType = value;
            modified = true;
        } else if (name.equalsIgnoreCase("dest_addr")) {
            destAddress = value;
            modified = true;
        } else if (name.equalsIgnoreCase("dest_name")) {
            destName = value;
            modified = true;
        } else if (name.equalsIgnoreCase("msg_text")) {
            message = value;
            modified = true;
        }
        return modified;
    }

    protected final void flushPending()
    {
        // Add any pending destination data
        if (destType != null || destAddress != null || destName != null) {
            // An empty or missing type counts as geo; any other type is logged and the destination
            // dropped.
            if (!StringUtil.isEmpty(destType) && !destType.equalsIgnoreCase("geo")) {
                Logger.log(4, "[UrlParser] Unknown destination type: " + destType);
            } else if (!StringUtil.isEmpty(destAddress)) {
                // Parentheses are removed before splitting: "(40.5,-73.9)" gives latitude 40.5 and
                // longitude -73.9. Any other piece count sets both to NaN and leaves the decision
                // to isValid.
                String adjusted = destAddress.replace("(", "");
                adjusted = adjusted.replace(")", "");
                SortableVector pieces = StringUtil.split(adjusted, ",");
                double lat, lng;
                if (2 == pieces.count()) {
                    lat = StringUtil.parseDouble((String)pieces.elementAt(0));
                    lng = StringUtil.parseDouble((String)pieces.elementAt(1));
                } else {
                    lat = lng = Double.NaN;
                }
                InternalIdentity location = (InternalIdentity)Factory.newLocation(lat, lng, null);
                if (location.isValid()) {
                    if (destName == null) {
                        // With no name given, the name is the formatted coordinates, e.g. "40.5,
                        // -73.9".
                        destName = StringUtil.formatDouble(lat) + ", " + StringUtil.formatDouble(lng);
                    }
                    location.setName(destName);
                    if (builder == null) {
                        builder = (Session)EngineFactory.newTicket(0, null, null);
                    }
                    builder.setTicketDetails(-1, null, location);
                } else {
                    Logger.log(4, "[UrlParser] Destination has invalid address: " + destAddress);
                }
            } else {
                Logger.log(4, "[UrlParser] Destination has no address");
            }

            // The destination fields are cleared whether or not a location was added, so a bad
            // destination is not retried.
            destType = null;
            destAddress = null;
            destName = null;
        }

        // Add any pending recipients
        if (recipientList != null) {
            // Sort the recipients by their index
            recipientList.sort(new OrderComparator());

            // Step through each given recipient
            int count = recipientList.count();
            for (int ii = 0; ii < count; ++ii) {
                // Add the recipient
                TicketRecord record = (TicketRecord)recipientList.elementAt(ii);
                // A row with no type text keeps type 0 and is still added.
                int type = 0;
                if (!StringUtil.isEmpty(record.title)) {
                    // Map the recipient type name
                    if (record.title.equalsIgnoreCase("email"))
                    {
                        type = 2;
                    } else if (record.title.equalsIgnoreCase("sms"))
                    {
                        type = 3;
                    } else if (record.title.equalsIgnoreCase("twitter"))
                    {
                        type = 4;
                    } else if (record.title.equalsIgnoreCase("facebook"))
                    {
                        type = 5;
                    } else if (record.title.equalsIgnoreCase("evernote"))
                    {
                        type = 10;
                    } else if (record.title.equalsIgnoreCase("share"))
                    {
                        type = 8;
                    } else if (record.title.equalsIgnoreCase("clipboard"))
                    {
                        type = 9;
                    } else if (record.title.equalsIgnoreCase("link"))
                    {
                        type = 6;
                    } else if (record.title.equalsIgnoreCase("group"))
                    {
                        type = 7;
                    } else if (record.title.equalsIgnoreCase("account"))
                    {
                        type = 1;
                    }
                    else
                    {
                        Logger.log(4, "[UrlParser] ParsedRecipient has unknown type: " + record.title);
                        // A row with an unknown type text is skipped rather than added with a
                        // default type.
                        continue;
                    }
                }

                // Do we have a valid address for types that require one
                if (((2 == type) || (3 == type) || (8 == type) || (7 == type) || (1 == type)) && StringUtil.isEmpty(record.subtitle))
                {
                    // Reached for email, sms, share, group and account rows whose address is
                    // empty; such rows are skipped.
                    Logger.log(4, "[UrlParser] ParsedRecipient has no address");
                    continue;
                }
                else if ((5 == type) || (4 == type))
                {
                    // Facebook and twitter rows drop their address and name before the profile is
                    // created.
                    record.subtitle = null;
                    record.detail = null;
                }

                // detail comes from rec_name and subtitle from rec_addr.
                Profile profile = Factory.newMessage(type, record.detail, record.subtitle);

                if (builder == null) {
                    builder = (Session)EngineFactory.newTicket(0, null, null);
                }
                builder.addRecord(profile);
            }

            // Now recipients are cleared
            recipientList = null;
        }
    }

    /**
     * Linear search by order; a new index is appended unsorted and is only ordered when
     * flushPending sorts the list.
     */
    private TicketRecord getRecipient(int index) {
        // Scan for existing recipients info
        if (null == recipientList) {
            recipientList = new SortableVector();
        }

        int length = recipientList.count();
        for (int ii = 0; ii < length; ++ii) {
            TicketRecord record = (TicketRecord)recipientList.elementAt(ii);
            if (record.order == index) {
                return record;
            }
        }

        // No recipient with given index, so add one
        TicketRecord record = new OrderedTicketRecord(index);
        recipientList.addElement(record);
        return record;
    }

    protected String destType;
    protected String destAddress;
    protected String destName;
    /**
     * Rows keyed by recipient index, null until the first rec_ field and again after flushPending.
     */
    protected SortableVector recipientList;

    /**
     * Created by whichever step first has something to add; the subclass returns it from build.
     */
    protected Session builder;
    /**
     * Milliseconds when set by the dur_ fields; the subclass's "duration" parameter writes its raw
     * value here too.
     */
    protected int duration;
    protected String message;
}
