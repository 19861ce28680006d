/*
 * Fetches the list of downloadable vehicles, shows it in a grid and fills in preview thumbnails
 * only for the cells on screen. One task hook serves two phases chosen by hasData: first a vehicle
 * list query, then image fetches for the positions in pendingImages, which loadVisiblePreviews
 * fills before starting each fetch. Thumbnails arrive through onResult, go into the adapter and
 * leave pendingImages, and when a fetch ends the visible cells are checked again. Scrolling
 * cancels fetches and going idle restarts them. The vehicle list and selection state survive
 * recreation through the retained extra state.
 */
package com.garmin.android.obn.client.apps.garmingarage;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

import com.garmin.android.obn.client.GarminMobileApplication;
import com.garmin.android.obn.client.LayoutIds;
import com.garmin.android.obn.client.StringIds;
import com.garmin.android.obn.client.ViewIds;
import com.garmin.android.obn.client.app.AbstractAsyncTaskActivity;
import com.garmin.android.obn.client.app.TaskStatus;
import com.garmin.android.obn.client.garminonline.cld.CldQuery;
import com.garmin.android.obn.client.util.ListenableTask;
import com.garmin.android.obn.client.util.ResultContainer;
import com.garmin.android.obn.client.util.ResultListener;
import com.garmin.android.obn.client.widget.GarminOnlineErrorDialogFactory;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 
 * Display previews of all of the vehicles available for download and report to the user via popup toast if none are
 * available. Download the preview images asynchronously as necessary.
 */
