/*
 * A floating copy of a dragged view's bitmap, shown in its own sub-panel window over a tinted
 * background. show adds the window with the touch point kept at the same offset inside the image,
 * moveTo repositions it as the pointer moves, and dismiss removes it. show must run first because
 * moveTo reuses the layout params it stores. Removal detaches the view, which recycles the bitmap
 * copy, so a dismissed instance cannot be shown again.
 */
package com.garmin.android.obn.client.widget.mapbutton;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.os.IBinder;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

public final class DragView extends View
{
    private WindowManager windowManager;
    private WindowManager.LayoutParams layoutParams;

    private Bitmap dragBitmap;
    private Paint backgroundPaint;
    private Paint bitmapPaint;
    private int offsetX;
    private int offsetY;
    private float scale = 1.0f;

    public DragView(Context context, Bitmap bitmap, int regionLeft, int regionTop,
            int regionWidth, int regionHeight)
    {
        super(context);
        
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

        Matrix scaleMatrix = new Matrix();
        // For any nonzero width this is 1.0, e.g. 80 / 80, so the copy keeps the region's size;
        // this local hides the scale field, which stays 1.0.
        float scale = (0.0f + regionWidth) / regionWidth;
        scaleMatrix.setScale(scale, scale);
        dragBitmap =
                Bitmap.createBitmap(bitmap, 0, 0, regionWidth, regionHeight, scaleMatrix, true);

        // Touch point inside the dragged view; show and moveTo subtract it, so a touch at (300,
        // 500) with offset (20, 10) puts the window's top-left corner at (280, 490).
        offsetX = regionLeft + 0;
        offsetY = regionTop + 0;

        backgroundPaint = new Paint();
    }

    @Override
    protected final void onMeasure(int widthPixels, int heightPixels) {
        setMeasuredDimension(dragBitmap.getWidth(), dragBitmap.getHeight());
    }

    @Override
    protected final void onDraw(Canvas canvas)
    {
    	backgroundPaint.setStyle(Paint.Style.FILL);
    	// The top byte 0x88 is alpha, so the fill over the whole view is partly transparent.
    	backgroundPaint.setColor(0x88DD0011);

        float width = getWidth();
        float height = getHeight();
        canvas.drawRect(0, 0, width, height, backgroundPaint);

        if (scale < 0.999f) {
            float bitmapWidth = dragBitmap.getWidth();
            float xOffset = (bitmapWidth - (bitmapWidth * scale)) / 2.0f;
            canvas.translate(xOffset, xOffset);
            canvas.scale(scale, scale);
        }
        canvas.drawBitmap(dragBitmap, 0.0f, 0.0f, bitmapPaint);
    }

    @Override
    protected final void onDetachedFromWindow()
    {
        super.onDetachedFromWindow();
        dragBitmap.recycle();
    }

    public final void show(IBinder windowToken, int touchX, int touchY)
    {
        WindowManager.LayoutParams lp;
        int pixelFormat = PixelFormat.TRANSLUCENT;

        // Make the viewport match the view's size
        lp = new WindowManager.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                touchX - offsetX, touchY - offsetY,
                WindowManager.LayoutParams.TYPE_APPLICATION_SUB_PANEL,
                WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                        | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, pixelFormat);
        lp.gravity = Gravity.TOP | Gravity.LEFT;
        // A sub-panel window needs a parent window's token; DragController passes the source
        // view's token.
        lp.token = windowToken;
        lp.setTitle("DragView");
        layoutParams = lp;
        
        windowManager.addView(this, lp);
    }
    
    final void moveTo(int touchX, int touchY)
    {
        WindowManager.LayoutParams lp = layoutParams;
        lp.x = touchX - offsetX;
        lp.y = touchY - offsetY;
        windowManager.updateViewLayout(this, lp);
    }
    
    final void dismiss()
    {
        windowManager.removeView(this);
    }
}
