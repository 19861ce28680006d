/*
 * Watches the page loads in SocialLoginActivity's WebView to finish an OAuth login. The activity's
 * requestCode extra picks the flow. For Foursquare, an access_token found in a URL is saved to
 * preferences and the activity finishes with RESULT_OK. For Twitter, the callback URL's verifier
 * is stored in a SocialLoginActivity static, and TwitterAccessTokenTask exchanges it on a new
 * thread. The progress bar is shown when a page starts and hidden when it finishes.
 */
package com.garmin.android.obn.client.apps.social;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.preference.PreferenceManager;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

final class OAuthWebViewClient extends WebViewClient {
	final SocialLoginActivity activity;

	private OAuthWebViewClient(SocialLoginActivity activity) {
		this.activity = activity;
	}
	
	/**
	 * The byte argument is unused; this constructor only forwards to the private one.
	 */
	OAuthWebViewClient(SocialLoginActivity activity, byte byte0) {
        this(activity);
    }
	
	public final void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        
        
        String token;
        SharedPreferences prefs;
        SharedPreferences.Editor editor;
        View progressBar;
        int requestCode = activity.getIntent().getExtras().getInt("requestCode");
        // 16: Foursquare login, 17: Twitter login
        if (requestCode == 16 
        		&& url.contains("access_token=")) 
        {
        	// Everything after "access_token=" becomes the token: a URL ending "#access_token=abc"
        	// stores "abc".
        	token = url.substring(url.indexOf("access_token=") + "access_token=".length());
        	prefs = PreferenceManager.getDefaultSharedPreferences(activity.getApplicationContext());
        	editor = prefs.edit();
            editor.putString("foursquare.oauth.token", token);
            editor.commit();
            
            activity.setResult(Activity.RESULT_OK);
            activity.finish();
        }
        else if (requestCode == 17 
        		&& url.startsWith("oauth://com.garmin.twitter") && 
        		url.contains("verifier=") && 
        		!activity.callbackHandled) 
        {
        	// The flag is set before the thread starts, so a repeat of the callback URL does not
        	// start a second exchange.
        	activity.callbackHandled = true;
        	// For example, "...&oauth_verifier=xyz" yields "xyz", the text after "verifier=".
        	SocialLoginActivity.oauthVerifier = url.substring(url.indexOf("verifier=") + "verifier=".length());
        	
        	progressBar = activity.progressBar;
        	progressBar.setVisibility(View.VISIBLE);
        	(new Thread(new TwitterAccessTokenTask(this))).start();
        }
        else if (requestCode == 17 
        		&& url.startsWith("oauth://com.garmin.twitter") && 
        		!url.contains("verifier=")) 
        {
        	// A callback without a verifier (access denied) closes the page with no token exchange.
        	activity.finish();
        }
        else {
        	activity.progressBar.setVisibility(View.VISIBLE);
        }
    }

    public final void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        activity.progressBar.setVisibility(View.INVISIBLE);
    }
}
