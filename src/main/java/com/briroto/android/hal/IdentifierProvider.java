package com.briroto.android.hal;

import com.briroto.android.common.Item;

public interface IdentifierProvider extends Item
{
    public void addListener(IdentifierListener listener);    
    public void open();
    public Identifier getIdentifier();
}
