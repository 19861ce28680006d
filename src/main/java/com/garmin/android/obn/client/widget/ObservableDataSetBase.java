package com.garmin.android.obn.client.widget;

import android.database.DataSetObservable;
import android.database.DataSetObserver;

/**
 * Base for {@link SpinnerModel} implementations that handles the registration and notification of data set observers.
 */
public abstract class ObservableDataSetBase implements SpinnerModel
{
  /**
   * DataSetObservable throws on a null observer or on one that is already registered.
   */
  @Override
  public final void addObserver(DataSetObserver observer)
  {
    observable.registerObserver(observer);
  }

  @Override
  public final void removeObserver(DataSetObserver observer)
  {
    // Throws if the observer was never registered.
    observable.unregisterObserver(observer);
  }


  /**
   * Call this after any change to the data, so that every registered observer's onChanged runs.
   */
  public final void notifyDataSetChanged()
  {
    observable.notifyChanged();
  }
  /**
   * The data set observable notified whenever our data set has changed.
   */
  private final DataSetObservable observable = new DataSetObservable();
} // end ObservableDataSetBase
