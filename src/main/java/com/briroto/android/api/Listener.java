/*
 * A single-callback receiver; each event carries the engine, a type, a code and a payload.
 */
package com.briroto.android.api;

import com.briroto.android.common.Item;

public interface Listener extends Item
{
    void onEvent(Engine engine, int type, int code, Object obj);
}
