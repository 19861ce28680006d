/*
 * Forwards each drawable state change of the button to an optional listener: after the superclass
 * updates its drawable state, the current state array from getDrawableState is handed to the
 * listener's onRegionsChanged.
 */
package com.garmin.android.obn.client.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageButton;

/**
 * An image button that reports its drawable state changes to a listener.
 */
public class StateChangeImageButton extends ImageButton
{
  private RegionListener stateListener;

  public StateChangeImageButton(Context context)
  {
    super(context);
  }

  public StateChangeImageButton(Context context, AttributeSet attrs)
  {
    super(context, attrs);
  }

  public StateChangeImageButton(Context context, AttributeSet attrs, int defStyle)
  {
    super(context, attrs, defStyle);
  }
  
  public final void setStateListener(RegionListener listener)
  {
    stateListener = listener;
  }

  @Override
  protected void drawableStateChanged()
  {
    super.drawableStateChanged();

    // With no listener set, state changes are handled only by the superclass.
    if (stateListener != null)
    {
      stateListener.onRegionsChanged(getDrawableState());
    }
  }

} // end StateChangeImageButton
