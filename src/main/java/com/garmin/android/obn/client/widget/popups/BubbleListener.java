/*
 * Callbacks from MapBubblePopupView: an action tapped for a place, and the bubble's height after
 * layout.
 */
package com.garmin.android.obn.client.widget.popups;

import com.garmin.android.obn.client.location.Place;

public interface BubbleListener {
    
    public void onActionClicked(final Place place, final PopupActionFlag action);
    
    public void onHeightChanged(int height);
    
}
