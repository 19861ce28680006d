/*
 * Fragment lifecycle, tab changes, dialog clicks and loader callbacks all drive one Foursquare
 * place list. onActivityCreated reads the search location and mode, then decides between a dialog
 * and an immediate load. A successful load builds a new PlaceListAdapter and starts at most one
 * ImageLoaderTask per query; that task fills imageCache, which the adapter reads. A failed load
 * becomes an error dialog sent through the handler, or waits in pendingError until onResume.
 * onToken supplies a new query and restarts the loader.
 */
package com.garmin.android.obn.client.apps.social;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ListFragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.View;
import android.widget.ListView;
import android.widget.TabHost;

import com.garmin.android.obn.client.GarminMobileApplication;
import com.garmin.android.obn.client.StringIds;
import com.garmin.android.obn.client.location.LocationRelay;
import com.garmin.android.obn.client.location.Place;
import com.garmin.android.obn.client.location.PlaceIntents;
import com.garmin.android.obn.client.location.PlaceType;
import com.garmin.android.obn.client.nav.NavServiceConnection;
import com.garmin.android.obn.client.nav.Position;

import java.util.HashMap;
import java.util.List;

/**
 * List of places loaded by FoursquarePlaceLoader, using searchMode as the loader id. Before the first load
 * it may show a data warning or a location choice dialog, and those dialogs' click handlers start
 * the load.
 */
public class FoursquarePlaceListFragment extends ListFragment implements DialogInterface.OnClickListener, Handler.Callback, LoaderManager.LoaderCallbacks<List<Place>>, TabHost.OnTabChangeListener, TokenListener {

    /**
     * Message code for the handler; the message's obj carries the ErrorType to show.
     */
    private static final int MESSAGE_ERROR = 1;
    private LocationRelay locationHelper;
    private Handler handler;
    private String query;
    private Place searchLocation;

    /**
     * True once icon loading began for the current query, so repeated deliveries for the same
     * query start no second task; onToken clears it.
     */
    private boolean imageTaskStarted;

    private ImageLoaderTask imageLoaderTask;

    PlaceListAdapter adapter;
    /**
     * Icon drawables keyed by icon URL. ImageLoaderTask writes it on a background thread and
     * PlaceListAdapter reads it on the UI thread, so both lock on the map itself.
     */
    HashMap imageCache;
    /**
     * Loader id and loader mode: 0 search, 2 trending, 1 and 3 explore. It also picks the
     * adapter's tertiary text and color.
     */
    int searchMode;

    /**
     * Read from the intent extra "foursquare.express.checkin". When true, the location choice
     * dialog is skipped and a tap opens only that place's advanced details.
     */
    boolean foursquareExpress;

    /**
     * Error from a load that finished while the fragment was not resumed; onResume shows it and
     * clears it.
     */
    private ErrorType pendingError;


    /**
     * Static, so it is shared by every instance in the process. Once any fragment has shown a
     * dialog it is nonzero, and later fragments load without dialogs unless onTabChanged sets it
     * again.
     */
    private static int sessionWarnings = 0;
    /**
     * Per-instance guard so this fragment shows a dialog at most once. The instance is retained,
     * so when onActivityCreated runs again after recreation it goes straight to initLoader.
     */
    private boolean warningShown = false;


    @Override
    public void onPause() {
        super.onPause();
        this.locationHelper.pause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        this.locationHelper.release();
    }

    @Override
    public void onListItemClick(ListView listView, View view, int position, long id) {

        if (this.adapter != null) {
            if (this.foursquareExpress) {
                Place place = this.adapter.getPlaceAt(position);
                PlaceIntents.startAdvancedDetails(place, this.getActivity(), this.getActivity().getIntent().getAction(),
                        1,
                        0);
            } else {
                // The whole current list is passed with the tapped position, so the details screen
                // can move between places.
                Place[] places = (Place[]) this.adapter.getPlaces().toArray(new Place[this.adapter.getCount()]);
                PlaceIntents.startDetailsList(places, position, this.getActivity(), this.getActivity().getIntent().getAction(), 1);
            }
        }
    }

