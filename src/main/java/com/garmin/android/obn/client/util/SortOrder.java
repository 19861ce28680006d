/*
 * Sort options for results, with getLabels mapping each constant to a display string through a
 * string resource id.
 */
package com.garmin.android.obn.client.util;

import android.content.Context;

import com.garmin.android.obn.client.StringIds;

public enum SortOrder {
	RELEVANCE,
	DISTANCE,
	NAME,
	PRICE,
	IMPACT,
	DATE_CREATED,
	CITY;

	private static int[] resourceIds;
	public static String[] getLabels(Context context, SortOrder[] orders) {
		String[] result = new String[orders.length];
		
		for (int i = 0; i < orders.length; i++) {
			SortOrder order = orders[i];
			result[i] = context.getString(resourceIds[order.ordinal()]);
		}
		
		return result;
	}
	
	static {
		// Indexed by ordinal, so entries must follow the constant order; a constant without an
		// entry makes getLabels throw ArrayIndexOutOfBoundsException.
		resourceIds = new int[]{
				StringIds.sortByRelevance,
				StringIds.sortByDistance,
				StringIds.sortByName,
				StringIds.sortByPrice,
				StringIds.sortByImpact,
				StringIds.sortByDateCreated,
				StringIds.sortByCity
		};
	}
}
