package com.garmin.android.obn.client.widget;

import android.view.View;

/**
 * An interface that allows the user to know when state is being selected or activated.
 */
public interface CenterButtonCallback
{
  /**
   * Called when the value has been selected in the view.
   * @param value the selected item
   */
  void onValueSelected(Object value);
  
  /**
   * Called when the button in the center of the view has been invoked.
   * @param centerButton the button in the center
   */
  void onCenterButtonClick(View centerButton);
}
