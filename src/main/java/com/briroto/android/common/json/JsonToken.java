package com.briroto.android.common.json;

import com.briroto.android.common.Item;

/**
 * Represents a JSON token
 */
public final class JsonToken implements Item
{
    /** One of the TOKEN_* token types */
    public int type;

    /** The start index */
    public int start;

    /** The end index */
    public int end;

    /** The characters for which start and end are specifying */
    public char[] chars;
}
