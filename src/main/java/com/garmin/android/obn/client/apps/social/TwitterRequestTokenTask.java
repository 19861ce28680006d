/*
 * Background step that gets a Twitter request token for the app's callback URL and keeps it in a
 * SocialLoginActivity static for the later access-token exchange. Loading the authentication URL
 * is then posted back to the WebView's thread.
 */
package com.garmin.android.obn.client.apps.social;

import twitter4j.TwitterException;

final class TwitterRequestTokenTask implements Runnable {
	final SocialLoginActivity activity;
	
	TwitterRequestTokenTask(SocialLoginActivity activity) {
		this.activity = activity;
	}
	
	public final void run() {
		try
		{
			SocialLoginActivity.requestToken = SocialLoginActivity.twitter.getOAuthRequestToken("oauth://com.garmin.twitter");
			final String url = SocialLoginActivity.requestToken.getAuthenticationURL().toString();
			// WebView calls must run on its UI thread, which is why the load is posted.
			activity.webView.post(new Runnable() {
				public void run() {
					activity.webView.getSettings().setJavaScriptEnabled(true);
					activity.webView.loadUrl(url);
				}
			});
		}
		catch(TwitterException e) 
		{
			e.printStackTrace();
		}
	}
}
