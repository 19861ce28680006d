/*
 * Builds an error dialog for an activity, flagging whether the error is fatal.
 */
package com.garmin.android.obn.client.app;

import android.app.Activity;
import android.app.AlertDialog;

public interface ErrorDialogFactory {
    AlertDialog.Builder createErrorDialog(Activity activity, Throwable error, boolean fatal);
}
