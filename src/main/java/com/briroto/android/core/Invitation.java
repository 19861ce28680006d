/*
 * Holds one invitation target (a type code, subtype and address) together with its delivery state,
 * link, message text and viewing counters. create builds validated instances: when given type 0 it
 * guesses the type from the address text, and it normalizes group addresses. retry and complete
 * move the status between the codes 2, 3, 4 and 8, and complete reports success to the session's
 * model. writeTo and readFrom persist a subset of the fields, and the static helpers convert type
 * and status codes to and from names.
 */
package com.briroto.android.core;

import com.briroto.android.api.Badge;
import com.briroto.android.api.Profile;
import com.briroto.android.common.Item;
import com.briroto.android.common.Properties;
import com.briroto.android.hal.StringUtil;

final class Invitation implements InternalProfile {
    private int      type;
    private String   subtype;
    private String   address;
    private String   name;
    private String   lowerName;
    private boolean  visible;
    private boolean  selected;
    private int      status;
    private String   code;
    private String   url;
    private long     createdTime;
    private long     updatedTime;
    private int      attempts;
    private int      retries;
    private String   extra;
    private String   text;
    private String   tag;
    private Session2 session;
    private Session owner;
    private Badge listener;
    private String   ticketId;
    private int      viewers;
    private int      viewing;
    private long     lastViewTime;
    private Person   person;
    private boolean  createOnly;
    private String   brand;
    private String   bot;
    private String   accountId;

    public Invitation() {
        type        = 0;
        visible     = false;
        selected    = false;
        status      = 0;
        createdTime = 0;
        updatedTime = 0;
        attempts    = 0;
        retries     = 0;
    }

    /**
     * Only type, subtype, name and address come from the arguments. Every other field starts at
     * zero, false or null.
     */
    public Invitation(int type, String subtype, String name, String address) {
        this.type        = type;
        this.subtype     = subtype;
        this.visible     = false;
        this.selected    = false;

        // Example: type 8 with name "x" and an empty address produces name null and address "x".
        if ((8 == type) &&
             StringUtil.isEmpty(address) &&
            !StringUtil.isEmpty(name))
        {
            // For share type, address may be passed in name field
            this.name    = null;
            this.address = name;
        }
        else
        {
            this.name    = name;
            this.address = address;
        }

        this.status      = 0;
        this.createdTime = 0;
        this.updatedTime = 0;
        this.attempts    = 0;
    }

