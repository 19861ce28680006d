/*
 * Marker interface, an Item with no members of its own.
 */
package com.briroto.android.core;

public interface Observer extends com.briroto.android.common.Item {
}
