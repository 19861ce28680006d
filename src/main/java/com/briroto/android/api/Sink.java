/*
 * A Listener that also keeps listeners and long-keyed attributes; ListenerSink offers matching
 * add, remove, list and attribute methods.
 */
package com.briroto.android.api;

import com.briroto.android.common.ItemList;

public interface Sink extends Listener
{
    void putAttribute(long attrID, Object value);

    boolean addListener(Listener listener);

    boolean removeListener(Listener listener);

    ItemList getListeners();
}
