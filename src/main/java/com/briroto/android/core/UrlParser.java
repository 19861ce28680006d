/*
 * Reads ticket settings out of a web or app link. parseUrl looks for the first listed link prefix
 * in the text and, for web prefixes, records the server name. It splits what follows into a path
 * and '&'-separated pairs. Named pairs go to applyParameter, which hands names it does not know to
 * UrlParserBase.applyField. Unnamed values go to addValue, where they become groups or invite
 * codes. The parsed values build up in fields until build() turns the pending recipients,
 * duration, destination, message and the base class's flat fields into one Session ticket with
 * source and callback attributes. build() caches that ticket, so parseUrl calls made after it no
 * longer change the result.
 */
package com.briroto.android.core;

import com.briroto.android.api.EngineFactory;
import com.briroto.android.api.Identity;
import com.briroto.android.api.Profile;
import com.briroto.android.api.Ticket;
import com.briroto.android.common.ItemList;
import com.briroto.android.common.Properties;
import com.briroto.android.common.json.Json;
import com.briroto.android.hal.SortableVector;
import com.briroto.android.hal.StringUtil;

public final class UrlParser extends UrlParserBase {
    public UrlParser() {
        // A duration of -1 means unset; build applies a duration only when it is zero or more.
        duration = -1;
        flags = 0;
    }

