/*
 * A named, comparable point with latitude and longitude; copy returns another Identity.
 */
package com.briroto.android.api;

import com.briroto.android.common.Comparer;
import com.briroto.android.common.Numeric;

public interface Identity extends Comparer, Numeric
{
    String getName();

    Identity copy();
}
