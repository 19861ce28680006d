/*
 * An image button with the geotag icon that, once a Place is set, starts the activity from
 * PlaceIntents.createDetailsIntent when clicked. It registers itself as its own click listener, so
 * another listener set through setOnClickListener replaces that behavior.
 */
package com.garmin.android.obn.client.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;

import com.garmin.android.obn.client.DrawableIds;
import com.garmin.android.obn.client.StyleIds;
import com.garmin.android.obn.client.location.PlaceIntents;
import com.garmin.android.obn.client.location.Place;

public class GeotagButton extends ImageButton implements View.OnClickListener {
	
	private Place place;
	
	public GeotagButton(Context context) {
		this(context, null);
	}
	
	public GeotagButton(Context context, AttributeSet attrs) {
		this(context, attrs, StyleIds.geotagButton);
	}
	
	public GeotagButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setOnClickListener(this);
		setImageResource(DrawableIds.geotag);
	}
	
	public final void setPlace(Place place) {
		this.place = place;
	}
	
	@Override
	public void onClick(View view) {
		// Without a place, a click does nothing.
		if (place != null) {
			final Place p = place;
			final Context context = getContext();
			context.startActivity(PlaceIntents.createDetailsIntent(p, context));
		}
	}
}
