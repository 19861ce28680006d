package com.garmin.android.obn.client.apps.weather;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds WeatherData from the text that its writeToParcel stores.
 */
final class WeatherDataCreator implements Parcelable.Creator {

    /**
     * Create a new instance of the Parcelable class, instantiating it
     * from the given Parcel whose data had previously been written by
     * Parcelable.writeToParcel().
     *
     * @param source The Parcel to read the object's data from.
     * @return Returns a new instance of the Parcelable class.
     * @see android.os.Parcelable
     */
    @Override
    public final Object createFromParcel( final Parcel source ) {
        // The constructor parses the string; parse failures propagate from here.
        return new WeatherData( source );
    }

    /**
     * Create a new array of the Parcelable class.
     *
     * @param size Size of the array.
     * @return Returns an array of the Parcelable class, with every entry
     * initialized to null.
     * @see android.os.Parcelable
     */
    @Override
    public final Object[] newArray( final int size ) {
        // Every slot starts out null.
        return new WeatherData[ size ];
    }
}
