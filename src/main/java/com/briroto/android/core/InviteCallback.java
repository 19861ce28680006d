package com.briroto.android.core;

import com.briroto.android.hal.ResultCallback;

/**
 * Passes the email client's launch result to InviteRequest.setServerSend.
 */
final class InviteCallback
    implements ResultCallback
{
    public InviteCallback(InviteRequest invite)
    {
        m_invite = invite;
    }

    @Override
    public final void onResult(boolean ok)
    {
        m_invite.setServerSend(ok);
    }

    private InviteRequest m_invite;
}
