/*
 * Tracks last-mile navigation: a ParkingState, a final destination and a parking spot, with the
 * spot also stored as a byte file in the app cache directory. The constructor calls reset first,
 * so state starts at NO_PARKING_SPOT_SELECTED and both places are null. selectParkingSpot moves
 * from SELECTING_PARKING_SPOT to NAVIGATING_TO_PARKING_SPOT and saves the spot, while in any other
 * state it resets everything. The navigate methods pass a stored place to NavigationActivity
 * through an intent, and getPedestrianIconMode combines the state with the navigation service's
 * status.
 */
package com.garmin.android.obn.client.apps.lastmile;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.garmin.android.obn.client.GarminMobileApplication;
import com.garmin.android.obn.client.StringIds;
import com.garmin.android.obn.client.location.MyLocationsStore;
import com.garmin.android.obn.client.location.Place;
import com.garmin.android.obn.client.mpm.ui.NavigationActivity;
import com.garmin.android.obn.client.nav.NavServiceConnection;
import com.garmin.android.obn.client.util.io.IoUtils;

import java.io.File;
import java.io.IOException;

public class LastMileManager
{

    private static final String TAG = LastMileManager.class.getSimpleName();

    private Context context;

    private Place destination;
    private Place parkingSpot;

    private ParkingState state;
    private NavServiceConnection navigation;

    public LastMileManager(Context context)
    {
        // reset runs before context and navigation are assigned; it only uses state and the two
        // places, and its first log line shows the old state as null.
        reset();
        this.context = context;
        this.navigation = GarminMobileApplication.getNavigation();
    }

    public final ParkingState getState()
    {
        return state;
    }

    public final void setState( ParkingState newState )
    {
        Log.i( TAG, "Old LMN state: " + this.state );
        Log.i( TAG, "New LMN state: " + newState );
        state = newState;
    }

    /**
     * Whether a parking spot has been chosen.
     */
    public final boolean isParkingSpotActive()
    {
        // True in the three navigating states; it does not check whether parkingSpot is non-null.
        return ( state != ParkingState.NO_PARKING_SPOT_SELECTED && state != ParkingState.SELECTING_PARKING_SPOT );
    }

    public final Place getDestination()
    {
        return destination;
    }

    /**
     * Sets the final destination.
     * 
     * @param dest the final destination
     */
    public final void setDestination( Place dest )
    {
        Log.i( TAG, "Final destination is set" );
        this.destination = dest;
    }

    /**
     * Whether a final destination is set.
     */
    public final boolean hasDestination()
    {
        return destination != null;
    }

    public final boolean hasParkingSpot()
    {
        return parkingSpot != null;
    }

    public final Place getParkingSpot()
    {
        return parkingSpot;
    }

    /**
     * Static: parses the cached file with Place.fromBytes and returns null when readFile gives
     * null or throws an IOException; it sets no manager field.
     */
    public static Place loadParkingSpot()
    {
        Place parkingSpot = null;
        try
        {
            String parkingPath = GarminMobileApplication.getContext().getCacheDir()
                    + "/last_mile_parking_spot.data";

            byte[] buffer = IoUtils.readFile( new File( parkingPath ) );
            if ( buffer != null )
            {
                parkingSpot = Place.fromBytes( buffer );
            }
        }
        catch ( IOException e )
        {
            e.printStackTrace();
        }
        return parkingSpot;
    }

    public final void saveParkingSpot( Place spot )
    {
        try
        {
            File parkingEntry = new File( GarminMobileApplication.getContext().getCacheDir(),
                "/last_mile_parking_spot.data" );

            // Any earlier file is removed first, so a shorter new record cannot leave old trailing
            // bytes.
            if ( parkingEntry.exists() )
            {
                parkingEntry.delete();
            }
            // A failed write is only printed; the method continues, so the in-memory spot and the
            // recent are still updated.
            IoUtils.writeFile( spot.toBytes(), parkingEntry );
        }
        catch ( IllegalArgumentException e )
        {
            e.printStackTrace();
        }
        catch ( IOException e )
        {
            e.printStackTrace();
        }

        parkingSpot = spot;
        // toBytes already ran, so the file keeps the place's original name. Only the in-memory
        // copy and the recent get the parking-spot label.
        parkingSpot.setName( context.getString( StringIds.parking_spot ) );

        // The recent is stored with the renamed place, not the name written to the file.
        MyLocationsStore.saveRecent( context, parkingSpot );

        Log.i( TAG, "Parking spot is saved" );
    }

    /**
     * Removes only the cache file; a manager's in-memory parkingSpot stays as it was.
     */
    public static void deleteParkingSpot()
    {
        try
        {
            File parkingPath =
                new File( GarminMobileApplication.getContext().getCacheDir(),
                    "/last_mile_parking_spot.data" );

            if ( parkingPath.exists() )
            {
                parkingPath.delete();
                Log.i( TAG, "Parking spot is deleted" );
            }
        }
        catch ( IllegalArgumentException e )
        {
            e.printStackTrace();
        }

    }

    public final void selectParkingSpot( Place placePicked )
    {
        if ( state == ParkingState.SELECTING_PARKING_SPOT )
        {
            // The state changes before the spot is saved, so an exception from saveParkingSpot
            // still leaves NAVIGATING_TO_PARKING_SPOT set.
            setState( ParkingState.NAVIGATING_TO_PARKING_SPOT );
            saveParkingSpot( placePicked );

            Log.i( TAG, "Parking spot selected." );
        }
        else
        {
            // Picking a place outside selection clears the destination as well as the spot.
            reset();
            Log.i( TAG, "Reset state machine. New route has been created." );
        }
    }

    public final int getPedestrianIconMode()
    {
        // -1 is returned unless the rule below matches. For example, NAVIGATING_BACK_TO_MY_CAR
        // while rerouting gives 1, and NAVIGATING_TO_PARKING_SPOT gives -1 even while navigating.
        int mode = -1;

        if ( ( state == ParkingState.NAVIGATING_TO_DESTINATION ||
                state == ParkingState.NAVIGATING_BACK_TO_MY_CAR )
                && ( navigation.isNavigating() || navigation.isRerouting() ) )
        {
            Log.i( TAG, "Pedestrian icon suggested" );
            mode = 1;
        }
        return mode;
    }

    /**
     * Clears state and in-memory places only; the cached parking file is left on disk.
     */
    public final void reset()
    {
        setState( ParkingState.NO_PARKING_SPOT_SELECTED );
        Log.i( TAG, "Last mile reseted" );

        destination = null;
        parkingSpot = null;
    }

    /**
     * Uses the context passed in, not the field, to build and start the intent; with no spot it
     * only logs an error.
     */
    public final void navigateToParkingSpot( Context context )
    {
        Intent intent = new Intent( context, NavigationActivity.class );
        if ( hasParkingSpot() )
        {
            parkingSpot.putInto( intent );
            intent.putExtra( "vehicle", 1 );
            // This method and navigateToDestination build the same intent and differ only in this
            // extra, 2 here and 1 there.
            intent.putExtra( "LMN_INTENTION", 2 );
            context.startActivity( intent );
        }
        else
        {
            Log.e( TAG, "No parkingspot is selected." );
        }
    }

    public final void navigateToDestination( Context context )
    {
        Intent intent = new Intent( context, NavigationActivity.class );
        if ( hasDestination() )
        {
            destination.putInto( intent );
            intent.putExtra( "vehicle", 1 );
            intent.putExtra( "LMN_INTENTION", 1 );
            context.startActivity( intent );
        }
        else
        {
            Log.e( TAG, "No destination is set" );
        }
    }
}
