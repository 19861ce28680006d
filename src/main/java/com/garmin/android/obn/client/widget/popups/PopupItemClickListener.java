package com.garmin.android.obn.client.widget.popups;

import android.os.Message;
import android.view.View;

/**
 * A click listener for {@link ActionPopup} items located in the item container LinearLayout
 * 
 */
final class PopupItemClickListener implements View.OnClickListener {
    
    final ActionPopup owner;
    final int index;
    
    PopupItemClickListener(final ActionPopup owner, final int index) {
        this.owner = owner;
        this.index = index;
    }
    
    /* (non-Javadoc)
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public final void onClick(final View view) {
        // The click is posted to the popup's handler instead of handled here, so the selection
        // runs after the current click handling finishes; arg1 carries the item index.
        final Message message = owner.handler.obtainMessage(578, index, 0);
        owner.handler.sendMessage(message);
    }
}
