/*
 * Lets the user choose a preset message from a list or type one. Every choice goes through
 * setMessage, which puts the text in the edit field with the cursor at its end and stores it in
 * the shared session, so the session always holds what the field shows. The start text comes from
 * the active ticket, the pending message or the default, in that order. Leaving the screen saves
 * the field again, and an empty field is replaced by the default message.
 */
package com.garmin.android.obn.client.apps.briroto;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.garmin.android.obn.client.ArrayRes;
import com.garmin.android.obn.client.GarminActivity;
import com.garmin.android.obn.client.GarminMobileApplication;
import com.garmin.android.obn.client.LayoutIds;
import com.garmin.android.obn.client.StringIds;
import com.garmin.android.obn.client.ViewIds;
import com.briroto.android.BrirotoSession;

import java.util.ArrayList;
import java.util.Arrays;

public class BrirotoMessageSelectorActivity extends GarminActivity
		implements AdapterView.OnItemClickListener, TextView.OnEditorActionListener {
    private ArrayList messages;
    private BrirotoSession brirotoManager;
	private ListView messageList;
    SearchListAdapter messageAdapter;
    EditText messageEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(LayoutIds.briroto_message_selector);

		brirotoManager = GarminMobileApplication.getBrirotoClient();

		// Wrapped in an ArrayList because Arrays.asList returns a fixed-size view.
		messages = new ArrayList<String>(Arrays.asList(getResources().getStringArray(ArrayRes.briroto_default_messages)));

        messageList = (ListView) findViewById(ViewIds.briroto_message_list);
        messageList.setOnItemClickListener(this);

        messageAdapter = new SearchListAdapter(this, messages);
        messageList.setAdapter(messageAdapter);

        messageEdit = (EditText) findViewById(ViewIds.briroto_message_edit);
		messageEdit.setOnEditorActionListener(this);
		messageEdit.addTextChangedListener(new MessageTextWatcher(this));

        // Initial text is the ticket's message while there is an active ticket, else a non-empty
        // pending message, else the default message.
        String curMessage = brirotoManager.hasActiveTicket() ? brirotoManager.getTicket().getMessage() : ((!"".equals(brirotoManager.getMessage())) ? brirotoManager
				.getMessage() : getString(StringIds.briroto_default_message));
        setMessage(curMessage);
    }

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		// Only key-down events or a null event (a soft keyboard action) pass, so one key press
		// does not save twice on both down and up.
		if (null == event || KeyEvent.ACTION_DOWN == event.getAction()) {
			if (EditorInfo.IME_ACTION_DONE == actionId || null == event ||
					event.getKeyCode() == KeyEvent.KEYCODE_ENTER || event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
				setMessage(v.getText().toString());
				InputMethodManager imm =(InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(messageEdit.getWindowToken(),
						InputMethodManager.RESULT_UNCHANGED_SHOWN);
			}
		}
		// Returning true consumes the action every time, including ignored key-up events.
		return true;
	}

    @Override
    public void onItemClick(AdapterView parent, View v, int position, long id) {
        // The item comes from the list's own adapter, so after filtering it is the row that was
        // tapped.
        setMessage(parent.getAdapter().getItem(position).toString());
    }

	private void setMessage(String text) {
		messageEdit.setText(text);
		// Puts the cursor after the last character.
		messageEdit.setSelection(messageEdit.getText().length());
		brirotoManager.setMessage(text);
	}

    @Override
	public void onPause() {
        super.onPause();

		// Saving on pause keeps the session in step with any text typed but never confirmed with
		// Done or Enter.
		if (!messageEdit.getText().toString().equals("")) {
			setMessage(messageEdit.getText().toString());
		} else {
			setMessage(getString(StringIds.briroto_default_message));
		}
    }
}
