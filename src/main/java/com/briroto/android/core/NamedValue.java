/*
 * A name and string value pair with a count.
 */
package com.briroto.android.core;

import com.briroto.android.common.Item;

public interface NamedValue extends Item
{
    int getCount();

    String getName();

    String getValue();
}
