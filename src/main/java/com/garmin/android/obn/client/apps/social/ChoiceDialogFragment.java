/*
 * Builds a two-item origin dialog whose taps go to the FoursquarePlaceListFragment given at
 * construction. Cancelling it finishes the host activity, which happens both through the builder's
 * DialogCancelListener and through this fragment's own onCancel.
 */
package com.garmin.android.obn.client.apps.social;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.garmin.android.obn.client.StringIds;

public final class ChoiceDialogFragment extends DialogFragment {

    final FoursquarePlaceListFragment itemListener;
    
    /**
     * With this constructor itemListener stays null, so the dialog's items are set with no click
     * listener.
     */
    public ChoiceDialogFragment() {
        this.itemListener = null;
    }

    public ChoiceDialogFragment(FoursquarePlaceListFragment listener) {
        this.itemListener = listener;
    }
    
    @Override
    public final Dialog onCreateDialog(Bundle b) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(StringIds.originDialogTitle);
        
        final String[] items = new String[2];

        items[0] = getString(StringIds.originOptionDefault);
        items[1] = getString(StringIds.originOptionPosition);

        builder.setOnCancelListener(new DialogCancelListener(this));
        // The listener receives which 0 for the default option and 1 for the position option,
        // matching the array order above.
        builder.setItems(items, this.itemListener);
        
        return builder.create();
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        getActivity().finish();
    }

    
}
