package com.briroto.android.hal;

import android.content.Intent;
import android.net.Uri;

public final class IntentMessage implements IntentParams
{
    protected final Intent getIntent()
    {
        return _intent;
    }
    
    @Override
    public final void setAction(String action)
    {
        _intent.setAction(action);
    }

    @Override
    public final void setData(String data)
    {
        _intent.setData(Uri.parse(data));
    }

    @Override
    public final void setType(String type)
    {
        _intent.setType(type);
    }

    @Override
    public final void setPackage(String pkg)
    {
        _intent.setPackage(pkg);
    }

    @Override
    public final void setClassName(String className)
    {
        String pkg = _intent.getPackage();
        if (!StringUtil.isEmpty(pkg))
        {
            _intent.setClassName(pkg,className);
        }
    }

    @Override
    public final void setFlags(int flags)
    {
        _intent.setFlags(flags);
    }

    @Override
    public final void putExtra(String name,String value)
    {
        _intent.putExtra(name,value);
    }

    @Override
    public final void putExtra(String name,int value)
    {
        _intent.putExtra(name,value);
    }

    @Override
    public final void putExtra(String name,long value)
    {
        _intent.putExtra(name,value);
    }

    @Override
    public final void putExtra(String name,float value)
    {
        _intent.putExtra(name,value);
    }

    @Override
    public final void putExtra(String name,double value)
    {
        _intent.putExtra(name,value);
    }

    @Override
    public final void putExtra(String name,boolean value)
    {
        _intent.putExtra(name,value);
    }
    
    private Intent _intent = new Intent();
}
