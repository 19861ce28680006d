/*
 * Builds the users/self request that registers or unregisters this device with the market
 * provider, and handles its reply. Passing a non-empty secret selects registering, and an empty
 * one selects unregistering. The mode decides the URL path, whether auth_id is appended, and what
 * handleResponse does on an "ok" result. The constructor and reset both point m_response and the
 * inherited responseParser at one shared parser, so the reply that parser collects is what
 * handleResponse reads.
 */
package com.briroto.android.core;

import com.briroto.android.hal.DeviceInfo;
import com.briroto.android.hal.StringUtil;

/* package */ final class DeviceRegistration extends TicketRequest
{
    public DeviceRegistration(Session2 session, String auth)
    {
        m_session = session;
        m_secret = auth;
        m_isRegister = !StringUtil.isEmpty(m_secret);

        ResponseParser parser = new ResponseParser();
        m_response = parser;
        this.responseParser = parser;
    }

    ///////////////////////////////////////////////////////////////////
    // TicketRequest methods
    ///////////////////////////////////////////////////////////////////

    @Override
    public final boolean buildUrl(StringBuilder url)
    {
        // A register call yields "users/self/register_device?provider=<market>&auth_id=<secret>",
        // while an unregister call stops after the provider parameter.
        url.append("users/self/");
        url.append((m_isRegister) ? "register_device" : "unregister_device");
        url.append("?provider=");
        url.append(DeviceInfo.getMarket());

        if (m_isRegister) {
            // include secret
            url.append("&auth_id=");
            url.append(m_secret);
        }

        return true;
    }

    @Override
    public final boolean handleResponse()
    {
        // Only an "ok" status counts as success, and any other status returns false with no event
        // fired.
        if (m_response.resultStatus.equals("ok")) {
            if (m_isRegister) {
                // The secret is stored in preferences only after the server accepts the
                // registration.
                Preferences prefs = (Preferences)m_session.getPreferences();
                prefs.setSecret(m_secret);
            }

            // fire follow-up event
            final int id = (m_isRegister) ? 512 : 1024;
            m_session.onEvent(m_session, 65538, id, m_secret);

            return true;
        }

        // failure
        return false;
    }

    @Override
    public final void reset()
    {
        // A fresh parser is set in both fields so that a retry does not read the previous reply's
        // status.
        ResponseParser parser = new ResponseParser();
        m_response = parser;
        this.responseParser = parser;
    }

    private Session2 m_session;

    private String m_secret;
    private boolean m_isRegister;
    private ResponseParser m_response;
}
