package com.garmin.android.obn.client.apps.social;

import android.os.Bundle;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.garmin.android.obn.client.GarminActivity;
import com.garmin.android.obn.client.StringIds;

import twitter4j.Twitter;
import twitter4j.TwitterFactory;
import twitter4j.auth.RequestToken;

/**
 * OAuth login page in a web view. The "requestCode" extra picks the network: 16 Foursquare (the
 * token comes back in the redirect), 17 Twitter (request token, then the callback's verifier is
 * traded for an access token). {@link OAuthWebViewClient} watches the pages and finishes with
 * RESULT_OK once the token is kept.
 */
public class SocialLoginActivity extends GarminActivity
{
	/** Shared with the Twitter token tasks, which run on their own threads. */
	static Twitter twitter;
	static RequestToken requestToken;
	static String oauthVerifier;

	WebView webView;
	ProgressBar progressBar;
	/** Set once the Twitter callback is seen, so the exchange runs once. */
	boolean callbackHandled;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		FrameLayout frame = new FrameLayout(this);
		webView = new WebView(this);
		frame.addView(webView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		progressBar = new ProgressBar(this);
		frame.addView(progressBar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, android.view.Gravity.CENTER));
		setContentView(frame);

		webView.setWebViewClient(new OAuthWebViewClient(this, (byte) 0));
		callbackHandled = false;

		int requestCode = getIntent().getIntExtra("requestCode", 0);
		if (requestCode == 16)
		{
			webView.getSettings().setJavaScriptEnabled(true);
			webView.loadUrl("https://foursquare.com/oauth2/authenticate?display=touch&response_type=token&client_id="
					+ getString(StringIds.foursquare_client_id));
		}
		else if (requestCode == 17)
		{
			twitter = new TwitterFactory().getInstance();
			twitter.setOAuthConsumer(getString(StringIds.twitter_consumer_key),
					getString(StringIds.twitter_consumer_secret));
			new Thread(new TwitterRequestTokenTask(this)).start();
		}
		else
		{
			finish();
		}
	}
}
