package com.garmin.mapdata;

/**
 * How an entry or forecast is shown.
 */
public enum BannerType
{
    BANNER(0);

    private final int value;

    BannerType(int value)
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
    public static BannerType forNumber(int number)
    {
        for(BannerType candidate : values())
        {
            if(candidate.value == number)
            {
                return candidate;
            }
        }
        return null;
    }

    public final int getCode()
    {
        return this.value;
    }

    public static BannerType fromCode(int code)
    {
        return forNumber(code);
    }
}
