/*
 * A progress bar that lives in its own application window instead of a layout: each constructor
 * adds it to the WindowManager, and setVisibility adds or removes that window. The window is
 * translucent, sized to its content, and lets touches and focus pass through. getParent serves as
 * the attached test in every method.
 */
package com.garmin.android.obn.client.widget;

import android.content.Context;
import android.graphics.PixelFormat;
import android.util.AttributeSet;
import android.view.ViewParent;
import android.view.WindowManager;
import android.widget.ProgressBar;

public class FloatingProgressBar extends ProgressBar {
    private final WindowManager windowManager;

    public FloatingProgressBar(Context context) {
        super(context);
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        attachToWindow();
    }

    public FloatingProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        attachToWindow();
    }

    public FloatingProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        attachToWindow();
    }

    private void attachToWindow() {
        // Guards against adding the same view twice, which WindowManager rejects.
        if (getParent() == null) {
            WindowManager.LayoutParams lp = new WindowManager.LayoutParams(
                        WindowManager.LayoutParams.WRAP_CONTENT,
                        WindowManager.LayoutParams.WRAP_CONTENT,
                        WindowManager.LayoutParams.TYPE_APPLICATION,
                        WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                        PixelFormat.TRANSLUCENT);
            windowManager.addView(this, lp);
        }
    }

    @Override
	public void setVisibility(int visibility) {
        ViewParent parent = getParent();
        // Only transitions act: showing while attached, or hiding while detached, is ignored and
        // the visibility is not changed.
        if (visibility == VISIBLE && parent == null) {
            attachToWindow();
            super.setVisibility(visibility);
        } else if ((visibility == GONE || visibility == INVISIBLE) && parent != null) {
            // Visibility is set before removal, so the bar is already hidden when it leaves the
            // window.
            super.setVisibility(visibility);
            detachFromWindow();
        }
    }

    /**
     * Can be called directly; does nothing when the bar is not attached.
     */
    public final void detachFromWindow() {
        if (getParent() != null) {
            windowManager.removeView(this);
        }
    }
}
