/*
 * Runs off the UI thread to trade the Twitter request token and verifier, kept in
 * SocialLoginActivity statics, for an access token that TwitterSettings saves. The activity is
 * finished with RESULT_OK whether or not the exchange succeeds, and a failure only shows up in the
 * log.
 */
package com.garmin.android.obn.client.apps.social;

import android.app.Activity;
import android.util.Log;

import twitter4j.auth.AccessToken;

final class TwitterAccessTokenTask implements Runnable {
	final OAuthWebViewClient callback;
	
	TwitterAccessTokenTask(OAuthWebViewClient callback) {
		this.callback = callback;
	}
	
	public final void run() {
		AccessToken accessToken;
        try {
        	accessToken = SocialLoginActivity.twitter.getOAuthAccessToken(SocialLoginActivity.requestToken, SocialLoginActivity.oauthVerifier);
        	Log.e("SocialSettings.onResume", "TOKEN received");
            
        	// TwitterSettings.init must have run first, because saveTokens writes through its
        	// static preferences.
        	TwitterSettings.saveTokens(accessToken.getToken(), accessToken.getTokenSecret());
            
        	Log.e("SocialSettings.onResume", "PERSISTED");
        	
        } catch (Exception e) {
            Log.e("SocialSettings.onResume", "Twitter callback: " + e.getMessage());
        }
        callback.activity.setResult(Activity.RESULT_OK);
        callback.activity.finish();
	}
}
