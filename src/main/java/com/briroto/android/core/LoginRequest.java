/*
 * Builds a login request that sends the API key, credentials, device and an optional viewer as URL
 * query parameters, and interprets the parsed reply. On success it passes the access token and its
 * expiry to the result sink and stores changed limits in the preferences. On failure it reports an
 * error code to the sink. reset() gives each retry a fresh parser, and isRetryable always allows
 * retries.
 */
package com.briroto.android.core;

import com.briroto.android.hal.StringUtil;

/*package*/ final class LoginRequest extends TicketRequest
{
    /**
     * Viewer and device are read from the preferences at construction, so later changes do not
     * reach this request.
     */
    public LoginRequest(Session2 session, String id, String password, ResultSink sink) {
        // Save parameters.
        mSession = session;
        mPreferences = (Preferences)mSession.getStatus();
        mSink = sink;
        mApiKey = mSession.getApiKey();
        mId = id;
        mPassword = password;
        mViewer = mPreferences.getViewer();
        mDevice = mPreferences.getDevice();

        // Create the response and store.
        mResponse = new ServerConfigParser();
        // responseParser is the inherited field given the parser; mResponse keeps it with its
        // concrete type so handleResponse can read the parsed fields.
        responseParser = mResponse;
    }

    @Override
    public final boolean buildUrl(StringBuilder url) {
        url.append("account/login?api_key=");
        url.append(StringUtil.urlEncode(this.mApiKey));

        url.append("&id=");
        url.append(StringUtil.urlEncode(this.mId));

        url.append("&password=");
        url.append(StringUtil.urlEncode(this.mPassword));

        url.append("&device=");
        url.append(StringUtil.urlEncode(this.mDevice));

        // With no viewer the URL ends at the device parameter.
        if (!StringUtil.isEmpty(mViewer)) {
            url.append("&viewer=");
            url.append(StringUtil.urlEncode(this.mViewer));
        }
        return true;
    }

    @Override
    public final boolean isRetryable() {
        return true;
    }

    @Override
    public final void reset()
    {
        mResponse = new ServerConfigParser();
        responseParser = mResponse;
    }

    @Override
    public final boolean handleResponse()
    {
        String token = mResponse.accessToken;

        // If we have both a status value that indicates success and a valid token, we were successful.
        if (mResponse.resultStatus.equals("ok") && !StringUtil.isEmpty(token))
        {
            long delay = mResponse.expiresIn;
            // The expiry is set one minute early: with expiresIn 3600000 at time T the sink
            // receives T + 3540000.
            long expires = mSession.getTime() + delay - 60000L;
            mSink.putLong(token, expires);

            // While we have a valid token, let's see if we also have grooming parameters.
			boolean notifyOpts = false;
            // A zero limit leaves the stored value unchanged, while the creation time is replaced
            // whenever it differs.
            if (0L != mResponse.maxTicketDuration)
            {
                mPreferences.setMaxDuration((int)mResponse.maxTicketDuration);
				notifyOpts = true;
            }
            if (0L != mResponse.postRatePeriod)
            {
                mPreferences.setPostRatePeriod((int)mResponse.postRatePeriod);
				notifyOpts = true;
            }
            if (0L != mResponse.maxNameLength)
            {
                mPreferences.setMaxNameLength((int)mResponse.maxNameLength);
				notifyOpts = true;
            }
            if (mPreferences.getCreatedTime() != mResponse.accountCreated) {
                mPreferences.setCreatedTime(mResponse.accountCreated);
				notifyOpts = true;
			}

            // Persist changed values.
            if (notifyOpts)
            {
                // Preferences are saved only when at least one value changed.
                mPreferences.save();
            }

            return true;
        }
        else if (mResponse.errorMessage.equals("access_denied"))
        {
            // access_denied gives code 1 with error kind 3; id, password or invalid_credentials
            // give 16 with kind 2; any other error gives 32 with kind 1. Every failure returns
            // false.
            mSink.onResponse(1, new ServerError(3, mResponse.errorMessage, mResponse.errorDetail));
        }
        else if (mResponse.errorMessage.equals("id") || mResponse.errorMessage.equals("password") || mResponse.errorMessage.equals("invalid_credentials"))
        {
            mSink.onResponse(16, new ServerError(2, mResponse.errorMessage, mResponse.errorDetail));
        }
        else
        {
            mSink.onResponse(32, new ServerError(1, mResponse.errorMessage, mResponse.errorDetail));
        }

        return false;
    }

    private Session2 mSession;
    private Preferences mPreferences;
    private ResultSink mSink;
    private String mApiKey;
    private String mId;
    private String mPassword;
    private String mViewer;
    private String mDevice;
	private ServerConfigParser mResponse;
}
