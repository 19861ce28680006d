/*
 * Custom view that paints a box drawable and, while checked, a check-mark drawable to the right of
 * it. The constructor loads both drawables and the screen density. onMeasure and onDraw size
 * everything in dp converted through dpToPx, so the measured 85 by 60 dp area matches what is
 * drawn. setChecked stores the flag and invalidates the view, so onDraw repaints with or without
 * the mark.
 */
package com.garmin.android.obn.client.apps.briroto.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.garmin.android.obn.client.DrawableIds;

public class BrirotoCheckboxView extends View
{
   /**
    * Starts true, so a new view draws the mark until setChecked(false) is called.
    */
   private boolean checked = true;

   private Drawable checkDrawable;
   private Drawable boxDrawable;

   final float density;

   public BrirotoCheckboxView( final Context context )
   {
      this( context, null );
   }

   public BrirotoCheckboxView( final Context context, final AttributeSet attrs )
   {
      this( context, attrs, 0 );
   }

   public BrirotoCheckboxView( final Context context, final AttributeSet attrs, final int defStyle )
   {
      super( context, attrs, defStyle );

      final Resources rs = getResources();
      checkDrawable = rs.getDrawable( DrawableIds.check_mark );
      boxDrawable = rs.getDrawable( DrawableIds.check_box );
      density = getContext().getResources().getDisplayMetrics().density;
   }

   public final boolean isChecked()
   {
      return checked;
   }

   public final void setChecked( boolean checked )
   {
      this.checked = checked;
      invalidate();
   }

   public final void setBoxDrawable( final Drawable boxDrawable )
   {
      this.boxDrawable = boxDrawable;
   }

   @Override
   protected void onDraw( final Canvas canvas )
   {
      super.onDraw( canvas );

      final int itemHeight = dpToPx( 60 );
      final int itemWidth = dpToPx( 60 );

      // The box always fills the left 60 dp square, whatever size the parent offered.
      boxDrawable.setBounds( 0, 0, itemWidth, itemHeight );
      boxDrawable.draw( canvas );

      if ( checked )
      {
         // The 25 dp mark sits just right of the box and is centred vertically; at density 1.5 the
         // box is 90 px and the mark 38 px, giving bounds 90, 26, 128, 64.
         checkDrawable.setBounds( itemWidth,
               ( itemHeight - dpToPx( 25 ) ) / 2,
               itemWidth + dpToPx( 25 ),
               ( itemHeight + dpToPx( 25 ) ) / 2 );
         checkDrawable.draw( canvas );
      }
   }

   @Override
   protected void onMeasure( final int widthMeasureSpec, final int heightMeasureSpec )
   {
      // The measure specs are ignored, so the view always asks for exactly the box plus mark
      // width.
      final int height = dpToPx( 60 );
      final int width = dpToPx( 60 ) + dpToPx( 25 );

      setMeasuredDimension( width, height );
   }

   private int dpToPx( final int dpSize )
   {
      // Rounds to the nearest pixel, for example 25 dp at density 1.5 is 37.5 plus 0.5, which
      // truncates to 38.
      final int pixelSize = (int)( dpSize * density + 0.5f );
      return pixelSize;
   }
}
