package com.briroto.android.core;

import com.briroto.android.common.Item;

/**
 * Combines an api Marker with the common Observer; declares no members of its own.
 */
public interface Entity extends Item, com.briroto.android.api.Marker, com.briroto.android.common.Observer
{
}
