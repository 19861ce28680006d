/*
 * An Item that exposes a title and a subtitle as text.
 */
package com.briroto.android.core;

public interface Labeled extends com.briroto.android.common.Item
{
    String getTitle();
    String getSubtitle();
}
