package com.briroto.android.hal;

/**
 * Status codes of a StringResult.
 */
public final class ServiceError
{
    /** The value is the string the request asked for. */
    public static final int STATUS_STRING = 0;
}
