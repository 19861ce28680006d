package com.briroto.android.core;

import com.briroto.android.common.Properties;

/**
 * A handoff provider that can also publish named property sets (a detected flight).
 */
interface Publisher extends InternalReader
{
    public void publish(String name, Properties details, boolean force);
}
