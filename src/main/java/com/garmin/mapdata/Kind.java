/*
 * Single-constant enum: OK has value 0, and forNumber maps only 0 to it, returning null otherwise.
 */
package com.garmin.mapdata;

public enum Kind
{

    OK;

    public final int getValue()
    {
        return value;
    }

    public static Kind forNumber(int i)
    {
        switch (i)
        {
        default:
            return null;

        case 0: // '\0'
            return OK;
        }
    }

    Kind()
    {
        value = 0;
    }

    private final int value;

    private static com.b.a.k CONVERTER = new KindConverter();

}
