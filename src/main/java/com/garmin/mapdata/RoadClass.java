package com.garmin.mapdata;

/**
 * Road class of a MapFeature.
 */
public enum RoadClass
{
    MDB_INTERSTATE(0);

    private final int value;

    RoadClass(int value)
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
    public static RoadClass forNumber(int number)
    {
        for(RoadClass candidate : values())
        {
            if(candidate.value == number)
            {
                return candidate;
            }
        }
        return null;
    }

    public final int getValue()
    {
        return this.value;
    }
}
