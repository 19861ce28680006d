package com.garmin.android.obn.client.apps.garmingarage;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.app.LoaderManager.LoaderCallbacks;
import android.support.v4.content.Loader;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.Gallery;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.garmin.android.obn.client.AvailabilityState;
import com.garmin.android.obn.client.DrawableIds;
import com.garmin.android.obn.client.GarminMobileApplication;
import com.garmin.android.obn.client.LayoutIds;
import com.garmin.android.obn.client.StateListener;
import com.garmin.android.obn.client.StorageManager;
import com.garmin.android.obn.client.StringIds;
import com.garmin.android.obn.client.ViewIds;
import com.garmin.android.obn.client.settings2.SettingsPrefs;
import com.garmin.android.obn.client.widget.ConfirmDialogFragment;

import java.io.File;
import java.util.List;

/**
 * Manages preview and selection for vehicle icons.
 */
public final class VehicleGarageFragment extends Fragment implements
		LoaderCallbacks<Object>, OnClickListener, OnItemSelectedListener, StateListener {

	private Gallery gallery;

	private ImageButton deleteButton;
	private ImageButton addButton;
	private TextView modeLabel;
	private ImageButton toggleButton;
	// Shown while a loader is running.
	private ProgressBar progressBar;
	
	
	// the view whose image we are animating
	private ImageView animatedView;
	// the VehicleItem being animated
 	private VehicleItem animatedItem;
 	
 	// Also used by DeleteIconClickListener.
 	VehicleAdapter adapter;
 	
 	// the last animation set up or started
 	private AnimationDrawable animation = new AnimationDrawable();

	// True when pedestrian icons are shown.
	boolean pedestrian;
	/**
	 * Set from indexOfPath after each list load, so it is -1 when the saved icon path matches no
	 * entry, until the gallery reports a selection.
	 */
	int selectedPosition; // the last selected gallery position
	
	private final static String TAG = "GARMINGARAGE";
		
	/**
	 * Built-in vehicle files that cannot be deleted by the user.
	 */
	static boolean isDefaultVehicleFile(String filename) {
		// Compares the bare file name exactly and case-sensitively, so callers must strip the
		// directory first. The list loader also uses this to put these files at the head of the
		// built-in list.
		return filename.equals("beachball.srf") || filename.equals("boots.srf") || filename.equals("crow.srf") ||
			filename.equals("euro_blue.srf");
	}
		
	
	// --- Overrides ---
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		View contents = inflater.inflate(LayoutIds.vehicle_garage, null);
				
		gallery = (Gallery)contents.findViewById(ViewIds.vehicle_gallery);		
		gallery.setOnItemSelectedListener(this);
		// onItemSelected fires only once a fling settles, so the animation loader is not restarted
		// for every icon the gallery passes.
		gallery.setCallbackDuringFling(false);

		addButton = (ImageButton)contents.findViewById(ViewIds.add_button);
		addButton.setOnClickListener(this);
		
		deleteButton = (ImageButton)contents.findViewById(ViewIds.delete_button);
		deleteButton.setOnClickListener(this);
		
		toggleButton = (ImageButton)contents.findViewById(ViewIds.mode_toggle_button);
		toggleButton.setOnClickListener(this);
		
		modeLabel = (TextView)contents.findViewById(ViewIds.mode_label);
		
		progressBar = (ProgressBar)contents.findViewById(ViewIds.progress_bar);
		
		return contents;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		// The instance survives configuration changes, so adapter, pedestrian and selectedPosition
		// persist while the views are rebuilt in onCreateView.
		setRetainInstance(true);
		
		// Only 1 selects pedestrian icons; any other value left after the fallback below selects
		// vehicle icons.
		int pref = SettingsPrefs.getIntPreference(getActivity(),
				"vehicle",
				0);
		
		// Mode 2 falls back to the last used mode.
		if (pref == 2) {			
			int lastUsedPref = SettingsPrefs.getIntPreference(getActivity(),
					"vehicle_last_used",
					0);
			pref = lastUsedPref;
		}
				
		// Runs after onCreateView, because it updates the label and toggle views and starts the
		// vehicle list loader.
		setPedestrianMode(pref == 1);
				
		StorageManager storageManager = GarminMobileApplication.getStorageManager();
		// Removed in onDestroy rather than onDestroyView, so the retained instance stays
		// registered across configuration changes.
		storageManager.addStateListener(this);
	}
	
	@Override
	public void onPause() {
		super.onPause();
		// Saves the selection whenever the screen is left, so the chosen icon survives without an
		// explicit confirm.
		saveIconPreference();		
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		
		StorageManager storageManager = GarminMobileApplication.getStorageManager();
		// Must pair with addListener in onActivityCreated, or storage events would reach a
		// destroyed fragment.
		storageManager.removeStateListener(this);
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Set the current icon to the returned file, if any.
		if (data != null) {
			// Empty or missing paths leave the saved icon unchanged; the gallery is reloaded
			// either way.
			String lastFilePath = data.getStringExtra("file_path");
			if (!TextUtils.isEmpty(lastFilePath)) {
				SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
				SharedPreferences.Editor prefs = sharedPrefs.edit();
	             if (pedestrian) {
	            	 prefs.putString("vehicle_icon_ped", lastFilePath);	                   
	             } else {
	            	 prefs.putString("vehicle_icon_auto", lastFilePath);	                
	             }
	             // commit() writes synchronously, so the list loader started below sees the new
	             // path when it reads the preference.
	             prefs.commit();
			}
		}
		
		// Regardless of the return code, refresh the gallery to make sure any added or deleted
		// icons are removed or added.
		LoaderManager lm = getLoaderManager();
		lm.restartLoader(VEHICLES_LOADER, null, this); // this will refresh gallery
	}
		
	// --- Private methods ---
	
	private void setPedestrianMode(boolean pedestrian) {
		// Requires the views from onCreateView. Restarting the loader replaces the list with icons
		// for the new mode.
		this.pedestrian = pedestrian;
		
		// update the label and the toggle button image for the mode
		if (pedestrian) {
			modeLabel.setText(StringIds.pedestrian_icons);
			toggleButton.setImageResource(DrawableIds.mode_toggle_pedestrian);
		} else {
			modeLabel.setText(StringIds.vehicle_icons);
			toggleButton.setImageResource(DrawableIds.mode_toggle_vehicle);
		}
		
		LoaderManager lm = getLoaderManager();
		lm.restartLoader(VEHICLES_LOADER, null, this);
	}
	
	/**
	 * Writes to the key of the current mode, so callers must save before flipping pedestrian.
	 * Nothing is written before the first load or when the list is empty.
	 */
	private void saveIconPreference() {
		// save vehicle icon preference for the chosen mode
		if (adapter != null && adapter.getCount() > 0 && selectedPosition >= 0) {
			String selectedVehiclePath = (adapter.getVehicle(selectedPosition)).path;
			
			SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
			SharedPreferences.Editor prefs = sharedPrefs.edit();
            if (pedestrian) {
            	prefs.putString("vehicle_icon_ped", selectedVehiclePath);
            } else {
            	prefs.putString("vehicle_icon_auto", selectedVehiclePath);
            }
            prefs.commit();
		}
	}
	
	/** 
	 * Loader IDs
	 */
	private final static int VEHICLES_LOADER = 1;
	/**
	 * Both IDs share one LoaderManager and are told apart in the callbacks below; only these two
	 * are handled.
	 */
	private final static int VEHICLE_ANIMATION_LOADER = 2;

	// Request code for adding new vehicle icons
	private final static int NEW_VEHICLES_ACTIVITY = 11;

	// Listener type for storage state changes
	private final static int STORAGE_TYPE = 1;

	/**
	 * The delete button stays disabled until the list has loaded and the selected icon has been
	 * checked.
	 */
	@Override
	public Loader<Object> onCreateLoader(int id, Bundle args) {
		Loader<Object> newLoader = null;
		
		if (id == VEHICLES_LOADER) {
			
			deleteButton.setEnabled(false);
			
			newLoader = (Loader<Object>) new VehicleListLoader(getActivity(), pedestrian);
			
			Log.w(TAG, "START VEHICLES LOADER");
			
		} else if (id == VEHICLE_ANIMATION_LOADER) {
						
			// Indexes the adapter as it is at this moment, so this loader needs args and a loaded
			// adapter.
			int selection = args.getInt("selection");
		
			Log.w(TAG, "START VEHICLE_ANIMATION_LOADER FOR: " + selection);
					
			VehicleItem item = adapter.getVehicle(selection);
			
			newLoader = (Loader<Object>) new VehicleAnimationLoader(getActivity(), item);
		}
		
		// both loaders, enable progress bar before starting
		progressBar.setVisibility(View.VISIBLE);
		// Starts the load at once instead of waiting for the loader to be started.
		newLoader.forceLoad();
		
		return newLoader;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onLoadFinished(Loader<Object> loader, Object data) {
		
		progressBar.setVisibility(View.GONE);
		
		// A null list means the loader was reset mid-load, so the load is simply tried again.
		if (loader.getId() == VEHICLES_LOADER && data == null) {
			LoaderManager lm = getLoaderManager();
			lm.restartLoader(VEHICLES_LOADER, null, this);
			
		} else if (loader.getId() == VEHICLES_LOADER && data != null) {
								
			List<VehicleItem> items = (List<VehicleItem>)data;
			
			// recreate and init with new item set			
			adapter = new VehicleAdapter(VehicleGarageFragment.this, getActivity());
			
			// The pedestrian icon uses a bundled bitmap as its thumbnail.
			for (VehicleItem item : items) {
				// Matches the file name anywhere in the full path.
				if (item.path.contains("pedestrian_2pc_blue.srf")) {
					BitmapDrawable pedImage = (BitmapDrawable) 
							GarminMobileApplication.getContext().getResources().getDrawable(
									DrawableIds.pedestrian_thumbnail);
					item.thumbnail = pedImage.getBitmap();
				}
			}

			adapter.addVehicles(items);
			
			// Look up the vehicle icon; get the selection
			int mode = pedestrian ? 1 : 0;
			// The result is matched exactly against item paths, so it must have the same directory
			// + "/" + name form the list loader builds.
			String currentVehicleFileWithoutDirPath = SettingsPrefs.getVehicleIconPath(getActivity(), mode);
			selectedPosition = adapter.indexOfPath(currentVehicleFileWithoutDirPath);			
			// The adapter must be set before the selection so the position refers to the new
			// items.
			gallery.setAdapter(adapter);			
			// Select the item the user was using
			gallery.setSelection(selectedPosition, true);
			
			// update the delete button for the selected icon
			updateDeleteEnabled(currentVehicleFileWithoutDirPath);
			
			int position = gallery.getSelectedItemPosition();
			Bundle args = new Bundle();
			args.putInt("selection", position);
			
		} else if (loader.getId() == VEHICLE_ANIMATION_LOADER) {
			VehicleItem item = (VehicleItem) data;
			
			// Avoid this for pedestrian icon - it is not animated.
			if (item.path.contains("pedestrian_2pc_blue.srf"))
				return;
			
			// if our selection has changed, abort the loaded animation
			if (adapter.indexOfPath(item.path) != gallery.getSelectedItemPosition())
				return;
			
			// Assumes the icon image is the first child of the gallery item layout.
			ViewGroup root = (ViewGroup)gallery.getSelectedView();
			ImageView imageView = (ImageView)root.getChildAt(0);
			
			AnimationDrawable animation = new AnimationDrawable();
			
			List<Bitmap> frameSet = item.frames;
			
			// Start at frame 22 and wrap around to 0, adding every frame once.
			int index = 22;	
			
			// Plays each frame once, starting at 22: with 30 frames the order is 22..29, then
			// 0..21. frameSet must hold more than 22 frames.
			for (int i = 0; i < frameSet.size(); i++) {
				
				Bitmap bitmap = frameSet.get(index);
				// 100 ms per frame, so 30 frames make a 3 second cycle.
				animation.addFrame(new BitmapDrawable((Bitmap)bitmap), 100);
				index += 1;
				
				if (index >= frameSet.size()) {
					index = 0;
				}
			}			
			
			imageView.setImageDrawable(animation);
			
			// Loops until onItemSelected stops it.
			animation.setOneShot(false);
			animation.start();
			
			// this animation is the new one to stop if selections change
			this.animation = animation;
			this.animatedView = imageView;
			this.animatedItem = item;
		}
	}

	/**
	 * Keeps the adapter object but empties it, so the gallery shows no items until the next load.
	 */
	@Override
	public void onLoaderReset(Loader<Object> loader) {
		if (loader.getId() == VEHICLES_LOADER) {
			if (adapter != null) {
				adapter.clear();
				gallery.setAdapter(adapter);
			}
		}
	}
	
	/**
	 * Deletion is allowed only when storage is available, the path does not contain the user
	 * vehicle directory, and the file is not a built-in default.
	 */
	private void updateDeleteEnabled(String selectedVehicleFileWithoutDirPath) {
		
		if (GarminMobileApplication.getStorageManager().getSecondaryState() != AvailabilityState.AVAILABLE) {
			deleteButton.setEnabled(false);
		} else if (selectedVehicleFileWithoutDirPath.contains(StorageManager.getVehicleDirectory(getActivity()).getAbsolutePath())) {
			deleteButton.setEnabled(false);
		} else {			
			
			// Now get the icon filename		
			String filename = new File(selectedVehicleFileWithoutDirPath).getName();
						
			if (isDefaultVehicleFile(filename)) {
				deleteButton.setEnabled(false);
			} else {
				deleteButton.setEnabled(true);
			}
		}
	}
	
	// --- OnClickListener methods ---

	@Override
	public void onClick(View view) {
		// The selection must be saved before the mode flips, because saveIconPreference picks its
		// key from pedestrian.
		if (view == toggleButton) {
			// Save the current selection in the current mode.
			saveIconPreference();
			
			// show other mode
			setPedestrianMode(!pedestrian);
		
		} else if (view == addButton) {
			Intent addFilesIntent = new Intent(getActivity(), NewVehiclesActivity.class);			
			// The result is handled in onActivityResult, which reloads the list whatever the
			// result code.
			startActivityForResult(addFilesIntent, NEW_VEHICLES_ACTIVITY);
			
		} else if (view == deleteButton) {
						
			ConfirmDialogFragment dialog = new ConfirmDialogFragment();
			dialog.setTitle(getString(StringIds.delete_icon_title));
			dialog.setMessage(getString(StringIds.delete_icon_message));
			// The listener reads adapter and selectedPosition when the user confirms, not when the
			// dialog is built.
			dialog.setClickListener(new DeleteIconClickListener(this));
			dialog.setPositiveText(getString(StringIds.delete_confirm));
			dialog.setNegativeText(getString(StringIds.delete_cancel));
			dialog.show(getFragmentManager(), "delete_warning");
						
		}		
	}
	
	// --- OnItemSelectedListener methods ---

	@SuppressWarnings("unchecked")
	@Override
	public void onItemSelected(AdapterView<?> adapterView, View selectedItemView, int position, long id) {
		
		// stop the running animation and free its frames
		if (animation != null && animation.isRunning()) {
			
			// Only a running animation is torn down; its frame bitmaps are recycled and cannot be
			// shown again.
			animation.stop();
			animation = null;
			
			for (Bitmap bitmap : (List<Bitmap>) animatedItem.frames) {
				bitmap.recycle();
			}
			
			animatedItem.frames.clear();
			// A null frames list means the next selection of this item loads its frames again.
			animatedItem.frames = null;
			
			
			if (animatedView != null) {
				// Puts the still thumbnail back in place of the stopped animation.
				animatedView.setImageBitmap(animatedItem.thumbnail);
			}
		}
		
		VehicleItem item = adapter.getVehicle(position);
		updateDeleteEnabled(item.path);
		
		// animate icon
		if (adapter.getCount() <= 40) {
			// Icons are animated only when the list holds at most 40 entries.
			LoaderManager lm = getLoaderManager();
			// Drops any in-flight animation load before starting one for the new position.
			lm.destroyLoader(VEHICLE_ANIMATION_LOADER);
			Bundle args = new Bundle();
			args.putInt("selection", position);
			lm.restartLoader(VEHICLE_ANIMATION_LOADER, args, this);
		}
		
		// Updated last, after the delete button and animation have been handled for the new
		// position.
		selectedPosition = position;
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
		// dont need this
	}
	
	// --- StateListener implementation ---

	@Override
	public void onStateChanged(int type, AvailabilityState state) {
		
		// state must be non-null, since toString() is called on it.
		Log.w(TAG, "TYPE: " + type + " STATE: " + state.toString());
		
		if (type == STORAGE_TYPE) {			
			
			if (state == AvailabilityState.AVAILABLE) {				
				// States other than AVAILABLE and UNAVAILABLE leave the buttons as they are.
				addButton.setEnabled(true);				
			} else if (state == AvailabilityState.UNAVAILABLE) {				
				Toast.makeText(getActivity(), StringIds.storage_unavailable, Toast.LENGTH_LONG).show();
				deleteButton.setEnabled(false);
				addButton.setEnabled(false);			
			}
			
			// Before the first list load there is nothing to refresh.
			if (adapter == null)
				return;
			
			// clear the existing set to avoid stale display
			adapter.clear();
			gallery.setAdapter(adapter);
			
			LoaderManager lm = getLoaderManager();
			lm.restartLoader(VEHICLES_LOADER, null, this);
		}		
	}		
	
}
