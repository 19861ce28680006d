package com.briroto.android.hal;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;

import com.briroto.android.core.Account;
import com.briroto.android.core.Factory;
import com.briroto.android.core.Logger;
import com.briroto.android.core.Preferences;

public class GCMReceiver extends BroadcastReceiver
{
    public static void registerForPush()
    {
        try
        {
            // Require at least 2.2 for GCM
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO)
            {
                if (null != BrirotoService.briroto)
                {
                    // Check to see if we have a receiver for push messages
                    Context context = BrirotoService.briroto.getPlatform().getContext();
                    if (AppContext.hasReceiver(context,"com.google.android.c2dm.intent.RECEIVE","com.briroto.android.hal.GCMReceiver"))
                    {
                        // Check to see if a push key has already been retrieved
                        if (null == ((Preferences)BrirotoService.briroto.getPreferences()).getToken())
                        {
                            // No push ID. Register with Google Cloud Messaging.
                            if (null == handler)
                                handler = new Handler();
                            try
                            {
                                // Request registration
                                Logger.log(1,"[GCMReceiver::reristerForPUSH] Registering for PUSH...");
                                Intent intent = new Intent("com.google.android.c2dm.intent.REGISTER");
                                intent.putExtra("app",PendingIntent.getBroadcast(context,0,new Intent(),0));
                                intent.putExtra("sender","YOUR_GCM_SENDER_ID");
                                context.startService(intent);
                            }
                            catch (Throwable t) { }
                        }
                    }
                }
            }
        }
        catch (Throwable t) { }
    }

    @Override
    public void onReceive(Context context,Intent intent)
    {
        String action = intent.getAction();
        if (action.equals("com.google.android.c2dm.intent.REGISTRATION"))
        {
            try
            {
                // Handle registration for push
                Logger.log(1,"[GCMReceiver::handleRegistration] Processing registration intent...");
                if (null != BrirotoService.briroto)
                {
                    // Check for valid ID
                    String payload = intent.getStringExtra("registration_id");
                    String error = intent.getStringExtra("error");
                    if (null != error)
                    {
                        // There was an error - retry
                        Logger.log(1,"[GCMReceiver::handleRegistration] Generic registration error encountered");
                        scheduleRetry();
                    }
                    else if (StringUtil.isEmpty(payload))
                    {
                        // Payload not found - retry
                        Logger.log(1,"[GCMReceiver::handleRegistration] Registration ID was not found");
                        scheduleRetry();
                    }
                    else
                    {
                        // Valid payload
                        BrirotoService.briroto.setLabel(payload);
                    }
                }
            }
            catch (Throwable t) { }
        }
        else if (action.equals("com.google.android.c2dm.intent.RECEIVE"))
        {
            try
            {
                // Get the sender
                String from = intent.getStringExtra("from");
                if ("YOUR_GCM_SENDER_ID".equals(from))
                {
                    // See if this is a Push message
                    String raw = intent.getStringExtra("payload");
                    if (!StringUtil.isEmpty(raw))
                    {
                        // Handle push payload
                        if (null == BrirotoService.briroto)
                        {
                            // Create a temporary store to process the push payload
                            Account store = Factory.newStore(context);
                            PushEventListener listener = new PushEventListener(context);
                            store.addListener(listener);
                            store.onPush(raw);
                        }
                        else
                        {
                            // Briroto service is active - let it handle the push payload
                            BrirotoService.briroto.handleRemoteNotification(raw);
                        }
                    }
                }
            }
            catch (Throwable t)
            {
                // Show a warning and carry on
                Logger.logException(t,false);
            }
        }
    }
    
    private void scheduleRetry()
    {
        if (retryCount < 4)
            handler.postDelayed(new GcmRunnable(),retryDelay);
    }

    private static Handler handler = null;
    
    static long retryDelay = 3000;
    static int retryCount = 0;

    private class GcmRunnable implements Runnable
    {
        @Override
        public void run()
        {
            // Back off before the next attempt
            retryCount++;
            retryDelay *= 2;
            registerForPush();
        }
    }    
}
