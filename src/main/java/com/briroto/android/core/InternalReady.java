package com.briroto.android.core;

import com.briroto.android.api.Ready;

public interface InternalReady extends Ready
{
    void attach(Session2 session);

    void setEnabled(boolean state);

    void reset();

    void setActive(boolean flag);

    void stop();

    /**
     * setPending sits beside setActive and setEnabled as separate boolean setters.
     */
    void setPending(boolean state);
}
