package com.briroto.android.hal;

import android.content.Context;
import android.content.Intent;

public final class IntentSender implements MessageSender 
{
    public IntentSender(Context context)
    {
        _context = context;
    }
 
    @Override
    public final boolean launch(Message message)
    {
        try
        {            
            _context.startActivity(((IntentMessage) message).getIntent());

            return true;
        }
        catch (Throwable t)
        {
            return false;
        }
    }

    @Override
    public final boolean broadcast(Message message)
    {
        try
        {
            Intent intent = ((IntentMessage) message).getIntent();
            intent.setFlags(intent.getFlags() | Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
            _context.sendBroadcast(intent);

            return true;
        }
        catch (Throwable t)
        {
            return false;
        }
    }
    
    private Context _context;
}
