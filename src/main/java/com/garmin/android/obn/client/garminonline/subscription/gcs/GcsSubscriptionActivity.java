/*
 * Runs the transaction key fetch as an async task and turns the resulting SubscriptionStatus into
 * the next step: a terms dialog, an account or day-count dialog, or immediate success. Dialog
 * buttons reach back through the SubscriptionCallback methods, which finish the activity with
 * result code 1 or 2 or restart the task. The subscribed flag and the shown status dialog are kept
 * across restarts by getRetainedExtra and read back in onRestoreState, and onResume either shows
 * that dialog again or starts the task. Query and subscription errors become a reload or Wi-Fi
 * settings dialog.
 */
package com.garmin.android.obn.client.garminonline.subscription.gcs;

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
import com.garmin.android.obn.client.garminonline.subscription.sensis.MyAccountActivity;
import com.garmin.android.obn.client.garminonline.subscription.sensis.SubscriptionException;
import com.garmin.android.obn.client.util.ListenableTask;
import com.garmin.android.obn.client.widget.GarminOnlineErrorDialogFactory;

public class GcsSubscriptionActivity extends AbstractAsyncTaskActivity implements SubscriptionCallback {

    /**
     * The status dialog currently shown, kept so it survives a restart and can be shown again by
     * onResume instead of fetching again.
     */
    private Dialog dialog;
    /**
     * Becomes true once the user accepts the terms, and is passed to the fetcher as its refresh
     * flag.
     */
    private boolean subscribed;
    public GcsSubscriptionActivity() {
        super(true);
        setErrorHandler(new GarminOnlineErrorDialogFactory());
        showMessage(3);
        activityHelper.disable();
    }

    /**
     * Restarts the task; used by {@link ReloadDialogListener}.
     */
    final void reload() {
        // Passes true, as accept does, while onResume passes false for the first start.
        startTask(true);
    }

    @Override
    protected final void onRestoreState(Bundle savedInstanceState, TaskStatus status) {
        super.onRestoreState(savedInstanceState, status);

        // Android requires window features to be requested before setContentView, or it throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(LayoutIds.subscription_activity);

        // This is the two-element array built by getRetainedExtra, with the subscribed flag at
        // index 0 and the dialog at index 1, so both methods must keep the same order.
        Object[] extra = (Object[]) getExtraState();
        if (extra != null) {
            subscribed = ((Boolean) extra[0]).booleanValue();
            dialog = (Dialog) extra[1];
        }
    }

    @Override
    protected final Object getRetainedExtra() {
        return new Object[] {
                Boolean.valueOf(subscribed),
                dialog,
        };
    }

    @Override
    protected void onResume() {
        super.onResume();

        // A retained dialog means the result was already consumed, so it is shown again rather
        // than fetched again.
        if (dialog != null) {
            dialog.show();
        } else {
            startTask(false);
        }
    }

    @Override
    protected final boolean isErrorHandled(Throwable e) {
        // Returning true means the error was answered with one of this activity's own dialogs.
        boolean retval = false;

        // Tested first so that server errors are not caught by the broader QueryException branch;
        // they stay unhandled here.
        if (e instanceof ServerException2) {
            // Server errors are not handled here.
        } else if (e instanceof QueryException) {
            showDialog(11);
            retval = true;
        } else if (e instanceof SubscriptionException) {
            showDialog(12);
            retval = true;
        }

        return retval;
    }

    @Override
    public void onBackPressed() {
        // Back acts like Cancel: result code 2, then finish.
        cancel();
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog;

        // Id 11 offers a reload: Reload restarts the task, while Cancel or cancelling the dialog
        // ends the activity through cancel.
        if (id == 11) {
            AlertDialog.Builder b = new AlertDialog.Builder(this);
            b.setMessage(StringIds.reload_dialog_message);
            DialogInterface.OnClickListener reload = new ReloadDialogListener(this);
            DismissDialogListener dismiss = new DismissDialogListener(this);
            b.setNegativeButton(StringIds.button_cancel, dismiss);
            b.setOnCancelListener(dismiss);
            b.setPositiveButton(StringIds.button_reload, reload);
            dialog = b.create();
        } else if (id == 12) {
            // Id 12, shown for a SubscriptionException, offers the Wi-Fi settings; Cancel or a
            // dialog cancel ends the activity.
            AlertDialog.Builder b = new AlertDialog.Builder(this);
            b.setMessage(StringIds.wifi_settings_message);
            DialogInterface.OnClickListener wifi = new WifiSettingsListener(this);
            DismissDialogListener dismiss = new DismissDialogListener(this);
            b.setNegativeButton(StringIds.button_cancel, dismiss);
            b.setOnCancelListener(dismiss);
            b.setPositiveButton(StringIds.button_wifi_settings, wifi);
            dialog = b.create();
        } else {
            dialog = super.onCreateDialog(id);
        }

        return dialog;
    }


