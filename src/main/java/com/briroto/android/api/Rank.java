/*
 * An item that reports a single integer rank.
 */
package com.briroto.android.api;

import com.briroto.android.common.Item;

public interface Rank extends Item
{
    int getRank();
}
