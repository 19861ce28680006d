package com.briroto.android.core;

import com.briroto.android.api.Engine;
import com.briroto.android.api.Listener;
import com.briroto.android.api.Sink;
import com.briroto.android.common.ItemList;
import com.briroto.android.common.Item;

/**
 * The engine's SMS sync module (implemented by MessageCenterModule).
 */
public interface MessageCenter extends Item, Sink
{
    void start(Session2 session);

    void stop();

    boolean addListener(Listener listener);

    boolean removeListener(Listener listener);

    ItemList getListeners();

    void onEvent(Engine engine, int occurrence, int param1, Object param2);

    void putAttribute(long delay, Object param);
}
