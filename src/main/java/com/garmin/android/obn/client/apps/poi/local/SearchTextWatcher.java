/*
 * Enables the given search button only while the watched text is non-empty.
 * LocalSearchSpellActivity disables the button first and then attaches this watcher to its search
 * box, so an empty box cannot start a search.
 */
package com.garmin.android.obn.client.apps.poi.local;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.ImageButton;

final class SearchTextWatcher implements TextWatcher {

    final LocalSearchSpellActivity activity;
    final ImageButton button;

    SearchTextWatcher(LocalSearchSpellActivity activity, ImageButton button) {
        this.activity = activity;
        this.button = button;
    }

    @Override
    public final void afterTextChanged(Editable s) {
        this.button.setEnabled(s.length() > 0);
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {}

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {}
}
