package com.briroto.android.core;

import com.briroto.android.common.json.JsonHandler;
import com.briroto.android.common.json.JsonStack;
import com.briroto.android.hal.StringUtil;

/**
 * Base of the server requests. A subclass writes its path and query (buildUrl), keeps its answer
 * parser in responseParser (replaced by reset() before each attempt) and applies the parsed
 * answer in handleResponse().
 */
abstract class TicketRequest implements BatchItem
{
    /**
     * Full URL of a request: scheme, the server's host (Config.server as UrlParser.normalizeHost
     * makes it), the item's path and query, then api_key and oauth_token when given.
     */
    public static String buildUrl(boolean secure, String apiKey, BatchItem item, String token)
    {
        StringBuilder url = new StringBuilder(256);
        url.append(secure ? "https://" : "http://");
        url.append(UrlParser.normalizeHost(Config.server));
        url.append('/');
        boolean hasQuery = item.buildUrl(url);
        if (!StringUtil.isEmpty(apiKey))
        {
            url.append(hasQuery ? '&' : '?');
            url.append("api_key=");
            url.append(StringUtil.urlEncode(apiKey));
            hasQuery = true;
        }
        if (!StringUtil.isEmpty(token))
        {
            url.append(hasQuery ? '&' : '?');
            url.append("oauth_token=");
            url.append(token);
        }
        return url.toString();
    }

    @Override
    public abstract boolean buildUrl(StringBuilder url);

    /**
     * Applies the parsed answer; true on success.
     */
    public abstract boolean handleResponse();

    /**
     * Replaces responseParser with a fresh one.
     */
    public abstract void reset();

    /**
     * A request that is not finished after its answer keeps being polled (InviteSyncJob).
     */
    public boolean isFinished()
    {
        return true;
    }

    @Override
    public String getBody()
    {
        return null;
    }

    @Override
    public boolean isPost()
    {
        return null != getBody();
    }

    @Override
    public boolean requiresAgent()
    {
        return false;
    }

    @Override
    public final JsonHandler createHandler(JsonStack stack)
    {
        reset();
        responseParser.stack = stack;
        return responseParser;
    }

    @Override
    public final String getResult()
    {
        return responseParser.resultStatus;
    }

    @Override
    public final String getError()
    {
        return responseParser.errorMessage;
    }

    @Override
    public final String getErrorDetail()
    {
        return responseParser.errorDetail;
    }

    @Override
    public final long getThrottleDelay()
    {
        return responseParser.serverTime;
    }

    @Override
    public final boolean hasSucceeded()
    {
        return handleResponse();
    }

    @Override
    public final boolean isValid()
    {
        return !cancelled;
    }

    @Override
    public boolean isRetryable()
    {
        return false;
    }

    @Override
    public void cancel()
    {
        cancelled = true;
    }

    /**
     * Parser of the answer; subclasses keep a typed reference to the same object.
     */
    protected ApiResponse responseParser;

    private boolean cancelled;
}
