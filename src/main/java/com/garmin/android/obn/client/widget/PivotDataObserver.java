/*
 * Relays every data set change to the pivot, which refreshes its buttons first and then starts its
 * fade.
 */
package com.garmin.android.obn.client.widget;

import android.database.DataSetObserver;

final class PivotDataObserver extends DataSetObserver
{
  final GPivot pivot;
  
  PivotDataObserver(GPivot pivotParam)
  {
    pivot = pivotParam;
  }
  
  @Override
  public final void onChanged()
  {
    pivot.updateButtons();
    pivot.startFade();
  }
  
}
