/*
 * Shows crop applications in a list: each row is inflated from the cropAppItem layout and filled
 * with the icon and label of the CropAppInfo at that position. The list passed in is kept both by
 * the base adapter and in items, which getView reads.
 */
package com.garmin.android.obn.client.util.media;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.garmin.android.obn.client.LayoutIds;
import com.garmin.android.obn.client.ViewIds;

import java.util.ArrayList;

public final class CropAppAdapter extends ArrayAdapter {
    private LayoutInflater inflater;
	private ArrayList items;
	
	public CropAppAdapter(Context context, ArrayList items) {
		super(context, LayoutIds.cropAppItem, items);
		this.items = items;
        inflater = LayoutInflater.from(context);
	}
	
	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
	    // A recycled row is reused as is; only its icon and label are overwritten below.
	    if (convertView == null) convertView = inflater.inflate(LayoutIds.cropAppItem, null);
		CropAppInfo entry = (CropAppInfo)items.get(position);
		if (entry != null) {
            ((ImageView)convertView.findViewById(ViewIds.cropAppIcon)).setImageDrawable(entry.icon);
            ((TextView)convertView.findViewById(ViewIds.cropAppLabel)).setText(entry.label);
		} else {
		    convertView = null;
		}
        return convertView;
	}
}
