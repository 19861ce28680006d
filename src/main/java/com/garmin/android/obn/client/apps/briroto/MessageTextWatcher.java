/*
 * Filters the message suggestion list as the user edits the message text.
 */
package com.garmin.android.obn.client.apps.briroto;

import android.text.Editable;
import android.text.TextWatcher;

import com.garmin.android.obn.client.StringIds;

final class MessageTextWatcher implements TextWatcher {

    final BrirotoMessageSelectorActivity activity;

    MessageTextWatcher(BrirotoMessageSelectorActivity gmsa) {
        activity = gmsa;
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
        // Skips filtering while the field holds exactly the hint text, so the placeholder is never
        // used as a filter. Otherwise it filters by the trimmed text.
        if (!activity.messageEdit.getText().toString().equals(activity.getString(StringIds.briroto_message_hint))) {
            activity.messageAdapter.getFilter().filter(s.toString().trim());
        }
    }
}
