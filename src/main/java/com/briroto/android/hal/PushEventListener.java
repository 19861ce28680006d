package com.briroto.android.hal;

import android.content.Context;
import android.content.Intent;

import com.briroto.android.api.Engine;
import com.briroto.android.api.Info;
import com.briroto.android.api.Listener;
import com.briroto.android.core.Provider;
import com.briroto.android.common.json.Json;

public final class PushEventListener implements Listener
{
    public PushEventListener(Context raw_context)
    {
        context = raw_context;
    }    

    @Override
    public final void onEvent(Engine briroto, int object_type, int event_type, Object object)
    {
        // Only care about PUSH objects
        if (65542 == object_type)
        {
            if ((event_type & 1) != 0)
            {
                // Send internal code to notify app
                String code = (String)object;
                Intent intent = new Intent("com.briroto.android.hal.push.INVITE");
                intent.setPackage(context.getPackageName());
                intent.putExtra("code", code);
                context.sendBroadcast(intent);
            }
            else if ((event_type & 4) != 0)
            {
                // Notify app that we have an active session to start
                if (BrirotoService.hasActiveTickets(context))
                {
                    // Session to start
                    Intent intent = new Intent("com.briroto.android.hal.push.VIEWER");
                    intent.setPackage(context.getPackageName());
                    context.sendBroadcast(intent);
                }
            }
            else if ((event_type & 8) != 0)
            {
                // Send event data to notify app
                Provider tuple = (Provider)object;
                Info data = tuple.getContext();
                Intent intent = new Intent("com.briroto.android.hal.push.DATA");
                intent.setPackage(context.getPackageName());
                intent.putExtra("uid",tuple.getSender().getId());
                intent.putExtra("pid",data.getId());
                intent.putExtra("name",data.getKey());
                intent.putExtra("value",Json.stringify(data.getValue()));
                context.sendBroadcast(intent);
            }
        }
    }

    private Context context;
}