    @Override
    public Loader<List<Place>> onCreateLoader(int id, Bundle args) {
        // The loader captures query and searchLocation when it is created. A changed query
        // therefore needs restartLoader, as in onToken, to take effect.
        return new FoursquarePlaceLoader(this.getActivity(), this.searchMode, this.query, this.searchLocation);
    }

    @Override
    public void onLoadFinished(Loader<List<Place>> loader, List<Place> data) {

        if (data == null) {
            // A null list means the load failed; the loader's error is LOCATION, AUTH or NETWORK.
            ErrorType error = ((FoursquarePlaceLoader) loader).getError();
            if (this.isResumed()) {
                // Posting through the handler shows the dialog only after this callback returns.
                // While not resumed, the error is kept for onResume instead.
                this.handler.obtainMessage(MESSAGE_ERROR, error).sendToTarget();
            } else {
                this.pendingError = error;
            }
        } else {

            // Every successful load gets a fresh adapter. Its destination is searchLocation, which
            // is null when searching near the device's own location.
            this.adapter = new PlaceListAdapter(this, this.getActivity(), this.locationHelper);
            this.adapter.setDestination(this.searchLocation);
            this.adapter.setPlaces(data);
            this.setListAdapter(this.adapter);

            // Kick off background image loading
            if (!this.imageTaskStarted) {
                this.imageLoaderTask = new ImageLoaderTask(this, this.getActivity());
                this.imageTaskStarted = true;
                Place[] places = data.toArray(new Place[data.size()]);
                this.imageLoaderTask.execute(places);
            }
        }

        // The list is shown on failure too, so the progress view goes away and the empty text
        // appears.
        if (this.isResumed()) {
            this.setListShown(true);
        } else {
            this.setListShownNoAnimation(true);
        }
    }

    @Override
    public void onLoaderReset(Loader<List<Place>> loader) {
        if (this.adapter != null) {
            // Drops the rows so the adapter keeps no data from a reset loader.
            this.adapter.setPlaces((List<Place>) null);
        }
    }

    @Override
    public final void onToken(String token) {
        // Clearing imageTaskStarted lets the next result start icon loading. restartLoader
        // discards the old loader together with its cached results.
        this.query = token;
        this.imageTaskStarted = false;
        this.setListShown(false);
        this.getLoaderManager().restartLoader(this.searchMode, null, this);
    }

