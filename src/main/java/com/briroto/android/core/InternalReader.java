package com.briroto.android.core;

import com.briroto.android.api.Reader;

public interface InternalReader extends Reader
{
    void setSession(Session2 engine);

    void setEnabled(boolean state);

    /**
     * close has no read-back here; Reader exposes only isOpen and getName.
     */
    void close();
}
