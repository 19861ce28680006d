/*
 * Adds to the handler stack a call that parses a JSON string.
 */
package com.briroto.android.common.json;

public interface JsonParser extends JsonStack
{
    public boolean parse(String data);
}
