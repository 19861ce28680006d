/*
 * Six categories, each fixed to an integer 0 to 5. getValue returns the number given to the
 * constant's constructor, and forNumber maps that number back to the constant.
 */
package com.garmin.mapdata;

public enum Category
{

    AIR_TRANSPORTATION(0),
    ATTRACTIONS(1),
    CITIES(2),
    SCHOOLS(3),
    WATER_BODIES(4),
    OTHER(5);

    public final int getValue()
    {
        return value;
    }

    /**
     * Any number outside 0 to 5 gives null, not an exception. For example, forNumber(6) and
     * forNumber(-1) both return null, so callers must check the result.
     */
    public static Category forNumber(int i)
    {
        switch (i)
        {
        default:
            return null;

        case 0: // '\0'
            return AIR_TRANSPORTATION;

        case 1: // '\001'
            return ATTRACTIONS;

        case 2: // '\002'
            return CITIES;

        case 3: // '\003'
            return SCHOOLS;

        case 4: // '\004'
            return WATER_BODIES;

        case 5: // '\005'
            return OTHER;
        }
    }

    Category(int i)
    {
        value = i;
    }

    private final int value;

    private static com.b.a.k CONVERTER = new CategoryConverter();

}
