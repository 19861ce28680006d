/*
 * Holds a GTimerView together with a mutable running flag, duration and interval. The
 * package-visible constructor takes an extra byte that it ignores and delegates to the private
 * one, which just stores the four values.
 */
package com.garmin.android.obn.client.apps.briroto.view;

final class TimerParams
{
   final GTimerView timerView;

   boolean running;
   double duration;
   int interval;

   TimerParams( final GTimerView timerView,
                final boolean running,
                final double duration,
                final int interval,
                final byte unused )
   {
      this( timerView, running, duration, interval );
   }

   private TimerParams( final GTimerView timerView,
                        final boolean running,
                        final double duration,
                        final int interval )
   {
      super();

      this.timerView = timerView;
      this.running = running;
      this.duration = duration;
      this.interval = interval;
   }
}
