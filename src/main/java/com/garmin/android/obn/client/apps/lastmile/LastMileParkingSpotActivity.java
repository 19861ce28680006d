/*
 * List screen for choosing a parking spot. It runs a place-suggestion search through the async
 * list base class, shows the results in a sortable adapter and lets the user save the place it was
 * opened with as the parking spot. onRestoreState sets up the layout, the sort order from shared
 * preferences and the destination from the launching intent, and puts the shared LastMileManager
 * into SELECTING_PARKING_SPOT; onDestroy moves it out of that state again. createTask builds the
 * search and consumeResult turns its PlaceList into list rows, adding a load-more footer when the
 * result is of the secondary kind. Tapping a place opens a details list, and a place returned from
 * it becomes this activity's result.
 */
package com.garmin.android.obn.client.apps.lastmile;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.garmin.android.obn.client.GarminMobileApplication;
import com.garmin.android.obn.client.LayoutIds;
import com.garmin.android.obn.client.MenuIds;
import com.garmin.android.obn.client.StringIds;
import com.garmin.android.obn.client.ViewIds;
import com.garmin.android.obn.client.app.AsyncLocationListActivity;
import com.garmin.android.obn.client.app.TaskStatus;
import com.garmin.android.obn.client.apps.poi.PoiSuggestionQuery;
import com.garmin.android.obn.client.garminonline.cld.CldQuery;
import com.garmin.android.obn.client.garminonline.cld.PlaceList;
import com.garmin.android.obn.client.garminonline.cld.ProtocolKeys;
import com.garmin.android.obn.client.location.Place;
import com.garmin.android.obn.client.location.PlaceIntents;
import com.garmin.android.obn.client.nav.NavServiceConnection;
import com.garmin.android.obn.client.util.ListenableTask;
import com.garmin.android.obn.client.util.SortOrder;
import com.garmin.android.obn.client.widget.GarminOnlineErrorDialogFactory;
import com.garmin.android.obn.client.widget.SortablePlaceAdapter;

import java.util.Arrays;

