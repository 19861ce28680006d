/*
 * Maps a throwable to a configured alert dialog builder, picking the message and buttons by the
 * throwable's type. Button clicks go to listener objects that hold the activity, the finish flag
 * and the error. Branches are tested in order, so a throwable matching an earlier type never
 * reaches a later one, and anything unmatched gets a generic dialog offering a report. The caller
 * shows the builder, which is null for a purchase error with an unknown code.
 */
package com.garmin.android.obn.client.widget;

import android.app.Activity;
import android.app.AlertDialog;

import com.garmin.android.obn.client.StringIds;
import com.garmin.android.obn.client.garminonline.query.ConnectionException;
import com.garmin.android.obn.client.garminonline.query.QueryException;
import com.garmin.android.obn.client.garminonline.query.ServerException2;
import com.garmin.android.obn.client.garminonline.query.ServiceErrorException;
import com.garmin.android.obn.client.garminonline.subscription.sensis.purchase.PurchaseException;

/**
 * A factory which creates dialogs for various errors that may be thrown by the
 * Garmin Online UI code.
 * 
 */
public final class GarminOnlineErrorDialogFactory implements com.garmin.android.obn.client.app.ErrorDialogFactory {

	@Override
	public final AlertDialog.Builder createErrorDialog(final Activity activity, final Throwable t,
			final boolean finish) {

		// Created up front but used only by the purchase, service and query branches.
		final LogAndFinishListener logAndFinishListener = new LogAndFinishListener(this, activity, finish, t);

		AlertDialog.Builder result = null;

		if (t instanceof ServerException2) {
			final ServerException2 se = (ServerException2) t;
			final SubscriptionErrorListener subscriptionErrorListener = new SubscriptionErrorListener(this, activity, se
					.getDetail());

			result = new AlertDialog.Builder(activity);

			// Error code 9 gets the account message and an extra neutral button; any other code
			// gets the general subscription message. All buttons share one listener, which tells
			// them apart by the button pressed, and the dialog cannot be cancelled, so the user
			// must pick a button.
			if (se.getErrorCode2() == 9) {
				result.setMessage(StringIds.subscription_account_error);
				result.setNeutralButton(StringIds.error_alternate_action, subscriptionErrorListener);
			} else {
				result.setMessage(StringIds.subscription_error);
			}
			result.setPositiveButton(StringIds.subscription_open_link, subscriptionErrorListener);
			result.setNegativeButton(StringIds.exit, subscriptionErrorListener);
			result.setCancelable(false);
		} else if (t instanceof PurchaseException) {
			final PurchaseException eP = (PurchaseException) t;
			result = new AlertDialog.Builder(activity);
			result.setNegativeButton(android.R.string.ok, logAndFinishListener);
			// Only codes 0 and 1 have messages; any other code discards the builder and returns
			// null.
			switch (eP.getErrorCode()) {
			case 0:
				result.setMessage(StringIds.purchase_unauthorized);
				break;
			case 1:
				result.setMessage(StringIds.purchase_detail_load_failed);
				break;
			default:
				result = null;
				break;
			}
		} else if (t instanceof ServiceErrorException) {
			result = new AlertDialog.Builder(activity);
			result.setMessage(StringIds.service_error);
			result.setNegativeButton(android.R.string.ok, logAndFinishListener);
		} else if (t instanceof QueryException) {
			result = new AlertDialog.Builder(activity);
			final StringBuilder errorCode = new StringBuilder();
			if (t instanceof ConnectionException) {
				errorCode.append(activity.getText(StringIds.connection_error));
			} else {
				errorCode.append(activity.getText(StringIds.garmin_online_error));
			}
			// The message is the localized error text, a newline, then the query's error code.
			errorCode.append("\n");
			errorCode.append(((QueryException) t).getErrorCode());
			result.setMessage(errorCode.toString());
			result.setNegativeButton(android.R.string.ok, logAndFinishListener);
		} else {
			final RetryListener retryListener = new RetryListener(this, activity, finish, t);

			result = new AlertDialog.Builder(activity);
			result.setMessage(StringIds.generic_error);
			result.setNegativeButton(StringIds.error_alternate_action, retryListener);
			result.setPositiveButton(StringIds.send_report, retryListener);
		}

		return result;
	}
}
