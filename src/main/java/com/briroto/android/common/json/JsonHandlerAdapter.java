/*
 * Implements every JsonHandler callback as a no-op that returns true, so a subclass overrides only
 * the events it needs; of these defaults, the parser acts on false only from onKey and endMember,
 * which abort the parse.
 */
package com.briroto.android.common.json;

/**
 * An adapter to allow the implementation of only those callbacks that are relevant.
 */
public class JsonHandlerAdapter implements JsonHandler
{
    public boolean startArray(int depth)
    {
        return true;
    }

    public boolean endArray(int depth)
    {
        return true;
    }

    public boolean startObject(int depth)
    {
        return true;
    }

    public boolean endObject(int depth)
    {
        return true;
    }

    public boolean onKey(int depth, String key)
    {
        return true;
    }

    public boolean endMember(int depth)
    {
        return true;
    }

    public boolean onValue(int depth, JsonValueReader value)
    {
        return true;
    }
}
