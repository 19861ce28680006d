/*
 * An Item that exposes a sender Group and a context Info.
 */
package com.briroto.android.core;

import com.briroto.android.common.Item;

public interface Provider extends Item
{
    com.briroto.android.api.Group getSender();
    com.briroto.android.api.Info getContext();
}
