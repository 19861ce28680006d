/*
 * An Item that declares no members of its own.
 */
package com.briroto.android.common;

public interface Callback extends Item
{
}
