/*
 * Ordered wrapper over an ArrayList of MenuDefItem: items keep their insertion order, duplicates
 * are allowed, and get throws for an index out of range.
 */
package com.garmin.android.obn.client.widget.menu;

import java.util.ArrayList;

/**
 * Container of {@link MenuDefItem}
 */
public final class MenuItemList {

    private final ArrayList<MenuDefItem> items = new ArrayList<MenuDefItem>();

    public final void add(final MenuDefItem item) {
        items.add(item);
    }

    public final MenuDefItem get(final int index) {
        return items.get(index);
    }

    public final int size() {
        return items.size();
    }
}
