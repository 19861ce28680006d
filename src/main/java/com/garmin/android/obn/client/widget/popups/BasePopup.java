package com.garmin.android.obn.client.widget.popups;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

/**
 * The foundation implementation for all popups
 * 
 */
public class BasePopup {
    
    protected PopupWindow popupWindow;
    protected Drawable background;
    protected Context context;
    protected View contentView;
    protected WindowManager windowManager;
    
    /**
     * Creates a new popup with the given context
     * 
     * @param ctx the context
     */
    public BasePopup(final Context ctx) {
        background = null;
        context = ctx;
        // Touches go through OutsideTouchListener first, which closes the popup on outside
        // touches.
        popupWindow = new PopupWindow(ctx);
        popupWindow.setTouchInterceptor(new OutsideTouchListener(this));
        windowManager = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
    }
    
    /**
     * Sets the content view
     * 
     * @param rootView the root view to display on the popup
     */
    public final void setContentView(final View rootView) {
        contentView = rootView;
        popupWindow.setContentView(rootView);
    }
    
    /**
     * Prepares the popup window for display
     */
    protected final void show() {
        // Subclasses must call setContentView before showing.
        if (contentView == null) {
            throw new IllegalStateException("setContentView was not called with a view to display.");
        }
        
        // PopupWindow relies on a background drawable to react to outside touches and the back
        // key, so an empty one is used when none is given.
        if (background == null) {
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
        } else {
            popupWindow.setBackgroundDrawable(background);
        }
        
        popupWindow.setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
        popupWindow.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        popupWindow.setTouchable(true);
        // Focusable lets the popup take key events such as back; outside-touchable makes
        // ACTION_OUTSIDE events arrive.
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setContentView(contentView);
    }
    
    /**
     * Hides the popup
     */
    public final void dismiss() {
        popupWindow.dismiss();
    }
}
