package com.briroto.android.core;

import com.briroto.android.api.Badge;

/**
 * An error the server answered a request with: a code the client gives it (1 other, 2 rejected
 * arguments, 3 access denied, 4 link failed, or the server's status), and the reply's "error" and
 * "error_detail" texts.
 */
final class ServerError implements Badge
{
    public ServerError(int code, String message, String detail)
    {
        this.code = code;
        this.message = message;
        this.detail = detail;
    }

    public final int getCode()
    {
        return code;
    }

    public final String getMessage()
    {
        return message;
    }

    public final String getDetail()
    {
        return detail;
    }

    private final int code;
    private final String message;
    private final String detail;
}
