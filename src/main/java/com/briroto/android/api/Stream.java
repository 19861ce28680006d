package com.briroto.android.api;

import com.briroto.android.common.ItemList;
import com.briroto.android.common.Properties;

public interface Stream extends Sink
{
    ItemList getItems();

    /**
     * Takes two string arguments and returns a Properties object.
     */
    Properties getProperties(String userGuime, String icon);

    boolean isSet();
}
