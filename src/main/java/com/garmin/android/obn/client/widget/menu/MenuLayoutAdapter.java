/*
 * Shows each entry of a MenuItemList as a row inflated from menu_list_item, with a label view and
 * an icon view looked up by id. Recycled rows are reused and fully reset: the label is always set,
 * and the icon is shown or hidden for each item. Item ids come from each item's id.
 */
package com.garmin.android.obn.client.widget.menu;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garmin.android.obn.client.LayoutIds;
import com.garmin.android.obn.client.ViewIds;

/**
 * Adapter showing each menu item as a row with its label and, when set, its icon.
 */
public final class MenuLayoutAdapter extends BaseAdapter {

    private final MenuItemList items;
    private final LayoutInflater inflater;
    
    public MenuLayoutAdapter(Context context, final MenuItemList items) {
        this.items = items;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }
    
    @Override
    public final int getCount() {
        return items.size();
    }

    @Override
    public final Object getItem(final int position) {
        return items.get(position);
    }

    @Override
    public final long getItemId(final int position) {
        return items.get(position).getId();
    }

    @Override
    public final View getView(final int position, final View convertView, final ViewGroup parent) {
        LinearLayout view;
        if (convertView == null) {
            view = (LinearLayout) inflater.inflate(
                    LayoutIds.menu_list_item, parent, false);
        } else {
            // A recycled row can still show the previous item's label and icon, and both are reset
            // below.
            view = (LinearLayout) convertView;
        }

        TextView viewText = (TextView) view.findViewById(ViewIds.menu_item_label);
        MenuDefItem item = items.get(position);
        viewText.setText(item.getLabel());
        
        int iconId = item.getIcon();
        ImageView viewIcon = (ImageView) view.findViewById(ViewIds.menu_item_icon);
        // An item without an icon attribute keeps icon 0. Setting GONE, not just skipping the
        // image, also clears an icon that a recycled row showed before, and frees the icon's space
        // in the row.
        if (iconId > 0) {
            viewIcon.setImageResource(iconId);
            viewIcon.setVisibility(View.VISIBLE);
        } else {
            viewIcon.setVisibility(View.GONE);
        }
        
        return view;
    }
}