    @Override
    public final void onTokenError(String token) {
        // Only the query is stored here; nothing is reloaded.
        this.query = token;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // A retained instance keeps its fields across configuration changes. That is why any
        // LocationRelay from an earlier run is released before a new one is made.
        this.setRetainInstance(true);

        if (this.locationHelper != null) {
            this.locationHelper.release();
        }
        this.locationHelper = new LocationRelay(this.getActivity());
        this.handler = new Handler(this);

        Intent intent = this.getActivity().getIntent();
        // Without a place extra, searchLocation stays as it was and the loader falls back to a
        // recent device fix when it is null.
        if (Place.hasPlaceExtra(intent)) {
            this.searchLocation = Place.fromIntent(intent);

        }
        this.foursquareExpress = intent.getBooleanExtra("foursquare.express.checkin", false);

        Bundle args = this.getArguments();
        if (args != null) {
            // With no arguments, searchMode keeps its earlier value, which is 0 on first creation.
            this.searchMode = args.getInt("foursquare.search.mode", 0);
        }

        // Mode 2 is the trending query in FoursquarePlaceLoader, so it gets its own empty text.
        if (this.searchMode == 2) {
            this.setEmptyText(this.getString(StringIds.emptyTrending));
        } else {
            this.setEmptyText(this.getString(StringIds.emptyResults));
        }

        // Hidden until the first load finishes, success or failure.
        this.setListShown(false);
        
        
        
		NavServiceConnection serviceConn = GarminMobileApplication.getNavigation();
		// First option: the data warning. It is shown only when FoursquareApi says it is due, no
		// dialog has been shown this session, and none by this instance. Its listener decides
		// later whether the location choice still follows.
		if(FoursquareApi.shouldShowFoursquareWarning(getActivity())
				&& FoursquarePlaceListFragment.sessionWarnings == 0 && !warningShown) {
	       	 warningShown = true;
	       	FoursquarePlaceListFragment.sessionWarnings++;
	       	
            ErrorDialogFragment newFragment = new ErrorDialogFragment();
            newFragment.setListener(new FoursquareDataWarnClickListener(this));
            Bundle dialogArgs = new Bundle();
            dialogArgs.putInt("error_code", ErrorType.FOURSQUARE_DATA_WARN.ordinal());
            newFragment.setArguments(dialogArgs);
            newFragment.show(this.getFragmentManager(), "dataWarnDialog");
		}
        // Let the user choose the search location first
        else if (serviceConn.isRunning() && !foursquareExpress && FoursquarePlaceListFragment.sessionWarnings == 0  
				&& !warningShown) {
			warningShown = true;
			FoursquarePlaceListFragment.sessionWarnings ++ ;
			ChoiceDialogFragment choiceDialog = new ChoiceDialogFragment(this);
			choiceDialog.show(getActivity().getSupportFragmentManager(),"");			
		} else {
				// With no dialog, the load starts at once, using searchMode as the loader id.
				this.getLoaderManager().initLoader(this.searchMode, null, this);
		}

        // Made only on first creation, so retained icons survive recreation.
        if (this.imageCache == null) {
            this.imageCache = new HashMap();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        this.locationHelper.resume();
        if (this.pendingError != null) {
            this.handler.obtainMessage(MESSAGE_ERROR, this.pendingError).sendToTarget();
            this.pendingError = null;
        }
    }

    @Override
	public void onClick(DialogInterface dialog, int btnSelected) {
		// Button 1 replaces searchLocation with the navigation destination. Any other button keeps
		// the current one; case 1 falls through to default, which only breaks.
		switch (btnSelected) {
		case 1: {
			Position position = new Position();
			NavServiceConnection serviceConn = GarminMobileApplication
					.getNavigation();
			serviceConn.fillDestination(position);
			// The Place is built from the position's x and y as filled by fillDestination.
			Place place = new Place(PlaceType.COORDINATE, position.x, position.y);
			place.setName(getString(StringIds.mapPosition));
			searchLocation = place;
		}
		default:
			break;
		}
		// Every button starts the load. initLoader reuses a loader that already exists with this
		// id instead of making a new one.
		this.getLoaderManager().initLoader(searchMode, null, this);
		dialog.dismiss();
	}

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case MESSAGE_ERROR: {
                ErrorType error = (ErrorType) msg.obj;
                ErrorDialogFragment errorFragment = new ErrorDialogFragment();
                Bundle args = new Bundle();
                // The dialog receives the error as its ordinal under "error_code".
                args.putInt("error_code", error.ordinal());
                errorFragment.setArguments(args);
                errorFragment.show(this.getFragmentManager(), "errorDialog");
                break;
            }
            
            
            
            default: {
                return false;
            }
        }
        return false;
    }
    
    @Override
	public void onTabChanged(String tab) {
		// The tab string must be a decimal integer, or parseInt throws NumberFormatException. Tag
		// "0" leaves dialogs off. Any other value, for example "2", sets sessionWarnings to 2 and
		// checks the dialogs for this instance if warningShown is still false.
		FoursquarePlaceListFragment.sessionWarnings = Integer.parseInt(tab);
		if (sessionWarnings != 0) {			
			NavServiceConnection serviceConn = GarminMobileApplication.getNavigation();
			// Unlike onActivityCreated, this path neither changes the counter further nor starts
			// the loader when no dialog is shown.
			if (FoursquareApi.shouldShowFoursquareWarning(getActivity()) && !warningShown) {
				 warningShown = true;

                 ErrorDialogFragment newFragment = new ErrorDialogFragment();
                 newFragment.setListener(new FoursquareDataWarnClickListener(this));
                 Bundle args = new Bundle();
                 args.putInt("error_code",
                         ErrorType.FOURSQUARE_DATA_WARN.ordinal());
                 newFragment.setArguments(args);
                 newFragment.show(getFragmentManager(), "dataWarnDialog");
			} else if (serviceConn.isRunning() && !foursquareExpress && !warningShown) {
				warningShown = true;
				ChoiceDialogFragment choiceDialog = new ChoiceDialogFragment(
						this);
				choiceDialog.show(getActivity().getSupportFragmentManager(), "");
			}
		}
	}

}
