package com.garmin.android.obn.client.widget.popups;

import android.view.MotionEvent;
import android.view.View;

/**
 * Listens for touch events and dismisses the popup window when touched outside the popup's bounds
 * 
 */
final class OutsideTouchListener implements View.OnTouchListener {
    
    final BasePopup popup;
    
    OutsideTouchListener(final BasePopup popup) {
        this.popup = popup;
    }
    
    /* (non-Javadoc)
     * @see android.view.View.OnTouchListener#onTouch(android.view.View, android.view.MotionEvent)
     */
    @Override
    public final boolean onTouch(final View view, final MotionEvent event) {
        boolean dismiss = false;
        
        if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
            popup.popupWindow.dismiss();
            dismiss = true;
        }
        
        // true only for outside touches, so touches inside still reach the popup's content.
        return dismiss;
    }
}