    /**
     * Returns null for unusable input. When type is 0, the type is sensed from the trimmed
     * address, and a sensed type of 0 also returns null. Type 11 needs a subtype, and type 7
     * addresses must survive normalizeAddress. Other non-zero types are accepted without checking
     * the address. The subtype is lower-cased, and visibility is set only for group addresses that
     * start with '#'.
     */
    public static Profile create(int type, String subtype, String name, String address)
    {
        boolean prefixChar = false;

        if (0 == type)
        {
            // In case we get something not entirely valid, try to fix it up
            if (StringUtil.isEmpty(address))
            {
                return null;
            }

            String trimmed = address.trim();
            if (StringUtil.isEmpty(trimmed))
            {
                return null;
            }

            // Okay, we have something valid atleast. Now, have a look
            // at what we have and try our best to sense if we can
            char[] chars    = trimmed.toCharArray();
            int    numChars = trimmed.length();
            // chars[0] is always present because the trimmed string was checked to be non-empty.
            if (Invitation.isPrefixChar(chars[0]))
            {
                // A lone "#" or "!" keeps type 0, so create returns null for it.
                if (numChars >= 2)
                {
                    type = 7;
                }
            }
            else
            {
                // Try to sense whether an email, phone number, group, or othwerwise
                int index = trimmed.indexOf('@', 0);
                // A leading '@', as in "@bob", selects type 4.
                if (0 == index)
                {
                    // Definitely twitter
                    type = 4;
                }
                else
                {
                    // Check if this is an email address
                    int dot = trimmed.lastIndexOf('.');
                    if ((index > 0) && (dot > (index + 1)) && ((dot + 1) < numChars))
                    {
                        type = 2;
                    }
                    else
                    {
                        // Look for digits
                        int digits = 0;
                        // Counts digits that are separated only by '.', '-', ' ', '(' or ')'. Any
                        // other character resets the count, and three digits make type 3. Example:
                        // "555-1234" reaches 3 at the third '5'. "a1b2c3" never gets past 1, so it
                        // stays type 0.
                        for (int i = 0; i < numChars; ++i)
                        {
                            char ch = chars[i];
                            if (ch >= '0' && ch <= '9')
                            {
                                ++digits;
                                if (digits >= 3)
                                {
                                    type = 3;
                                    break;
                                }
                            }
                            else if (('.' != ch) &&
                                     ('-' != ch) &&
                                     (' ' != ch) &&
                                     ('(' != ch) &&
                                     (')' != ch))
                            {
                                digits = 0;
                            }
                        }
                    }
                }
            }
        }

        if (0 == type)
        {
            return null;
        }
        else if (11 == type)
        {
            // For APP type, a subtype is required
            if (StringUtil.isEmpty(subtype))
            {
                return null;
            }
        }
        else if (7 == type)
        {
            // Check for starting prefix character
            if ((!StringUtil.isEmpty(address)) && address.trim().startsWith("#"))
            {
                prefixChar = true;
            }

            // Both explicit and sensed type 7 addresses lose their prefix here. Example: "#team_1"
            // becomes "team_1".
            address = Invitation.normalizeAddress(address);
            if (null == address)
            {
                return null;
            }
        }

        String t = subtype;
        if (!StringUtil.isEmpty(subtype))
        {
            t = subtype.toLowerCase();
        }

        Profile dst = new Invitation(type, t, name, address);
        dst.setVisible(prefixChar);
        return dst;
    }

    @Override
    public final Object clone() {
        return copy();
    }

    // Invitation
    @Override
    public final int getType() { return type; }
    @Override
    public final String getSubtype() { return subtype; }
    @Override
    public final String getAddress() { return address; }
    @Override
    public final String getName() { return name; }
    /**
     * A null or empty value is stored as given; any other value is stored lower-cased.
     */
    @Override
    public final void setLowerName(String lowerName)
    {
        if (StringUtil.isEmpty(lowerName))
        {
            this.lowerName = lowerName;
        }
        else
        {
            this.lowerName = lowerName.toLowerCase();
        }
    }

    /**
     * Only fills the lower-cased name when none has been set yet, so an explicit value wins.
     */
    @Override
    public final void setDefaultLowerName(String custom)
    {
        if (StringUtil.isEmpty(lowerName))
        {
            setLowerName(custom);
        }
    }

    @Override
    public final String getLowerName() { return lowerName; }
    @Override
    public final void setVisible(boolean visible) { this.visible = visible; }
    @Override
    public final boolean isVisible() { return visible; }
    @Override
    public final boolean isSelected() { return selected; }
    @Override
    public final String getCode() { return code; }
    @Override
    public final String getUrl() { return url; }
    @Override
    public final int getStatus() { return status; }
    @Override
    public final long getCreatedTime() { return createdTime; }
    @Override
    public final long getUpdatedTime() { return updatedTime; }

    /**
     * Id of the ticket the server says this invite belongs to.
     */
    public final String getTicketId() { return ticketId; }

    /**
     * How many followers viewed the ticket through this invite, and how many are viewing now.
     */
    public final int getViewers() { return viewers; }

    public final int getViewing() { return viewing; }

    /**
     * When a follower last viewed the ticket through this invite, 0 if never.
     */
    @Override
    public final long getLastViewTime() { return lastViewTime; }

    public final void setTicketId(String ticketId) { this.ticketId = ticketId; }

