package com.garmin.android.obn.client.apps.social;

import twitter4j.TwitterException;

/**
 * Gets a Twitter request token, then loads its authentication page in the login WebView. The
 * callback URL must match the one OAuthWebViewClient checks.
 */
final class TwitterRequestTokenTask implements Runnable {
	final SocialLoginActivity activity;
	
	TwitterRequestTokenTask(SocialLoginActivity activity) {
		this.activity = activity;
	}
	
	public final void run() {
		try
		{
			SocialLoginActivity.requestToken = SocialLoginActivity.twitter.getOAuthRequestToken("oauth://com.garmin.twitter");
			activity.webView.getSettings().setJavaScriptEnabled(true);
			activity.webView.loadUrl(SocialLoginActivity.requestToken.getAuthenticationURL().toString());
		}
		catch(TwitterException e) 
		{
			e.printStackTrace();
		}
	}
}
