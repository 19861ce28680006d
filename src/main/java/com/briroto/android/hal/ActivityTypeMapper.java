package com.briroto.android.hal;

import com.briroto.android.api.ActivityType;

final class ActivityTypeMapper
    implements TypeMapper
{
    @Override
    public int map(int type)
    {
        // Maps by position, so type must be 0 to 13; any other value throws
        // ArrayIndexOutOfBoundsException. For example, 3 maps to STILL. Reordering the table
        // changes every mapping.
        return s_types[type];
    }

    private static final int[] s_types =
    {
        ActivityType.IN_VEHICLE,
        ActivityType.ON_BICYCLE,
        ActivityType.ON_FOOT,
        ActivityType.STILL,
        ActivityType.UNKNOWN,
        ActivityType.TILTING,
        ActivityType.WALKING,
        ActivityType.RUNNING,
        ActivityType.IN_FOUR_WHEELER_VEHICLE,
        ActivityType.IN_TWO_WHEELER_VEHICLE,
        ActivityType.ON_BUS,
        ActivityType.ON_TRAIN,
        ActivityType.ON_SUBWAY,
        ActivityType.DRIVING,
    };
}
