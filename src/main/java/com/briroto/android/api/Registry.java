package com.briroto.android.api;

import java.util.Enumeration;

public interface Registry extends Sink
{
    Container getContainer(String name);

    Enumeration getGroups();

    /**
     * Declared next to getContainer with the same parameter and return type.
     */
    Container openContainer(String name);

    boolean isEmpty();
}
