/*
 * Lists the trip statistics in display order. refreshFields and the adapter depend on this order;
 * the three route-only values sit at ordinals 2 to 4, which the adapter skips when no route is
 * set.
 */
package com.garmin.android.obn.client.apps.tripcomputer;

import android.content.Context;

import com.garmin.android.obn.client.StringIds;

enum TripField 
{
    MILEAGE,
    SPEED,
    ARRIVE_IN,
    TURN_IN_DISTANCE,
    TURN_IN_TIME,
    MAX_SPEED,
    STOPPED_TIME,
    MOVING_AVERAGE,
    MOVING_TIME,
    OVERALL_AVERAGE,
    TOTAL_TIME;
    
    /**
     * Indexed by ordinal(), so the entries must stay in the same order as the constants. Both turn
     * fields share one label.
     */
    private static final int[] labelResIds = {
        StringIds.trip_mileage,
        StringIds.trip_speed,
        StringIds.trip_arrive_in,
        StringIds.trip_turn_in,
        StringIds.trip_turn_in,
        StringIds.trip_max_speed,
        StringIds.trip_stopped_time,
        StringIds.trip_moving_average,
        StringIds.trip_moving_time,
        StringIds.trip_overall_average,
        StringIds.trip_total_time
        };
    
    public final String getLabel(Context context)
    {
        return context.getString(labelResIds[ordinal()]);
    }
}
