/*
 * Item that subscribes itself to an Engine.
 */
package com.briroto.android.core;

import com.briroto.android.api.Engine;
import com.briroto.android.common.Item;

public interface ResultListener extends Item
{
	void subscribe(Engine session);
}
