package com.briroto.android.hal;

import com.briroto.android.api.Badge;
import com.briroto.android.common.Item;

public interface ResponseHandler extends Item
{
    public int getCount();
    public boolean handle(String name,String value,Badge category);
}
