package com.briroto.android.c.json;

/**
 * Aborts the parse
 */
final class JsonException extends Exception
{
    /**
     * Thrown when a handler asks to stop; JsonParserImpl.parse then returns true.
     */
    JsonException()
    {
    }
}
