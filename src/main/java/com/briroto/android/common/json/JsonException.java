package com.briroto.android.common.json;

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
