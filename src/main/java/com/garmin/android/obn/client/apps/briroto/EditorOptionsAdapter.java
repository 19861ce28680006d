/*
 * Lists the editor activity's menuItems array, one inflated row per option, showing its title,
 * subtitle and icon. Count and items are read from the array on each call. So replacing the array
 * and then notifying the list shows the new options.
 */
package com.garmin.android.obn.client.apps.briroto;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.garmin.android.obn.client.LayoutIds;
import com.garmin.android.obn.client.ViewIds;

final class EditorOptionsAdapter extends BaseAdapter {

    final BrirotoEditorActivity activity;
    private LayoutInflater inflater;

    public EditorOptionsAdapter(BrirotoEditorActivity gea) {
        activity = gea;
        inflater = LayoutInflater.from(activity);
    }

    @Override
    public final int getCount() {
        return activity.menuItems.length;
    }

    @Override
    public final Object getItem(int position) {
        return activity.menuItems[position];
    }

    @Override
    public final long getItemId(int position) {
        // The position doubles as the id, so ids follow array order and change if the array is
        // reordered.
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        // Inflates a fresh row on every call rather than reusing convertView.
        View v = inflater.inflate(LayoutIds.briroto_option_row, null);
        ((TextView)v.findViewById(ViewIds.briroto_option_title)).setText(((EditorOption)getItem(position)).title);
        ((TextView)v.findViewById(ViewIds.briroto_option_subtitle)).setText(((EditorOption)getItem(position)).subtitle);
        ((ImageView)v.findViewById(ViewIds.briroto_option_icon)).setImageResource(((EditorOption)getItem(position)).iconRes);
        return v;
    }
}
