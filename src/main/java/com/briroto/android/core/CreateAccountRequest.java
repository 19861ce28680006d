/*
 * Builds the POST request that creates an account on the server. The URL carries the session's api
 * key plus an optional key id, data, secret and a "type" value. The body is the JSON form of the
 * parameters. Every constructor goes through initialize, which stores the listener and api key and
 * installs an AuthResponseParser as both response and responseParser. handleResponse then reads
 * that parser and either passes the new id and password to the listener or reports a ServerError.
 * reset swaps in a fresh parser, so a later response is read into new parse state.
 */
package com.briroto.android.core;

import com.briroto.android.common.Properties;
import com.briroto.android.common.json.Json;
import com.briroto.android.hal.StringUtil;

final class CreateAccountRequest extends TicketRequest {
    /**
     * With no key id, data, secret or parameters, buildUrl emits only the api key.
     */
    public CreateAccountRequest(Session2 session, ResultSink listener) {
        initialize(session, listener);
    }

    public CreateAccountRequest(Session2 session, ResultSink listener, Properties parameters) {
        initialize(session, listener);
        // The parameters feed only the optional type query value in buildUrl, and getBody
        // serializes them whole as the POST body.
        this.params = parameters;
    }

    public CreateAccountRequest(Session2 session, ResultSink listener, String keyId, String countryCode, String number) {
        initialize(session, listener);
        // The country code goes out as the data query value and the number as the secret query
        // value.
        this.keyId = keyId;
        this.data = countryCode;
        this.secret = number;
    }

    @Override
    public final boolean buildUrl(StringBuilder buffer) {
        // Add server path with api key parameter
        buffer.append("account/create?api_key=");
        buffer.append(StringUtil.urlEncode(apiKey));

        // Add either key or pair depending on call
        if (keyId != null) {
            // Each optional value is appended only when non-null and is always URL-encoded; an
            // empty string still yields an empty parameter such as "&data=".
            buffer.append("&key_id=");
            buffer.append(StringUtil.urlEncode(keyId));
        }
        if (data != null) {
            buffer.append("&data=");
            buffer.append(StringUtil.urlEncode(data));
        }
        if (secret != null) {
            buffer.append("&secret=");
            buffer.append(StringUtil.urlEncode(secret));
        }
        if (params != null) {
            // The type is looked up in the parameters only when they are present; a missing key
            // adds nothing.
            String type = params.getString(StringUtil.literal("type"));
            if (type != null) {
                buffer.append("&type=");
                buffer.append(StringUtil.urlEncode(type));
            }
        }
        return true;
    }

    @Override
    public final boolean isPost() {
        return true;
    }

    @Override
    public final String getBody() {
        // url caches the body: once a non-empty JSON string exists it is returned unchanged, so
        // later edits to params are not seen; an empty result is recomputed on the next call.
        if (!StringUtil.isEmpty(url)) {
            return url;
        }

        // Cache the body so later calls just return it
        url = Json.stringify(params);
        return url;
    }

    @Override
    public final void reset() {
        // Both fields get the same new parser, as in initialize, so the object handleResponse
        // reads is the one installed as responseParser.
        response = new AuthResponseParser();
        responseParser = response;
    }

    @Override
    public final boolean handleResponse() {
        // On success, hand the new account credentials to the listener
        boolean retVal = true;
        // Success needs status "ok" plus a non-empty id and password; an "ok" status missing
        // either falls through to the error branches, which choose by errorMessage alone.
        if (response.resultStatus.equals("ok")  && 
            !StringUtil.isEmpty(response.m_id) &&
            !StringUtil.isEmpty(response.m_password))
        {
            // Only this branch returns true; every other branch calls onResult with a ServerError
            // code chosen by error name, e.g. "link_failed" gives onResult(true, 4, ServerError(4,
            // ...)) and any unlisted name gives ServerError(1, ...).
            listener.putString(response.m_id, response.m_password);
        }
        else if (response.errorMessage.equals("access_denied"))
        {
            // User hasn't authorized the app
            listener.onResult(true, 1,
                new ServerError(
                            3,
                            response.errorMessage,
                            response.errorDetail
                        )
                        );
            retVal = false;
        }
        else if (response.errorMessage.equals("invalid_argument") ||
                 response.errorMessage.equals("serialization_error"))
        {
            // Request arguments were rejected
            listener.onResult(true, 4,
                new ServerError(
                            2,
                            response.errorMessage,
                            response.errorDetail
                        )
                        );
            retVal = false;
        }
        else if (response.errorMessage.equals("link_failed"))
        {
            listener.onResult(true, 4,
                new ServerError(
                            4,
                            response.errorMessage,
                            response.errorDetail
                        )
                        );
            retVal = false;
        }
        else
        {
            listener.onResult(true, 4,
                new ServerError(
                            1,
                            response.errorMessage,
                            response.errorDetail
                        )
                        );
            retVal = false;
        }

        return retVal;
    }

    /**
     * Shared by every constructor: it copies the api key from the session once, so buildUrl does
     * not need the session later.
     */
    private void initialize(Session2 session, ResultSink listener) {
        this.listener = listener;
        this.apiKey = session.getApiKey();
        response = new AuthResponseParser();
        responseParser = response;
    }

    private ResultSink listener;
    private AuthResponseParser response;
    private String apiKey;
    private String keyId;
    private String data;
    private String secret;
    private Properties params;
    private String url;
}
