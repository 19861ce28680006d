/*
 * Extends SortablePlaceAdapter for the saved-places list. It can suppress per-place icons, and it
 * returns no comparator for the DATE_CREATED order instead of the base class's choice.
 * getIconDrawable routes generic items through the same icon rule.
 */
package com.garmin.android.obn.client.apps.mylocations;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.garmin.android.obn.client.location.LocationRelay;
import com.garmin.android.obn.client.location.Place;
import com.garmin.android.obn.client.util.SortOrder;
import com.garmin.android.obn.client.widget.SortablePlaceAdapter;

import java.util.Comparator;
import java.util.List;

public final class PlaceListAdapter extends SortablePlaceAdapter {

	private boolean hideIcons;

	public PlaceListAdapter(Context context, LocationRelay observer, List places, boolean hideIcons) {
		super(context, observer, places);
		this.hideIcons = hideIcons;
	}

	@Override
	protected final Drawable getIconFor(Place place) {
		// SavedPlacesFragment passes its favoritesMode flag as hideIcons, so favorites show no
		// icons.
		return this.hideIcons ? null : super.getIconFor(place);
	}

	@Override
	protected final Comparator comparatorFor(SortOrder order) {
		// SavedPlacesFragment's query already returns rows by timestamp, newest first, and for
		// DATE_CREATED no comparator is returned.
		return order == SortOrder.DATE_CREATED ? null : super.comparatorFor(order);
	}

	@Override
	protected final Drawable getIconDrawable(Object item) {
		return getIconFor((Place) item);
	}
}
