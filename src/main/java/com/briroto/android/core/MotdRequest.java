/*
 * Asks a message-of-the-day server for per-user settings and a possible dialog, then applies what
 * it returns. The constructor copies the user, device and agent values from the session.
 * onBeforeRequest builds the URL and headers from those copies. onAfterRequest parses the JSON
 * reply with a MotdResponseParser and makes the job's success depend on that parse. onStop writes
 * the parsed logging values and server settings into the account, raises an event when a dialog
 * came back, and ends the sync on the session's InternalReady. parseLevel turns level names into
 * the numbers the parser stores.
 */
package com.briroto.android.core;

import com.briroto.android.api.Group;
import com.briroto.android.common.Properties;
import com.briroto.android.hal.StringUtil;

final class MotdRequest extends HttpJob {
    private Preferences account;
    private Session2 session;
    private MotdResponseParser parser;
    private String userName;
    private String userDisplayName;
    private String agent;
    private String host;
    private String deviceId;
    private String contextId;

    public MotdRequest(Session2 ptr) {
        // Lets failed requests run again; onStop gives up and ends the sync only once retryCount
        // is above 5.
        retryOnFailure = true;
        session = ptr;
        // The request reads only the values copied in this constructor, so later changes to the
        // roster or preferences do not alter its URL.
        account = (Preferences) session.getPreferences();

        Group user = (Group)session.getRoster().getSelfUser();
        userName = user.getId();
        userDisplayName = user.getName();
        agent = account.getAgentName();
        host = session.getMotdUrl();
        deviceId = account.getDevice();
        contextId = account.getUserId();
    }

    @Override
	public final void onBeforeRequest() {
        StringBuilder url = new StringBuilder(512);
        // The username parameter is always written, even with an empty value, and the user name is
        // appended as is; only the display name is URL-encoded.
        url.append(StringUtil.literal("https://")).append(host).append("?username=");
        if (!StringUtil.isEmpty(userName)){
            url.append(userName);
        }
        if (!StringUtil.isEmpty(userDisplayName)) {
            url.append("&name=").append(StringUtil.urlEncode(userDisplayName));
        }

        // Device and context parameters are left out entirely when empty rather than sent blank.
        if (!StringUtil.isEmpty(deviceId)) {
            url.append("&deviceid=").append(deviceId);
        }
        if (!StringUtil.isEmpty(contextId)) {
            url.append("&context=").append(contextId);
        }
        
        String tmp = url.toString();
        connection.setUrl(tmp);
        connection.setHeader(StringUtil.literal("X-BrirotoAgent"), agent);
        connection.setHeader(StringUtil.literal("Content-Type"), StringUtil.literal("application/json"));
        // Redirects are turned off, so a redirect reply is not followed to another host.
        connection.setFollowRedirects(false);

        Logger.log(3, "[MOTD] Url: " + tmp);
    }

    @Override
	public final void onAfterRequest() {
        if (isSucceeded()) {
            // The reply is parsed only after a successful transfer; otherwise parser stays null,
            // and onStop returns before reading it.
            String reply = connection.getResponseText();
            Logger.logPacket(reply);
            com.briroto.android.common.json.JsonParser jsonParser = new com.briroto.android.common.json.JsonParserImpl();
            this.parser = new MotdResponseParser(jsonParser);
            jsonParser.push(this.parser);
            boolean b = jsonParser.parse(reply);
            jsonParser.clear();
            // The parse result replaces the transfer result, so malformed JSON counts as a failure
            // and takes the retry path in onStop.
            succeeded = b;
        }
    }

    @Override
	public final void onStop() {
        super.onStop();
        
        // Without connectivity the job ends at once and the sync is not stopped here.
        if (false == session.updateConnectivity()) {
        	markDone();
        	return;
        }
        
        InternalReady stats = (InternalReady) session.getReady();
        if (false == isSucceeded()) {
            // Below the limit the method returns without markDone, leaving the job open for
            // another attempt.
            if (retryCount > 5L) {
                stats.stopSync(false);
                markDone();
            }
            return;
        }

        if (parser.resultStatus.equals("ok")) {
            String ctx = parser.context;
            // Settings are stored only when the reply carries a non-empty context; otherwise a
            // warning is logged, but the sync below is still ended as successful.
            if (!StringUtil.isEmpty(ctx)) {
                long millis = session.getTime();
                account.setMotdTime(millis, ctx);

                Properties settings = account.getProperties();
                // The parser leaves absent values at 0, so 0 means "not sent" and the saved value
                // is kept.
                if (0L != parser.fileLogLevel) {
                    settings.putLong(StringUtil.literal("g.fileLog"), parser.fileLogLevel);
                }

                if (0L != parser.dbgLogLevel) {
                    settings.putLong(StringUtil.literal("g.dbgLog"), parser.dbgLogLevel);
                }

                if (!StringUtil.isEmpty(parser.logUrl)) {
                    settings.putString(StringUtil.literal("g.logUrl"), parser.logUrl);
                }
                
                if (0L != parser.rateLimit) {
                    settings.putLong(StringUtil.literal("g.getRt"), parser.rateLimit);
                }

                if (null != parser.settings) {
                    account.setSettings(parser.settings);
                }
                
                account.save();
                // The logger receives the parsed values even when they are 0 or null.
                Logger.configure((int) parser.fileLogLevel, (int) parser.dbgLogLevel, parser.logUrl);

                if (parser.hasDialog) {
                	Logger.log(3, "[MOTD] Found");
                    session.onEvent(session, 65538, 16, parser.dialog);
                }
            }
            else {
                Logger.log(5, "[MOTD] Context missing");
            }
        }
        else {
            Logger.log(5, "[MOTD] Code: " + parser.resultStatus + " Error: " + parser.errorMessage);
        }
        
        // Reached for both an "ok" and an error status: any reply that parsed ends the sync as
        // successful.
        stats.stopSync(true);
    }

    /**
     * Matching ignores case, and any unknown text maps to 7, so the result is never 0; for example
     * "Warning" gives 4 and "verbose" gives 7.
     */
    public static long parseLevel(String strValue) {
        return strValue.equalsIgnoreCase("info") ? 1L : (strValue.equalsIgnoreCase("dump") ? 2L : 
               (strValue.equalsIgnoreCase("notice") ? 3L : (strValue.equalsIgnoreCase("warning") ? 4L : 
               (strValue.equalsIgnoreCase("error") ? 5L : (strValue.equalsIgnoreCase("critical") ? 6L : 7L)))));
    }
}
