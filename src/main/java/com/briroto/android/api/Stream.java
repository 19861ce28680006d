package com.briroto.android.api;

import com.briroto.android.common.ItemList;
import com.briroto.android.common.Properties;

/**
 * The linked accounts of the user, as the engine shows them.
 */
public interface Stream extends Sink
{
    ItemList getAccountList();

    /**
     * The record of the account with this id and type, or null.
     */
    Properties findAccount(String id, String type);

    /**
     * Submits a sync of the linked accounts; false before the module is attached.
     */
    boolean requestSync();
}
