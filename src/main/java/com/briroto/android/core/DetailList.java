/*
 * Holds Details added with an action string; entries can be removed by key or all cleared.
 */
package com.briroto.android.core;

import com.briroto.android.common.Item;
import com.briroto.android.hal.Detail;

public interface DetailList extends Item
{
    void clear();

    void add(Detail detail, String action);

    void remove(String key);
}
