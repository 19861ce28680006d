package com.briroto.android.hal;

import com.briroto.android.common.Item;

/**
 * Told the battery level and whether it is plugged in and present.
 */
public interface BatteryListener extends Item
{
    public void onBatteryChanged(int level, boolean plugged, boolean present);
}
