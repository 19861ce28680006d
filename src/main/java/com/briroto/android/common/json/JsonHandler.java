package com.briroto.android.common.json;

import com.briroto.android.common.Item;

/**
 * This is the callback interface used to receive notifications during streaming.
 * Array and object depth values start at the depth the handler was pushed with, plus one.
 */
public interface JsonHandler extends Item
{
    /**
     * Each callback returns whether to continue; JsonParserImpl acts on false only from onKey and
     * endMember, by ending the parse.
     */
    public boolean startArray(int depth);

    public boolean endArray(int depth);

    public boolean startObject(int depth);

    public boolean endObject(int depth);

    public boolean onKey(int depth, String key);

    public boolean endMember(int depth);

    /**
     * Called when a primitive value is encountered
     */
    public boolean onValue(int depth, JsonValueReader value);
}
