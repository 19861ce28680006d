/*
 * Adapts a list of Place objects to the base row binding, showing name, address or coordinates,
 * thumbnail, favorite icon, rating and distance. It keeps the live list, which sortBy reorders in
 * place, and a copy taken each time the list is set, which restores the original order when a sort
 * order has no comparator. The place set by setDestination is both the current location for each
 * row's distance view and the reference point for distance sorting.
 */
package com.garmin.android.obn.client.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.garmin.android.obn.client.DrawableIds;
import com.garmin.android.obn.client.location.DistanceComparator;
import com.garmin.android.obn.client.location.LocationRelay;
import com.garmin.android.obn.client.location.MyLocationsStore;
import com.garmin.android.obn.client.location.NameComparator;
import com.garmin.android.obn.client.location.Place;
import com.garmin.android.obn.client.location.PlaceType;
import com.garmin.android.obn.client.location.placedata.PlaceRating;
import com.garmin.android.obn.client.location.placedata.PlaceThumbnail;
import com.garmin.android.obn.client.util.SortOrder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * An adapter for a list of places that supports sorting.
 * 
 */
public class SortablePlaceAdapter extends AbstractPlaceListAdapter {
	private List places;
	/**
	 * Copy of the list as last set, used only by sortBy to undo sorting; null when no list is set.
	 */
	private List originalPlaces;
	private Place destination;
	private Drawable fallbackIcon;

	/**
	 * Leaves the list null, so getCount is 0 until setPlaces is called.
	 */
	public SortablePlaceAdapter(final Context context, final LocationRelay locationSource) {
		super(context, locationSource);
	}

	public SortablePlaceAdapter(final Context context, final LocationRelay locationSource, final List places) {
		super(context, locationSource);
		this.places = places;
		this.originalPlaces = new ArrayList(places);
	}

	public final void setPlaces(final List places) {
		this.places = places;
		this.originalPlaces = (places != null ? new ArrayList(places) : null);
		notifyDataSetChanged();
	}

	public final void setDestination(final Place location) {
		destination = location;
	}

	public final List getPlaces() {
		return places;
	}

	@Override
	public int getCount() {
		return places == null ? 0 : places.size();
	}

	@Override
	public Object getItem(final int position) {
		return getPlaceAt(position);
	}

	public final Place getPlaceAt(final int position) {
		return places == null ? null : (Place) places.get(position);
	}

	@Override
	public long getItemId(final int index) {
		return index;
	}

	@Override
	protected String getPrimaryText(final Object item) {
		final Place place = (Place) item;
		return formatSecondaryText(place);
	}

	@Override
	protected String getSecondaryText(final Object item) {
		final Place place = (Place) item;
		return formatPrimaryText(place);
	}

	protected String formatSecondaryText(final Place place) {
		return place.getName();
	}

	protected String formatPrimaryText(final Place place) {
		return place.getType() == PlaceType.COORDINATE ? place.toCoordinateString(context) : place.getAddressText();
	}

	@Override
	protected Drawable getIconDrawable(final Object item) {
		final Place place = (Place) item;
		return getIconFor(place);
	}

	protected Drawable getIconFor(final Place place) {
		// Favorites share one lazily loaded drawable. Non-favorites fall back to the base image
		// drawable, which is null unless a subclass overrides it, and that hides the icon.
		if (MyLocationsStore.isFavorite(context, place)) {
			if (fallbackIcon == null) {
				fallbackIcon = context.getResources().getDrawable(DrawableIds.favorite);
			}
			return fallbackIcon;
		}
		return super.getImageDrawable(place);
	}

	@Override
	protected Bitmap getImageBitmap(final Object item) {
		final Place place = (Place) item;
		return getImageFor(place);
	}

	protected Bitmap getImageFor(final Place place) {
		return PlaceThumbnail.getThumbnail(place);
	}

	@Override
	protected final int getMaxStars() {
		return 5;
	}

	@Override
	protected final float getRating(final Object item) {
		final Place place = (Place) item;
		// Places without a rating get the base value -1, which hides the rating bar even though
		// five stars are allowed.
		return PlaceRating.hasRating(place) ? PlaceRating.getRating(place) : super.getRating(place);
	}

	@Override
	protected final Place getPlace(final Object item) {
		return (Place) item;
	}

	@Override
	protected final Place getCurrentLocation() {
		return destination;
	}

	/**
	 * Sorting changes the list passed to setPlaces itself, so its owner sees the new order. An
	 * order with no comparator copies the saved list back in. Observers are notified in every
	 * case.
	 */
	public final void sortBy(final SortOrder sortOrder) {
		final Comparator comparator = comparatorFor(sortOrder);
		if (comparator != null && places != null) {
			Collections.sort(places, comparator);
		} else if (places != null) {
			places.clear();
			places.addAll(originalPlaces);
		}
		notifyDataSetChanged();
	}

	protected Comparator comparatorFor(final SortOrder sortOrder) {
		switch (sortOrder) {
		case NAME:
			return new NameComparator();
		case DISTANCE:
			return new DistanceComparator(destination);
		}
		return null;
	}
}
