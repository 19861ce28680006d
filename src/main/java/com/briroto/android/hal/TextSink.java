package com.briroto.android.hal;

import com.briroto.android.common.Item;

/**
 * Takes a text, e.g. the clipboard.
 */
public interface TextSink extends Item
{
    public void setText(String s);
}
