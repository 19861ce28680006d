package com.briroto.android.core;

import com.briroto.android.hal.StringUtil;

/**
 * API request which echoes test data.
 */
final class EchoRequest extends TicketRequest {
    /**
     * Response received from server.
     */
    private ResponseParser response;

    /**
     * Test string to be echoed.
     */
    private String data;

    /**
     * Creates echo request.
     *
     * @param value  Test string to be echoed.
     */
    public EchoRequest(String value) {
        data = value;
        response = new ResponseParser();
        // Both fields must hold the same parser so handleResponse reads what was parsed.
        responseParser = response;
    }

    /**
     * Constructs the URL fragment.
     */
    @Override
    public final boolean buildUrl(StringBuilder builder) {
        builder.append("users/self/echo?data=");
        builder.append(StringUtil.urlEncode(data));
        return true;
    }

    /**
     * Checks result message to see whether the echo was successful.
     */
    @Override
    public final boolean handleResponse() {
        // Succeeds only when the server reported result "ok".
        return response.resultStatus.equals("ok");
    }

    /**
     * Resets response parser.
     */
    @Override
    public final void reset() {
        // A fresh parser drops anything parsed by an earlier attempt.
        response = new ResponseParser();
        responseParser = response;
    }
}
