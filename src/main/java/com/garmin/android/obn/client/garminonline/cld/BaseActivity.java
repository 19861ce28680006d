/*
 * Base for Cld activity handlers: each instance builds one QueryParams from the Android context,
 * optionally with a place or with precision and radius, and exposes its coordinates. Static
 * helpers take the first activity result from a response and read required string values, throwing
 * ServerException through Lombok's SneakyThrows so callers need not declare it.
 */
package com.garmin.android.obn.client.garminonline.cld;

import android.content.Context;

import com.garmin.android.obn.client.garminonline.query.QueryParams;
import com.garmin.android.obn.client.garminonline.query.ServerException;
import com.garmin.android.obn.client.location.Place;

import java.util.List;
import java.util.Map;

import lombok.SneakyThrows;

public abstract class BaseActivity implements ActivityHandler {
	/**
	 * Built once in the constructor and only read afterwards.
	 */
	private final QueryParams request;

	public BaseActivity(Context context) {
		this.request = new QueryParams(context);
	}

	public BaseActivity(Context context, Place place) {
		this.request = new QueryParams(context, place);
	}

	public BaseActivity(Context context,
	                    int cartographicPrecision,
	                    int searchRadius) {
		this.request = new QueryParams(context,
		                               cartographicPrecision,
		                               searchRadius);
	}

	public final int getLatitude() {
		return request.getLatitude();
	}

	public final int getLongitude() {
		return request.getLongitude();
	}

	/**
	 * Returns the place latitude from the query parameters.
	 */
	public final int getMaxResults() {
		return request.getPlaceLatitude();
	}

	/**
	 * Likewise returns the place longitude.
	 */
	public final int getPageSize() {
		return request.getPlaceLongitude();
	}

	protected static List getResultList(CldResponse response) {
		return getActivityResult(response).getItems();
	}

	@SneakyThrows
	protected static ActivityResult getActivityResult(CldResponse response) {
		ActivityResult ret = response.getFirstResult();
		if (ret == null) {
			throw new ServerException("missing activity result", 4);
		}
		return ret;
	}

	/**
	 * A value of another type fails with code 1; an absent or null value fails with code 2.
	 */
	@SneakyThrows
	protected static String getRequiredValue(Map map, String key) {
		String ret;
		try {
			ret = (String) (map.get(key));
		} catch (ClassCastException e) {
			throw new ServerException("invalid value for key: " + key, 1);
		}
		if (ret == null) {
			throw new ServerException("missing value for key: " + key, 2);
		}
		return ret;
	}
}
