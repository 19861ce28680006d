/*
 * Runs the authentication task on start and turns its SubscriptionInfo into the dialog the user
 * must answer before continuing; it acts as the SubscriptionCallbacks for every listener.
 * consumeResult shows a terms dialog or a days-left or limit dialog, or finishes straight away,
 * and the listeners call back into cancel, finishSubscription, acceptTerms or openMyAccount. The
 * caller learns the outcome from the result code: 1 for finished and 2 for cancelled. The accepted
 * flag and the last info are retained across a restore, so onResume can redisplay the dialog
 * instead of authenticating again.
 */
package com.garmin.android.obn.client.garminonline.subscription.sensis;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

import com.garmin.android.obn.client.LayoutIds;
import com.garmin.android.obn.client.StringIds;
import com.garmin.android.obn.client.app.AbstractAsyncTaskActivity;
import com.garmin.android.obn.client.app.TaskStatus;
import com.garmin.android.obn.client.garminonline.query.QueryException;
import com.garmin.android.obn.client.garminonline.query.ServerException2;
import com.garmin.android.obn.client.util.ListenableTask;
import com.garmin.android.obn.client.widget.GarminOnlineErrorDialogFactory;

public class SubscriptionActivity extends AbstractAsyncTaskActivity implements SubscriptionCallbacks {

	/**
	 * Holds the last status dialog so onResume can show it again; the terms dialog is never kept
	 * here.
	 */
	private Dialog dialog;
	private SubscriptionInfo info;
	/**
	 * Set once the user accepts the terms and sent with every later authentication request.
	 */
	private boolean accepted;

	// Lets the dialog listeners restart the task.
	static void restartTask(SubscriptionActivity activity) {
		activity.startTask(true);
	}
	
	public SubscriptionActivity() {
		super(true);
		setErrorHandler(new GarminOnlineErrorDialogFactory());
		showMessage(3);
	}

	@Override
	protected final void onRestoreState(Bundle extra, TaskStatus status) {
		super.onRestoreState(extra, status);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(LayoutIds.SUBSCRIPTION);
		
		// The array order, accepted then info, must match getRetainedExtra.
		Object[] state = (Object[]) getExtraState();
		if (state != null) {
			accepted = (Boolean) state[0];
			info = (SubscriptionInfo) state[1];
		}
	}
	
	@Override
	protected final Object getRetainedExtra() {
		return new Object[] { accepted, info };
	}

	@Override
	protected void onResume() {
		super.onResume();

		// A kept dialog, or one rebuilt from retained info, is shown again instead of running the
		// task a second time.
		if (this.dialog != null) {
			this.dialog.show();
		} else if (this.info != null) {
			consumeResult(this.info);
		} else {
			startTask(false);
		}
	}

	@Override
	protected final boolean isErrorHandled(Throwable e) {
		boolean handled = false;

		if (!(e instanceof ServerException2)) {
			if (e instanceof QueryException) {
				showDialog(11);
				handled = true;
			} else if (e instanceof SubscriptionException) {
				showDialog(12);
				handled = true;
			}
		}
		return handled;
	}

	@Override
	public void onBackPressed() {
		// Back ends the activity with the cancelled result instead of the default finish.
		cancel();
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog;
		
		if (id == 11) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage(StringIds.MESSAGE_SERVICE_ERROR);
			
			DialogInterface.OnClickListener retry = new RetryListener(this);
			CancelListener cancel = new CancelListener(this);
			
			builder.setNegativeButton(StringIds.BUTTON_CANCEL, cancel);
			builder.setOnCancelListener(cancel);
			builder.setPositiveButton(StringIds.BUTTON_RETRY, retry);
			
			dialog = builder.create();
		} else if (id == 12) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage(StringIds.MESSAGE_NETWORK_ERROR);
			
			DialogInterface.OnClickListener wifi = new WifiSettingsListener(this);
			CancelListener cancel = new CancelListener(this);
			
			builder.setNegativeButton(StringIds.BUTTON_CANCEL, cancel);
			builder.setOnCancelListener(cancel);
			builder.setPositiveButton(StringIds.BUTTON_WIFI_SETTINGS, wifi);
			