    @Override
    protected final ListenableTask createTask(Object value) {
        // The value is ignored; subscribed becomes the fetcher's refresh flag, which is true only
        // after the terms were accepted.
        return new ListenableTask(new TransactionKeyFetcher(this, subscribed), null);
    }

    @Override
    protected final void consumeResult(Object value) {
        Dialog dialog = null;

        if (value instanceof SubscriptionStatus) {

            SubscriptionStatus s = (SubscriptionStatus) value;

            // An incomplete status carries only the terms URL. The dialog lets the user view the
            // terms (neutral), accept (positive, which fetches again) or cancel. It is not
            // cancelable, so a button must be chosen, and it returns before the success check.
            if (!s.complete) {
                final String url = s.termsUrl;
                AlertDialog.Builder b = new AlertDialog.Builder(this);
                b.setMessage(getString(StringIds.terms_message, getString(StringIds.app_name)));
                DialogInterface.OnClickListener listener = new TermsDialogListener(this, url, this);
                b.setNegativeButton(StringIds.button_cancel, listener);
                b.setNeutralButton(StringIds.button_view_terms, listener);
                b.setPositiveButton(StringIds.button_accept, listener);
                b.setCancelable(false);
                b.create().show();
                return;
            }

            // fromResponse sets status 0, so a complete status skips every dialog, leaves dialog
            // null and succeeds at once.
            if (s.status != 0) {

                // With status 2, detail 1 offers Continue or My Account and detail 3 shows an
                // error with only Continue; any other detail leaves no dialog, so the activity
                // succeeds.
                if (s.status == 2) {
                    if (s.statusDetail == 1) {
                        AlertDialog.Builder b = new AlertDialog.Builder(this);
                        b.setMessage(getString(StringIds.subscription_error_account_message, getString(StringIds.app_name)));
                        DialogInterface.OnClickListener listener = new SubscriptionOptionsListener(this);

                        b.setNeutralButton(StringIds.button_continue, listener);
                        b.setPositiveButton(StringIds.button_my_account, listener);
                        dialog = b.create();
                    } else if (s.statusDetail == 3) {
                        AlertDialog.Builder b = new AlertDialog.Builder(this);
                        b.setMessage(StringIds.subscription_error_message);
                        DialogInterface.OnClickListener listener = new SuccessDialogListener(this);

                        b.setPositiveButton(StringIds.button_continue, listener);
                        dialog = b.create();
                    }
                } else {

                    // Other non-zero statuses show a day-count notice. Detail 2 picks the grace
                    // period text; otherwise a count of 1 picks the singular text, and
                    // daysRemaining 5 gives the plural text with 5.
                    boolean gracePeriod = s.statusDetail == 2;
                    int numDays = s.daysRemaining;
                    String msg;

                    if (gracePeriod) {
                        msg = getString(StringIds.grace_period_message, numDays, getString(StringIds.app_name));
                    } else if (numDays == 1) {
                        msg = getString(StringIds.one_day_remaining_message, getString(StringIds.app_name));
                    } else {
                        msg = getString(StringIds.days_remaining_message, numDays, getString(StringIds.app_name));
                    }

                    AlertDialog.Builder b = new AlertDialog.Builder(this);
                    b.setMessage(msg);
                    DialogInterface.OnClickListener listener = new SubscriptionNoticeListener(this);

                    b.setNeutralButton(StringIds.notice_button_dismiss, listener);
                    b.setPositiveButton(StringIds.button_my_account, listener);
                    dialog = b.create();
                }

            }

            // The dialog is stored in the field so getRetainedExtra keeps it and onResume shows it
            // again after a restart.
            if (dialog == null) {
                succeed();
            } else {
                this.dialog = dialog;
                dialog.show();
            }

        }
    }

    @Override
    public final void cancel() {
        // Cancel reports result code 2; succeed reports 1.
        setResult(2);
        this.finish();
    }

    @Override
    public final void succeed() {
        setResult(1);
        this.finish();
    }

    @Override
    public final void accept() {
        // Setting subscribed before restarting makes the new fetcher be built with its refresh
        // flag true.
        subscribed = true;
        startTask(true);
    }

    @Override
    public final void openAccount() {
        // The activity is not finished, and the dialog field still holds the notice, so onResume
        // shows it again on return.
        startActivity(new Intent(this, MyAccountActivity.class));
    }

    @Override
    public boolean onSearchRequested() {
        // Returning false blocks the search UI on this screen.
        return false;
    }

}