    public final void setViewers(int viewers) { this.viewers = viewers; }

    public final void setViewing(int viewing) { this.viewing = viewing; }

    public final void setLastViewTime(long time) { this.lastViewTime = time; }
    @Override
    public final int getAttempts() { return attempts; }
    @Override
    public final int getRetries() { return retries; }
    /**
     * Only status 3 can be retried, and it moves to 2. Every other status is left unchanged and
     * false is returned.
     */
    @Override
    public final boolean retry() {
        if (3 != status)
        {
            return false;
        }
        status = 2;
        return true;
    }
    /**
     * Requires status 3 or 2 and a non-empty code. The new status is 4 for a share and 8
     * otherwise. The session's model, which must be a JobListener, is told of success only when a
     * session is attached.
     */
    @Override
    public final boolean complete(boolean isShare){
        if ((3 != status && 2 != status) || StringUtil.isEmpty(code)) {
            return false;
        }
        status = isShare ? 4 : 8;
        
        if(session != null) {
            ((JobListener)session.getModel()).onSuccess(owner, (Profile)StringUtil.wrap(this));
        }
        
        return true;
    }
    @Override
    public final String getText() { return text; }

    /**
     * Only type, subtype, name and address are copied. Status, code, URL, text, times and counters
     * start at their defaults in the copy.
     */
    @Override
    public final Profile copy() {
        return new Invitation(type, subtype, name, address);
    }
    @Override
    public final void setSession(Session2 session) { this.session = session; }
    @Override
    public final Session2 getSession() { return session; }
    @Override
    public final void setStatus(int status) { this.status = status; }
    @Override
    public final void setType(int type) { this.type = type; }
    @Override
    public final void setSubtype(String subtype) { this.subtype = subtype; }
    @Override
    public final void setName(String name) { this.name = name; }
    @Override
    public final void setAddress(String address) { this.address = address; }
    @Override
    public final void setSelected(boolean selected) { this.selected = selected; }
    @Override
    public final void setCode(String code) { this.code = code; }
    @Override
    public final void setUrl(String url) { this.url = url; }
    @Override
    public final void setCreatedTime(long createdTime) { this.createdTime = createdTime; }
    @Override
    public final void setUpdatedTime(long updatedTime) { this.updatedTime = updatedTime; }
    @Override
    public final void setAttempts(int attempts) { this.attempts = attempts; }
    @Override
    public final void setRetries(int retries)  { this.retries = retries;  }

    @Override
    public final String getExtra() { return extra; }
    /**
     * The push message an invite arrived with; kept as the invite's extra.
     */
    public final void setPayload(String payload) { this.extra = payload; }
    public final Person getPerson() { return person; }
    @Override
    public final void setCreateOnly(boolean createOnly) { this.createOnly = createOnly; }
    @Override
    public final boolean isClientOnly() { return createOnly; }
    @Override
    public final void setBrand(String brand) { this.brand = brand; }
    @Override
    public final String getBrand() { return brand; }
    @Override
    public final String getBot() { return bot; }
    /**
     * Id of the account that sends this invite; TicketHistoryManager sets it on every invitee of a
     * new ticket once the account is known.
     */
    @Override
    public final void setAccountId(String accountId) { this.accountId = accountId; }
    /**
     * Puts the invite's link into its text, so a message the user's own email client sends
     * carries it.
     */
    @Override
    public final void buildMessage() {
        if (StringUtil.isEmpty(text)) {
            text = url;
        }
        else if (!StringUtil.isEmpty(url) && (text.indexOf(url) < 0)) {
            text = text + " " + url;
        }
    }
    @Override
    public final void setText(String text) { this.text = text; }

    @Override
    public final void setListener(Badge listener) { this.listener = listener; }
    @Override
    public final Session getOwner() { return owner; }
    @Override
    public final void setOwner(Session owner) { this.owner = owner; }
    @Override
    public final void setTag(String tag){ this.tag = tag; }
    @Override
    public final String getTag(){ return tag; }

