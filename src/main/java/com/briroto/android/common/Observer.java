package com.briroto.android.common;

public interface Observer extends Item
{
    /**
     * Value here is com.briroto.android.common.Value from this package.
     */
    void observe(Value sink);

    void unobserve(Value sink);
}
