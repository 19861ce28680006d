/*
 * Shows a place's mobile Wikipedia article in a WebView inside a fragment. The URL is built from
 * the Place in the fragment arguments and handed to WikipediaWebViewClient, which sets
 * pageFinished once the page loads. onSaveInstanceState stores the WebView state and that flag,
 * and onCreateView restores both so a page that had finished is not loaded again.
 */
package com.garmin.android.obn.client.apps.wikipedia;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.garmin.android.obn.client.LayoutIds;
import com.garmin.android.obn.client.ViewIds;
import com.garmin.android.obn.client.location.Place;

/**
 * Fragment that displays Wikipedia details for a specified place
 */
public final class WikipediaFragment extends Fragment {
    /**
     * True once onPageFinished has fired for the page.
     */
    boolean pageFinished;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(LayoutIds.wikipedia_details, null);

        // The arguments must hold a Place under this key; a missing one fails at place.getName().
        Place place = getArguments().getParcelable("com.garmin.android.location.Place");
        String wikiURL = "http://en.m.wikipedia.org/wiki/" +
            place.getName().replace(" ", "_");
        WebView webView = (WebView)rootView.findViewById(ViewIds.wiki_web_view);
        webView.setWebViewClient(new WikipediaWebViewClient(this, wikiURL));
        boolean finished = false;
        if (savedInstanceState != null) {
            webView.restoreState(savedInstanceState);
            finished = savedInstanceState.getBoolean(KEY_FINISHED);
        }
        // Loads the URL when there is no saved state or the saved page had not finished loading.
        if (!finished) {
            webView.loadUrl(wikiURL);
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        WebView webView = (WebView)getView().findViewById(ViewIds.wiki_web_view);

        // Detaching the client keeps onPageFinished from calling getView on a fragment whose view
        // is going away.
        webView.setWebViewClient(null);

        // If the user has moved away from this fragment completely then
        // go ahead and stop loading the page.
        if (getActivity().isFinishing()) {
            webView.stopLoading();
        }
        super.onDestroyView();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        WebView webView = (WebView)getView().findViewById(ViewIds.wiki_web_view);
        webView.saveState(outState);
        // Read back under KEY_FINISHED by onCreateView to decide whether to reload.
        outState.putBoolean(KEY_FINISHED, pageFinished);
    }

    private static final String KEY_FINISHED = "wiki.finished_loading";
}
