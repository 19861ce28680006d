/*
 * Receives the zero-based position of the tapped ActionPopup item.
 */
package com.garmin.android.obn.client.widget.popups;

public interface ItemSelectedListener {
    void onItemSelected(int index);
}
