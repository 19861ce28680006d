package com.briroto.android.common;

import com.briroto.android.core.Value;

public abstract class PropertiesFactory
{
    public static Properties create(int type)
    {
        // Value is the core class imported above, which shadows com.briroto.android.common.Value;
        // each call builds a new one.
        return new Value(type);
    }
}
