/*
 * Binds list rows for place-like items into one shared row layout. Subclasses supply getItem and
 * override the hook methods that return a row's texts, images, badge, icon, rating and place.
 * getView calls every hook for the item at a position, and a hook returning null (or -1 for rating
 * and star count) hides the matching child view, so the base defaults give an empty row. When a
 * row has a place but no current location, its distance view is registered with the location relay
 * to receive later updates.
 */
package com.garmin.android.obn.client.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.garmin.android.obn.client.LayoutIds;
import com.garmin.android.obn.client.ViewIds;
import com.garmin.android.obn.client.location.LocationRelay;
import com.garmin.android.obn.client.location.Place;

/**
 * An adapter for displaying place data stored in objects.
 * 
 */
public abstract class AbstractPlaceListAdapter extends BaseAdapter {
	protected final Context context;
	/**
	 * Source of location updates; getView adds a row's distance view as a listener here only when
	 * getCurrentLocation returns null.
	 */
	private final LocationRelay locationSource;

	public AbstractPlaceListAdapter(final Context context, final LocationRelay locationSource) {
		this.context = context;
		this.locationSource = locationSource;
	}

	/**
	 * Ids are just positions, so they change when items are reordered; hasStableIds reports false
	 * to match.
	 */
	@Override
	public long getItemId(final int index) {
		return index;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	/**
	 * Final, so every subclass goes through the same binding. A recycled row is reused as it is,
	 * which is why each branch below either fills a child view and shows it or hides it, so
	 * nothing from the row's previous item shows through.
	 */
	@Override
	public final View getView(final int position, View view, final ViewGroup parent) {

		if (view == null) {
			final LayoutInflater li = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			view = li.inflate(LayoutIds.place_list_item, parent, false);
		}

		final Object item = getItem(position);

		final String primary = getPrimaryText(item);
		final TextView primaryView = (TextView) view.findViewById(ViewIds.primary_text);
		if (primary != null) {
			primaryView.setText(primary);
			primaryView.setVisibility(View.VISIBLE);
		} else {
			primaryView.setVisibility(View.GONE);
		}

		final String secondary = getSecondaryText(item);
		final TextView secondaryView = (TextView) view.findViewById(ViewIds.secondary_text);
		if (secondary != null) {
			secondaryView.setText(secondary);
			secondaryView.setVisibility(View.VISIBLE);
		} else {
			secondaryView.setVisibility(View.GONE);
		}

		final String tertiary = getTertiaryText(item);
		final TextView tertiaryView = (TextView) view.findViewById(ViewIds.tertiary_text);
		if (tertiary != null) {
			tertiaryView.setText(tertiary);
			tertiaryView.setVisibility(View.VISIBLE);
			decorateTertiaryText(tertiaryView);
		} else {
			tertiaryView.setVisibility(View.GONE);
		}

		// image comes from either a bitmap or a drawable; the bitmap takes precedence
		final Bitmap imageBitmap = getImageBitmap(item);
		final Drawable imageDrawable = getImageDrawable(item);
		final ImageView imageView = (ImageView) view.findViewById(ViewIds.image);
		if (imageBitmap != null) {
			imageView.setVisibility(View.VISIBLE);
			imageView.setImageBitmap(imageBitmap);
		} else if (imageDrawable != null) {
			imageView.setVisibility(View.VISIBLE);
			imageView.setImageDrawable(imageDrawable);
		} else {
			// Both image sources are cleared so a hidden view in a recycled row does not keep the
			// previous item's picture.
			imageView.setVisibility(View.GONE);
			imageView.setImageBitmap(null);
			imageView.setImageDrawable(null);
		}

		// draw a badge for the item
		final Drawable badge = getBadgeDrawable(item);
		final ImageView badgeView = (ImageView) view.findViewById(ViewIds.badge);
		if (badge != null) {
			badgeView.setVisibility(View.VISIBLE);
			badgeView.setImageDrawable(badge);
		} else {
			badgeView.setVisibility(View.GONE);
			badgeView.setImageBitmap(null);
			badgeView.setImageDrawable(null);
		}
		
		// draw an icon for the item
		final Drawable icon = getIconDrawable(item);
		final ImageView iconView = (ImageView) view.findViewById(ViewIds.icon);
		if (icon != null) {
			iconView.setVisibility(View.VISIBLE);
			iconView.setImageDrawable(icon);
		} else {
			iconView.setVisibility(View.GONE);
			iconView.setImageDrawable(null);
		}

		final int maxStars = getMaxStars();
		final float rating = getRating(item);
		final RatingBar ratingBar = (RatingBar) view.findViewById(ViewIds.rating);
		// Both checks are needed: the base defaults of -1 hide the bar, and a subclass that allows
		// stars still hides it for an item whose rating is -1.
		if (maxStars > 0 && rating >= 0.0f) {
			ratingBar.setVisibility(View.VISIBLE);
			ratingBar.setNumStars(maxStars);
			ratingBar.setRating(rating);
		} else {
			ratingBar.setVisibility(View.GONE);
		}

		final DistanceBearingView distAndBearingView = (DistanceBearingView) view.findViewById(ViewIds.distance_bearing);
		final Place destination = getPlace(item);
		if (destination != null) {
			distAndBearingView.setDestinationLocation(destination);
			// A known current location is pushed straight to the view; otherwise the view waits
			// for the relay to deliver one.
			if (getCurrentLocation() != null) {
				distAndBearingView.setCurrentLocation(getCurrentLocation());
			} else {
				locationSource.addListener(distAndBearingView);
			}
			distAndBearingView.setVisibility(View.VISIBLE);
		} else {
			distAndBearingView.setVisibility(View.GONE);
		}

		return view;
	}

	/**
	 * Default hooks return null, which getView treats as absent and hides the matching view.
	 */
	protected String getPrimaryText(Object item) {
		return null;
	}

	protected String getSecondaryText(Object item) {
		return null;
	}

	protected String getTertiaryText(Object item) {
		return null;
	}

	/**
	 * Called only when the tertiary text is non-null, after the text is set, so a subclass can
	 * restyle it.
	 */
	protected void decorateTertiaryText(TextView textView) {
	}

	protected Bitmap getImageBitmap(Object item) {
		return null;
	}

	protected Drawable getImageDrawable(Object item) {
		return null;
	}

	protected Drawable getBadgeDrawable(Object item) {
		return null;
	}

	protected Drawable getIconDrawable(Object item) {
		return null;
	}

	protected float getRating(Object item) {
		return -1.0f;
	}

	protected int getMaxStars() {
		return -1;
	}

	protected Place getPlace(Object item) {
		return null;
	}

	protected Place getCurrentLocation() {
		return null;
	}

	@Override
	public abstract Object getItem(int position);
}
