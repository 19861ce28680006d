package com.briroto.android.hal;

/**
 * Delivers an auth result to the AuthRequest listener. Success requires uid, ticket and code all
 * non-empty; anything else reports finish().
 */
final class ListenerNotifier implements Runnable
{
    public ListenerNotifier(AuthRequest parent, String uid, String ticket, String code)
    {
        m_parent = parent;
        m_uid = uid;
        m_ticket = ticket;
        m_code = code;
    }

    @Override
    public final void run()
    {
        final AuthRequest parent = m_parent;
        if (null != parent._listener)
        {
            boolean success = (!StringUtil.isEmpty(m_uid) && !StringUtil.isEmpty(m_ticket) && !StringUtil.isEmpty(m_code));
            if (success)
            {
                parent._listener.onEntryStrings(m_uid, m_ticket, m_code);
            }
            else
            {
                parent._listener.finish();
            }
            // The parent is finished only when a listener was present.
            parent.finish();
        }
    }

    final AuthRequest m_parent;
    private String m_uid;
    private String m_ticket;
    private String m_code;
}
