package com.briroto.android.core;

import com.briroto.android.api.Reader;

/**
 * A handoff provider as the handoff manager drives it: started with the engine, set active or
 * idle with it, and stopped.
 */
public interface InternalReader extends Reader
{
    void start(Session2 engine);

    void setActive(boolean state);

    void stop();
}