    public final boolean parseUrl(String url) {
        boolean modified = false;
        if (!StringUtil.isEmpty(url)) {
            // Only prefix matching is case insensitive; names and values keep their case
            int len = url.length();
            // Only prefix matching uses the lowercased copy, and substrings are cut from url at
            // the same positions, so both strings must have equal length.
            String lower = url.toLowerCase();
            if (lower.length() != len) {
                // Lowercasing changed the length, so parse case sensitive
                lower = url;
            }

            // Setup static web/app link prefixes
            SortableVector prefixes = new SortableVector(6);
            prefixes.addElement(StringUtil.literal("briroto.com/"));
            prefixes.addElement(StringUtil.literal("briroto.me/"));
            prefixes.addElement(StringUtil.literal("briroto:"));
            prefixes.addElement(StringUtil.literal("briroto2:"));
            prefixes.addElement(StringUtil.literal("briroto3:"));
            prefixes.addElement(StringUtil.literal("briroto4:"));
            int prefixCount = prefixes.size();
            // chars indexes lower, so the slash skip and the server look-back depend on lower and
            // url being the same length.
            char[] chars = (char[])lower.toCharArray();

            // Scan the string for prefixes
            int offset = 0;
            while (offset < len) {
                // Find first matching prefix at or after the required offset
                int index = offset;
                int prefixIndex;
                for (prefixIndex = 0; prefixIndex < prefixCount; ++prefixIndex) {
                    // Look for prefix from offset onward
                    String prefix = (String)prefixes.elementAt(prefixIndex);
                    // Prefixes are tried in list order, and the first one found anywhere from
                    // offset wins, even if a later-listed prefix occurs earlier in the text; in
                    // "briroto:x briroto.com/y" the "briroto.com/" match is used.
                    int prefixStart = lower.indexOf(prefix, offset);
                    if (prefixStart >= 0) {
                        index = prefixStart + prefix.length();
                        break;
                    }
                }

                // If no prefix match found then stop
                if (prefixIndex >= prefixCount) {
                    break;
                }
                // The first two entries are the web prefixes; the scheme-style ones carry no
                // server name.
                boolean isHttp = (prefixIndex < 2);

                if (isHttp)  {
                    // Look back for delimiters that could signal the start of the server
                    // Start 2 chars earlier to skip the prefix's trailing '/'
                    int serverStart = -1;
                    for (int ii = index - 2; ii >= 0; --ii) {
                        char ch = chars[ii];
                        if ('/' == ch) {
                            serverStart = ii;
                            break;
                        }
                        if (ch <= ' ') {
                            // Found a space before a '/', so link is invalid
                            break;
                        }
                    }

                    // Store that if we found the server portion
                    if (-1 != serverStart) {
                        setServer(StringUtil.substring(url, serverStart + 1, index - 1));
                    }
                }

                // Blow past all slashes that might be present now
                while ((index < len) && ('/' == chars[index])) {
                  ++index;
                }

                // The whole remainder is taken. After trimming, offset only moves back over
                // characters at or below space, where no prefix can match, so a second pass of the
                // loop finds nothing and breaks.
                offset = len;

                // Trim trailing whitespace and control characters
                while ((offset > index) && (chars[offset - 1] <= ' ')) {
                    --offset;
                }

                // Found something valid, so parse it
                if (offset > index) {
                    // Extract the portion of the string that specifies either search params or path
                    String params = StringUtil.substring(url, index, offset);
                    SortableVector pairs;
                    // Text before '?' is the path and text after it is the query; with
                    // "briroto:ABC?group=x" the path is "ABC" and the single pair is "group=x".
                    index = params.indexOf('?');
                    if (index >= 0) {
                        query = StringUtil.substringTo(params, index);
                        pairs = StringUtil.split(StringUtil.substringFrom(params, index + 1), "&");
                        // The path is treated as an unnamed value, such as an invite code or
                        // group, but addValue's result here is not folded into modified.
                        addValue(query);
                    } else {
                        // No '?' delimiter present so URI is assumed to be a path with
                        // query params delimited by '&' characters instead.
                        pairs = StringUtil.split(params, "&");
                    }

                    // Step through each discovered name/value pair
                    int pairCount = pairs.count();
                    for (int ii = 0; ii < pairCount; ++ii) {
                        String pair = (String)pairs.elementAt(ii);
                        boolean hasValue = false;
                        index = pair.indexOf('=');
                        if (index >= 0) {
                            String name = StringUtil.substring(pair, 0, index);
                            String value = StringUtil.urlDecode(StringUtil.substringFrom(pair, index + 1));
                            int lastName = name.length() - 1;
                            char[] nameChars = (char[])name.toCharArray();

                            // Find where the trailing digits of the param name begin
                            int jj;
                            // The scan walks back over trailing digits: "rec_type2" stops at 'e',
                            // giving base "rec_type" and index 2. A name made only of digits
                            // leaves jj at -1, so the base name is empty.
                            for (jj = lastName; jj >= 0; --jj) {
                                char ch = nameChars[jj];
                                if ((ch < '0') || (ch > '9')) {
                                    break;
                                }
                            }
                            boolean indexed = (jj < lastName);

                            // Is indexed numeric parameter present
                            if (indexed) {
                                // Yes, so break out base name and index
                                String baseName = StringUtil.substring(name, 0, jj + 1);
                                int paramIndex = (int)StringUtil.toLong(StringUtil.substringFrom(name, jj + 1));
                                hasValue = applyParameter(baseName, paramIndex, value);
                            } else {
                                // No, so pass whole thing through
                                hasValue = applyParameter(name, 1, value);
                            }
                        } else {
                            // Run parameter as an unnamed value
                            hasValue = addValue(StringUtil.urlDecode(pair));
                        }
                        // parseUrl returns true if at least one pair changed some field.
                        modified = (modified || hasValue);
                    }
                }
            }
        }
        return modified;
    }

    /**
     * The first character decides the kind: a character Invitation accepts as a prefix makes the
     * value a group. Anything else must normalize to an invite code, or it is logged and ignored.
     */
    private boolean addValue(String value) {
        boolean modified = false;
        if (!StringUtil.isEmpty(value)) {
            char ch = value.charAt(0);
            if (Invitation.isPrefixChar(ch)) {
                addGroup(value);
                modified = true;
            } else {
                String code = CodeUtil.normalize(value);
                if (code != null) {
                    Logger.log(3, "[UrlParser] Invite code found: " + code);
                    if (null == inviteCodes) {
                        inviteCodes = new SortableVector();
                    }
                    // Codes are compared case-insensitively after normalization, and a repeat
                    // returns false without being added again.
                    int len = inviteCodes.count();
                    for (int ii=0; ii<len; ++ii) {
                        if (((String)inviteCodes.elementAt(ii)).equalsIgnoreCase(code)) {
                            return false;
                        }
                    }
                    inviteCodes.addElement(code);
                    modified = true;
                } else {
                    Logger.log(4, "[UrlParser] Unknown value: [" + value + "]");
                }
            }
        }
        return modified;
    }

