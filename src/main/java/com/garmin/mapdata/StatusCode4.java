package com.garmin.mapdata;

/**
 * Status of an Envelope3.
 */
public enum StatusCode4
{
    OK(0);

    private final int value;

    StatusCode4(int value)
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
    public static StatusCode4 forNumber(int number)
    {
        for(StatusCode4 candidate : values())
        {
            if(candidate.value == number)
            {
                return candidate;
            }
        }
        return null;
    }
}
