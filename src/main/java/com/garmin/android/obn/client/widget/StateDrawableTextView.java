package com.garmin.android.obn.client.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A text view that automatically responds to drawable state changes so that a state list drawable with TextView.setCompoundDrawables() works automatically
 * without mucking about with custom themes and styles.
 */
public class StateDrawableTextView extends TextView
{

  public StateDrawableTextView(Context context)
  {
    this(context, null);
  }

  public StateDrawableTextView(Context context, AttributeSet attrs)
  {
    this(context, attrs, android.R.attr.textViewStyle);
  }

  public StateDrawableTextView(Context context, AttributeSet attrs, int defStyle)
  {
    super(context, attrs, defStyle);
    // Lets the view take focus, so that state list drawables can show a focused state.
    setFocusable(true);
  }
  
  /**
   * The old drawables are detached from this view first, so that replaced drawables can no longer
   * invalidate it.
   */
  @Override
  public void setCompoundDrawablesWithIntrinsicBounds(Drawable left, Drawable top, Drawable right, Drawable bottom)
  {
    // Clean up the previous state
    final Drawable[] oldDrawables = getCompoundDrawables();
    for (Drawable d : oldDrawables)
    {
      if (d != null)
      {
        d.setCallback(null);
      }
    }

    // Invoke peer-class behavior
    super.setCompoundDrawablesWithIntrinsicBounds(left, top, right, bottom);

    // Register this view as callback of the new drawables
    if (left != null)
    {
      left.setCallback(this);
    }
    if (top != null)
    {
      top.setCallback(this);
    }
    if (right != null)
    {
      right.setCallback(this);
    }
    if (bottom != null)
    {
      bottom.setCallback(this);
    }
  } // end method setCompoundDrawablesWithIntrinsicBounds
  
} // end class StateDrawableTextView
