/*
 * Background loader that reads every animation frame from the vehicle file at the item's path and
 * returns that same item with its frames filled in.
 */
package com.garmin.android.obn.client.apps.garmingarage;

import android.content.Context;
import android.support.v4.content.AsyncTaskLoader;

import com.garmin.android.obn.client.mpm.vehicle.GarminVehicle;

/**
 * Loads the bitmaps representing an animation
 */
final class VehicleAnimationLoader extends AsyncTaskLoader<Object> {
	
	private VehicleItem item;
	
	public VehicleAnimationLoader(Context context, VehicleItem item) {
		super(context);
		this.item = item;
	}

	@Override
	public Object loadInBackground() {
		// Load the frames		
		GarminVehicle vehicle = new GarminVehicle(item.path);
		// Frames are written onto the given item itself, so the caller receives them through the
		// returned item.
		item.frames = vehicle.getFrames();		
		vehicle.release();
		return item;
	}		
}
