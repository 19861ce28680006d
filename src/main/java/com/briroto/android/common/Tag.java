/*
 * An Item with no members, used as the type for tags and images.
 */
package com.briroto.android.common;

public interface Tag extends Item
{
}
