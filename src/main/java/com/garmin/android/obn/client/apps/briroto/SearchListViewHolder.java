package com.garmin.android.obn.client.apps.briroto;

import android.widget.TextView;

/**
 * Holds the views in the row.
 * 
 */
public final class SearchListViewHolder {

	/** The TextView for the entry */
	protected TextView label;

	/** Owning adapter of this holder */
	final SearchListAdapter adapter;

	/**
	 * Constructor
	 * 
	 * @param adapter3
	 */
	protected SearchListViewHolder(SearchListAdapter adapter3) {
		// Only label is set after construction, in getView.
		adapter = adapter3;
	}
}