			dialog = builder.create();
		} else {
			// Any other id is built by the base class.
			dialog = super.onCreateDialog(id);
		}
		
		return dialog;
	}

	@Override
	protected final ListenableTask createTask(Object in) {
		// Sends the current accepted flag, so after acceptTerms the new request carries
		// acceptingTandC true.
		AuthenticationTask action = new AuthenticationTask(this, accepted);
		return new ListenableTask(action, null);
	}

	@Override
	protected final void consumeResult(Object out) {
		if (out instanceof SubscriptionInfo) {
			SubscriptionInfo info = (SubscriptionInfo) out;
			Dialog dg = null;
	
			// A terms-only info has no details. Its dialog is neither kept nor recorded in info,
			// and it cannot be cancelled, so one of its three buttons must be used.
			if (!info.hasDetails) {
				String termsUrl = info.termsUrl;

				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setMessage(getString(StringIds.MESSAGE_AUTH_FAILED, getString(StringIds.APP_NAME)));
	
				DialogInterface.OnClickListener acceptedListener = new TermsDialogListener(this, termsUrl, this);
				builder.setNegativeButton(StringIds.BUTTON_CANCEL, acceptedListener);
				builder.setNeutralButton(StringIds.BUTTON_VIEW_TERMS, acceptedListener);
				builder.setPositiveButton(StringIds.BUTTON_ACCEPT, acceptedListener);
				builder.setCancelable(false);
	
				builder.create().show();
			} else {
				int daysRemaining = info.daysRemaining;
	
				// Paid subscriptions (type 0) need no dialog.
				if (info.type != 0) {
					if (info.type == 2) {
						// A limited subscription with status 1 or 3 gets a dialog; any other
						// status leaves dg null and finishes at once.
						if (info.status == 1) {
							AlertDialog.Builder builder = new AlertDialog.Builder(this);
							builder.setMessage(getString(StringIds.MESSAGE_TRIAL_EXPIRED, getString(StringIds.APP_NAME)));
	
							DialogInterface.OnClickListener actionListener = new AccountDialogListener(this);
							builder.setNeutralButton(StringIds.BUTTON_CLOSE, actionListener);
							builder.setPositiveButton(StringIds.BUTTON_MY_ACCOUNT, actionListener);
	
							dg = builder.create();
						} else if (info.status == 3) {
							AlertDialog.Builder builder = new AlertDialog.Builder(this);
							builder.setMessage(StringIds.MESSAGE_LIMIT_EXCEEDED);
		
							DialogInterface.OnClickListener closeListener = new FinishDialogListener(this);
							builder.setPositiveButton(StringIds.BUTTON_CLOSE, closeListener);
		
							dg = builder.create();
						}
					} else {
						String message;
						// Types other than 0 and 2 land here. Status 2 picks the limited wording;
						// otherwise the day count picks the singular or plural message.
						boolean isLimited = info.status == 2;
						
						if (isLimited) {
							message = getString(StringIds.MESSAGE_LIMITED_DAYS_LEFT, daysRemaining, getString(StringIds.APP_NAME));
						} else {
							// For example, daysRemaining 1 gives the one-day message, while 5 or 0
							// give the general message with that number.
							if (daysRemaining == 1) {
								message = getString(StringIds.MESSAGE_ONE_DAY_LEFT, getString(StringIds.APP_NAME));
							} else {
								message = getString(StringIds.MESSAGE_DAYS_LEFT, daysRemaining, getString(StringIds.APP_NAME));
							}
						}

						AlertDialog.Builder builder = new AlertDialog.Builder(this);
						builder.setMessage(message);
	
						DialogInterface.OnClickListener actionListener = new AccountDialogListener(this);
						builder.setNeutralButton(StringIds.BUTTON_LATER, actionListener); 
						builder.setPositiveButton(StringIds.BUTTON_MY_ACCOUNT, actionListener); 
	
						dg = builder.create();
					}
				}
	
				// A null dg means nothing needs the user's answer, so the step finishes with
				// result 1.
				if (dg == null) {
					finishSubscription();
				} else {
					// Kept so it is shown again in onResume; the info survives a restore.
					this.dialog = dg;
					this.info = info;
					dg.show();
				}
			}
		}
	}

	@Override
	public final void cancel() {
		setResult(2);
		finish();
	}

	@Override
	public final void finishSubscription() {
		setResult(1);
		finish();
	}

	@Override
	public final void acceptTerms() {
		this.accepted = true;
		// Runs the task again with accepted now true, using the same true argument that
		// restartTask passes.
		startTask(true);
	}

	@Override
	public final void openMyAccount() {
		// The account screen is started on top, and this activity stays open behind it.
		startActivity(new Intent(this, MyAccountActivity.class));
	}
	
	@Override
	public boolean onSearchRequested() {
		// Returning false means no search is started from this screen.
		return false;
	}
}
