/*
 * Downloads the given image URLs one after another in the background. It stores each decoded
 * drawable in the fragment's shared cache under its URL and asks the fragment to redraw after each
 * one.
 */
package com.garmin.android.obn.client.apps.social;

import android.graphics.drawable.Drawable;
import android.os.AsyncTask;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;

final class ImageLoadTask extends AsyncTask {

	final FoursquareCheckinFragment fragment;

	ImageLoadTask(FoursquareCheckinFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	protected final Object doInBackground(Object... params) {
		// Execute passes a String array, so the varargs cast back to String[] holds.
		return downloadImages((String[]) params);
	}

	@Override
	protected final void onProgressUpdate(Object... values) {
		// refresh view
		fragment.refreshView();

	}

	private Void downloadImages(String... urls) {
		for (String url : urls) {
			try {
				// A bad URL or I/O error skips only that image; the rest still download.
				InputStream is = (InputStream) new URL(url).getContent();
				Drawable d;
				try {
					d = Drawable.createFromStream(is, url);
				} finally {
					is.close();
				}
				synchronized (fragment.imageCache) {
					// A drawable that failed to decode is stored as null, and the fragment skips
					// null entries.
					fragment.imageCache.put(url, d);
				}
				// Progress reaches onProgressUpdate on the main thread, so the redraw runs there.
				publishProgress((Object[])null);
			} catch (MalformedURLException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return null;
	}

}
