package com.garmin.android.obn.client.apps.garmingarage;

import android.graphics.Bitmap;

import java.util.List;

/**
 * A list item representing a vehicle. It can be a thumbnail, or the complete list of bitmaps used
 * by the animation.
 */
final class VehicleItem {
	
	public String path; //Literal path
	public Bitmap thumbnail;
	/**
	 * Null until VehicleAnimationLoader fills it; set back to null when the animation is stopped.
	 */
	public List frames; /*<Bitmap>*/
	
	public VehicleItem(Bitmap thumbnail, String path) {
		this.thumbnail = thumbnail;
		this.path = path;
	}
}
