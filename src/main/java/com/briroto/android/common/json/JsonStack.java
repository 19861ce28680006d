/*
 * Stack of handlers receiving parse events; the top handler is active, and pushWithDepth also sets
 * the depth.
 */
package com.briroto.android.common.json;

import com.briroto.android.common.Item;

public interface JsonStack extends Item
{
    public void push(JsonHandler handler);

    public void pushWithDepth(JsonHandler handler, int depth);

    public void pop();

    public void clear();
}
