/*
 * Builds the alert shown when a trip's route cannot be calculated. It ignores the error and the
 * cancel flag, and always gives the same non-cancelable message with a single OK button that only
 * dismisses it.
 */
package com.garmin.android.obn.client.apps.tripplanner;

import android.app.Activity;
import android.app.AlertDialog;

import com.garmin.android.obn.client.StringIds;
import com.garmin.android.obn.client.app.ErrorDialogFactory;

public final class ErrorDialogBuilder
	implements ErrorDialogFactory
{

	@Override
	public final AlertDialog.Builder createErrorDialog(final Activity activity, Throwable error, final boolean isCanceled)
    {            
            final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setMessage(StringIds.route_calculation_error);
            builder.setCancelable(false);
            builder.setPositiveButton(StringIds.dialog_ok, null);
            return builder;
    }

}
