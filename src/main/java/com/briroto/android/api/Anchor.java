/*
 * Declares an item that exposes a type code, a count and an enumerable set of points.
 */
package com.briroto.android.api;

import com.briroto.android.common.Enumerable;
import com.briroto.android.common.Item;

public interface Anchor extends Item {
    int getType();

    Enumerable getPoints();

    int getCount();
}
