package com.garmin.android.obn.client.apps.briroto.view;

import android.view.MotionEvent;

import java.lang.reflect.Method;

/**
 * Looks up getActionMasked by reflection. If it is missing or fails, falls back to getAction,
 * which also carries the pointer index bits.
 */
final class MotionEventHelper
{
   private static boolean sInitialized = false;
   private static Method sGetActionMasked = null;

   static int actionMasked( MotionEvent event )
   {
      if ( !sInitialized )
      {
         // Set before the lookup so a failed lookup is never retried.
         sInitialized = true;
         try
         {
            sGetActionMasked = MotionEvent.class.getMethod( "getActionMasked",
                  new Class <?>[] {} );
         }
         catch ( final Exception ignore )
         {
            /* 
             * If we had reflection problems, then sGetActionMasked will be null
             */
         }
      }

      if ( sGetActionMasked != null )
      {
         try
         {
            return (Integer)sGetActionMasked.invoke( event, new Object[] {} );
         }
         catch ( final Exception ignore )
         {
            /* 
             * If we had reflection problems, then we'll fall back to
             * getAction() 
             */
         }
      }

      return event.getAction();
   }
}
