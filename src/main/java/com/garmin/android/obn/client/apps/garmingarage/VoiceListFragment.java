package com.garmin.android.obn.client.apps.garmingarage;

import android.app.AlertDialog;
import android.content.Context;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.ListFragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.app.LoaderManager.LoaderCallbacks;
import android.support.v4.content.Loader;
import android.view.ContextMenu;
import android.view.ContextMenu.ContextMenuInfo;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.Toast;

import com.garmin.android.obn.client.AvailabilityState;
import com.garmin.android.obn.client.GarminMobileApplication;
import com.garmin.android.obn.client.LayoutIds;
import com.garmin.android.obn.client.StateListener;
import com.garmin.android.obn.client.StorageManager;
import com.garmin.android.obn.client.StringIds;
import com.garmin.android.obn.client.ViewIds;

import java.io.File;
import java.util.List;

/**
 * Manages preview and selection for custom voices.
 */
public final class VoiceListFragment extends ListFragment implements LoaderCallbacks<Object>, OnClickListener, StateListener {
	
	/**
	 * Set when the context menu opens and read when a menu item is chosen.
	 */
	private int selectedPosition;
	
	// Preview sound files per list position; they are deleted in onDestroy().
	private String[] paths;
	private boolean[] isCached; // true = file in app-private storage
	/**
	 * Guards paths and isCached, which are shared with SoundPlayerThread and read in onDestroy().
	 */
	private Object lock = new Object();
	private ImageButton browseButton;
	/**
	 * Only the most recent thread is tracked and stopped.
	 */
	private SoundPlayerThread playbackTask;
	
	/**
	 * The adapter holding the voice paths.
	 */
	private VoiceListAdapter adapter;

	/**
	 * MediaPlayer shared by the playback threads.
	 */
	private MediaPlayer mediaPlayer = new MediaPlayer();
	/**
	 * The application context, so it is still usable in onDestroy() to delete cached files.
	 */
	private Context context;

	// Listener type for storage state changes
	private final static int STORAGE_TYPE = 1;
	
	// our list of loaded voices is about to change
	@Override
	public void onLoaderReset(Loader<Object> loader) {
		// A null list empties the adapter until the next load finishes.
		adapter.setVoices((List<String>) null);
	}
	
	// Callback that is invoked when loader has completed
	@SuppressWarnings("unchecked")
	@Override	
	public void onLoadFinished(Loader<Object> loader, Object items) {
		
		// A null result keeps the previous list, but the selection below is still applied.
		List<String> voices = (List<String>)items;
		
		if (voices != null) {
			adapter.setVoices(voices); // now our list has these entries
		}
		
		// Our selected item reflects the user preference
		// Select the item in the ListView corresponding to the personality
		// without going through selectVoice() that will be called from onListItemClick().
		if (((VoicesActivity)getActivity()).getSelectedPersonality() == 1) {
			adapter.selectVoice(((VoicesActivity)getActivity()).getSelectedPath());
		} else {
			adapter.setSelectedIndex(0);
		}
		
		// Sized to the current list, so a list position indexes both arrays.
		int count = getListView().getCount();
		
		// Create the arrays synchronized, because onDestroy() accesses paths.
		synchronized (lock) {
			// the previews cached for the previous list are deleted before its arrays are replaced
			deletePreviews();
			paths = new String[count];
			isCached = new boolean[count];
		}
	}
	
	// --- Overrides ---
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		final View contents = inflater.inflate(LayoutIds.voice_list, null);
		
		browseButton = (ImageButton)contents.findViewById(ViewIds.add_button);
		browseButton.setOnClickListener(this);
		
		// The application context outlives the activity when this instance is retained.
		context = getActivity().getApplicationContext();
		
		return contents;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		adapter = new VoiceListAdapter(getActivity());
		registerForContextMenu(this.getListView());
		
		setListAdapter(adapter);
		setRetainInstance(true);
		
		// initLoader reuses an existing loader after recreation instead of loading again.
		getLoaderManager().initLoader(LOADER_ID, null, this);
		