    /**
     * Names are matched case-insensitively, and each recognized name reports a change even when
     * its value is empty or fails to parse. Names not listed here go to applyField, and only names
     * neither method knows are logged and return false.
     */
    private boolean applyParameter(String name, int index, String value) {
        boolean modified = false;
        if (name.equalsIgnoreCase("initial_nickname")) {
            initialNickname = value;
            modified = true;
        } else if (name.equalsIgnoreCase("initial_avatar")) {
            initialAvatar = value;
            modified = true;
        } else if (name.equalsIgnoreCase("duration")) {
            // Unlike the dur_secs, dur_mins and dur_hrs fields in the base class, this value is
            // stored exactly as given, with no unit scaling; whichever of them is parsed last
            // wins.
            this.duration = (int)StringUtil.toLong(value);
            modified = true;
        } else if (name.equalsIgnoreCase("recipients")) {
            if (!StringUtil.isEmpty(value)) {
                Properties msg = Json.parse(value);
                if (msg != null) {
                    int len = msg.size();
                    // The JSON must be non-empty with type 1; each such parameter replaces any
                    // earlier recipient list rather than adding to it.
                    if (1 == msg.getType() && 0 != len) {
                        recipients = new SortableVector(len);
                        for (int ii = 0; ii < len; ++ii) {
                            Properties prop = msg.getItem(ii);
                            // Items that are not of type 2, have no "type" string, or for which
                            // Invitation.create returns null are skipped silently.
                            if (2 == prop.getType()) {
                                String type = prop.getString(StringUtil.literal("type"));
                                if (!StringUtil.isEmpty(type)) {
                                    int typeNum = Invitation.typeFromName(type);
                                    String subtype = prop.getString(StringUtil.literal("subtype"));
                                    String displayName = prop.getString(StringUtil.literal("name"));
                                    String address = prop.getString(StringUtil.literal("address"));
                                    String brand = prop.getString(StringUtil.literal("brand"));
                                    Profile profile = Invitation.create(typeNum, subtype, displayName, address);
                                    if (profile != null) {
                                        // create_only is applied only when the key is present, so
                                        // a missing key keeps the profile's own setting.
                                        if (prop.containsKey(StringUtil.literal("create_only"))) {
                                            boolean createOnly = prop.getBoolean(StringUtil.literal("create_only"));
                                            ((InternalProfile)profile).setCreateOnly(createOnly);
                                        }
                                        profile.setBrand(brand);
                                        recipients.addElement(profile);
                                    }
                                }
                            }
                        }
                    }
                }
            }
            modified = true;
        } else if (name.equalsIgnoreCase("message")) {
            message = value;
            modified = true;
        } else if (name.equalsIgnoreCase("destination")) {
            if (!StringUtil.isEmpty(value)) {
                Properties msg = Json.parse(value);
                if ((msg != null) && (2 == msg.getType())) {
                    double lat = msg.getDouble(StringUtil.literal("latitude"));
                    double lng = msg.getDouble(StringUtil.literal("longitude"));
                    destination = Factory.newLocation(lat, lng, msg.getString(StringUtil.literal("name")));
                    // A destination that fails isValid is discarded, so build will not set one
                    // from this parameter.
                    if (!destination.isValid()) {
                        destination = null;
                    }
                }
            }
            modified = true;
        } else if (name.equalsIgnoreCase("source") || name.equalsIgnoreCase("src")) {
            source = value;
            modified = true;
        } else if (name.equalsIgnoreCase("flags")) {
            // Non-numeric text becomes whatever StringUtil.toLong returns; build always writes
            // flags as an attribute.
            flags = StringUtil.toLong(value);
            modified = true;
        } else if (name.equalsIgnoreCase("callback_package")) {
            callbackPackage = value;
            modified = true;
        } else if (name.equalsIgnoreCase("callback_action")) {
            callbackAction = value;
            modified = true;
        } else if (name.equalsIgnoreCase("ret_url")) {
            retUrl = value;
            modified = true;
        } else if (name.equalsIgnoreCase("ret_cancel_url")) {
            retCancelUrl = value;
            modified = true;
        } else if (name.equalsIgnoreCase("context")) {
            context = value;
            modified = true;
        } else if (name.equalsIgnoreCase("launch_mode")) {
            launchMode = value;
            modified = true;
        } else if (name.equalsIgnoreCase("group")) {
            addGroup(value);
            modified = true;
        } else if (name.equalsIgnoreCase("server")) {
            setServer(value);
            modified = true;
        } else if (name.equalsIgnoreCase("codes")) {
            if (!StringUtil.isEmpty(value)) {
                Properties msg = Json.parse(value);
                if (msg != null) {
                    int len = msg.size();
                    if (1 == msg.getType()) {
                        for (int ii = 0; ii < len; ++ii) {
                            // Each listed code goes through addValue, so duplicates and
                            // unrecognized entries are dropped there, not here.
                            addValue(msg.getStringAt(ii));
                        }
                    }
                }
            }
            modified = true;
        } else if (name.equalsIgnoreCase("viewer")) {
            viewer = value;
            modified = true;
        } else if (name.equalsIgnoreCase("screen")) {
            screen = value;
            modified = true;
        } else if (name.equalsIgnoreCase("log_level")) {
            logLevel = value;
            modified = true;
        } else if (applyField(name, index, value)) {
            modified = true;
        } else {
            Logger.log(4, "[UrlParser] Unknown name/value pair: [" + name + "]=[" + value + "]");
        }
        return modified;
    }

