package com.briroto.android.hal;

import com.briroto.android.common.Item;

public interface IdentifierListener extends Item
{
    public void setIdentifier(Identifier identifier);
    public void clear();
}
