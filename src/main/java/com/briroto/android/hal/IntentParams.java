package com.briroto.android.hal;

import com.briroto.android.common.Item;

/**
 * The parts of an intent to launch or broadcast.
 */
public interface IntentParams extends Item
{
    public void setAction(String action);

    public void setData(String data);

    public void setType(String type);

    public void setPackage(String pkg);

    public void setClassName(String className);

    public void setFlags(int flags);

    public void putExtra(String name, String value);

    public void putExtra(String name, int value);

    public void putExtra(String name, long value);

    public void putExtra(String name, float value);

    public void putExtra(String name, double value);

    public void putExtra(String name, boolean value);
}
