package com.garmin.android.obn.client.apps.garmingarage;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.content.AsyncTaskLoader;

import com.garmin.android.obn.client.AvailabilityState;
import com.garmin.android.obn.client.GarminMobileApplication;
import com.garmin.android.obn.client.StorageManager;
import com.garmin.android.obn.client.mpm.vehicle.GarminVehicle;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Loads a background set of bitmap thumbnails to show the vehicles.
 */
final class VehicleListLoader extends AsyncTaskLoader {
	
	/**
	 * The fragment passes its pedestrian flag, so in vehicle mode pedestrian icons are left out.
	 */
	private boolean showAll;
	
	public VehicleListLoader(Context context, boolean showAll) {
		super(context);
		this.showAll = showAll; // when set, pedestrian icons are listed too
	}
	
	/**
	 * Frees the thumbnails built so far when a load is abandoned.
	 */
	private static void recycleBitmaps(List items) {
		for (Iterator it = items.iterator(); it.hasNext();) {
			VehicleItem item = (VehicleItem) it.next();
			if (item.thumbnail != null) {
				item.thumbnail.recycle();
			}
		}
	}

	/**
	 * Returns null when reset, otherwise user icons first, then built-in icons with the defaults
	 * at their head.
	 */
	@Override
	public Object loadInBackground() {
		Context context = getContext();
		StorageManager sm = GarminMobileApplication.getStorageManager();
		
		List/*<String>*/ userFilePaths = new ArrayList();
		
		File primarySDCard = StorageManager.getVehicleDirectory(context);
		if (primarySDCard.exists()) {
			String[] files = primarySDCard.list();
			
			for (String file : files) {
				if (isReset()) {
					// Loader has been reset, probably due to a device event, such as removal of storage
					return null;
				}
				userFilePaths.add(primarySDCard.getAbsolutePath() + "/" + file);
			}
		}		

		List/*<String>*/ builtInFilePaths = new ArrayList();
		
		// The built-in directory is read only while storage is available; the user directory is
		// read regardless.
		if (sm.getSecondaryState() == AvailabilityState.AVAILABLE) {
			File secondarySDCard = StorageManager.getSecondaryVehicleDirectory(context);
			if (secondarySDCard.exists()) {
				// Hidden files are skipped only in the built-in directory.
				String[] files = secondarySDCard.list(new VisibleFileFilter());
				
				for (String file : files) {
					if (isReset()) {
						// Loader has been reset, probably due to a device event, such as removal of storage
						return null;
					}
					
					// Inserting each default at index 0 reverses the listing order among the
					// defaults.
					if (VehicleGarageFragment.isDefaultVehicleFile(file)) {
						// default files go to the head of this list
						builtInFilePaths.add(0, secondarySDCard.getAbsolutePath() + "/" + file);
					} else {
						builtInFilePaths.add(secondarySDCard.getAbsolutePath() + "/" + file);
					}
				}
			}
		}
		
		// Create bitmaps for all the items contained in userFilePaths
		List result = new ArrayList(); // <VehicleItem>
		
		Iterator it = userFilePaths.iterator();
		
		while (it.hasNext()) {
			String path = (String) it.next();

			if (isReset()) {
				// Loader has been reset, probably due to a device event, such as removal of storage
				
				// No reason to hang onto the bitmaps.
				recycleBitmaps(result);
				return null;
			}		
					

			GarminVehicle vehicle = new GarminVehicle(path);			
		
			// pedestrian icons are only listed when showAll is set
			if (!vehicle.isPedestrian() || showAll) {
			
				// Frame 22 is the thumbnail, the same frame the fragment starts the animation on.
				Bitmap bitmap = vehicle.getFrame(22);
				
				result.add(new VehicleItem(bitmap, path));					
			}
		
			// Released for every path, whether or not it was listed.
			vehicle.release();
		}
		
		// Create bitmaps for all the items contained in builtInFilePaths
	    it = builtInFilePaths.iterator();
	    
		while (it.hasNext()) {
			String path = (String) it.next();
			
			if (isReset()) {
				// Loader has been reset, probably due to a device event, such as removal of storage
				
				// No reason to hang onto the bitmaps.
				recycleBitmaps(result);
				// The fragment treats a null result as a cue to restart the load.
				result = null;
				
				break;
			}
			

			GarminVehicle vehicle = new GarminVehicle(path);			
		
			// pedestrian icons are only listed when showAll is set
			if (!vehicle.isPedestrian() || showAll) {
			
				Bitmap bitmap = vehicle.getFrame(22);
				
				result.add(new VehicleItem(bitmap, path));					
			}
		
			vehicle.release();
		}
				
		return result;
	}
	
}
