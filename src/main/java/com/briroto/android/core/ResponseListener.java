package com.briroto.android.core;

import com.briroto.android.common.Item;
import com.briroto.android.common.Properties;

/**
 * Callback of a RequestHandler: what it found for an account lookup (a parameter set or a key,
 * data and secret triple, both used to create the account), or that it is done.
 */
public interface ResponseListener extends Item
{
    public void onEntry(Properties entry);

    public void onEntryStrings(String keyId, String data, String secret);

    public void finish();
}
