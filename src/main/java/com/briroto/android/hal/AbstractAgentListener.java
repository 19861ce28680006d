package com.briroto.android.hal;

import com.briroto.android.api.Engine;
import com.briroto.android.api.Group;
import com.briroto.android.api.Listener;
import com.briroto.android.api.Ticket;

/**
 *  Base listener designed to be attached to the engine instance.
 */
class AbstractAgentListener
    implements Listener
{
    /**
     * Registers one wrapped listener on the engine, the self user and that user's profile record
     * (its avatar changes come as event 7). detach must remove it from the same three. Requires
     * getSelfUser to return a user.
     */
    public final void attach(Engine agent)
    {
        // Remember agent.
        m_agent = agent;

        // Attach self to engine and current user account in order to be updated of any changes.
        Listener listener = (Listener)StringUtil.wrap(this);
        // detach removes a freshly wrapped listener, so removal only matches if wrap gives an
        // equal object for the same this.
        m_agent.addListener(listener);
        m_agentUser = (com.briroto.android.core.Ticket)m_agent.getRoster().getSelfUser();
        m_agentUser.addListener(listener);
        m_agentUser.getAuthState().addListener(listener);

        // Allow derived classes to do additional processing.
        onAttached();
    }

    /**
     * onDetaching runs before the listeners are removed, so derived classes can still use m_agent
     * there. m_agentUser is not cleared.
     */
    public final void detach()
    {
        // Allow derived classes to do additional processing.
        onDetaching();

        // Detach from agent and user.
        Listener listener = (Listener)StringUtil.wrap(this);
        m_agent.removeListener(listener);
        m_agentUser.removeListener(listener);
        m_agentUser.getAuthState().removeListener(listener);

        // Reset pointer to agent.
        m_agent = null;
    }

    public void onAttached()
    {
    }
    public void onDetaching()
    {
    }
    public void onStateChanged(int state)
    {
    }

    /**
     *  Dispatches agent state.
     */
    private void dispatchState(int state)
    {
        // States are dispatched only while the self user has an account.
        if (null != m_agentUser.getAccount())
        {
            onStateChanged(state);
        }
    }

    @Override
    public final void onEvent(Engine agent, int events, int detail, Object param)
    {
        // In case 1 only the first matching detail bit is handled, because each branch breaks.
        switch (events)
        {
            case 1:
            {
                if (0 != (detail & 0x80))
                {
                    agent.getModel().replayTickets((Listener)StringUtil.wrap(this));
                    break;
                }
                if (0 != (detail & 0x20000))
                {
                    com.briroto.android.core.Session t = (com.briroto.android.core.Session)param;
                    // An active ticket with either bit of 0x12 set reports state 2 before this
                    // listener is added to it.
                    if (t.isActive() && 0 != (t.getState() & 0x12))
                    {
                        dispatchState(2);
                    }
                    t.addListener((Listener)StringUtil.wrap(this));
                    break;
                }
                if (0 != (detail & 0x40000))
                {
                    com.briroto.android.core.Session t = (com.briroto.android.core.Session)param;
                    // On ticket removal, state 2 is reported only if the engine is still sharing.
                    if (agent.isActive())
                    {
                        dispatchState(2);
                    }
                    t.removeListener((Listener)StringUtil.wrap(this));
                }
                break;
            }

            case 3:
            {
                if (0 != (detail & 1))
                {
                    dispatchState(1);
                }
                break;
            }

            case 4:
            {
                com.briroto.android.core.Session t = (com.briroto.android.core.Session)param;
                // Each condition dispatches separately, so an active ticket with both bits set
                // reports state 2 twice.
                if (0 != (detail & 0x10) && t.isActive())
                {
                    dispatchState(2);
                }
                if (0 != (detail & 0x1000000) && t.isActive())
                {
                    dispatchState(2);
                }
                break;
            }

            case 7:
            {
                if (0 != (detail & 1))
                {
                    dispatchState(1);
                }
                break;
            }

            default:
                break;
        }
    }

    protected Engine m_agent;
    protected com.briroto.android.core.Ticket m_agentUser;
}
