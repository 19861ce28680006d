/*
 * Shows each entry of a MenuItemList as a TextView from the menu_icon_item layout, with the
 * label's string resource as text and the icon drawn above it. Drawables are cached per adapter in
 * a SparseArray keyed by icon resource id, so each icon is loaded once and shared by every row
 * that uses it. Item ids come from the menudef id attribute, not from positions.
 */
package com.garmin.android.obn.client.widget.menu;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garmin.android.obn.client.LayoutIds;

/**
 * Adapter showing each menu item as a label with its icon above it; icons are cached by resource id.
 */
public final class MenuIconAdapter extends BaseAdapter {

    private final Context context;
    private final MenuItemList items;
    private final LayoutInflater inflater;
    private SparseArray<Drawable> iconCache;

    public MenuIconAdapter(final Context context, final MenuItemList items) {
        this.context = context;
        this.items = items;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        iconCache = new SparseArray<Drawable>();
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
        // The id comes from the item's id attribute, so items that share an id also share an item
        // id.
        return items.get(position).getId();
    }

    @Override
    public final View getView(final int position, final View convertView, final ViewGroup parent) {
        TextView view;
        if (convertView == null) {
            view = (TextView) inflater.inflate(
                    LayoutIds.menu_icon_item, parent, false);
        } else {
            // A recycled row is reused as is; its text and icon are overwritten below.
            view = (TextView) convertView;
        }

        final MenuDefItem item = items.get(position);
        final int iconId = item.getIcon();
        Drawable icon;
        // Testing with indexOfKey means that any stored entry, even a null drawable, counts as a
        // cache hit.
        if (iconCache.indexOfKey(iconId) >= 0) {
            icon = iconCache.get(iconId);
        } else {
            icon = context.getResources().getDrawable(iconId);
            iconCache.put(iconId, icon);
        }
        view.setText(item.getLabel());
        // The icon goes in the top slot, and using its intrinsic bounds keeps its natural size.
        view.setCompoundDrawablesWithIntrinsicBounds(null, icon, null, null);
        
        return view;
    }
}
