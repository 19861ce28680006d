package com.briroto.android.hal;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class AccountReceiver extends BroadcastReceiver
{
    AccountReceiver(AccountBroadcaster aOwner)
    {
        owner = aOwner;
    }

    @Override
    public void onReceive(Context context, Intent intent)
    {
        try
        {
            // Ensure that we have an agent.
            if (owner.m_agent != null)
            {
                // Check if the notification came from a different package.
                String packageName = intent.getStringExtra("package");
                String localPackageName = owner.context.getPackageName();
                if (!localPackageName.equals(packageName))
                {
                    // Check if the notification references this account.
                    String accountId = intent.getStringExtra("account");
                    if (owner.accountId().equals(accountId))
                    {
                        // Process contents of intent.
                        int changeFlags = intent.getIntExtra("flags", 0);
                        if (changeFlags != 0)
                        {
                            owner.session.getAccount().requestRefresh(changeFlags);
                        }
                    }
                }
            }
        }
        catch (Throwable e)
        {
        }
    }

    final AccountBroadcaster owner;
}