    // Item
    @Override
    public final boolean isEqualTo(Item obj) {
        // Two invitations are equal when their type, subtype and address match; name and status
        // are ignored. A null argument gives false, while an Item that is not an Invitation makes
        // the cast throw.
        Invitation test = (Invitation) obj;
        return (null != test) &&
            (type == test.type) &&
            StringUtil.isEqual(subtype, test.subtype) &&
            StringUtil.isEqual(address, test.address);
    }

    // For serializing to storage
    @Override
    public final void writeTo(Properties dst, int version) {
        // Serialize base properties
        dst.putLong(StringUtil.literal("type"), type);
        // Type, status, creation time and visibility are always written. String fields are written
        // only when non-empty. Updated time, attempts, retries, extra, tag, ticket and viewer
        // fields are not written, so they do not survive a save and load.
        dst.putLong(StringUtil.literal("st"), status);
        dst.putLong(StringUtil.literal("cts"), createdTime);
        dst.putBoolean(StringUtil.literal("vis"), visible);

        // Write out all non-null fields
        if (!StringUtil.isEmpty(subtype)) {
            dst.putString(StringUtil.literal("subtype"), subtype);
        }
        if (!StringUtil.isEmpty(name)) {
            dst.putString(StringUtil.literal("name"), name);
        }
        if (!StringUtil.isEmpty(address)) {
            dst.putString(StringUtil.literal("addr"), address);
        }
        if (!StringUtil.isEmpty(code)) {
            dst.putString(StringUtil.literal("code"), code);
        }
        if (!StringUtil.isEmpty(url)) {
            dst.putString(StringUtil.literal("url"), url);
        }
        if (!StringUtil.isEmpty(text)) {
            dst.putString(StringUtil.literal("text"), text);
        }
    }

    // For deserializing from storage
    @Override
    public final void readFrom(Properties src) {
        // Load base properties
        type        = (int) src.getLong(StringUtil.literal("type"));
        // Reads back exactly the keys writeTo writes. Keys that were skipped because they were
        // empty come back as whatever getString returns for a missing key.
        subtype     = src.getString(StringUtil.literal("subtype"));
        name        = src.getString(StringUtil.literal("name"));
        address     = src.getString(StringUtil.literal("addr"));
        visible     = src.getBoolean(StringUtil.literal("vis"));
        // Stored codes pass through CodeUtil.normalize when loaded.
        code        = CodeUtil.normalize(src.getString(StringUtil.literal("code")));
        url         = src.getString(StringUtil.literal("url"));
        status      = (int) src.getLong(StringUtil.literal("st"));
        createdTime = src.getLong(StringUtil.literal("cts"));
        text        = src.getString(StringUtil.literal("text"));
    }

    /**
     * Maps a type code to its lower-case name; any code without a case, including 0, gives
     * "unknown".
     */
    public static String typeName(int type)
    {
        String n;

        switch (type)
        {
            case 7:
                n = StringUtil.literal("group");
                break;

            case 2:
                n = StringUtil.literal("email");
                break;

            case 3:
                n = StringUtil.literal("sms");
                break;

            case 4:
                n = StringUtil.literal("twitter");
                break;

            case 5:
                n = StringUtil.literal("facebook");
                break;

            case 6:
                n = StringUtil.literal("link");
                break;

            case 1:
                n = StringUtil.literal("account");
                break;

            case 8:
                n = StringUtil.literal("share");
                break;

            case 10:
                n = StringUtil.literal("evernote");
                break;

            case 9:
                n = StringUtil.literal("clipboard");
                break;

            case 11:
                n = StringUtil.literal("app");
                break;

            default:
                n = StringUtil.literal("unknown");
                break;
        }

        return n;
    }

