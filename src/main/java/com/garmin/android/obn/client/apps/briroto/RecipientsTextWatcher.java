/*
 * Feeds the recipient search text into the recipient adapter's filter after each edit.
 */
package com.garmin.android.obn.client.apps.briroto;

import android.text.Editable;
import android.text.TextWatcher;

final class RecipientsTextWatcher implements TextWatcher {

    final BrirotoRecipientsSelectorActivity activity;

    RecipientsTextWatcher(BrirotoRecipientsSelectorActivity grsa) {
        activity = grsa;
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // Do nothing
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        // Do nothing
    }

    @Override
    public final void afterTextChanged(Editable s) {
        // The adapter stays null until contacts have loaded with at least one entry, and text
        // typed before that is not applied. The text is passed untrimmed.
        if (activity.adapter != null) {
            activity.adapter.getFilter().filter(s.toString());
        }
    }
}
