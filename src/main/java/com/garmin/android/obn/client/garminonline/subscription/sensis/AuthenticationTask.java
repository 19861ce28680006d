/*
 * Runs one authentication exchange with the server and turns its reply into a SubscriptionInfo,
 * usually on a worker thread through call. It first refuses to run while Wi-Fi or WiMAX is
 * connected or connecting, and throws SubscriptionException in that case. It then posts an
 * AUTHENTICATION query up to four times. When terms are unaccepted it returns a terms-only info;
 * otherwise it returns a detailed info after saving it with the transaction key in the
 * SensisSubscriptionManager. The shared HttpQuery force-refresh flag is cleared first and set
 * again from the outcome.
 */
package com.garmin.android.obn.client.garminonline.subscription.sensis;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.garmin.android.obn.client.garminonline.query.QueryException;
import com.garmin.android.obn.client.garminonline.query.HttpQuery;
import com.garmin.android.obn.client.garminonline.query.RawPostQuery;
import com.garmin.android.obn.client.garminonline.query.ServerException2;
import com.garmin.android.obn.client.garminonline.query.TransactionException;
import com.garmin.android.obn.client.garminonline.subscription.SubscriptionManager2;

import java.util.HashMap;
import java.util.concurrent.Callable;

final class AuthenticationTask implements Callable {

	private Context context;
	/**
	 * Sent to the server as the acceptingTandC header on each attempt.
	 */
	private final boolean acceptingTerms;

	@Override
	public final Object call() throws Exception {
		return authenticate();
	}

	public AuthenticationTask(Context context, boolean acceptingTerms) {
		this.context = context;
		this.acceptingTerms = acceptingTerms;
	}

	public final SubscriptionInfo authenticate() throws Exception {
		// Refuse to authenticate while a Wi-Fi or WiMAX connection is active.
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo active = manager.getActiveNetworkInfo();
		if (active != null) {
			int type = active.getType();
			if (type == ConnectivityManager.TYPE_WIFI || type == ConnectivityManager.TYPE_WIMAX) {
				NetworkInfo.DetailedState detail = active.getDetailedState();
				if (detail != NetworkInfo.DetailedState.DISCONNECTING
						&& detail != NetworkInfo.DetailedState.DISCONNECTED) {
					throw new SubscriptionException();
				}
			}
		}
		HttpQuery.setForceRefresh(false);

		QueryException error;
		QueryException exception = null;

		// Up to four attempts; only the last one passes true to the query.
		for (int attempts = 0; attempts <= 3; attempts++) {
			try {
				boolean refreshable;
				if (attempts == 3) {
					refreshable = true;
				} else {
					refreshable = false;
				}
				SubscriptionInfo info = null;
	
				RawPostQuery task = new RawPostQuery(context, null, "AUTHENTICATION");
				task.addHeader("acceptingTandC", String.valueOf(acceptingTerms));
				// The reply is read as a map keyed by attribute names such as authstatus, termsurl
				// and txnkey.
				HashMap attributes = (HashMap) task.execute(refreshable);
	
				String state = (String) attributes.get("authstatus");
	
				if ("TandCNotAccepted".equals(state)) {
					String termsUrl = (String) attributes.get("termsurl");
	
					if (termsUrl == null || termsUrl.length() == 0) {
						throw new TransactionException(102);
					} else {
						// Only on the fourth attempt does a terms reply turn force-refresh on;
						// earlier attempts leave it cleared.
						if (refreshable) {
							HttpQuery.setForceRefresh(true);
						}
						info = SubscriptionInfo.fromTermsUrl(termsUrl);
					}
				} else {
	
					// Subscription types: 0 paid, 2 limited, 1 trial, 3 error-limited.
					if ("Paid".equals(state)) {
						// For example, authstatus Trial with a txnkey yields a type 1 info, saved
						// with that key, and the first attempt returns it with force-refresh set
						// false.
						info = SubscriptionInfo.fromMap(0, attributes);
					} else if ("Limited".equals(state)) {
						info = SubscriptionInfo.fromMap(2, attributes);
					} else if ("Trial".equals(state)) {
						info = SubscriptionInfo.fromMap(1, attributes);
					} else if ("Error-Limited".equals(state)) {
						info = SubscriptionInfo.fromMap(3, attributes);
					}

					// An unrecognised authstatus leaves info null, so no key is saved and the loop
					// tries again.
					if (info == null) {
						info = null;
					} else {
						String txnKey = (String) attributes.get("txnkey");
		
						// A recognised status must come with a transaction key; otherwise the
						// attempt fails with code 102.
						if (txnKey == null || txnKey.length() == 0) {
							throw new TransactionException(102);
						} else {
							((SensisSubscriptionManager) SubscriptionManager2.getInstance(context)).requestKey();
							((SensisSubscriptionManager) SubscriptionManager2.getInstance(context)).saveSubscription(txnKey, info);
						}
					}
				}
	
				if (info != null) {
					HttpQuery.setForceRefresh(refreshable);
					return info;
				}
			} catch (QueryException e) {
				error = e;
				exception = error;
				// A server error ends the attempts at once.
				if (error instanceof ServerException2) {
					break;
				}
			}
		}
		// If four attempts give no result, the last caught query error is rethrown. If none was
		// caught, for instance because every reply had an unknown status, code 102 is thrown.
		if (exception != null) {
			 throw exception;
		}
		throw new TransactionException(102);
	}
}
