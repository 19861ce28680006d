/*
 * Screen for logging in to and out of Foursquare, Facebook and Twitter and for the check-in prompt
 * preference. onCreate wires the three buttons and the checkbox to this activity, then labels each
 * button log in or log out from the stored login state. onClick toggles each service; Foursquare
 * and Facebook may first show a data warning dialog whose listeners carry on the login. Results
 * come back through onActivityResult for request codes 16 and 17 and through onResult for
 * Facebook, and each success relabels its button.
 */
package com.garmin.android.obn.client.settings2;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.garmin.android.obn.client.GarminActivity;
import com.garmin.android.obn.client.LayoutIds;
import com.garmin.android.obn.client.StringIds;
import com.garmin.android.obn.client.ViewIds;
import com.garmin.android.obn.client.apps.social.FacebookHelper;
import com.garmin.android.obn.client.apps.social.FoursquareApi;
import com.garmin.android.obn.client.apps.social.ResultCallback;
import com.garmin.android.obn.client.apps.social.SocialLoginActivity;
import com.garmin.android.obn.client.apps.social.TwitterSettings;
import com.garmin.android.obn.client.garminonline.subscription.SubscriptionManager2;

public class SocialSettingsActivity extends GarminActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, ResultCallback
{
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(LayoutIds.social_settings);

		mFoursquareButton = (Button) findViewById(ViewIds.foursquare_button);
		mSocialButton = (Button) findViewById(ViewIds.facebook_button);
		mLoginButton = (Button) findViewById(ViewIds.twitter_button);
		mPromptText = (TextView) findViewById(ViewIds.prompt_check_in_label);
		mPromptCheckBox = (CheckBox) findViewById(ViewIds.prompt_check_in_checkbox);

		mFoursquareButton.setOnClickListener(this);
		mSocialButton.setOnClickListener(this);
		mLoginButton.setOnClickListener(this);
		mPromptCheckBox.setOnCheckedChangeListener(this);

		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(this);
		// The listener is already attached, so if the saved value is true the change fires
		// onCheckedChanged and writes the same value back.
		mPromptCheckBox.setChecked(settings.getBoolean("prompt_check_in", false));

		SubscriptionManager2 subscriptionKey = SubscriptionManager2.getInstance(this);
		// When awaitKey(1) returns false the prompt option is greyed out, though its saved value
		// is still shown.
		if (!subscriptionKey.awaitKey(1))
		{
			mPromptCheckBox.setEnabled(false);
			mPromptText.setEnabled(false);
		}

		// Foursquare counts as logged in whenever the token key exists in preferences, whatever
		// its value.
		if (settings.contains("foursquare.oauth.token"))
		{
			mFoursquareButton.setText(StringIds.log_out);
		}
		else
		{
			mFoursquareButton.setText(StringIds.log_in);
		}

		if (FacebookHelper.isLoggedIn(this))
		{
			mSocialButton.setText(StringIds.log_out);
		}
		else
		{
			mSocialButton.setText(StringIds.log_in);
		}

