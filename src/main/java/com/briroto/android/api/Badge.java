/*
 * Declares no members; Pin owners and profile listeners are typed by it.
 */
package com.briroto.android.api;

import com.briroto.android.common.Item;

public interface Badge extends Item
{
}
