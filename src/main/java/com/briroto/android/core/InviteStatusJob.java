/*
 * Reports an invite's delivery outcome to the server. The invite code and status are captured when
 * the job is built, and an ok result counts as success.
 */
package com.briroto.android.core;

import com.briroto.android.api.Profile;

final class InviteStatusJob extends TicketRequest
{
    public InviteStatusJob(Profile invite)
    {
        this.invite = invite;
        this.inviteId = this.invite.getCode();
        this.status = this.invite.getStatus();
        this.response = new ResponseParser();
        this.responseParser = this.response;
    }

    @Override
    public final boolean buildUrl(StringBuilder url)
    {
        url.append("invites/");
        url.append(inviteId);
        url.append("/update?status=");
        // Status 4 is reported as sent and every other status as failed, e.g.
        // invites/CODE/update?status=sent.
        if (4 == status)
        {
            url.append("sent");
        }
        else
        {
            url.append("failed");
        }

        return true;
    }

    @Override
    public final boolean handleResponse()
    {
        return response.resultStatus.equals("ok");
    }

    @Override
    public final void reset()
    {
        // A fresh parser is swapped in so that a retry does not see the previous result.
        response = new ResponseParser();
        responseParser = response;
    }


    //////////////////////////////////////////////////////////////////////////////////////////////////////////
    //
    //  Internals
    //

    private Profile invite;
    private String inviteId;
    private int status;
    private ResponseParser response;
}
