package com.briroto.android.hal;

import com.briroto.android.common.Item;
import com.briroto.android.common.Tag;

public interface DataSource extends Item
{
    public boolean isReady();
    public String getName();
    public Tag getData();
}
