package com.garmin.android.obn.client.garminonline.subscription.sensis;

import android.content.SharedPreferences;

import java.util.HashMap;

/**
 * The subscription plan as told by the authentication answer's headers, or the terms URL when the
 * terms still have to be accepted. Types: 0 paid, 1 trial, 2 limited, 3 error-limited.
 */
public final class SubscriptionInfo {

	final int type;
	final int status;
	final int daysRemaining;
	final String productName;
	final String lastDay;
	final boolean recurring;
	final String termsUrl;
	final boolean hasDetails;

	/**
	 * Builds the plan from the lower-cased response headers. Missing or non-numeric status and
	 * days give 0 and -1.
	 */
	public static SubscriptionInfo fromMap(int type, HashMap headers) {
		return new SubscriptionInfo(type,
				parseInt((String) headers.get("subscriptionstatus"), 0),
				parseInt((String) headers.get("daysremaining"), -1),
				(String) headers.get("productname"),
				(String) headers.get("lastsubscriptionday"),
				"true".equalsIgnoreCase((String) headers.get("x-recurring-subscription")),
				null, true);
	}

	public static SubscriptionInfo fromTermsUrl(String termsUrl) {
		return new SubscriptionInfo(-1, 0, -1, "", "", false, termsUrl, false);
	}

	/**
	 * Reads the plan SensisSubscriptionManager.saveSubscription stored.
	 */
	public static SubscriptionInfo fromPreferences(SharedPreferences prefs) {
		return new SubscriptionInfo(prefs.getInt("sensis.sub_info.type", 2),
				prefs.getInt("sensis.sub_info.status", 0),
				prefs.getInt("sensis.sub_info.days_remaining", -1),
				prefs.getString("sensis.sub_info.name", ""),
				prefs.getString("sensis.sub_info.last_day", ""),
				prefs.getBoolean("sensis.sub_info.recurring", false),
				null, true);
	}

	private static int parseInt(String value, int defaultValue) {
		try {
			return Integer.parseInt(value);
		} catch (NumberFormatException e) {
			return defaultValue;
		}
	}

	private SubscriptionInfo(int type, int status, int daysRemaining, String productName,
			String lastDay, boolean recurring, String termsUrl, boolean hasDetails) {
		this.type = type;
		this.status = status;
		this.daysRemaining = daysRemaining;
		this.productName = productName;
		this.lastDay = lastDay;
		this.recurring = recurring;
		this.termsUrl = termsUrl;
		this.hasDetails = hasDetails;
	}
}
