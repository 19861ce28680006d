/*
 * Backs the vehicle gallery with an ordered list of VehicleItem entries. addVehicles and clear
 * change that list and notify observers so the gallery redraws. getView shows each item's
 * thumbnail in a reused or newly inflated view. indexOfPath maps a saved icon path back to a
 * position so a selection can be restored.
 */
package com.garmin.android.obn.client.apps.garmingarage;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.garmin.android.obn.client.LayoutIds;
import com.garmin.android.obn.client.ViewIds;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter with which to contain the list of loaded vehicles.
 */
final class VehicleAdapter extends BaseAdapter {
	
	/**
	 * Untyped list of VehicleItem objects; getVehicle and getView cast each entry on read.
	 */
	private ArrayList items = new ArrayList();
	final VehicleGarageFragment fragment;
	private Context context;
		
	@Override
	public Object getItem(int position) {		
		return getVehicle(position);
	}

	public VehicleAdapter(VehicleGarageFragment fragment, Context context) {
		this.fragment = fragment;
		this.context = context;
	}

	@Override
	public int getCount() {
		return items.size();
	}		
	
	/**
	 * A position outside 0..getCount()-1 makes ArrayList.get throw IndexOutOfBoundsException.
	 */
	public VehicleItem getVehicle(int position) {
		return (VehicleItem) items.get(position);
	}
	
	public void addVehicles(List newItems) {	    
		items.addAll(newItems);
		notifyDataSetChanged();
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	public void clear() {
		items.clear();
		notifyDataSetChanged();
	}
	
	/**
	 * Linear scan that returns the first index whose path equals the argument, or -1 when none
	 * matches; with duplicate paths the lowest index wins.
	 */
	public int indexOfPath(String path) {
		int result = -1;
		int n = items.size();
		
		for (int i = 0; i < n; i++) {
			if (((VehicleItem)items.get(i)).path.equals(path)) {	
				result = i;
				break;
			}
		}
		
		return result;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View imageWrapper = convertView;
		ImageView imageView;
		
		// Inflates the item layout only when the gallery has no view to reuse.
		if (imageWrapper == null) {
			LayoutInflater vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			imageWrapper = vi.inflate(LayoutIds.vehicle_gallery_item, null);
		}
		
		imageView = (ImageView) imageWrapper.findViewById(ViewIds.vehicle_image);
		
		VehicleItem vehicle = (VehicleItem)items.get(position);				
		imageView.setImageBitmap(vehicle.thumbnail);
		
		return imageWrapper;
	}
}
