package com.garmin.android.obn.client.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.view.View;

/**
 * A subview for rotating the relative arrow.
 */
final class BearingArrowView extends View
{
  final DistanceBearingView owner;

  private float density;

  private float rotation;
  private Rect bounds;

  // Rotation source arrow
  private Paint paint = new Paint();
  private Path arrowPath = new Path();

  public BearingArrowView(DistanceBearingView theOwner, Context context)
  {
    super(context);

    owner = theOwner;

    // Store display density info
    density = context.getResources().getDisplayMetrics().density;

    rotation = 0;

    // Create the rotation arrow

    arrowPath.moveTo(21 * density, 38 * density);
    arrowPath.lineTo(17 * density, 38 * density);
    arrowPath.lineTo(16 * density, 37 * density);
    arrowPath.lineTo(16 * density, 18 * density);
    arrowPath.lineTo(9 * density, 18 * density);
    arrowPath.lineTo(19 * density, 0 * density);
    arrowPath.lineTo(29 * density, 18 * density);
    arrowPath.lineTo(22 * density, 18 * density);
    arrowPath.lineTo(22 * density, 37 * density);
    arrowPath.close();
  } // end ctor

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
  {
    // Always a 38 dp square, whatever the measure specs. Example: a density of 2 gives 76 x 76 px.
    setMeasuredDimension((int) (38 * density), (int) (38 * density));
  }

  /**
   * Overrides View.setRotation without calling super: only the drawn arrow turns, in degrees, with
   * positive values clockwise.
   */
  @Override
  public void setRotation(float bearingDegrees)
  {
    rotation = bearingDegrees;

    invalidate();
  }

  @Override
  protected void onDraw(Canvas canvas)
  {
    // Rotate about our center
    final Paint drawPaint = paint;

    // Draw the background
    canvas.drawColor(Color.TRANSPARENT);

    drawPaint.setAntiAlias(true);
    drawPaint.setColor(Color.parseColor("#006000"));
    drawPaint.setStyle(Paint.Style.FILL);

    // If the view's size changes later, the pivot stays at the first centre.
    if (bounds == null)
    {
      // Get the clip bounds only once.  They'll get a little dirty on our rotations
      bounds = canvas.getClipBounds();
    }

    // Draw the arrow
    canvas.rotate(rotation, bounds.centerX(), bounds.centerY());
    canvas.drawPath(arrowPath, paint);

  }
} // end BearingArrowView
