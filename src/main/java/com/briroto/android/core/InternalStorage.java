/*
 * A Storage that sets its InternalReader handler, attaches to a Session2, toggles activity and
 * stops.
 */
package com.briroto.android.core;

import com.briroto.android.api.Storage;

public interface InternalStorage extends Storage
{
    void setHandler(InternalReader entry);

    void attach(Session2 engine);

    void setActive(boolean state);

    void stop();
}
