package com.garmin.mapdata;

/**
 * How a stretch of a route is travelled: by car, on foot, or by a kind of public transport.
 */
public enum TravelMode
{
    MODE_AUTOMOTIVE(0),
    MODE_WALKING(1),
    MODE_BUS(2),
    MODE_TAXI(3),
    MODE_METRO_RAILWAY(4),
    MODE_RAILROAD(5),
    MODE_FUNICULAR(6),
    MODE_TRAM(7),
    MODE_TROLLEY(8),
    MODE_WATER_TAXI(9),
    MODE_FERRY(10);

    private final int value;

    TravelMode(int value)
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
    public static TravelMode forNumber(int number)
    {
        for(TravelMode candidate : values())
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

    public final int getCode()
    {
        return this.value;
    }

    public static TravelMode fromValue(int number)
    {
        return forNumber(number);
    }
}
