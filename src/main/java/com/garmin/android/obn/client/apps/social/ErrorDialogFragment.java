/*
 * Builds an alert dialog whose content is picked by an ErrorType ordinal read from the
 * "error_code" argument. AUTH shows a login prompt, and the two data-warning types show a proceed
 * prompt; each of these puts the setListener listener on its positive button. Any other type shows
 * a generic error with no positive button. Every variant gets a Cancel button that finishes the
 * activity, and cancelling with Back finishes it too, so only the positive button leaves the
 * screen open.
 */
package com.garmin.android.obn.client.apps.social;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.garmin.android.obn.client.R;

public final class ErrorDialogFragment extends DialogFragment {
	/**
	 * Must be set before the dialog is created. If it is null, the positive button still appears
	 * and only closes the dialog.
	 */
	private DialogInterface.OnClickListener listener;

    /**
     * Sets the listener for the positive button
     * @param l listener implementing {@link DialogInterface.OnClickListener}
     */
    public void setListener(DialogInterface.OnClickListener l) {
        listener = l;
    }
    
    //create an error dialog based upon the error type
    public Dialog onCreateDialog(Bundle savedInstanceState) {
    	
        // The code must be a valid ordinal; for example, 1 maps to AUTH, and an out-of-range value
        // throws.
        ErrorType dialogType = ErrorType.values()[getArguments().getInt("error_code")];
        
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        
        switch(dialogType)
        {
	        case AUTH:
	        {
	        	builder.setTitle(R.string.login);
	            builder.setMessage(R.string.login_required_message);
	            builder.setPositiveButton(R.string.login, listener);
	            break;
	        }
	        case FACEBOOK_DATA_WARN:
        	{
	            builder.setMessage(R.string.facebook_data_warning_message);
	            builder.setTitle(R.string.facebook_data_warning_title);
	            builder.setPositiveButton(R.string.proceed, listener);
	            break;
        	}
        	case FOURSQUARE_DATA_WARN:
        	{
        		builder.setMessage(R.string.foursquare_data_warning_message);
                builder.setTitle(R.string.foursquare_data_warning_title);
                builder.setPositiveButton(R.string.proceed, listener);
                break;
        	}
        default:
        	{
        		builder.setTitle(R.string.error_title);
        		builder.setMessage(R.string.error_message);
        		break;
        	}
        }
        
        builder.setNegativeButton(R.string.cancel, new ErrorDialogCancelListener(this));
        
        return builder.create();
    }
    
    //finish the hosting activity when the dialog is cancelled
    public void onCancel(DialogInterface dialog) {
    	super.onCancel(dialog);
    	
    	getActivity().finish();
    }
}
