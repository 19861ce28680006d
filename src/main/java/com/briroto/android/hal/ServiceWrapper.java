package com.briroto.android.hal;

import android.content.Context;
import android.content.Intent;

import com.amazon.device.messaging.ADM;
import com.briroto.android.api.Engine;
import com.briroto.android.core.Logger;
import com.briroto.android.core.Preferences;
import com.briroto.android.core.Session2;

/**
 * Hands the session to BrirotoService through its static agent field. stop clears that field.
 */
final class ServiceWrapper
    implements SessionHelper
{
    @Override
    public final void start(Engine engine)
    {
        // Local reference to session.
        Session2 session = (Session2)engine;

        // Remember the application context.
        m_context = session.getPlatform().getContext();

        // Pass the agent to the service.
        BrirotoService.briroto = session;

        // Start service.
        Logger.log(1, "ServiceWrapper.start() - calling local startService()");
        // agent is assigned before the service starts, so the service can see the session.
        startLocalService();

        BrirotoService.startUi();

        // AccountBroadcaster (the account kept in step with other apps) is created only when the
        // session uses the platform login; stop checks for null accordingly.
        if (session.isBlackberry())
        {
            m_accountBroadcaster = new AccountBroadcaster();
            m_accountBroadcaster.attach(session);
        }

        m_networkMonitor = new NetworkMonitor();
        m_networkMonitor.start(m_context, session);

        // Register for push notifications.
        if (StringUtil.isEqual(DeviceInfo.getMarket(), "google"))
        {
            // The "google" market uses GCM, and every other market tries ADM.
            GCMReceiver.registerForPush();
        }
        else
        {
            // Use ADM otherwise.
            try
            {
                new EmptyHolder();

                Context context = m_context;
                // Each check returns quietly. ADM registration runs only when agent is set, both
                // ADM intents resolve to the handler receiver, and no push token exists yet.
                if (null == BrirotoService.briroto)
                {
                    return;
                }
                if (!AppContext.hasReceiver(context, "com.amazon.device.messaging.intent.RECEIVE",
                        "com.briroto.android.hal.ADMMessageHandler$Receiver"))
                {
                    return;
                }
                if (!AppContext.hasReceiver(context, "com.amazon.device.messaging.intent.REGISTRATION",
                        "com.briroto.android.hal.ADMMessageHandler$Receiver"))
                {
                    return;
                }
                Preferences notifications = (Preferences)BrirotoService.briroto.getPreferences();
                if (null != notifications.getToken())
                {
                    return;
                }

                ADM adm = new ADM(context);
                String registrationId = adm.getRegistrationId();
                // Without a registration id, registration is started asynchronously; an existing
                // id is passed straight to the agent.
                if (null == registrationId)
                {
                    adm.startRegister();
                }
                else
                {
                    BrirotoService.briroto.setLabel(registrationId);
                }
            }
            // Catch everything to maintain stability of app.
            catch (Throwable t) {}
        }
    }

    @Override
    public final void stop()
    {
        if (null != m_networkMonitor)
        {
            m_networkMonitor.stop();
            m_networkMonitor = null;
        }
        if (null != m_accountBroadcaster)
        {
            m_accountBroadcaster.detach();
            m_accountBroadcaster = null;
        }

        // Stop the service.
        BrirotoService.briroto = null;
        Logger.log(1, "ServiceWrapper.stopService() - calling local stopService()");
        // m_context is set only in start, so stop must follow start.
        m_context.stopService(new Intent(m_context, BrirotoService.class));
    }

    @Override
    public final void setActive(boolean active)
    {
        // If we've become active again, start the service again
        if (active)
        {
            // setActive(false) does nothing. Only reactivation calls startService again.
            Logger.log(1, "ServiceWrapper.setActive() - calling local startService()");
            startLocalService();
        }
    }

    private void startLocalService()
    {
        m_context.startService(new Intent(m_context, BrirotoService.class));
    }

    private Context m_context;
    private AccountBroadcaster m_accountBroadcaster;
    private NetworkMonitor m_networkMonitor;
}