public class NewVehiclesActivity extends AbstractAsyncTaskActivity implements ViewGroup.OnHierarchyChangeListener,
    AbsListView.OnScrollListener, AdapterView.OnItemClickListener, AdapterView.OnItemSelectedListener, ResultListener {

    /**
     * False until a non-empty vehicle list arrives; it decides whether a task loads the list or
     * images, and whether state is retained.
     */
    private boolean hasData;
    private NewVehiclesAdapter vehicleAdapter;
    private GridView grid;
    /**
     * Together with visibleCount, this is the grid window last seen by loadVisiblePreviews, used
     * to tell whether the window has moved.
     */
    private int firstVisible;
    private int visibleCount;
    /**
     * Maps an Integer grid position to its preview URL for thumbnails still missing; it is
     * replaced for each fetch and trimmed by onResult.
     */
    private HashMap pendingImages;
    
    public NewVehiclesActivity() {
        super(false);
        setErrorHandler(new GarminOnlineErrorDialogFactory());
        setErrorCancelable(true);
    }

    @Override
    public final void onRestoreState(Bundle state, TaskStatus taskStatus) {
        super.onRestoreState(state, taskStatus);

        setContentView(LayoutIds.new_vehicles);
        setTitle(StringIds.vehicles_title);

        // The extra state is the array built by getRetainedExtra, which is returned only when
        // hasData is true, so a restored array always has data[0] true. Any other shape, including
        // null on first launch, starts with an empty adapter.
        Object[] data = (Object[]) getExtraState();

        if (data != null && data.length == 4) {
            //retrieve saved data
            hasData = (Boolean)data[0];
            
            ArrayList vehicles = null;
            ArrayList selectedIds = null;
            ArrayList lockedIds = null;

            if (hasData) {
                vehicles = (ArrayList) data[1];
                selectedIds = (ArrayList) data[2];
                lockedIds = (ArrayList) data[3];
            }         

            //pass saved data to adapter
            vehicleAdapter = new NewVehiclesAdapter(this, vehicles, selectedIds, lockedIds);

            //rebuild grid
            setupGrid();
        } else {
            // Without saved data the grid is not set up here; setupGrid runs once consumeResult
            // receives a non-empty list.
            vehicleAdapter = new NewVehiclesAdapter(this);
        }
    }
    
    @Override
    public void onResume() {
        super.onResume();
        
        // Before the list exists, a list query starts; afterwards only missing thumbnails for the
        // visible cells are requested, which needs the grid set up by setupGrid.
        if (!hasData) {
            startTask(true);
        } else {
            loadVisiblePreviews(true);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Cancelling on pause stops network work while the activity is hidden; onResume restarts
        // whichever phase is needed.
        cancelTask();
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // RESULT_OK from the details screen is passed back to this activity's caller and closes
        // it; any other result keeps the grid open.
        if (resultCode == RESULT_OK) {
            setResult(resultCode, data);
            finish();
        }
    }

    @Override
    protected final Object getRetainedExtra() {
        // Adapter contents are saved only after a list has loaded, in the order onRestoreState
        // reads them: hasData, vehicles, selected ids, locked ids.
        return hasData ? new Object[] { hasData, vehicleAdapter.getVehicles(), vehicleAdapter.getSelectedIds(), vehicleAdapter.getLockedIds() } : null;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {        
    }

    /**
     * Download preview images only when the user is not flipping pages, only when there might be preview
     * images to download.
     */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        switch (scrollState) {
        case AbsListView.OnScrollListener.SCROLL_STATE_IDLE: {   
            loadVisiblePreviews(true);  
            break;
        }
        case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
        case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL: {
            cancelAndDismiss();
            break;
        }
        default:
            break;
        }
    }

    /**
     * Start loading the preview images once the twelfth visible child or the last child has been added.
     */
    @Override
    public void onChildViewAdded(View parent, View child) {
        int childId = child.getId();
        
        // The child's view id is compared with grid positions: with the first visible position at
        // 0 the trigger is id 11, or the last item's id when the grid holds fewer than twelve
        // items.
        if (childId == (grid.getFirstVisiblePosition() + 12 - 1) 
                || childId == (grid.getCount() - 1)) {
            loadVisiblePreviews(true);
            // Removing the listener makes this a one-time trigger after the grid first fills;
            // later loads come from scroll and selection events.
            grid.setOnHierarchyChangeListener(null);
        }        
    }

    @Override
    public void onChildViewRemoved(View arg0, View arg1) {
    }
    
    @Override
    public void onItemSelected(AdapterView parent, View view, int position, long id) {
        // With startNewTask false, a selection change starts a fetch only if the visible window
        // has moved.
        loadVisiblePreviews(false);
    }

    @Override
    public void onNothingSelected(AdapterView parent) {
    }
    
    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        // Clicks on positions at or past the adapter count are ignored.
        if (position < vehicleAdapter.getCount()) {
            VehicleData vehicleData = vehicleAdapter.getVehicle(position);
    
            // Only vehicles whose thumbnail has loaded and that are not locked open details; the
            // image travels as JPEG bytes from getImageBytes.
            if (vehicleData.hasImage() && !vehicleAdapter.isLocked(position)) {            
                Intent vehicleDetailsIntent = new Intent(this, VehicleDetailsActivity.class);
                vehicleDetailsIntent.putExtra("EXTRA_NAME", vehicleData.getName());
                vehicleDetailsIntent.putExtra("EXTRA_URL", vehicleData.getUrl());
                vehicleDetailsIntent.putExtra("EXTRA_SIZE", vehicleData.getSize());
                vehicleDetailsIntent.putExtra("EXTRA_IMAGE_DATA", vehicleData.getImageBytes());
                vehicleDetailsIntent.putExtra("EXTRA_DESCRIPTION", vehicleData.getDescription());

                // Request code 1 is not checked in onActivityResult, which acts on RESULT_OK
                // alone.
                startActivityForResult(vehicleDetailsIntent, 1);
            }
        }
    }
    
    @Override
    protected final ListenableTask createTask(Object params) {
        ListenableTask task = null;
        
        if (!hasData) {
            VehicleGarageFactory dataFactory = new VehicleGarageFactory(this);
            CldQuery vehicleLoader = new CldQuery(this, dataFactory);    
            task = new ListenableTask(vehicleLoader, null);
        } else {
            showMessage(2);
            // pendingImages is filled by loadVisiblePreviews before startTask. Its keys are grid
            // positions and its values are preview URLs.
            ResultContainer resultContainer = new ResultContainer(ThumbnailResult.class);
            // Thumbnails are cached in a "GarageCache" folder inside the app's cache directory.
            ImageFetcher imagesDownloader = new ImageFetcher(pendingImages, resultContainer, new File(GarminMobileApplication.getStorageManager().getCacheDirectory(this), "GarageCache"));
            task = new ListenableTask(imagesDownloader, resultContainer);
        }
        
        return task;
    }

    /**
     * For an image fetch the result is the ResultContainer given to the task, and this registers
     * onResult on it; consumeResult removes the listener when the fetch ends.
     */
    @Override
    protected final void onTaskResult(Object result) {
        ((ResultContainer) result).addListener(this);
    }

    @Override
    protected final void consumeResult(Object result) {        
        // The result's type identifies the phase: an ArrayList is the vehicle list, and a
        // ResultContainer is a finished image fetch.
        if (result instanceof ArrayList) {           
            ArrayList vehicles = (ArrayList) result;

            if (vehicles.size() > 0) {
                vehicleAdapter.setVehicles(vehicles);
                hasData = true;
                setupGrid();
            } else {
                // An empty list leaves hasData false, so the next onResume queries again.
                Toast.makeText(getApplicationContext(), StringIds.no_vehicles_available, Toast.LENGTH_LONG).show();
            }
        } else if (result instanceof ResultContainer) {
            ((ResultContainer) result).removeListener(this);
            // Re-checking with startNewTask true picks up cells that scrolled into view and any
            // visible cell still without an image.
            loadVisiblePreviews(true);
        }
    }
    
    @SuppressWarnings("unchecked")
    @Override
    public final void onResult(Object[] result) {
        ThumbnailResult[] imagesResult = (ThumbnailResult[]) result;
        for (ThumbnailResult imgResult : imagesResult) {
            // Entries with a null thumbnail stay in pendingImages. The int index is boxed to an
            // Integer, matching the keys added in loadVisiblePreviews.
            if (imgResult.thumbnail != null) {
                final int index = imgResult.index;
                vehicleAdapter.setVehicleImage(index, imgResult.thumbnail);            
                pendingImages.remove(index);
            }
        }
    }

    private void setupGrid() {
        grid = (GridView) findViewById(ViewIds.vehicle_grid);
        grid.setStretchMode(GridView.STRETCH_SPACING);
        grid.setOnItemClickListener(this);
        grid.setOnScrollListener(this);
        grid.setOnHierarchyChangeListener(this);
        grid.setOnItemSelectedListener(this);        
        grid.setAdapter(vehicleAdapter);        
    }

    private void loadVisiblePreviews(boolean startNewTask) {
        int newFirstVisible = grid.getFirstVisiblePosition();
        byte newVisibleCount = (byte) grid.getChildCount();
        boolean somethingNew = false;

        if (newFirstVisible != firstVisible) {
            firstVisible = newFirstVisible;
            somethingNew = true;
        }
        if (newVisibleCount != visibleCount) {
            visibleCount = newVisibleCount;
            somethingNew = true;
        }
        // With startNewTask false nothing happens unless the first position or the child count
        // differs from the last call.
        if (somethingNew || startNewTask) {
            HashMap filesNames = new HashMap();            

            // With firstVisible 8 and visibleCount 12 this scans positions 8 to 19 and maps each
            // one lacking an image to its preview URL.
            for (int i = 0; i < visibleCount; i++) {         
                VehicleData data = vehicleAdapter.getVehicleAt(firstVisible + i);
                
                if (data != null && data.getImage() == null) {
                    filesNames.put(firstVisible + i, data.getPreviewUrl());
                }
            }

            // When every visible cell already has an image, no task starts and pendingImages keeps
            // its previous map.
            if (filesNames.size() > 0) {  
                pendingImages = filesNames;
                startTask(true);
            }
        }
    }
}
