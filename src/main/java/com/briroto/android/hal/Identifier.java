package com.briroto.android.hal;

import com.briroto.android.common.Comparer;

public interface Identifier extends Comparer
{
    public String getValue();
}
