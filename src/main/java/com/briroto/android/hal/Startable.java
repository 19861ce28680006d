package com.briroto.android.hal;

import com.briroto.android.common.Item;

public interface Startable extends Item
{
    public void start();
    public void stop();
}