		StorageManager storageManager = GarminMobileApplication.getStorageManager();
		storageManager.addStateListener(this);
	}
		
	@Override
	public void onDestroy() {
		super.onDestroy();
		StorageManager storageManager = GarminMobileApplication.getStorageManager();
		storageManager.removeStateListener(this);
		
		// Stop the playback thread before releasing the player it shares.
		stopPlayback();
		mediaPlayer.release();
		
		// Cached entries are names in app-private storage and go through deleteFile; other
		// non-empty entries are deleted as file paths.
		synchronized(lock) {
			deletePreviews();
		}
		
	}
	
	// Called holding lock.
	private void deletePreviews() {
		// the arrays only exist once the voice list has loaded
		if (paths != null) {
			for (int i = 0; i < paths.length; i++) {
				if (isCached[i]) {
					context.deleteFile(paths[i]);
				} else if (paths[i] != null && paths[i].length() > 0) {
					new File(paths[i]).delete();
				}
			}
		}
	}
	
	/**
	 * Used to build and add on-screen voice list items.
	 */
	private final static int LOADER_ID = 0;
	
	// Construct and immediately return the loader that will hook up our data set
	@Override
	public Loader<Object> onCreateLoader(int i, Bundle bundle) {
		// Starts loading at once instead of waiting for the loader to be started.
		VoiceFileLoader loader = new VoiceFileLoader(getActivity());
		loader.forceLoad();
		return loader;
	}
	
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenuInfo menuInfo) {
		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo)menuInfo;
		this.selectedPosition = info.position;
		
		// Only entries after the first two can be deleted
		if (this.selectedPosition > 1) {
			// Item ID 12 is the one matched in onContextItemSelected.
			menu.add(0, 12, 0, StringIds.delete);
		}		
	}
	
	@Override
	public boolean onContextItemSelected(MenuItem menuItem) {
		
		switch (menuItem.getItemId()) {
		// Falls through to default; every context item is reported as handled.
		case 12: {
			
			String path = adapter.getVoicePath(selectedPosition);
			
			// if they removed the selected voice, then switch them
			// back to the first entry
			if (((VoicesActivity)getActivity()).getSelectedPersonality() == 1 &&
				path.equals(((VoicesActivity)getActivity()).getSelectedPath())) {
					// Switches to the first entry before the file is removed, so the selected path
					// never refers to a deleted voice.
					selectVoice(0);	
			}
			
			// The list entry is removed only when the file was actually deleted.
			if (new File(path).delete()) {
				adapter.removeVoice(selectedPosition);
			}
		}
		
		default:
			break;
		}
		
		return true;
	}
	
	/**
	 * Selects the voice and plays it.
	 */
	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {		
		
		// Block access if X86 is being used
		if (!GarminMobileApplication.isX86()) {
			// On x86 the voice is neither selected nor played; a dialog is shown instead.
			selectVoice(position);
			
			// Stop playback in the current asynchronous playback task
			if (playbackTask != null)
				playbackTask.stopPlayback();
			
			// Create and playback the file in an asynchronous fashion. Initialize it with all the variables
			// containing state so that its execution will be self-contained.
			playbackTask = new SoundPlayerThread(lock, context, position, mediaPlayer, paths, isCached, adapter.getVoicePath(position));
			playbackTask.start();
		} else {
			AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
			builder.setMessage(getString(StringIds.voice_preview_unsupported)).
				setPositiveButton(getString(StringIds.ok), new DismissClickListener(this)).
				create().show();
		}
	}
	
	// --- Private methods ---
	
	/**
	 * Selects a particular voice.
	 */
	private void selectVoice(int index) {
		
		// Index 0 sets personality 0 and any other index sets 1; the path is stored in both cases.
		adapter.setSelectedIndex(index);
		
		if (index == 0) {
			((VoicesActivity)getActivity()).setSelectedPersonality(0);
		} else {
			((VoicesActivity)getActivity()).setSelectedPersonality(1);
		}
		
		((VoicesActivity)getActivity()).setSelectedPath(adapter.getVoicePath(index));
		
	}
	
	// --- OnClickListener methods ---
	
	@Override
	public void onClick(View view) {
		
		// Added to the back stack, so Back returns to this list.
		GarageListFragment fragment = new GarageListFragment();
				
		// we need the manager
		FragmentTransaction ft = getFragmentManager().beginTransaction();
		
		// replace the content view with the new fragment
		ft.replace(android.R.id.content, fragment);
		
		// allow us to pop the back stack when the user hits 
		// the back button
		ft.addToBackStack("select");
		
		// and off and go
		ft.commit();
				
	}
	
	// --- StateListener methods ---

	@Override
	public void onStateChanged(int type, AvailabilityState state) {
				
		if (type == STORAGE_TYPE) {			
			
			if (state == AvailabilityState.AVAILABLE) {				
				browseButton.setEnabled(true);				
			} else if (state == AvailabilityState.UNAVAILABLE) {				
				Toast.makeText(getActivity(), StringIds.storage_unavailable, Toast.LENGTH_LONG).show();
				browseButton.setEnabled(false);	
			}
			
			// adapter is null until onActivityCreated, when there is no list to reload.
			if (adapter == null)
				return;
	
			LoaderManager lm = getLoaderManager();
			lm.restartLoader(LOADER_ID, null, this);
		}	
	}		
	
	/**
	 * Stops only the most recent playback thread; does nothing when none has been started.
	 */
	public void stopPlayback() {
		if (playbackTask != null)
			playbackTask.stopPlayback();
	}
	
}
