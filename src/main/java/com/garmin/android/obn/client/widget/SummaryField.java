/*
 * Lists the fields of a trip summary and maps each to a localized label, either one fixed label or
 * a label that depends on the travel mode. Both lookup tables are indexed by ordinal, so their
 * entries must stay in the same order as the constants.
 */
package com.garmin.android.obn.client.widget;

import android.content.Context;

import com.garmin.android.obn.client.StringIds;

/**
 * Constants used to identify different fields of summary data for a single trip.
 * 
 */
public enum SummaryField {
	/**
	 * COUNT is last and has no entry in either table.
	 */
	HEADING, ELEVATION, ARRIVAL_TIME, DISTANCE_TO_DESTINATION, TIME_TO_DESTINATION, VIA_ARRIVAL_TIME, DISTANCE_TO_VIA, TIME_TO_VIA, SPEED, COUNT;

	private static int[] labelIds = new int[] { StringIds.summary_heading, StringIds.summary_elevation,
			StringIds.summary_arrival_time, StringIds.summary_distance_to_destination,
			StringIds.summary_time_to_destination, StringIds.summary_via_arrival_time,
			StringIds.summary_distance_to_via, StringIds.summary_time_to_via, StringIds.summary_speed, };

	private static int[][] labelIdsByMode = new int[][] {
			{ StringIds.summary_driving_heading, StringIds.summary_elevation, StringIds.summary_mode_arrival_time,
					StringIds.summary_mode_destination, StringIds.summary_mode_destination,
					StringIds.summary_mode_via_arrival_time, StringIds.summary_mode_distance_to_via,
					StringIds.summary_time_to_via, StringIds.summary_speed },
			{ StringIds.summary_walking_heading, StringIds.summary_elevation, StringIds.summary_mode_arrival_time,
					StringIds.summary_mode_destination, StringIds.summary_mode_destination,
					StringIds.summary_mode_via_arrival_time, StringIds.summary_mode_distance_to_via,
					StringIds.summary_time_to_via, StringIds.summary_speed }, };

	public static String[] getLabels(final Context context, SummaryField[] fields) {
		String[] labels = new String[fields.length];
		for (int i = 0; i < fields.length; ++i) {
			SummaryField field = fields[i];
			// For example, ARRIVAL_TIME has ordinal 2 and so reads summary_arrival_time.
			labels[i] = context.getString(labelIds[field.ordinal()]);
		}
		return labels;
	}

	public final String getLabel(final Context context, TravelMode mode) {
		// DRIVING reads row 0, and every other mode, here only WALKING, reads row 1.
		int modeIndex = mode == TravelMode.DRIVING ? 0 : 1;
		return context.getString(labelIdsByMode[modeIndex][ordinal()]);
	}
}
