package com.garmin.android.obn.client.widget;

/**
 * The mode of travel, used to choose the labels of summary fields.
 * 
 */
public enum TravelMode {
	/**
	 * Only DRIVING selects the driving labels. Every other value uses the walking row.
	 */
	DRIVING, WALKING;
}
