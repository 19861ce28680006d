/*
 * Single-constant enum: OK has value 0, and forNumber returns null for every other number, for
 * example forNumber(1).
 */
package com.garmin.mapdata;

public enum Status3
{

    OK;

    public final int getValue()
    {
        return value;
    }

    public static Status3 forNumber(int i)
    {
        switch (i)
        {
        default:
            return null;

        case 0: // '\0'
            return OK;
        }
    }

    Status3()
    {
        value = 0;
    }

    private final int value;

    private static com.b.a.k CONVERTER = new StatusConverter();

}
