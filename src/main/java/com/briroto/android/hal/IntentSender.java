package com.briroto.android.hal;

import android.content.Context;
import android.content.Intent;

public final class IntentSender implements IntentLauncher 
{
    public IntentSender(Context context)
    {
        _context = context;
    }
 
    @Override
    public final boolean launch(IntentParams message)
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
    public final boolean broadcast(IntentParams message)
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