    private void setServer(String server)
    {
        if (null != server) {
            if (0 == server.indexOf("www.", 0)) {
                this.server = StringUtil.substringFrom(server, 4);
            } else {
                this.server = server;
            }
        }
    }

    private void addGroup(String key) {
        // Values that Invitation cannot normalize are dropped, and groups already present,
        // compared case-insensitively, are not added twice.
        String code = Invitation.normalizeAddress(key);
        if (code != null) {
            if (groups != null) {
                int len = groups.size();
                for (int ii=0; ii<len; ++ii) {
                    if (((String)groups.elementAt(ii)).equalsIgnoreCase(code)) {
                        return;
                    }
                }
            } else {
                groups = new SortableVector();
            }
            groups.addElement(code);
        }
    }

    /**
     * Returns null until addValue has stored at least one code.
     */
    public final ItemList getInviteCodes() {
        return inviteCodes;
    }

    public final ItemList getGroups() {
        return groups;
    }

    public final String getScreen()
    {
        return screen;
    }

    public final String getViewer()
    {
        return viewer;
    }

    public final String getLogLevel()
    {
        return logLevel;
    }

    public final String getServer()
    {
        return server;
    }

    public final String getInitialNickname() {
        return initialNickname;
    }

    public final String getInitialAvatar() {
        return initialAvatar;
    }

