/*
 * Draws a horizontal bar of step columns: a black box with a white outline, then one orange filled
 * column per unit of progress, left to right. setProgress stores the value and requests a redraw,
 * and onDraw clamps it to the step range and derives the column width from the padded width.
 * resetSteps must run before the first draw, since steps starts at zero and the column width
 * divides by steps minus one.
 */
package com.garmin.android.obn.client.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

public class ZoomProgressView extends View
{
  private final Paint paint = new Paint();
  private int progress;
  private int steps;
  private final int fillColor = Color.rgb(240, 85, 0);
  private Rect bounds = new Rect();

  public ZoomProgressView(Context context)
  {
    super(context);
  }

  public ZoomProgressView(Context context, AttributeSet attrs)
  {
    super(context, attrs);
  }

  public ZoomProgressView(Context context, AttributeSet attrs, int defStyle)
  {
    super(context, attrs, defStyle);
  }

  public final void setProgress(int progress)
  {
    this.progress = progress;
    invalidate();
  }

  public final void resetSteps()
  {
    this.steps = 11;
  }

  @Override
  protected void onDraw(Canvas canvas)
  {
    // With steps at 11, a progress of -3 draws no columns and 15 is clamped to 10.
    final int progress = this.progress < 0 ? 0
        : this.progress > (steps - 1) ? (steps - 1) : this.progress;

    final int width = getWidth();
    final int rawHeight = getHeight() - getPaddingBottom() - getPaddingTop();
    final int height = rawHeight - 3 * 2;
    // Example: 206 px of padded width and 11 steps give 20 px columns, and the frame spans 20 * 10
    // + 4 = 204 px, centred by the left offset below.
    final int columnWidth = (width - getPaddingLeft() - getPaddingRight()) / (steps - 1);
    final int rawWidth = columnWidth * (steps - 1) + 4;

    Paint p = paint;
    int left = (width - rawWidth) / 2;
    bounds.left = left;
    bounds.top = getPaddingBottom() + rawHeight;
    bounds.right = left + rawWidth;
    bounds.bottom = getPaddingBottom();

    p.setColor(Color.BLACK);
    p.setStyle(Paint.Style.FILL);
    canvas.drawRect(bounds, p);
    p.setColor(Color.WHITE);
    p.setStyle(Paint.Style.STROKE);
    canvas.drawRect(bounds, p);

    // Fill the VU meter

    bounds.left = bounds.left + VU_PADDING;
    bounds.bottom += VU_PADDING;
    bounds.right = bounds.left + columnWidth - VU_PADDING;
    bounds.top = bounds.bottom + height;
    p.setColor(fillColor);
    p.setStyle(Paint.Style.FILL);

    // Each pass draws one column, then shifts the rectangle right by a full column width, so
    // VU_PADDING pixels separate neighbouring columns.
    for (int i = 0; i < progress; i++)
    {
      canvas.drawRect(bounds, p);
      bounds.left += columnWidth;
      bounds.right += columnWidth;
    }
  }

  /**
   * The padding (in pixels) between VU column drawables.
   */
  private static final int VU_PADDING = 3;
} // end ZoomProgressView
