/*
 * Builds the recipient set for a share: device contacts in a searchable list, plus Facebook and
 * Twitter checkboxes. Each choice lands in the session's pending list; tapping a contact flips its
 * entry, and the checkboxes add or remove pending items of type 5 (Facebook) or 4 (Twitter). When
 * a box is clicked without a login, the login screen is started and a static awaiting flag is set,
 * so that refreshCheckboxes, run after clicks, login results and on resume, can settle the pending
 * item once control returns. Contacts are loaded by a background task only while the session holds
 * no entry list.
 */
package com.garmin.android.obn.client.apps.briroto;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.ContactsContract;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.garmin.android.obn.client.DrawableIds;
import com.garmin.android.obn.client.GarminActivity;
import com.garmin.android.obn.client.GarminMobileApplication;
import com.garmin.android.obn.client.LayoutIds;
import com.garmin.android.obn.client.StringIds;
import com.garmin.android.obn.client.ViewIds;
import com.garmin.android.obn.client.apps.briroto.view.BrirotoCheckboxView;
import com.garmin.android.obn.client.apps.social.FacebookHelper;
import com.garmin.android.obn.client.apps.social.ResultCallback;
import com.garmin.android.obn.client.apps.social.SocialLoginActivity;
import com.garmin.android.obn.client.apps.social.TwitterSettings;
import com.briroto.android.BrirotoSession;
import com.briroto.android.TicketOption;
import com.briroto.android.api.Profile;
import com.briroto.android.core.Factory;