		// init is called with this activity before the Twitter login state is read.
		TwitterSettings.init(this);
		if (TwitterSettings.isLoggedIn())
		{
			mLoginButton.setText(StringIds.log_out);
		}
		else
		{
			mLoginButton.setText(StringIds.log_in);
		}
	}

	@Override
	protected void onResume()
	{
		super.onResume();
	}

	@Override
	protected void onPause()
	{
		super.onPause();
	}

	/**
	 * Dialog ids passed to showDialog and matched in onCreateDialog.
	 */
	private static final int FACEBOOK_ALERT_ID = 54;
	private static final int FOURSQUARE_ALERT_ID = 55;

	private Button mFoursquareButton;
	private Button mSocialButton;
	private Button mLoginButton;
	private CheckBox mPromptCheckBox;
	private TextView mPromptText;
	ProgressDialog progressDialog = null;

	public void onClick(View v)
	{
		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(this);
		// Buttons are told apart by identity against the stored fields.
		if (v == mFoursquareButton)
		{
			// log in to or out of Foursquare
			if (settings.contains("foursquare.oauth.token"))
			{
				// Logging out only clears the token and relabels; no dialog or result is involved.
				FoursquareApi.clearAccessToken(this);
				mFoursquareButton.setText(StringIds.log_in);
			}
			else
			{
				if (FoursquareApi.shouldShowFoursquareWarning(this))
				{
					// OK in this dialog goes through SocialLoginDialogListener, which starts the
					// same login request as the else branch.
					showDialog(FOURSQUARE_ALERT_ID);
				}
				else
				{
					Intent intent = new Intent(this, SocialLoginActivity.class);
					// Request code 16 is sent both as an extra and as the result code that
					// onActivityResult matches for Foursquare.
					intent.putExtra("requestCode", 16);
					startActivityForResult(intent, 16);
				}
			}
		}
		else if (v == mSocialButton)
		{
			// log in to or out of FB
			if (FacebookHelper.isLoggedIn(this))
			{
				FacebookHelper.logout(this);
				mSocialButton.setText(StringIds.log_in);
			}
			else
			{
				if (FacebookHelper.needsDataWarning(this))
				{
					// OK here goes through SocialDialogListener, which marks the warning shown and
					// calls the same login as the else branch.
					showDialog(FACEBOOK_ALERT_ID);
				}
				else
				{
					// This activity is passed as the second argument, and a successful login is
					// reported back through onResult.
					FacebookHelper.login(this, this);
				}
			}
		}
		else if (v == mLoginButton)
		{
			// log in to or out of Twitter
			if (TwitterSettings.isLoggedIn())
			{
				TwitterSettings.clearLogin();
				mLoginButton.setText(StringIds.log_in);
			}
			else
			{
				Intent intent = new Intent(this, SocialLoginActivity.class);
				intent.putExtra("requestCode", 17);
				// Twitter uses request code 17 and has no warning dialog.
				startActivityForResult(intent, 17);
			}
		}
	}

	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
	{
		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(this);

		SharedPreferences.Editor editor = settings.edit();
		// Each toggle, including one fired by setChecked in onCreate, is committed synchronously.
		editor.putBoolean("prompt_check_in", isChecked);
		editor.commit();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// A canceled or failed login leaves the button label unchanged.
		if ((requestCode == 16) && (resultCode == Activity.RESULT_OK))
		{
			mFoursquareButton.setText(StringIds.log_out);
		}
		if ((requestCode == 17) && (resultCode == Activity.RESULT_OK))
		{
			mLoginButton.setText(StringIds.log_out);
		}

		// Each result, including codes 16 and 17, is also passed to the Facebook session.
		FacebookHelper.getSession(this).a(requestCode, resultCode, data);
	}

	@Override
	public final void onResult(boolean a)
	{
		// A false result leaves the label as it is.
		if (a)
		{
			mSocialButton.setText(StringIds.log_out);
		}
	}

	@Override
	protected Dialog onCreateDialog(int id)
	{
		// An id other than the two alert ids yields a dialog with no message or buttons.
		AlertDialog.Builder dialog = new AlertDialog.Builder(this);
		if (id == FACEBOOK_ALERT_ID)
		{
			dialog.setMessage(StringIds.facebook_data_warning);
			// Each of the three hooks gets its own listener instance; cancel and the negative
			// button only dismiss.
			dialog.setOnCancelListener(new SocialDialogListener(this, this));
			dialog.setPositiveButton(android.R.string.ok, new SocialDialogListener(this, this));
			dialog.setNegativeButton(android.R.string.cancel, new SocialDialogListener(this, this));
		}
		else if (id == FOURSQUARE_ALERT_ID)
		{
			dialog.setMessage(StringIds.foursquare_data_warning);
			dialog.setOnCancelListener(new SocialLoginDialogListener(this, this));
			dialog.setPositiveButton(android.R.string.ok, new SocialLoginDialogListener(this, this));
			dialog.setNegativeButton(android.R.string.cancel, new SocialLoginDialogListener(this, this));
		}
		return dialog.create();
	}
}
