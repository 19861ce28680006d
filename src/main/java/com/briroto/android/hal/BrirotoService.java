package com.briroto.android.hal;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.IBinder;

import com.briroto.android.api.Model;
import com.briroto.android.common.Properties;
import com.briroto.android.core.Logger;
import com.briroto.android.core.PollHandler;
import com.briroto.android.core.Session;
import com.briroto.android.core.Session2;
import com.briroto.android.common.json.Json;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BrirotoService extends Service
{
    public static Session2 briroto = null;    
    public static BrirotoService instance = null;
    
    public static boolean hasActiveTickets(Context context)
    {
        Settings settings = ObjectFactory.newSettings(context);
        long now = System.currentTimeMillis();
        long expire = settings.getLong("latest_expire_time_v2",now);
        return (expire > now);
    }
    
    public static void startUi()
    {
        if ((null == uiController) && (null != instance) && (null != briroto))
        {
            uiController = new com.briroto.android.ui.DefaultUiController();
            uiController.start(instance,briroto);
        }
    }
    
    @Override
    public void onCreate()
    {
        // Service lifecycle
        Logger.log(1,"BrirotoService.onCreate()");
        super.onCreate();
        
        // Build instance
        instance = this;
        
        if (null == briroto)
        {
            // See if we have any active tickets
            if (!hasActiveTickets(this))
            {
                // There are no active tickets. Stop the service immediately.
                Logger.log(3,"[BrirotoService.onCreate] Service stopped itself");
                this.stopSelf();
                return;
            }
        }
        
        Intent intent = new Intent();
        intent.setAction("com.briroto.android.hal.service.STARTED");
        intent.setPackage(this.getPackageName());
        sendBroadcast(intent);
    }
    
    @Override
    public int onStartCommand(Intent intent,int flags,int startId)
    {
        Logger.log(1,"BrirotoService.onStartCommand(" + intent + ", " + flags + ", " + startId + ")");
        onStart(intent,startId);
        return START_STICKY;
    }
    
    @Override
    public void onStart(Intent intent, int startId)
    {
        // Service is (re)starting
        Logger.log(1,"BrirotoService.onStartCommand(" + intent + ", " + startId + ")");
        try
        {
            super.onStart(intent,startId);
            
            // Start the UI if possible
            startUi();
            
            // Check for action
            if (null != intent)
            {
                // Check for BRIROTO_ACTION
                String action = intent.getAction();
                if (!StringUtil.isEmpty(action) && action.startsWith("{\"BRIROTO_ACTION"))
                {
                    // Parse action for expire intent
                    Properties parsed = Json.parse(action);
                    if (parsed != null)
                    {
                        String briroto_action = parsed.getString("BRIROTO_ACTION");
                        String ticket_id = parsed.getString("tid");
                        int nid = (int)parsed.getLong("nid");
                        if (!StringUtil.isEmpty(briroto_action))
                        {
                            Logger.log(3,"[BRIROTO_ACTION] type: " + briroto_action + ", ticket: " + ticket_id + ", notification: " + nid);
                            if (briroto_action.equalsIgnoreCase("expire"))
                            {
                                // Expire the ticket and cancel the notification
                                if (!StringUtil.isEmpty(ticket_id))
                                {
                                    if (null != briroto)
                                    {
                                        Model briroto_model = briroto.getModel(); 
                                        if (null != briroto_model)
                                        {
                                            briroto_model.getTicket(ticket_id).setTicketDetails(0,null,null);
                                        }
                                        briroto.onEvent(briroto,131074,32,Long.valueOf(nid));
                                    }
                                }
                            }
                            else if (briroto_action.equalsIgnoreCase("clear"))
                            {
                                // Just cancel the notification
                                if (null != briroto)
                                {
                                    briroto.onEvent(briroto,131074,32,Long.valueOf(nid));
                                }
                            }
                            else if (briroto_action.equalsIgnoreCase("notification"))
                            {
                                // Send broadcast or start activity to bring up the ticket list
                                List receivers = AppContext.queryReceivers(this,"com.briroto.android.hal.service.NOTIFICATION");
                                boolean exists = (null != receivers) && (receivers.size() != 0);
                                if (exists)
                                {
                                    intent = new Intent();
                                    intent.setAction("com.briroto.android.hal.service.NOTIFICATION");
                                    intent.setPackage(this.getPackageName());
                                    sendBroadcast(intent);
                                }
                                else
                                {
                                    PackageManager manager = this.getPackageManager();
                                    Intent launch_intent = manager.getLaunchIntentForPackage(this.getPackageName());
                                    startActivity(launch_intent);
                                }
                            }
                            else if (briroto_action.equalsIgnoreCase("request_response"))
                            {
                                // Fetch the associated request
                                Bundle extras = intent.getExtras();
                                if (null != extras)
                                {
                                    // Check if the request is pending
                                    String sent_email = (null != extras) ? extras.getString("PENDING_REQUEST") : null;
                                    Session pending = (Session)pendingRequests.get(sent_email);
                                    if ((null != pending) && (null != briroto))
                                    {
                                        briroto.addTicket(pending);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        catch (Throwable t) { }
    }
    
    @Override
    public void onDestroy()
    {
        Logger.log(1,"BrirotoService.onDestroy()");
        try
        {
            super.onDestroy();
        }
        catch (Throwable t) { }
        if (null != uiController)
        {
            uiController.stop();
            uiController = null;
        }
        instance = null;
    }
    
    @Override
    public IBinder onBind(Intent intent)
    {
        Logger.log(1,"BrirotoService.onBind(" + intent + ")");
        return null;
    }
    
    @Override
    public void onRebind(Intent intent)
    {
        Logger.log(1,"BrirotoService.onRebind(" + intent + ")");
        super.onRebind(intent);
    }
    
    @Override
    public boolean onUnbind(Intent intent)
    {
        Logger.log(1,"BrirotoService.onUnbind(" + intent + ")");
        return super.onUnbind(intent);
    }
    
    @Override
    public void onLowMemory()
    {
        Logger.log(5,"BrirotoService.onLowMemory()");
        if (null != briroto)
        {
            PollHandler poller = (PollHandler)briroto.getFilter();
            if (null != poller)
            {
                StatusSource status = poller.getStatus();
                if (null != status)
                {
                    status.clear();
                }
            }
            super.onLowMemory();
        }
    }
    
    @Override
    public void onConfigurationChanged(Configuration configuration)
    {
        Logger.log(1,"BrirotoService.onTaskRemoved(" + configuration + ")");
        super.onConfigurationChanged(configuration);
    }
    
    public static Intent createNotificationIntent()
    {
        Intent notificationIntent = new Intent(instance,BrirotoService.class);
        notificationIntent.setAction("{\"BRIROTO_ACTION\":\"notification\"}");
        return notificationIntent;
    }
    
    public static Intent createRequestResponseIntent(Session request)
    {
        Intent responseIntent = new Intent(instance,BrirotoService.class);
        responseIntent.setAction("{\"BRIROTO_ACTION\":\"request_response\"}");
        if (null == pendingRequests)
        {
            pendingRequests = new HashMap<String,Session>();
        }
        pendingRequests.put(request.getName(),request);
        responseIntent.putExtra("PENDING_REQUEST",request.getName());
        return responseIntent;
    }
    
    private static com.briroto.android.ui.UiController uiController = null;
    private static Map pendingRequests;
}
