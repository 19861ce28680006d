/*
 * Gesture listener that turns touches on a GTimerView into calls to that class's static drag
 * handlers. onDown and onScroll choose handleSliderDrag when the view reports isEmpty() and
 * handleDialDrag otherwise; their return values become the gesture result.
 */
package com.garmin.android.obn.client.apps.briroto.view;

import android.view.GestureDetector;
import android.view.MotionEvent;

final class TimerTouchListener extends GestureDetector.SimpleOnGestureListener
{
   final GTimerView timerView;

   private TimerTouchListener( final GTimerView timerView )
   {
      super();

      this.timerView = timerView;
   }

   TimerTouchListener( final GTimerView timerView, final byte unused )
   {
      this( timerView );
   }

   @Override
   public final boolean onDown( final MotionEvent e )
   {
      return (timerView.isEmpty()) ?
            GTimerView.handleSliderDrag(timerView, e.getX(), e.getY()) :
            GTimerView.handleDialDrag(timerView, e.getX(), e.getY(), true, true);
   }

   @Override
   public final boolean onScroll( final MotionEvent e1,
                                  final MotionEvent e2,
                                  final float distanceX,
                                  final float distanceY )
   {
      // Scrolls use the latest event's position and pass false as the last flag, where onDown
      // passes true.
      return (timerView.isEmpty()) ?
            GTimerView.handleSliderDrag(timerView, e2.getX(), e2.getY()) :
            GTimerView.handleDialDrag(timerView, e2.getX(), e2.getY(), true, false);
   }

   @Override
   public final boolean onSingleTapUp( final MotionEvent e )
   {
      // Taps always go to the dial handler, whatever isEmpty() returns, with the flags opposite to
      // a scroll; the result is dropped and false returned.
      GTimerView.handleDialDrag(timerView, e.getX(), e.getY(), false, true);

      return false;
   }
}
