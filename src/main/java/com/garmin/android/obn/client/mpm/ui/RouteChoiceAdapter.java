package com.garmin.android.obn.client.mpm.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garmin.android.obn.client.LayoutIds;
import com.garmin.android.obn.client.StringIds;
import com.garmin.android.obn.client.ViewIds;
import com.garmin.android.obn.client.util.format.TimeFormatter;
import com.garmin.android.obn.client.util.format.UnitsFormatter;

import java.util.Map;

/**
 * Adapter displaying route choices on the route choice screen.
 */
final class RouteChoiceAdapter extends BaseAdapter {

	private Context context;
	private Map routeValues;

	/**
	 * Creates a new adapter with the given context and route information.
	 * 
	 * @param context
	 *            the context in which the adapter has work to do.
	 * @param routeValues
	 *            the map of data that will populate the views of the route
	 *            choice screen.
	 */
	public RouteChoiceAdapter(final Context context, final Map routeValues) {
		// Keeps the application context rather than the caller's, so the adapter does not hold the
		// screen alive; the inflater and the formatters come from it.
		this.context = context.getApplicationContext();
		// Must hold "fasterRouteTime", "fasterRouteDist", "shorterRouteTime" and
		// "shorterRouteDist" as integer text; a missing or non-numeric value makes getView throw
		// NumberFormatException.
		this.routeValues = routeValues;
	}

	/**
	 * Always returns two items: the faster and the shorter route.
	 */
	@Override
	public final int getCount() {
		// Fixed at two whatever the map holds; getView has exactly two branches to match.
		return 2;
	}

	/**
	 * Returns null.
	 */
	@Override
	public final Object getItem(final int position) {

		return null;
	}

	/**
	 * Returns the position number provided as input.
	 */
	@Override
	public final long getItemId(final int position) {
		return position;
	}

	/**
	 * Returns a view for the item at the specified position in the adapter.
	 * Position 0 is the faster route; any other position is the shorter route.
	 */
	@Override
	public final View getView(final int position, final View view,
			final ViewGroup parent) {
		View result = view;
		// Reuses the recycled row when one is passed and inflates only when there is none.
		if (result == null) {
			final LayoutInflater layoutInflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			result = layoutInflater.inflate(LayoutIds.routeChoiceItem, parent, false);
		}
		final TextView tvRouteType = (TextView) result
				.findViewById(ViewIds.routeChoiceName);
		final TextView tvRouteInfo = (TextView) result
				.findViewById(ViewIds.routeChoiceInfo);
		// Position 0 is the faster route; every other position, which can only be 1, is the
		// shorter route.
		if (position == 0) {
			final int time = Integer.parseInt((String) routeValues
					.get("fasterRouteTime"));
			final int distance = Integer.parseInt((String) routeValues
					.get("fasterRouteDist"));
			tvRouteType.setText(StringIds.fasterRoute);
			// Row text is "<distance> - <elapsed time>".
			tvRouteInfo.setText(new UnitsFormatter(context)
			.formatDistance(distance)
					+ " - " + TimeFormatter.formatElapsedTime(time, false));
		} else {
			final int time = Integer.parseInt((String) routeValues
					.get("shorterRouteTime"));
			final int distance = Integer.parseInt((String) routeValues
					.get("shorterRouteDist"));
			tvRouteType.setText(StringIds.shorterRoute);
			tvRouteInfo.setText(new UnitsFormatter(context)
					.formatDistance(distance)
					+ " - "
					+ TimeFormatter.formatElapsedTime(time, false));
		}
		return result;
	}

}
