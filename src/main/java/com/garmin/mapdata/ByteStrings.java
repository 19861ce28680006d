package com.garmin.mapdata;

/**
 * The map set (region) a request is made for; ThemeConfig field 1.
 */
public enum ByteStrings
{
    US(0);

    private final int value;

    ByteStrings(int value)
    {
        this.value = value;
    }

    public final int getNumber()
    {
        return this.value;
    }

    /**
     * Returns null for a number with no constant.
     */
    public static ByteStrings forNumber(int number)
    {
        for(ByteStrings candidate : values())
        {
            if(candidate.value == number)
            {
                return candidate;
            }
        }
        return null;
    }
}
