/*
 * Holds one InviteRequest; onResult forwards the flag, which only changes state while the session
 * is active and the invite status is 2.
 */
package com.briroto.android.core;

import com.briroto.android.api.Badge;
import com.briroto.android.hal.ResultCallback;

/**
 * Passes the device's SMS send result to InviteRequest.setServerSend.
 */
final class InviteCallback
    implements ResultCallback, Badge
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
