package com.briroto.android.core;

import com.briroto.android.common.Item;

/**
 * Both methods take a Labeled descriptor. fetch returns an Item for it.
 */
public interface Authorizer extends Item
{
	Item fetch(Labeled descriptor);

	boolean canHandle(Labeled descriptor);
}
