package com.briroto.android.common;

public interface Emitter extends Item
{
    void attach(Properties props);

    /**
     * The second overload adds an int type argument to the attach.
     */
    void attach(Properties attrs, int type);
}
