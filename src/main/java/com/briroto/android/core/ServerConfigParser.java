/*
 * Parses a server configuration or token response into plain fields. Keys are matched by name at
 * any depth. The parser pops itself off the shared stack when the depth-1 object closes.
 */
package com.briroto.android.core;

import com.briroto.android.common.json.JsonValueReader;
import com.briroto.android.hal.StringUtil;

final class ServerConfigParser extends ApiResponse
{
    public String accessToken;

    /**
     * Held in milliseconds, so an "expires_in" of 3600 is stored as 3600000.
     */
    public long expiresIn;

    public long maxTicketDuration;

    public long postRatePeriod;

    public long maxNameLength;

    public long accountCreated;

    public ServerConfigParser()
    {
		// A key missing from the response leaves its field at zero, or at empty for the token.
		accessToken = StringUtil.emptyString();
		expiresIn = 0;
		maxTicketDuration = 0;
		postRatePeriod = 0;
		maxNameLength = 0;
        accountCreated = 0;
	}

    @Override
    public final boolean onValue(int index, JsonValueReader reader)
    {        
        // The depth index is ignored, so a nested key with one of these names overwrites the
        // top-level value.
        if (currentName.equals("result"))
        {
            resultStatus = reader.asStringCopy(true);
        }
        else if (currentName.equals("access_token"))
        {
            accessToken = reader.asStringCopy(true);
        }
        else if (currentName.equals("expires_in"))
        {
            // Convert seconds to milliseconds.
            expiresIn = (reader.asLong() * 1000);
        }
        else if (currentName.equals("max_ticket_duration"))
        {
            maxTicketDuration = reader.asLong();
        }
        else if (currentName.equals("post_rate_period"))
        {
            postRatePeriod = reader.asLong();
        }
        else if (currentName.equals("max_name_length"))
        {
            maxNameLength = reader.asLong();
        }
        else if (currentName.equals("error"))
        {
            errorMessage = reader.asStringCopy(true);
        }
        else if (currentName.equals("error_detail"))
        {
            errorDetail = reader.asStringCopy(true);
        }
        else if (currentName.equals("time"))
        {
            serverTime = reader.asLong();
        }
        else if (currentName.equals("account_created"))
        {
            accountCreated = reader.asLong();
        }

        return true;
    }

    @Override
    public final boolean endObject(int depth)
    {
        if (1 == depth)
        {
            // Ends this parser's turn on the stack once the whole response object closes.
            stack.pop();
        }

        return true;
    }

}
