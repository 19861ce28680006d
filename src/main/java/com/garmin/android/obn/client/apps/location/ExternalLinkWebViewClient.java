package com.garmin.android.obn.client.apps.location;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * WebView client for the links of a place card (phone, email, website): each tapped link is
 * pushed out to the activity that handles it, the card itself stays in the WebView.
 */
final class ExternalLinkWebViewClient extends WebViewClient {

    ExternalLinkWebViewClient(Activity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        final Intent linkIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        try {
            activity.startActivity(linkIntent);
        } catch (ActivityNotFoundException e) {
            Log.w("ExternalLinkWebViewClient", "No activity for " + url);
        }
        // Returning true stops the WebView from loading the URL itself.
        return true;
    }

    final Activity activity;
}
