package com.garmin.mapdata.model;

/**
 * What a maneuver is: a turn on the way, or a transit stop where a vehicle is boarded or left.
 */
public enum ManeuverType
{
    turn(0),
    transitStop(1);

    private final int value;

    ManeuverType(int value)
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
    public static ManeuverType forNumber(int number)
    {
        for(ManeuverType candidate : values())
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

    public static ManeuverType fromValue(int number)
    {
        return forNumber(number);
    }
}
