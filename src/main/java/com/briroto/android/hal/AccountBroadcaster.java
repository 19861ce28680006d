package com.briroto.android.hal;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.briroto.android.core.Session2;

import java.io.IOException;
import java.security.NoSuchAlgorithmException;

final class AccountBroadcaster extends AbstractAgentListener
{
    Context context;
    Session2 session;

    private AccountReceiver receiver;

    @Override
    public final void onAttached()
    {
        session = (Session2) m_agent;
        context = session.getPlatform().getContext();
        receiver = new AccountReceiver(this);
        context.registerReceiver(receiver, new IntentFilter("com.briroto.android.hal.acc.CHANGED"));
    }

    @Override
    public final void onDetaching()
    {
        context.unregisterReceiver(receiver);
        receiver = null;
        context = null;
        session = null;
    }

    @Override
    public final void onStateChanged(int changeFlags)
    {
        try
        {
            Intent intent = new Intent("com.briroto.android.hal.acc.CHANGED");
            intent.putExtra("flags", changeFlags);
            intent.putExtra("account", accountId());
            intent.putExtra("package", context.getPackageName());
            context.sendBroadcast(intent);
        }
        catch (Throwable e)
        {
        }
    }

    final String accountId() throws IOException, NoSuchAlgorithmException
    {
        String account = m_agentUser.getId() + "@" + session.getLabel();
        byte[] bytes = account.getBytes("UTF-8");
        return MessageCodec.sha1Hex(bytes);
    }
}