    /**
     * The inverse of typeName, compared case-insensitively. Null, empty, "unknown" or an
     * unrecognized name gives 0, which create treats as a request to sense the type from the
     * address.
     */
    public static int typeFromName(String name)
    {
        int type = 0;

        if (!StringUtil.isEmpty(name))
        {
            String lowercase = name.toLowerCase();

            if (lowercase.equals("sms"))
            {
                type = 3;
            }
            else if (lowercase.equals("email"))
            {
                type = 2;
            }
            else if (lowercase.equals("twitter"))
            {
                type = 4;
            }
            else if (lowercase.equals("facebook"))
            {
                type = 5;
            }
            else if (lowercase.equals("link"))
            {
                type = 6;
            }
            else if (lowercase.equals("account"))
            {
                type = 1;
            }
            else if (lowercase.equals("group"))
            {
                type = 7;
            }
            else if (lowercase.equals("clipboard"))
            {
                type = 9;
            }
            else if (lowercase.equals("share"))
            {
                type = 8;
            }
            else if (lowercase.equals("evernote"))
            {
                type = 10;
            }
            else if (lowercase.equals("app"))
            {
                type = 11;
            }
        }

        return type;
    }

    /**
     * Matches exact, case-sensitive names, and any other name gives 0. name must be non-null
     * because equals is called on it.
     */
    public static int statusFromName(String name)
    {
        int status;

        if (name.equals("sent"))
        {
            status = 4;
        }
        else if (name.equals("sending"))
        {
            status = 1;
        }
        else if (name.equals("client"))
        {
            status = 2;
        }
        else if (name.equals("failed"))
        {
            status = 8;
        }
        else
        {
            status = 0;
        }

        return status;
    }

    /**
     * Only '!' and '#' count as prefix characters.
     */
    public static boolean isPrefixChar(char c)
    {
        return (('!' == c) || ('#' == c));
    }

    /**
     * Returns the trimmed address without one leading prefix character, or null when it is empty.
     * It also returns null when the address contains no letter, '_', '{' or '}', or when it
     * contains any character outside those and digits. Examples: "#team_1" gives "team_1", "123"
     * gives null, "a-b" gives null and "#" gives null.
     */
    public static String normalizeAddress(String dst)
    {
        // Check if we have something
        String address;
        if (StringUtil.isEmpty(dst))
        {
            address = null;
        }
        else
        {
            // Remove any whitespace, and skip invalid/empty entries
            address = dst.trim();
            if (StringUtil.isEmpty(address))
            {
                address = null;
            }
            else
            {
                // Strip off prefix, if present
                if (Invitation.isPrefixChar(address.charAt(0)))
                {
                    address = StringUtil.substring(address, 1);
                }

                if (!StringUtil.isEmpty(address))
                {
                    // Flag to indicate if we found something other than a digit
                    boolean any = false;

                    // Filter out any address which is entirely digits or
                    // contains characters other than letters, digits and
                    // reference token characters
                    char[] chars    = StringUtil.toCharArray(address);
                    int    numChars = chars.length;
                    boolean valid   = true;
                    // After one prefix has been stripped, a second prefix character is skipped
                    // rather than rejected, so "##abc" returns "#abc".
                    for (int i = Invitation.isPrefixChar(chars[0]) ? 1 : 0; i < numChars; ++i)
                    {
                        char ch = chars[i];
                        if (StringUtil.isDigit(ch))
                        {
                            continue;
                        }

                        if (StringUtil.isLetter(ch) ||
                            ('_' == ch) ||
                            ('{' == ch) ||
                            ('}' == ch))
                        {
                            any   = true;
                        }
                        else
                        {
                            // Any other character makes the address invalid
                            valid = false;
                            break;
                        }
                    }

                    if (!any || !valid)
                    {
                        address = null;
                    }
                }
                else
                {
                    // Nothing left after removing the prefix
                    address = null;
                }
            }
        }

        return address;
    }
}
