package com.briroto.android.core;

import com.briroto.android.common.Item;

/**
 * One extra of a share target's intent: its key, its value and the value's type (1 = template
 * text, 2 int, 3 long, 4 float, 5 double, 6 boolean).
 */
interface Endpoint extends Item
{
	int getVersion();

	String getKey();

	String getValue();
}
