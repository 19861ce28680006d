package com.garmin.mapdata;

/**
 * Status of a CountedResponse.
 */
public enum ResultStatus
{
    OK(0);

    private final int value;

    ResultStatus(int value)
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
    public static ResultStatus forNumber(int number)
    {
        for(ResultStatus candidate : values())
        {
            if(candidate.value == number)
            {
                return candidate;
            }
        }
        return null;
    }
}
