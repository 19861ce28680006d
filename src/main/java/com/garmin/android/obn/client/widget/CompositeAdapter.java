/*
 * Flattens an ordered set of titled sections into one list in which each section gives one header
 * row followed by the rows of its own adapter. The sections map keeps insertion order, and
 * addSection appends the title to headerAdapter at the same moment, so header index n is the title
 * of the nth map entry. getItem, getItemViewType and getView all locate a position the same way:
 * they subtract (child count + 1) for each section until the position falls inside one, where
 * offset 0 is that section's header. For example, with sections A (2 items) and B (3 items),
 * getCount is 3 + 4 = 7, and position 4 is B's first item.
 */
package com.garmin.android.obn.client.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A composite adapter provides an adapter for a list with multiple sections having
 * individual sections titles provided through header items.
 */
public final class CompositeAdapter extends BaseAdapter {

    public final ArrayAdapter<String> headerAdapter;
    public final Map<String, ListAdapter> sections;

    public CompositeAdapter(final Context context, final int headerResourceId) {
        headerAdapter = new ArrayAdapter<String>(context, headerResourceId);
        sections = new LinkedHashMap<String, ListAdapter>();
    }

    /**
     * Titles key the map and also supply the header text, so a section is found by the same title
     * that is shown above it.
     */
    public final void addSection(final String title, final ListAdapter adapter) {
        headerAdapter.add(title);
        sections.put(title, adapter);
    }

    @Override
    public final Object getItem(int i) {
        int header = 0;
        for (final Object section : sections.keySet()) {
            final ListAdapter adapter = sections.get(section);
            // The + 1 counts this section's header row, which sits before the child's rows.
            final int size = adapter.getCount() + 1;
            if (i == 0) {
                return headerAdapter.getItem(header);
            }
            if (i < size) {
                // Subtracting 1 skips the header, so position 1 in a section is the child's item
                // 0.
                return adapter.getItem(i - 1);
            }
            // Continue to next section
            i -= size;
            header++;
        }
        // Reached only when the position lies past the last section.
        return null;
    }

    @Override
    public final int getCount() {
        int total = 0;
        for (final ListAdapter adapter : sections.values()) {
            total += adapter.getCount() + 1;
        }
        return total;
    }

    @Override
    public final int getViewTypeCount() {
        // Starts at 1 to reserve type 0 for every header row.
        int count = 1;
        for (final ListAdapter adapter : sections.values()) {
            count += adapter.getViewTypeCount();
        }
        return count;
    }

    @Override
    public final int getItemViewType(int position) {
        int type = 1;
        for (final Object section : this.sections.keySet()) {
            final ListAdapter adapter = sections.get(section);
            final int size = adapter.getCount() + 1;
            if (position == 0) {
                return 0;
            }
            if (position < size) {
                // The child's types are shifted past the header type and past the types of earlier
                // sections. For example, if A has 1 type and B has 2, A's rows get type 1 and B's
                // rows get types 2 and 3.
                return type + adapter.getItemViewType(position - 1);
            }
            // Continue to next section
            position -= size;
            type += adapter.getViewTypeCount();
        }
        return -1;
    }

    @Override
    public final boolean isEnabled(final int position) {
        // Only header rows have type 0, so headers cannot be selected and every item row can.
        return getItemViewType(position) != 0;
    }

    @Override
    public final View getView(final int position, final View convertView, final ViewGroup parent) {
        View v = null;
        int i = position;
        int j = 0;
        for (final Object section : sections.keySet()) {
            final ListAdapter adapter = (ListAdapter) sections.get(section);
            final int size = adapter.getCount() + 1;
            if (i == 0) {
                v = headerAdapter.getView(j, convertView, parent);
                break;
            }
            if (i < size) {
                v = adapter.getView(i - 1, convertView, parent);
                break;
            }
            i -= size;
            ++j;
        }
        return v;
    }

    @Override
    public final long getItemId(final int position) {
        // Ids are list positions, so they change whenever a section is added before a row.
        return position;
    }
}
