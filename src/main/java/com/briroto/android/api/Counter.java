/*
 * Combines equality checks with reading and writing Properties, and adds a count and a Properties
 * view.
 */
package com.briroto.android.api;

import com.briroto.android.common.Comparer;
import com.briroto.android.common.Emitter;
import com.briroto.android.common.Properties;

public interface Counter extends Comparer, Emitter {
    int getCount();

    Properties getProperties();
}
