package com.garmin.android.obn.client.widget.menu;

import java.util.ArrayList;

/**
 * Container of {@link MenuItem2}
 */
public final class MenuItemList {

    /**
     * Items keep insertion order. get() outside 0 to size() - 1 throws IndexOutOfBoundsException.
     */
    private final ArrayList<MenuItem2> items = new ArrayList<MenuItem2>();

    public final void add(final MenuItem2 item) {
        items.add(item);
    }

    public final MenuItem2 get(final int index) {
        return items.get(index);
    }

    public final int size() {
        return items.size();
    }
}
