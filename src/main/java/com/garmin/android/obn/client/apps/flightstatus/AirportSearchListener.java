/*
 * Wires an airport-code search field, its search button and a back button to
 * DeparturesByAirportCodeActivity. Typing enables or disables the search button, and the
 * keyboard's search action is routed through the same click path as the button. A search trims the
 * entered text, writes it back into the field and hands it to the activity with the field's window
 * token; the back button finishes the activity.
 */
package com.garmin.android.obn.client.apps.flightstatus;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.garmin.android.obn.client.ViewIds;

final class AirportSearchListener
                implements TextWatcher, View.OnClickListener,
                TextView.OnEditorActionListener {
    public AirportSearchListener(DeparturesByAirportCodeActivity activity,
            ImageButton button, EditText searchText) {
        this.activity = activity;
        this.searchButton = button;
        this.searchField = searchText;
    }

    @Override
    public void afterTextChanged(Editable s) {
        // An empty field disables the button, so a click with blank text can't come from the
        // button.
        searchButton.setEnabled(s.length() > 0);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
            int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public boolean onEditorAction(TextView textView, int actionId,
            KeyEvent event) {
        boolean result = false;
        // Reuses onClick, which only searches because searchButton's id is expected to be
        // search_button; other editor actions return false so default handling applies.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            onClick(searchButton);
            result = true;
        }
        return result;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == ViewIds.search_button) {
            String text = searchField.getText().toString().trim();
            // Writing the trimmed text back shows the user exactly what was searched.
            searchField.setText(text);
            // Whitespace-only input trims to empty and starts no search.
            if (!TextUtils.isEmpty(text)) {
                activity.searchAirportCode(text, searchField
                        .getApplicationWindowToken());
            }
        } else if (id == ViewIds.back_button) {
            activity.finish();
        }
    }

    final DeparturesByAirportCodeActivity activity;
    private final ImageButton searchButton;
    private final EditText searchField;
}
