package com.garmin.android.obn.client.apps.navigation.multimodal;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * Stop marker for a transit row: a circle at the centre with a vertical bar above and below it.
 * Each bar is drawn only while its half is active.
 */
public class TransitStopIconView extends View
{
    private Paint paint;
    private Path upperOutlinePath;
    private Path lowerOutlinePath;
    private Path circlePath;
    private Path upperBodyPath;
    private Path lowerBodyPath;
    private float density;
    private boolean upperActive;
    private boolean lowerActive;
    private int strokeColor;
    private int fillColor;

    public TransitStopIconView(Context ctx)
    {
        this(ctx, null);
    }

    public TransitStopIconView(Context ctx, AttributeSet atts)
    {
        this(ctx, atts, 0);
    }

    public TransitStopIconView(Context ctx, AttributeSet atts, int i)
    {
        super(ctx, atts, i);

        this.paint = new Paint();
        this.circlePath = new Path();
        this.upperBodyPath = new Path();
        this.lowerBodyPath = new Path();
        this.upperOutlinePath = new Path();
        this.lowerOutlinePath = new Path();

        android.util.DisplayMetrics displayMetrics = ctx.getResources().getDisplayMetrics();
        this.density = displayMetrics.density;

        // Both halves start active, so a row that is neither first nor last draws a continuous
        // line.
        this.upperActive = true;
        this.lowerActive = true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        // Always a 40dp square. At density 2 that is 80 px, with the centre at y 40, the circle at
        // x 40 with radius 20, and the bars between x 30 and 50.
        int dimension = (int)(40f * this.density);
        this.setMeasuredDimension(dimension, dimension);

        // Configure the shape of the circle itself
        this.circlePath.addCircle((float)(10f + 10f) * this.density, (dimension >> 1), 10f * this.density, Path.Direction.CW);

        // Configure the shape of the vertical lines - first the fill body ...
        this.upperBodyPath.addRect(15f * this.density, 0f, 25f * this.density, (dimension >> 1), Path.Direction.CW);
        this.lowerBodyPath.addRect(15f * this.density, (dimension >> 1), 25f * this.density, dimension, Path.Direction.CW);

        // ... then the outline body
        this.upperOutlinePath.moveTo(15f * this.density, 0f); // start at top of view
        this.upperOutlinePath.lineTo(15f * this.density, (dimension >> 1)); // vertical line to the middle of view
        this.upperOutlinePath.moveTo(25f * this.density, 0f); // pick up the second line
        this.upperOutlinePath.lineTo(25f * this.density, (dimension >> 1));

        this.lowerOutlinePath.moveTo(15f * this.density, (dimension >> 1));
        this.lowerOutlinePath.lineTo(15f * this.density, dimension);
        this.lowerOutlinePath.moveTo(25f * this.density, (dimension >> 1));
        this.lowerOutlinePath.lineTo(25f * this.density, dimension);
    }

    /**
     * Set the lower half of the icon to be shown as a "colored" segment.
     */
    public final void setLowerSelected()
    {
        this.lowerActive = true;
        this.upperActive = false;
    }

    /**
     * Set the upper half of the icon to be shown as a "colored" segment.
     */
    public final void setUpperSelected()
    {
        this.lowerActive = false;
        this.upperActive = true;
    }

    public final void setColors(int color, boolean lightTheme)
    {
        this.fillColor = color;
        // lightTheme true gives a black stroke and false gives white; both are fully opaque.
        this.strokeColor = lightTheme ? 0xff000000 : 0xffffffff;
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        Paint p = this.paint;
        canvas.drawColor(0);
        p.setAntiAlias(true);

        p.setColor(this.strokeColor);
        p.setStyle(Paint.Style.STROKE);

        // First draw the outline circle itself
        p.setStrokeWidth(3f);
        canvas.drawPath(this.circlePath, this.paint);

        // Then the two things radiating from the circle
        p.setStrokeWidth(1.5f);

        // Each active half is first filled with fillColor, and then its two edge lines are stroked
        // on top.
        if (this.upperActive)
        {
            p.setColor(this.fillColor);
            p.setStyle(Paint.Style.FILL);
            canvas.drawPath(this.upperBodyPath, this.paint);

            p.setColor(this.strokeColor);
            p.setStyle(Paint.Style.STROKE);
            canvas.drawPath(this.upperOutlinePath, this.paint);
        }

        if (this.lowerActive)
        {
            p.setColor(this.fillColor);
            p.setStyle(Paint.Style.FILL);
            canvas.drawPath(this.lowerBodyPath, this.paint);

            p.setColor(this.strokeColor);
            p.setStyle(Paint.Style.STROKE);
            canvas.drawPath(this.lowerOutlinePath, this.paint);
        }

        // Redraw the center circle now - use the color of the line
        p.setColor(this.fillColor);
        p.setStyle(Paint.Style.FILL);
        // Filling the circle last covers the bar ends and the inner half of the outline stroke,
        // leaving only an outer ring.
        canvas.drawPath(this.circlePath, this.paint);
    }
}