public class BrirotoRecipientsSelectorActivity extends GarminActivity
		implements View.OnClickListener, AdapterView.OnItemClickListener, ResultCallback {
	private static final String logTag = BrirotoRecipientsSelectorActivity.class.getSimpleName();
	/**
	 * Projection over ContactsContract.Data rows: the row, contact and raw contact ids, the
	 * display name, MIMETYPE, and the DATA1 to DATA3 columns, whose meaning depends on the
	 * MIMETYPE.
	 */
	static String[] contactColumns = { ContactsContract.Data._ID, ContactsContract.Data.CONTACT_ID,
			ContactsContract.Data.RAW_CONTACT_ID, ContactsContract.Data.DISPLAY_NAME, ContactsContract.Data.DATA1,
			ContactsContract.Data.DATA2, ContactsContract.Data.MIMETYPE, ContactsContract.Data.DATA3 };
	/**
	 * Static, so the flag outlives this instance if the activity is recreated while the login
	 * screen is in front; refreshCheckboxes reads and clears it.
	 */
	private static boolean awaitingFacebookLogin = false;
	private static boolean awaitingTwitterLogin = false;

	private BrirotoCheckboxView facebookCheckbox;
	private BrirotoCheckboxView twitterCheckbox;
	private EditText searchEdit;
	/**
	 * Taken at field initialisation, so it is set before onCreate runs.
	 */
	BrirotoSession brirotoManager = GarminMobileApplication.getBrirotoClient();
	ListView recipientsList;
	RecipientsAdapter adapter;
	private ContactsLoadTask loadTask;
	ProgressBar progressBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(LayoutIds.briroto_recipients_selector);

        recipientsList = (ListView) findViewById(ViewIds.briroto_recipients_list);
        recipientsList.setOnItemClickListener(this);

		facebookCheckbox = (BrirotoCheckboxView) findViewById(ViewIds.briroto_facebook_checkbox);
		facebookCheckbox.setBoxDrawable(getResources().getDrawable(DrawableIds.ic_briroto_facebook));
        facebookCheckbox.setOnClickListener(this);

		twitterCheckbox = (BrirotoCheckboxView) findViewById(ViewIds.briroto_twitter_checkbox);
		twitterCheckbox.setBoxDrawable(getResources().getDrawable(DrawableIds.ic_briroto_twitter));
        twitterCheckbox.setOnClickListener(this);
        // Runs in onCreate, ahead of the TwitterSettings calls made from onResume and the click
        // handlers.
        TwitterSettings.init(this);

        searchEdit = (EditText) findViewById(ViewIds.briroto_recipients_search);
		searchEdit.addTextChangedListener(new RecipientsTextWatcher(this));
	}

	@Override
	protected void onResume() {
		super.onResume();

		// The selection is cleared only with no active ticket and no pending recipient.
		if (!brirotoManager.hasActiveTicket() && brirotoManager.getPendingOps().size() == 0) {
			brirotoManager.clearEntrySelection();
		}
		refreshCheckboxes();

		// With no entry list yet, contacts load in the background behind the progress bar. Otherwise
		// the adapter is rebuilt and the current search text is applied again.
		if (brirotoManager.getEntries() == null) {
			// The progress bar is looked up only on the loading path.
			progressBar = (ProgressBar) findViewById(ViewIds.briroto_recipients_progress);
	    	progressBar.setVisibility(View.VISIBLE);
			loadTask = new ContactsLoadTask(this);
			loadTask.execute();
		} else {
			adapter = new RecipientsAdapter(this, brirotoManager.getEntries());
			adapter.getFilter().filter(searchEdit.getText().toString());
			recipientsList.setAdapter(adapter);
		}
	}

	@Override
	protected void onPause() {
		// A cancelled load restarts in onResume while the entries are still null.
		if (loadTask != null && loadTask.getStatus() == AsyncTask.Status.RUNNING) {
			loadTask.cancel(true);
		}

		super.onPause();
	}

	@Override
	public void onClick(View v) {
		// Any exception from the session or social calls is logged and dropped, and
		// refreshCheckboxes still runs afterwards.
		try {
			if (v.getId() == ViewIds.briroto_facebook_checkbox) {
				if (FacebookHelper.isLoggedIn(this)) {
					com.a.a.b fbSession = FacebookHelper.getSession(this);
					brirotoManager.sendMessage(fbSession.b());
					// The box's checked state decides the direction: an unchecked box adds the
					// Facebook pending item, a checked one removes type 5.
					if (facebookCheckbox.isChecked() == false) {
						brirotoManager.addPendingNickname(getString(StringIds.briroto_facebook_recipient));
					} else {
						brirotoManager.removePending(5, null, null);
					}
				} else {
					// The return skips refreshCheckboxes here, because the login ends later in
					// onResult, which clears this flag through refreshCheckboxes.
					awaitingFacebookLogin = true;
					FacebookHelper.login(this, this);
					return;
				}
			} else if (v.getId() == ViewIds.briroto_twitter_checkbox) {
				if (TwitterSettings.isLoggedIn()) {
					brirotoManager.sendAddressInvite(
							getString(StringIds.twitter_consumer_key),
							getString(StringIds.twitter_consumer_secret),
							TwitterSettings.getToken(),
							TwitterSettings.getTokenSecret());
					if (twitterCheckbox.isChecked() == false) {
						brirotoManager.addPendingCreate();
					} else {
                        brirotoManager.removePending(4, null, null);
					}
				} else {
					awaitingTwitterLogin = true;
					Intent intent = new Intent(this, SocialLoginActivity.class);
					// Request code 17 marks the Twitter login, and onActivityResult matches on it.
					intent.putExtra("requestCode", 17);
					startActivityForResult(intent, 17);
					return;
				}
			}
		} catch (Exception e) {
			Log.e(logTag, "Exception " + e.toString());
		}
		refreshCheckboxes();
	}

	@Override
	public final void onResult(boolean success) {
		if (success) {
			Log.i(logTag, "Facebook login successful");
			com.a.a.b fbSession = FacebookHelper.getSession(this);
			brirotoManager.sendMessage(fbSession.b());
			brirotoManager.addPendingNickname(getString(StringIds.briroto_facebook_recipient));

			// On success, values from the Facebook session are saved under the facebook.oauth keys
			// in the default preferences.
			SharedPreferences p = PreferenceManager.getDefaultSharedPreferences(this);
			SharedPreferences.Editor editor = p.edit();
			editor.putString("facebook.oauth.token", fbSession.b());
			editor.putLong("facebook.oauth.expire", fbSession.c());
			// commit() writes at once, before this method returns.
			editor.commit();
		} else {
			Log.e(logTag, "Facebook login failed");
			brirotoManager.removePending(5, null, null);
		}
		refreshCheckboxes();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only code 17 is the Twitter login; every other result is handed to the Facebook session
		// object.
		if (requestCode == 17) {
			if (resultCode == RESULT_OK) {
				brirotoManager.sendAddressInvite(
						getString(StringIds.twitter_consumer_key),
						getString(StringIds.twitter_consumer_secret),
						TwitterSettings.getToken(),
						TwitterSettings.getTokenSecret());
				brirotoManager.addPendingCreate();
				// Stores the tokens the login just produced so later runs see them.
				TwitterSettings.saveTokens(TwitterSettings.getToken(), TwitterSettings.getTokenSecret());
				Log.i(logTag, "Twitter login successful");
			} else {
				// The box is unchecked at once, even though refreshCheckboxes sets it again below.
				twitterCheckbox.setChecked(false);
				brirotoManager.removePending(4, null, null);
				Log.e(logTag, "Twitter login failed");
			}
		} else {
			com.a.a.b fbSession = FacebookHelper.getSession(this);
			fbSession.a(requestCode, resultCode, data);
		}

		// awaitingTwitterLogin is still set at this point, so refreshCheckboxes clears it and
		// settles type 4 once more from TwitterSettings.isLoggedIn().
		refreshCheckboxes();
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		// id, not position, indexes the entries, because the filtered list positions differ from it.
		Profile recipient = toBrirotoRecipient((TicketOption) brirotoManager.getEntries().get((int) id));
		try {
			// The entry's enabled flag and membership in the pending list are flipped together so
			// they stay in step.
			if (!((TicketOption) brirotoManager.getEntries().get((int) id)).isEnabled()) {
				((TicketOption) brirotoManager.getEntries().get((int) id)).setEnabled(true);
				// Adds straight to the session's pending list, while removal goes through
				// removePendingItem.
				brirotoManager.getPendingOps().add(recipient);
			} else {
				((TicketOption) brirotoManager.getEntries().get((int) id)).setEnabled(false);
				brirotoManager.removePendingItem(recipient);
			}

			// Tells the adapter to redraw the changed row state.
			adapter.notifyDataSetChanged();
		} catch (Exception e) {
			Log.e(logTag, "Exception " + e.toString());
		} finally {
			// Runs even after an exception, so the list never shows stale checks.
			recipientsList.invalidateViews();
		}
	}

	private void refreshCheckboxes() {
		// Each flag is consumed once, so a later refresh does not redo the login check.
		if (awaitingFacebookLogin) {
			awaitingFacebookLogin = false;
			if (FacebookHelper.isLoggedIn(this)) {
				brirotoManager.addPendingNickname(getString(StringIds.briroto_facebook_recipient));
			} else {
				brirotoManager.removePending(5, null, null);
			}
		}

		if (awaitingTwitterLogin) {
			awaitingTwitterLogin = false;
			if (TwitterSettings.isLoggedIn()) {
				brirotoManager.addPendingCreate();
			} else {
				brirotoManager.removePending(4, null, null);
			}
		}

		// While a ticket is active and holds the type, the box is shown checked and disabled.
		if (brirotoManager.hasActiveTicket() &&
				brirotoManager.hasTicketItem(5, null, null)) {
			facebookCheckbox.setChecked(true);
			facebookCheckbox.setEnabled(false);
		} else if (brirotoManager.hasPending(5, null, null)) {
			facebookCheckbox.setChecked(true);
		} else {
			facebookCheckbox.setChecked(false);
		}

		if (brirotoManager.hasActiveTicket() &&
				brirotoManager.hasTicketItem(4, null, null)) {
			twitterCheckbox.setChecked(true);
			twitterCheckbox.setEnabled(false);
		} else if (brirotoManager.hasPending(4, null, null)) {
			twitterCheckbox.setChecked(true);
		} else {
			twitterCheckbox.setChecked(false);
		}
	}

	/**
	 * Type 2 for an email entry (KIND_NONE), otherwise 3.
	 */
	static Profile toBrirotoRecipient(TicketOption entry) {
		int type = entry.getKind() == TicketOption.KIND_NONE ? 2 : 3;
		// The entry's label and hint go to the factory as given, together with the chosen type.
		return Factory.newMessage(type, entry.getLabel(), entry.getHint());
	}
}
