/*
 * A Sink that can be reset and given a state, session, name, enabled flag, type and token.
 */
package com.briroto.android.core;

import com.briroto.android.api.Sink;

public interface ConfigurableSink extends Sink
{
    void reset();

    void setState(int state);

    void setSession(Session2 engine);

    void setName(String name);

    void setEnabled(boolean state);

    void setType(int type);

    void setToken(String token);
}
