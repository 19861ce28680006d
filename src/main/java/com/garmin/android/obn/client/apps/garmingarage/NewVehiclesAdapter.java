/*
 * Supplies rows for a vehicle list. It builds one FrameLayout per position the first time that
 * position is asked for, and keeps it in a map keyed by position instead of recycling convertView.
 * A row shows its vehicle's image once one is set, either when the row is built or later through
 * setVehicleImage, which updates both the VehicleData and any cached row. Positions listed in
 * either id list count as locked, and their image view is disabled. Replacing the vehicle list
 * clears the cache so rows are rebuilt for the new data.
 */
package com.garmin.android.obn.client.apps.garmingarage;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.garmin.android.obn.client.DrawableIds;
import com.garmin.android.obn.client.LayoutIds;
import com.garmin.android.obn.client.ViewIds;

import java.util.ArrayList;
import java.util.HashMap;

public final class NewVehiclesAdapter extends BaseAdapter {
    private Context context;
    private ArrayList vehicles;
    /**
     * Both id lists hold positions; isLocked tests them with contains on a boxed Integer, so
     * entries match only as Integer objects equal to a list position.
     */
    private ArrayList selectedIds;
    private ArrayList lockedIds;
    /**
     * Maps an Integer position to the FrameLayout built for it; a row stays until setVehicles
     * clears the map.
     */
    private HashMap views;

    public NewVehiclesAdapter(Context context) {
        this.context = context;
        this.vehicles = new ArrayList();
        this.selectedIds = new ArrayList();
        this.lockedIds = new ArrayList();
        this.views = new HashMap();
    }

    /**
     * The caller's lists are kept as given, not copied, so later changes on either side are seen
     * by both; any null list becomes an empty one. The downloaded ids serve as the selected ids.
     */
    public NewVehiclesAdapter(Context context, ArrayList vehicles, ArrayList downloadedIds, ArrayList lockedIds) {
        this.context = context;
        if (vehicles != null) {
            this.vehicles = vehicles;
        } else {
            this.vehicles = new ArrayList();
        }

        if (downloadedIds != null) {
            this.selectedIds = downloadedIds;
        } else {
            this.selectedIds = new ArrayList();
        }

        if (lockedIds != null) {
            this.lockedIds = lockedIds;
        } else {
            this.lockedIds = new ArrayList();
        }
        this.views = new HashMap();
    }

    @Override
    public final int getCount() {
        return vehicles.size();
    }

    @Override
    public final Object getItem(int position) {
        return getVehicle(position);
    }

    @Override
    public final long getItemId(int position) {
        return (long)position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        // Each position is inflated once and later calls return the cached row; convertView is
        // never used, so a row is never reused for another position.
        if (!views.containsKey(position)) {
            FrameLayout entry = (FrameLayout) ((LayoutInflater)context.getSystemService(
                    Context.LAYOUT_INFLATER_SERVICE)).inflate(LayoutIds.vehicleItem, null);
            
            entry.setId(position);
            // The row goes into the map before setVehicleImage runs, because that method only
            // updates rows it finds there.
            views.put(position, entry);
            VehicleData vehicleData = ((VehicleData) vehicles.get(position));

            if (vehicleData.hasImage()) {
                setVehicleImage(position, vehicleData.getImage());
                // A locked row still gets its image, but the image view is disabled.
                if (isLocked(position)) {
                    ((ImageView)((FrameLayout)views.get(position))
                            .findViewById(ViewIds.vehicleImage)).setEnabled(false); 
                }
            }
        }
        return (View) views.get(position);
    }

    public final VehicleData getVehicle(int position) {
        // Any out-of-range position, negative included, gives null instead of an exception.
        if (position >= 0 && position < vehicles.size()) {
            return (VehicleData) vehicles.get(position);
        } else {
            return null;
        }
    }

    public final void setVehicles(ArrayList vehicles) {
        this.vehicles = vehicles;
        // Rows cached for the old list would show its vehicles at the same positions.
        views.clear();
        notifyDataSetChanged();
    }

    public final void setVehicleImage(int position, Bitmap image) {
        // The image is stored in the VehicleData even when no row exists yet, so getView applies
        // it when that row is first built.
        if (position < vehicles.size()) {
            ((VehicleData)vehicles.get(position)).setImage(image);
            FrameLayout viewContainer = (FrameLayout)views.get(position);
            if (viewContainer != null) {
                ImageView button = (ImageView)viewContainer.findViewById(ViewIds.vehicleImage);

                // With a row present, the image gets its background, 5 pixels of bottom padding,
                // and the text label is made INVISIBLE, so the label keeps its space in the
                // layout.
                button.setBackgroundDrawable(context.getResources().getDrawable(DrawableIds.vehicleImageBackground));
                button.setImageBitmap(image);
                button.setPadding(0, 0, 0, 5);
                ((TextView)viewContainer.findViewById(ViewIds.vehicleImageText)).setVisibility(View.INVISIBLE);
            }
        }
    }

    public final boolean isLocked(Integer position) {
        // Locked means present in either list; for example, position 3 found only in selectedIds
        // still returns true.
        return selectedIds.contains(position) || lockedIds.contains(position);
    }

    public final VehicleData getVehicleAt(int position) {
        if (position < vehicles.size()) {
            return (VehicleData)vehicles.get(position);
        }
        return null;
    }

    /**
     * These getters hand out the live lists, so changes through them affect the adapter directly.
     */
    public final ArrayList getVehicles() {
        return vehicles;
    }

    public final ArrayList getSelectedIds() {
        return selectedIds;
    }

    public final ArrayList getLockedIds() {
        return lockedIds;
    }
}
