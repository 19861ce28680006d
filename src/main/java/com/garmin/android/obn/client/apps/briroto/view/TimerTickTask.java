/*
 * Runnable that calls GTimerView.handleTick for its view and then reposts itself on that view with
 * a 1000 ms delay, so each run schedules the next.
 */
package com.garmin.android.obn.client.apps.briroto.view;

final class TimerTickTask implements Runnable
{
   final GTimerView timerView;

   private TimerTickTask( final GTimerView timerView )
   {
      super();

      this.timerView = timerView;
   }

   TimerTickTask( final GTimerView timerView, final byte unused )
   {
      this( timerView );
   }

   @Override
   public final void run()
   {
      GTimerView.handleTick(timerView);
      timerView.postDelayed(this, 1000L);
   }
}
