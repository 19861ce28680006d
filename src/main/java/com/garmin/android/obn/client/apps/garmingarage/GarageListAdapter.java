/*
 * Adapts a list of GarageData to a place-style list, showing each item's name as primary text and
 * its content size, formatted as a readable file size, as secondary text. The list is replaced
 * wholesale through setItems, which refreshes the view.
 */
package com.garmin.android.obn.client.apps.garmingarage;

import android.content.Context;
import android.text.format.Formatter;

import com.garmin.android.obn.client.widget.AbstractPlaceListAdapter;

import java.util.List;

final class GarageListAdapter extends AbstractPlaceListAdapter {
    private List items;

    
    public GarageListAdapter(Context context) {
        super(context, null);
    }

    public final void setItems(List items) {
        this.items = items;
        this.notifyDataSetChanged();
    }
    
    @Override
    public final int getCount() {
        // A null list counts as empty, so the adapter can be attached before items arrive.
        return items == null ? 0 : items.size();
    }

    @Override
    public final Object getItem(int position) {
        return getGarageData(position);
    }

    @Override
    protected final String getPrimaryText(Object item) {
        return ((GarageData)item).getName();
    }

    @Override
    protected final String getSecondaryText(Object item) {
        final String size = ((GarageData)item).getSize();
        // The size string is parsed as a byte count: "2048" shows as about 2 KB, while a
        // non-numeric size throws NumberFormatException.
        return Formatter.formatFileSize(context, Integer.parseInt(size));
    }

    public final GarageData getGarageData(int position) {
        return (GarageData)items.get(position);
    }
}
