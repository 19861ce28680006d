package com.briroto.android.core;

import com.briroto.android.common.Item;

/**
 * Both methods take a Labeled descriptor. wrap returns an Item for it.
 */
public interface Authorizer extends Item
{
	Item wrap(Labeled descriptor);

	boolean canHandle(Labeled descriptor);
}
