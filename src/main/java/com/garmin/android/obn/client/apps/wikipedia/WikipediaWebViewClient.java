package com.garmin.android.obn.client.apps.wikipedia;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.garmin.android.obn.client.ViewIds;

/**
 * WebView client for Wikipedia web links that keeps the article URL in our
 * WebView and opens any other link in an external activity.
 */
final class WikipediaWebViewClient extends WebViewClient {

    WikipediaWebViewClient(WikipediaFragment fragment, String url) {
        this.fragment = fragment;
        this.url = url;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String newUrl) {
        final boolean handled;
        // Only an exact string match stays in this WebView; any other URL, even a redirect of the
        // article, goes to an external ACTION_VIEW activity.
        if (url.equals(newUrl)) {
            // Not actually overriding, let's use our web view.
            handled = super.shouldOverrideUrlLoading(view, newUrl);
        } else {
            // Redirecting elsewhere - let's push the link out to the browser.
            final Intent linkIntent =
                new Intent(Intent.ACTION_VIEW, Uri.parse(newUrl));
            fragment.startActivity(linkIntent);
            // Returning true stops the WebView from loading the URL itself.
            handled = true;
        }
        return handled;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        // Content available - hide the loading progress.
        final View rootView = fragment.getView();
        // Relies on the fragment's view still existing; onDestroyView detaches this client before
        // that view goes away.
        final View progress = rootView.findViewById(ViewIds.loading_progress);
        progress.setVisibility(View.GONE);
        // onSaveInstanceState stores this so a restore does not reload the page.
        fragment.pageFinished = true;
    }

    final WikipediaFragment fragment;
    final String url;
}
