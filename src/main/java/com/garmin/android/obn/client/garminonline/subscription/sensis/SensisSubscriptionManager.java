/*
 * Keeps the app's current SubscriptionInfo and answers the SubscriptionManager2 questions from it.
 * It reloads the info from shared preferences when that info was saved within the last hour.
 * fetchKey runs AuthenticationTask synchronously; on success that task calls saveSubscription,
 * which persists the info and releases the key through setKey. awaitKey and
 * buildSubscriptionDialog both read the cached info, so a null info means no feature is allowed
 * and the dialog asks for a restart.
 */
package com.garmin.android.obn.client.garminonline.subscription.sensis;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.garmin.android.obn.client.StringIds;
import com.garmin.android.obn.client.garminonline.subscription.SubscriptionManager2;

import java.util.List;

public class SensisSubscriptionManager extends SubscriptionManager2 {

	/**
	 * Null until it is loaded from preferences or saved after authentication; MyAccountActivity
	 * reads it through loadProviders.
	 */
	private SubscriptionInfo subscriptionInfo;
	private List purchaseOptions;

	public SensisSubscriptionManager() {
		SharedPreferences userPrefs = PreferenceManager.getDefaultSharedPreferences(mContext);
		long timestamp = userPrefs.getLong("sensis.sub_info.timestamp", 0);

		// Stored subscription info is only used for an hour.
		if (System.currentTimeMillis() - timestamp < 60*60*1000) {
			// For example, a timestamp saved 59 minutes ago loads the info, while one saved 61
			// minutes ago leaves it null. A missing timestamp reads as 0 and is too old.
			this.subscriptionInfo = SubscriptionInfo.fromPreferences(userPrefs);
		}
	}

	@Override
	protected final void fetchKey() {
		// Passing false means a reply asking for terms returns without saveSubscription or setKey
		// being called.
		AuthenticationTask task = new AuthenticationTask(mContext, false);
		
		try {
			task.authenticate();
		} catch (Exception e) {
			// A failure releases the callers waiting in getKey, with no key.
			setKey(null);
		}
	}

	public final void saveSubscription(String key, SubscriptionInfo info) {
		this.subscriptionInfo = info;

		SharedPreferences userPrefs = PreferenceManager.getDefaultSharedPreferences(mContext);
		SharedPreferences.Editor editor = userPrefs.edit();
		editor.putLong("sensis.sub_info.timestamp", System.currentTimeMillis());
		editor.commit();

		editor = userPrefs.edit();

		// A terms-only info stores just its URL, and the detail keys keep whatever earlier values
		// they had.
		if (info.termsUrl != null && info.termsUrl.length() > 0) {
			editor.putString("sensis.sub_info.terms_url", info.termsUrl);
		} else {
			editor.putString("sensis.sub_info.name", info.productName);
			editor.putInt("sensis.sub_info.type", info.type);
			editor.putInt("sensis.sub_info.status", info.status);
			editor.putInt("sensis.sub_info.days_remaining", info.daysRemaining);
			editor.putString("sensis.sub_info.last_day", info.lastDay);
			editor.putBoolean("sensis.sub_info.recurring", info.recurring);
		}

		editor.commit();

		setKey(key);

		// Every type but limited (2) counts as paid.
		boolean paid = this.subscriptionInfo.type != 2;
		userPrefs = PreferenceManager.getDefaultSharedPreferences(mContext);
		editor = userPrefs.edit();
		// For example, a trial (type 1) or error-limited (type 3) info records true here.
		editor.putBoolean("paid_subscription", paid);
		editor.commit();
	}

	final SubscriptionInfo loadProviders() {
		return subscriptionInfo;
	}

	/**
	 * Stores the available purchase options.
	 * 
	 * @param options any purchase options or {@code null}.
	 */
	public final void setPurchaseOptions(List options) {
		// A null list keeps the earlier options in place rather than clearing them.
		if (options != null) {
			this.purchaseOptions = options;
		}
	}

	@Override
	public final Intent createSubscriptionIntent() {
		Intent intent = new Intent();
		intent.setClassName("com.garmin.android.obn.client",
				"com.garmin.android.obn.client.garminonline.subscription.sensis.SubscriptionActivity");
		return intent;
	}

	@Override
	public final boolean awaitKey(int id) {
		// A limited subscription (type 2) is refused for ids 1, 2, 4 and 7.
		if (this.subscriptionInfo != null
				&& (this.subscriptionInfo.type != 2
				|| (id != 2
				&& id != 1
				&& id != 4
				&& id != 7))) {
			return true;
		}
		return false;
	}

	@Override
	public final AlertDialog.Builder buildSubscriptionDialog(Activity activity, int id, boolean doFinish) {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);

		// Without info the dialog cannot be dismissed, and its only button exits the app.
		if (this.subscriptionInfo == null) {
			builder.setCancelable(false);
			builder.setMessage("Route Companion needs to authenticate. Please restart the app.");
			builder.setPositiveButton("Exit", new ExitAppListener(this, activity));
		} else {
			DialogInterface.OnClickListener listener = new AccountRedirectListener(this, activity, doFinish);

			// Status 3 offers only a negative remind-later button, which AccountRedirectListener
			// then handles as finish or dismiss according to doFinish.
			if (this.subscriptionInfo.status == 3) {
				builder.setMessage(StringIds.LIMIT_MESSAGE);
				builder.setNegativeButton(StringIds.REMIND_LATER_BUTTON, listener);
			} else {
				if (id == 1) {
					builder.setMessage(StringIds.SUBSCRIBE_TRIAL_MESSAGE);
				} else {
					builder.setMessage(StringIds.SUBSCRIBE_MESSAGE);
				}
				builder.setPositiveButton(StringIds.SUBSCRIBE_BUTTON, listener);
				builder.setNegativeButton(StringIds.CANCEL_BUTTON, listener);
			}
		}
		// The reminder time is recorded each time a dialog is built, whichever branch was taken
		// and whether or not the dialog is shown.
		SharedPreferences userPrefs = PreferenceManager.getDefaultSharedPreferences(activity);
		SharedPreferences.Editor editor = userPrefs.edit();
		editor.putLong("SUBSCRIPTION_REMINDER_TIMESTAMP", System.currentTimeMillis());
		editor.commit();

		return builder;
	}
}
