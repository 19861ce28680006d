package com.garmin.android.obn.client.widget;

/**
 * Defines a single section of a {@link PlaceListAdapter} which consists of a title and an adapter.
 */
final class PlaceSection
{
  /**
   * Pairs a header string resource id with the adapter that supplies that section's rows.
   */
  public PlaceSection(int titleResId, AbstractPlaceListAdapter adapter)
  {
    this.titleResId = titleResId;
    this.adapter = adapter;
  }

  public final int getTitleResId()
  {
    return titleResId;
  }

  public final AbstractPlaceListAdapter getAdapter()
  {
    return adapter;
  }

  private int titleResId;
  private AbstractPlaceListAdapter adapter;
} // end class PlaceSection
