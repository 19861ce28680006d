package com.garmin.android.obn.client.nav;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Control how to create {@link Position} objects based on the Parcel container the data.
 */
final class PositionCreator implements Parcelable.Creator {
  @Override
  public final Object createFromParcel(Parcel in) {
    // Relies on Position reading fields in the order writeToParcel wrote them.
    return new Position(in);
  }

  @Override
  public final Object[] newArray(int size) {
    return new Position[size];
  }
}
