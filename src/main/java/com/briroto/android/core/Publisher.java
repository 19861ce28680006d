package com.briroto.android.core;

import com.briroto.android.common.Properties;

/**
 * A core ticket that can also publish named property sets.
 */
interface Publisher extends Ticket
{
    public void publish(String name, Properties details, boolean force);
}