    public final Ticket build() {
        // After the first build, later calls return the same ticket and ignore anything parsed
        // since.
        if (builder != null) {
            return builder;
        }

        // Add anything left pending
        if (recipients != null) {
            int count = recipients.size();
            if ((count > 0) && (builder == null)) {
                builder = (Session)EngineFactory.newTicket(0, null, null);
            }
            for (int ii = 0; ii < count; ++ii) {
                Profile profile = (Profile)recipients.elementAt(ii);
                builder.addRecord(profile);
            }
            recipients = null;
        }
        // Each pending detail is set in its own call and then cleared, so a later build cannot
        // apply it twice.
        if (this.duration >= 0) {
            if (builder == null) {
                builder = (Session)EngineFactory.newTicket(0, null, null);
            }
            builder.setTicketDetails(this.duration, null, null);
            this.duration = -1;
        }
        if (this.destination != null) {
            if (builder == null) {
                builder = (Session)EngineFactory.newTicket(0, null, null);
            }
            builder.setTicketDetails(-1, null, this.destination);
            this.destination = null;
        }
        if (this.message != null) {
            if (builder == null) {
                builder = (Session)EngineFactory.newTicket(0, null, null);
            }
            builder.setTicketDetails(-1, this.message, null);
            this.message = null;
        }
        // Runs after this class's fields so the base class's pending destination and indexed
        // recipients are added to the same ticket, creating it if needed.
        flushPending();

        // Set source
        if (builder != null) {
            if (!StringUtil.isEmpty(source)) {
                builder.setMessage(source);
            } else if (!StringUtil.isEmpty(retUrl)) {
                int index = retUrl.indexOf(':');
                String scheme = StringUtil.literal("url_") + ((-1 != index) ? StringUtil.substringTo(retUrl, index) : retUrl);
                builder.setMessage(scheme);
            } else {
                builder.setMessage(StringUtil.literal("url"));
            }

            // Add standard callbacks
            builder.putAttribute(281474976710659L, new Long(flags));
            if (!StringUtil.isEmpty(retUrl)) {
                builder.putAttribute(281474976710657L, retUrl);
            }
            if (!StringUtil.isEmpty(retCancelUrl)) {
                builder.putAttribute(281474976710658L, retCancelUrl);
            }
            if (!StringUtil.isEmpty(callbackPackage)) {
                builder.putAttribute(281474976710660L, callbackPackage);
            }
            if (!StringUtil.isEmpty(callbackAction)) {
                builder.putAttribute(281474976710661L, callbackAction);
            }
            if (!StringUtil.isEmpty(launchMode)) {
                builder.putAttribute(281474976710662L, launchMode);
            }
            if (!StringUtil.isEmpty(context)) {
                builder.putAttribute(281474976710663L, context);
            }
        }
        // Returns null when nothing pending created a ticket; source and attributes are then not
        // applied.
        return builder;
    }

    /**
     * Example: " example.com/path " trims to "example.com/path", is cut at the first '/' to
     * "example.com", and becomes "api.example.com". A text starting with '/' gives null.
     */
    public static String normalizeHost(String host) {
        String result = null;
        if (!StringUtil.isEmpty(host)) {
            // Validate the host portion
            result = host.trim();
            if (!StringUtil.isEmpty(result)) {
                // Strip off anything after a slash
                int index = result.indexOf('/');
                if (0 == index) {
                    result = null;
                } else {
                    if (-1 != index) {
                        result = StringUtil.substringTo(result, index);
                    }

                    // Validate host after stripping off anything after a slash
                    char[] chars = (char[])result.toCharArray();
                    int len = result.length();
                    index = len - 1;
                    for (; index >= 0; --index) {
                        if ('.' == chars[index]) {
                            break;
                        }
                    }
                    // Needs a '.' with at least two characters after it: "host.c" has len 6 and
                    // its dot at 4, and 6 - 4 = 2 fails, so it yields null. A host already
                    // starting with "api." is kept as is.
                    if ((-1 != index) && (len - index > 2)) {
                        if (!result.startsWith("api.")) {
                            result = "api." + result;
                        }
                    } else {
                        result = null;
                    }
                }
            }
        }
        return result;
    }

    public static String apiUrl(String host) {
        // Appends "/v2/" to the host and passes the result through StringUtil.toUrl.
        return StringUtil.toUrl(host + "/v2/");
    }

    /**
     * Set only by the "destination" parameter when it passes isValid; cleared by build once
     * applied.
     */
    private Identity destination;

    /**
     * Profiles from the "recipients" JSON parameter, waiting for build to add them to the ticket.
     */
    private SortableVector recipients;
    private SortableVector groups;
    private SortableVector inviteCodes;
    private String initialNickname;
    private String initialAvatar;
    private String source;
    private long flags;
    private String retUrl;
    private String retCancelUrl;
    private String callbackPackage;
    private String callbackAction;
    private String launchMode;
    private String context;
    private String viewer;
    private String screen;
    private String logLevel;
    private String server;
    /**
     * The path part before '?', assigned only when the link contains a '?'.
     */
    private String query;
}
