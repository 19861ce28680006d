package com.garmin.android.obn.client.apps.poi.local;

import android.content.Context;
import android.text.TextUtils;

import com.garmin.android.obn.client.garminonline.query.ValidationException;
import com.garmin.android.obn.client.garminonline.cld.CldRequestBuilder;
import com.garmin.android.obn.client.garminonline.cld.PlaceList;
import com.garmin.android.obn.client.garminonline.cld.PlaceResponseHandler;
import com.garmin.android.obn.client.garminonline.cld.ProtocolKeys;
import com.garmin.android.obn.client.location.Place;
import com.garmin.android.obn.client.location.PlaceType;
import com.garmin.android.obn.client.location.placedata.PlaceLocalInfo;
import com.garmin.android.obn.client.location.placedata.PlaceRating;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Builds a CLD local search request and parses the returned places.
 * 
 */
public final class LocalSearchRequest extends PlaceResponseHandler {

	/** Requested category or search text */
	private String category;

	/** For specifying the behavior of the request. */
	private boolean nearby;

	/** Filter query value */
	private String filter;

	/** Context */
	private Context context;

	/**
	 * Extracts the place details from the cloud service response
	 * 
	 * @param context
	 * @param place Place to add details to
	 * @param item Cloud service response map
	 */
	public static void applyPlaceDetails(Context context, Place place, Map item) {
		// suppProp holds the rating. A value that is not a number is ignored and adds no star
		// count.
		String rating = (String) item.get("suppProp");
		if (rating != null) {
			try {
				PlaceRating.setRating(place, Float.parseFloat(rating));
				// The star scale is 5. It is set only when the rating parsed.
				place.getExtras().putInt("android.location.Rating.Stars", 5);
			} catch (NumberFormatException e) {
			}
		}
		PlaceLocalInfo.setLocalDescription(place, (String) item.get("description"));
		PlaceLocalInfo.setLocalEmail(place, (String) item.get("businessEmailAddr"));
		PlaceLocalInfo.setLocalUrl(place, (String) item.get("ownerUrl"));
		PlaceLocalInfo.setLocalLink(place, (String) item.get("busDetailsProviderUrl"));
		final String reportLink = (String) item.get("clientEventReportingUrl");
		if (!TextUtils.isEmpty(reportLink) && !reportLink.equalsIgnoreCase("http://later")) {
			PlaceLocalInfo.setLocalReportLink(place, reportLink);
		}
		String hours = (String) item.get("hoursOfOper");
		StringBuilder localHours = new StringBuilder();
		if (!TextUtils.isEmpty(hours)) {
			// Rewrite the service's 24 hour times in the device time format, one segment per line
			DateFormat displayFormat = android.text.format.DateFormat.getTimeFormat(context);
			SimpleDateFormat serviceFormat = new SimpleDateFormat("HH:mm");
			// Segments are split on '|' and written one per line. "08:00-17:30|09:00-12:00"
			// becomes two lines, such as "8:00 AM-5:30 PM" in a 12-hour locale.
			String[] parts = hours.split("[|]");
			for (int i = 0; i < parts.length; i++) {
				String part = parts[i];
				// Hours 0 to 23 match with one or two digits, followed by two minute digits.
				Pattern timePattern = Pattern
						.compile("([0-9]|[0-1][0-9]|[2][0-3]):([0-5][0-9])+");
				Matcher matcher = timePattern.matcher(part);
				while (matcher.find()) {
					try {
						String timeString = matcher.group();
						java.util.Date time = serviceFormat.parse(timeString);
						// Non-breaking space keeps the time and its AM/PM marker together
						part = part.replace(timeString,
								displayFormat.format(time).replace(" ", "\u00A0"));
					} catch (ParseException e) {
					}
				}
				localHours.append(part);
				if (i < (parts.length - 1)) {
					localHours.append("\n");
				}
			}
			PlaceLocalInfo.setLocalHours(place, localHours.toString());
		}
	}

	/**
	 * Constructor for performing an anchorless search.
	 * 
	 * @param context
	 * @param p_nearby The flag is set if the search has to be performed in the Nearby mode
	 * @param category Category or search text to search for
	 * @param priorResults Contains results from the previous query, if there are any. This
	 *            parameter is needed for paging thru results.
	 */
	public LocalSearchRequest(Context context, boolean p_nearby, String category,
			PlaceList priorResults) {
		super(context, priorResults, PlaceType.LOCAL_SEARCH);
		this.category = category;
		this.nearby = p_nearby;
		this.context = context;
	}

	/**
	 * Constructor for performing an anchored search.
	 * 
	 * @param context
	 * @param anchor Anchors the search around the point.
	 * @param p_nearby The flag is set if the search has to be performed in the Nearby mode
	 * @param category Category or search text to search for
	 * @param priorResults Contains results from the previous query, if there are any. This
	 *            parameter is needed for paging thru results.
	 * 
	 */
	public LocalSearchRequest(Context context, Place anchor, boolean p_nearby, String category,
			PlaceList priorResults) {
		super(context, anchor, priorResults, PlaceType.LOCAL_SEARCH);
		this.category = category;
		this.nearby = p_nearby;
		this.context = context;
	}

	/**
	 * Sets the route to search on
	 * 
	 * @param p_filter Route to search on
	 */
	public final void setFilter(String p_filter) {
		this.filter = p_filter;
	}

	/**
	 * Adds the local search parameters to the request.
	 */
	@Override
	public final void addListener(CldRequestBuilder builder) throws ValidationException {
		HashMap params = new HashMap();
		params.put(ProtocolKeys.activityType, "localsearch");
		// Nearby mode sends the value as a category, otherwise as search text
		if (nearby) {
			params.put(ProtocolKeys.grmnCategory, category);
		} else {
			params.put(ProtocolKeys.searchText, category);
		}
		params.put(ProtocolKeys.olat, String.valueOf(getMaxResults()));
		params.put(ProtocolKeys.olon, String.valueOf(getPageSize()));
		// The service is asked for at most 20 records per request.
		params.put(ProtocolKeys.maxRecordNum, "20");
		params.put(ProtocolKeys.prefixNACountryCode, ProtocolKeys.oneValue);
		PlaceList priorResults = getPreviousResults();
		if (priorResults != null) {
			List places = priorResults.getPlaces();
			if (places != null) {
				// Record numbers start at 1, so after 20 places the next request starts at 21.
				params.put(ProtocolKeys.startRecordNum, String.valueOf(places.size() + 1));
			}
		}
		if (filter != null) {
			params.put(ProtocolKeys.route, filter);
		}

		builder.addParams(params);
	}

	/**
	 * Allows the skipping of a dummy placemark
	 */
	@Override
	protected final Place parsePlace(PlaceList kind, Map item) {
		// The dummy placemark can be identified by its having a label but no coordinates
		if (kind.isPrimaryKind() && item.get("dlat") == null) {
			kind.setLabel((String) item.get("name"));
			return null;
		}
		// Not a dummy placemark, parse it
		Place place = super.parsePlace(kind, item);
		if (place != null) {
			// Details are added only to places the base parser produced.
			applyPlaceDetails(this.context, place, item);
		}
		return place;
	}
}
