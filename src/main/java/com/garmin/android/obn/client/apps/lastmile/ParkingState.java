package com.garmin.android.obn.client.apps.lastmile;

/**
 * Listed in flow order: none, selecting, driving to the spot, walking to the destination, walking
 * back.
 */
public enum ParkingState
{
    /** Default. */
    NO_PARKING_SPOT_SELECTED,
    
    /** Picking a parking spot. */
    SELECTING_PARKING_SPOT,
    
    /** Car navigation to parking spot. This state is set after a parking spot has been selected.*/
    NAVIGATING_TO_PARKING_SPOT,

    /** Walking from parking spot to destination. */
    NAVIGATING_TO_DESTINATION,
    
    /** Walking from destination to parking spot. */
    NAVIGATING_BACK_TO_MY_CAR 
}