public class LastMileParkingSpotActivity
    extends AsyncLocationListActivity implements DialogInterface.OnClickListener, View.OnClickListener
{
    private static final String TAG = LastMileParkingSpotActivity.class.getSimpleName();

    /**
     * Dialog item positions map into this array both when the dialog is built and in onClick, so
     * its order must match the labels.
     */
    private static final SortOrder[] SORT_ORDERS =
        new SortOrder[] {
            SortOrder.DISTANCE,
            SortOrder.NAME
    };

    private SortOrder sortOrder;

    private TextView footerView;

    /**
     * Read from the launching intent in onRestoreState; createTask handles it being null.
     */
    private Place destination;

    private NavServiceConnection navigation;
    private LastMileManager lastMileManager;

    public LastMileParkingSpotActivity()
    {
        super( true );
        setErrorHandler( new GarminOnlineErrorDialogFactory() );
    }

    @SuppressWarnings( "unchecked" )
    @Override
    protected final ListenableTask createTask( Object param )
    {
        // The task parameter is treated as a PlaceList and handed to the query unchanged.
        PlaceList loadMorePlaces = (PlaceList)param;

        PoiSuggestionQuery poiQuery;

        // With a destination the query is built around that place; without one the other
        // constructor is used with the same fixed arguments.
        if ( destination != null )
        {
            poiQuery = new PoiSuggestionQuery( LastMileParkingSpotActivity.this,
                    destination,
                    "47",
                    "11",
                    loadMorePlaces );
        }
        else
        {
            poiQuery = new PoiSuggestionQuery( LastMileParkingSpotActivity.this,
                    "47",
                    "11",
                    loadMorePlaces );
        }

        String encodedRoute = getIntent().getStringExtra( ProtocolKeys.route );
        // A route is added to the query only when the launching intent carried one.
        if ( encodedRoute != null )
        {
            poiQuery.setRoute( encodedRoute );
        }

        CldQuery cldQuery = new CldQuery( LastMileParkingSpotActivity.this, poiQuery );
        ListenableTask localSearchTask = new ListenableTask( cldQuery, null );
        return localSearchTask;
    }

    @SuppressWarnings( "deprecation" )
    @Override
    protected final void consumeResult( Object result )
    {
        PlaceList places = (PlaceList)result;
        // An unusable result shows the no-results text in the list's empty view instead of
        // touching the adapter.
        if ( places.isUsable() )
        {
            ListView lv = getListView();

            if ( places.isSecondaryKind() )
            {
                // The footer is inflated once and reused for later results.
                if ( footerView == null )
                {
                    // Prepare the footer.
                    LayoutInflater inflater = LayoutInflater.from( this );
                    footerView = (TextView)inflater.inflate( LayoutIds.list_footer, null );
                    footerView.setId( 1 );// any id
                    footerView.setText( getText( StringIds.load_more ) );
                }

                // Added only when the list has no footer, so repeated secondary results do not
                // stack footers.
                if ( lv.getFooterViewsCount() == 0 )
                {
                    lv.addFooterView( footerView, null, true );
                }
            }
            else
            {
                // A non-secondary result removes the footer if it is the list's single one.
                if ( lv.getFooterViewsCount() == 1 )
                {
                    lv.removeFooterView( footerView );
                }
            }

            SortablePlaceAdapter adapter = (SortablePlaceAdapter)getListAdapter();
            // The adapter is created on the first usable result and reused afterwards, so
            // setDestination is applied only at creation.
            if ( adapter != null )
            {
                adapter.setPlaces( places.getPlaces() );
            }
            else
            {
                adapter = new SortablePlaceAdapter( this, locationHelper, places.getPlaces() );
                // Distances are measured from the place this screen was opened with.
                adapter.setDestination( destination );
                setListAdapter( adapter );
            }

            // Sorting is reapplied after every new set of places, because setPlaces receives them
            // in query order.
            adapter.sortBy( sortOrder );
        }
        else
        {
            TextView emptyView = (TextView)getListView().getEmptyView();
            emptyView.setText( StringIds.no_results );
            emptyView.setVisibility( View.VISIBLE );
        }
    }

    @Override
    protected final void onRestoreState( final Bundle savedInstanceState, TaskStatus taskStatus )
    {
        super.onRestoreState( savedInstanceState, taskStatus );

        // The window feature has to be requested before setContentView, which follows.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        
        setContentView( LayoutIds.last_mile_parking_spot );
        
        // Restore the sorting order.
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences( this );
        // DISTANCE is used when nothing is stored; valueOf expects an enum constant name, which is
        // how onClick stores it.
        String preferredOrder = prefs.getString( "poi_sort_type", SortOrder.DISTANCE.name() );
        sortOrder = SortOrder.valueOf( preferredOrder );

        destination = Place.fromIntent( getIntent() );
        
        findViewById( ViewIds.save_parking_spot ).setOnClickListener( this );
        
        navigation = GarminMobileApplication.getNavigation();
        
        lastMileManager = GarminMobileApplication.getLastMileManager();
        // The manager's selectParkingSpot only advances to NAVIGATING_TO_PARKING_SPOT from this
        // state.
        lastMileManager.setState( ParkingState.SELECTING_PARKING_SPOT );
        
    }

    @Override 
    protected void onDestroy()
    {
    	super.onDestroy();
    	// Leaving while still selecting settles the state: a saved spot gives
    	// NAVIGATING_TO_PARKING_SPOT, otherwise reset clears the spot and the destination. The
    	// save button does not change the state itself, so this is where a save takes effect.
    	if( lastMileManager.getState() == ParkingState.SELECTING_PARKING_SPOT )
    	{
    		if( lastMileManager.hasParkingSpot() )
    		{
    			lastMileManager.setState( ParkingState.NAVIGATING_TO_PARKING_SPOT );
    		}
    		else
    		{
    			lastMileManager.reset();
    		}
    	}
    }
    
    
    @Override
    public boolean onCreateOptionsMenu( Menu menu )
    {
        getMenuInflater().inflate( MenuIds.sort_menu, menu );
        return true;
    }

    @Override
    public boolean onOptionsItemSelected( MenuItem item )
    {
        boolean handled = false;

        int itemId = item.getItemId();

        if ( ViewIds.menu_sort == itemId )
        {
            handled = true;
            // Uses the same id that onCreateDialog handles for the sort dialog.
            showDialog( 11 );
        }
        else
        {
            handled = super.onOptionsItemSelected( item );
        }

        return handled;
    }

    @Override
    protected Dialog onCreateDialog( int id )
    {
        Dialog d;

        switch ( id )
        {
            case 11:
            {
                AlertDialog.Builder b = new AlertDialog.Builder( LastMileParkingSpotActivity.this );

                String[] labels = SortOrder.getLabels( LastMileParkingSpotActivity.this, SORT_ORDERS );
                // If sortOrder is not in SORT_ORDERS, indexOf gives -1 and no item is preselected.
                int index = Arrays.asList( SORT_ORDERS ).indexOf( sortOrder );
                b.setSingleChoiceItems( labels, index, this );

                b.setTitle( StringIds.sort_by );
                d = b.create();
                break;
            }

            default:
                // Parent handles other dialogs.
                d = super.onCreateDialog( id );
                break;
        }

        return d;
    }

    @Override
    public void onClick( DialogInterface dialog, int which )
    {
        SortOrder order = SORT_ORDERS[which];
        // Picking the current order does nothing beyond closing the dialog; a new order is written
        // to the preference that onRestoreState reads and applied to the adapter at once.
        if ( sortOrder != order )
        {
            sortOrder = order;

            // Save the sorting order.
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences( this );
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString( "poi_sort_type", sortOrder.name() );
            editor.commit();

            SortablePlaceAdapter adapter = (SortablePlaceAdapter)getListAdapter();
            if ( adapter != null )
            {
                adapter.sortBy( sortOrder );
            }
        }

        dialog.dismiss();
    }

    @Override
    protected final void onListItemClick( ListView l, View v, int position )
    {
        // The footer is recognised by the id set when it was inflated; tapping it reruns the
        // search.
        if ( footerView != null && v.getId() == footerView.getId() )
        {
            restartTask();
        }
        else
        {
            SortablePlaceAdapter adapter = (SortablePlaceAdapter)getListAdapter();
            if ( adapter != null )
            {
                // The row position indexes the adapter's places in their current sorted order,
                // which the details list receives.
                Place[] places = (Place[])adapter.getPlaces().toArray( new Place[0] );
                // The request code matches the case handled in onActivityResult.
                PlaceIntents.startDetailsList( places, position, this, getIntent().getAction(), 11 );
            }
        }
    }

    @Override
    protected void onActivityResult( int requestCode, int resultCode, Intent data )
    {
        super.onActivityResult( requestCode, resultCode, data );

        switch ( requestCode )
        {
            case 11:
            {
                // A returned place is forwarded as this activity's own result and the screen
                // closes; other results leave it open.
                if ( resultCode == RESULT_OK && Place.hasPlaceExtra( data ) )
                {
                    setResult( RESULT_OK, data );
                    finish();
                }
                break;
            }
        }
    }

	@Override
	public void onClick( View v )
	{
		if( v.getId() == ViewIds.save_parking_spot )
		{
			// Saves the place this screen was opened with as the parking spot, which also renames
			// that place object to the parking-spot label.
			lastMileManager.saveParkingSpot( destination );
			// The manager's destination is filled from navigation only when none is set yet, and
			// it is read before the route is stopped below.
			if( !lastMileManager.hasDestination() )
			{
				lastMileManager.setDestination( navigation.getDestination() );
			}
			
			if( navigation.isNavigating() )
			{
				// Stops a route that was already underway.
				navigation.stop();
			}
			
			Toast.makeText( this, getString( StringIds.parking_spot_saved ), Toast.LENGTH_LONG ).show();
		}
	}

}
