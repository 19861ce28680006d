/*
 * Sends the user's name to users/self/update as a URL-encoded name parameter. The name is captured
 * when the request is built. On an "ok" reply, the user is finished and the roster flushed only if
 * the name still matches, so a rename made while the request was in flight stays pending.
 */
package com.briroto.android.core;

import com.briroto.android.hal.StringUtil;

/**
 * Update name
 */
final class UpdateUserRequest extends TicketRequest
{
    private Session2 context;
    private Ticket user;
    private String userName;
    private ResponseParser response;

    public UpdateUserRequest(Session2 session, Ticket user)
    {
        this.context = session;
        this.user = user;
        // This snapshot is compared with the user's name when the reply arrives.
        this.userName = user.getName();

        // Response parser
        this.response = new ResponseParser();
        responseParser = response;
    }

    @Override
    public final boolean buildUrl(StringBuilder url)
    {
        url.append("users/self/update");
        url.append("?name=");
        // An empty name still sends "?name=" with no value after it.
        if (StringUtil.isEmpty(userName) == false)
        {
            url.append(StringUtil.encode(userName));
        }
        // Returns true because a query string was always appended.
        return true;
    }

    @Override
    public final boolean handleResponse()
    {
        // Determine the status of the request
        boolean success = response.resultStatus.equals("ok");

        if (success)
        {
            // Finish only if the name did not change since we made the request
            if (StringUtil.equal(userName, user.getName()))
            {
                user.finish();

                ((TicketManager)context.getRoster()).flush();
            }
        }

        return success;
    }

    @Override
    public final void reset()
    {
        // A fresh parser keeps a resent request from seeing the previous reply's fields.
        this.response = new ResponseParser();
        responseParser = response;
    }
}
