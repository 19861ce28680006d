package com.briroto.android.core;

import com.briroto.android.api.Storage;

public interface InternalStorage extends Storage
{
    /**
     * Adds setters to Storage, which itself exposes only getReader.
     */
    void setTicket(InternalReader entry);

    void setSession(Session2 engine);

    void setEnabled(boolean state);

    void reset();
}
