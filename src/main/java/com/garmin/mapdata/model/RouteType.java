package com.garmin.mapdata.model;

/**
 * What a route is computed for: a car, a pedestrian, or multimodal (walking and transit).
 */
public enum RouteType
{
    TYPE_AUTOMOTIVE(0),
    TYPE_PEDESTRIAN(1),
    TYPE_MM(2),
    TYPE_UNKNOWN(3);

    private final int value;

    RouteType(int value)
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
    public static RouteType forNumber(int number)
    {
        for(RouteType candidate : values())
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

    public static RouteType fromValue(int number)
    {
        return forNumber(number);
    }
}
