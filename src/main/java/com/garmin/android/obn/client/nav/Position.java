package com.garmin.android.obn.client.nav;

import android.os.Parcel;
import android.os.Parcelable;

import com.garmin.android.obn.client.util.fixed.GeoDistance;

/**
 * A value oriented class to model a coordinate.
 */
public class Position implements Parcelable {
  /**
   * Parcelable requires this public static field named CREATOR; Android finds it by reflection
   * when unparceling.
   */
  public static final Creator CREATOR = new PositionCreator();

  /**
   * X coordinate.
   */
  public int x;

  /**
   * Y coordinate.
   */
  public int y;

  /**
   * Creates a position at 0, 0.
   */
  public Position() {
    this(0, 0);
  }

  /**
   * Creates a position with the specified values.
   *
   * @param x X coordinate.
   * @param y Y coordinate.
   */
  public Position(int x, int y) {
    this.x = x;
    this.y = y;
  }

  /**
   * Copy ctor.
   *
   * @param pos The position to copy values from.
   */   
  public Position(Position pos) {
    x = pos.x;
    y = pos.y;
  }

  /**
   * Reads x then y, the same order writeToParcel writes them; changing one side alone garbles both
   * fields.
   */
  Position(Parcel in) {
    x = in.readInt();
    y = in.readInt();
  }

  /**
   * Sets the position.
   *
   * @param x X coordinate.
   * @param y Y coordinate.
   */
  public final void setPosition(int x, int y) {
    this.x = x;
    this.y = y;
  }

  /**
   * Copies values from another position.
   *
   * @param pos The position to copy values from.
   */
  public final void copyFrom(Position pos) {
    x = pos.x;
    y = pos.y;
  }

  /**
   * Uses the same two fields as equals, so equal positions hash alike; e.g. (1, 2) gives 31 * (31
   * + 1) + 2 = 994.
   */
  @Override
  public int hashCode() {
    final int prime = 31;
    int result = 1;
    result = prime * result + x;
    result = prime * result + y;
    return result;
  }

  /**
   * Checks if position is at the specified coordinate.
   *
   * @param x X coordinate.
   * @param y Y coordinate.
   *
   * @return {@code true} if position's coordinate matches the specified coordinate.
   */
  public final boolean isAt(int x, int y) {
    return (this.x == x) && (this.y == y);
  }

  @Override
  public boolean equals(Object o) {
    boolean equal;

    // A subclass instance with the same coordinates also compares equal.
    if(o instanceof Position) {
      final Position other = (Position)o;
      equal = other.x == x &&
              other.y == y;
    } else {
      equal = false;
    }

    return equal;
  }

  @Override
  public String toString() {
    return "(" + GeoDistance.toDegrees(x) + ", " + GeoDistance.toDegrees(y) + ")";
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeInt(x);
    dest.writeInt(y);
  }
}
