package com.garmin.android.obn.client.apps.social;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.widget.Toast;

import com.garmin.android.obn.client.StringIds;

/**
 * Login listener for establishing Facebook session.
 */
final class FacebookLoginListener implements com.a.a.e {

	/**
	 * The application context is held so a pending login does not keep the activity alive.
	 */
	private Context context;

	private ResultCallback callback;

	public FacebookLoginListener(Context ctx, ResultCallback callback) {
		this.context = ctx.getApplicationContext();
		this.callback = callback;
	}

	@Override
	public final void a(Bundle values) {
		com.a.a.b session = FacebookHelper.getSession(context);

		// attempt to refresh access token
		long expires = session.c();
		String accessToken = session.b();
		Bundle params = new Bundle();
		String id = context.getString(StringIds.facebookAppId);
		params.putString("client_id", id);
		String secret = context.getString(StringIds.facebookAppSecret);
		params.putString("client_secret", secret);
		params.putString("grant_type", "fb_exchange_token");
		params.putString("fb_exchange_token", session.b());
		try {
			String response = session.a("oauth/access_token", params);
			Bundle responseBundle = com.a.a.l.a(response);
			if (responseBundle.containsKey("access_token") &&
					responseBundle.containsKey("expires")) {
				String accessToken2 = responseBundle.getString("access_token");
				// The new expiry is the current time plus the returned number of seconds.
				// It is applied only when the returned token differs. Any failure
				// (request, missing key, bad number) keeps the original token.
				long expiresIn =
						Integer.parseInt(responseBundle.getString("expires"));
				if (!accessToken.equals(accessToken2)) {
					session.b(accessToken2);
					session.a(System.currentTimeMillis() + expiresIn * 1000L);
				}
			}
		} catch (Exception ignored) {
			// just keep the original token
		}
		
		// store token and expiration
		SharedPreferences.Editor prefs = 
				PreferenceManager.getDefaultSharedPreferences(context).edit();
		// These are the keys getSession reads back when the session is next built.
		prefs.putString("facebook.oauth.token", session.b());
		prefs.putLong("facebook.oauth.expire", session.c());
		prefs.commit();

		// Reported as success even when the exchange failed, because the original token is still
		// usable.
		callback.onResult(true);
	}

	@Override
	public final void a(com.a.a.f error) {
		Toast.makeText(context,
				"Unable to log into Facebook. " + error.a(),
				Toast.LENGTH_SHORT).show();
		callback.onResult(false);
	}

	@Override
	public final void a(com.a.a.a error) {
		Toast.makeText(context,
				"Unable to connect to Facebook.",
				Toast.LENGTH_SHORT).show();
		callback.onResult(false);
	}

	@Override
	public final void a() {
		// Reported as failure, with no message shown.
		callback.onResult(false);
	}
}
