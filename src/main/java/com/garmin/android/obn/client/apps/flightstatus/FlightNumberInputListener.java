/*
 * Wires the flight-number search box to the search action. Typing enables the search button only
 * while the field is non-empty, and either tapping the button or pressing the keyboard's search
 * key reaches onClick. onClick clears the current results and the empty-list text, hides the soft
 * keyboard, then starts the search through FlightByNumberQueryActivity.runSearch.
 */
package com.garmin.android.obn.client.apps.flightstatus;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

final class FlightNumberInputListener implements TextWatcher, View.OnClickListener, TextView.OnEditorActionListener {
    final FlightByNumberQueryActivity activity;
    private final ImageButton searchButton;
    private final EditText queryField;

    public FlightNumberInputListener(FlightByNumberQueryActivity activity, ImageButton searchButton, EditText queryField) {
        this.activity = activity;
        this.searchButton = searchButton;
        this.queryField = queryField;
    }

    @Override // android.text.TextWatcher
    public final void afterTextChanged(Editable s) {
        // Runs after every edit, so clearing the field disables the button again.
        searchButton.setEnabled(s.length() > 0);
    }

    @Override // android.text.TextWatcher
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) { }

    @Override // android.text.TextWatcher
    public final void onTextChanged(CharSequence s, int start, int before, int count) { }

    @Override // android.widget.TextView.OnEditorActionListener
    public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Returning false leaves every other action to the default handling.
        if (actionId != EditorInfo.IME_ACTION_SEARCH) {
            return false;
        }
        // Routes the keyboard search action through the same path as a button tap, so the
        // empty-field check in onClick also applies to the keyboard, which has no enabled state of
        // its own.
        onClick(searchButton);
        return true;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View v) {
        if (queryField.getText().length() > 0) {
            // Dropping the adapter removes stale results, and blanking the empty view keeps its
            // previous text from showing while the new search runs.
            activity.setListAdapter(null);
            ((TextView)activity.getListView().getEmptyView()).setText("");
            InputMethodManager inputMethodManager = (InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            // The keyboard is hidden using the clicked view's window token; on the editor-action
            // path that view is the search button.
            inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
            FlightByNumberQueryActivity.runSearch(activity);
        }
    }
}
