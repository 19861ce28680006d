package com.garmin.android.obn.client.apps.briroto;

import android.widget.Filter;

import com.garmin.android.obn.client.ArrayRes;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

/**
 * Filter that searches for the requested string in the list of predefined entries
 * and keeps the matches in the order of the list.
 * 
 */
final class SearchFilter extends Filter {
	/**	 The adapter that we will be filtering the input for */
	final SearchListAdapter adapter;

	/**
	 * Xtor
	 * @param adapter 
	 */
	SearchFilter(SearchListAdapter adapter) {
		super();
		this.adapter = adapter;
	}

	/**
	 * Return a list of the entries, in the order of the resource array,
	 * that match the requested string.
	 * @param filter The typed filter string to match start of predefined names
	 * @return Results with matching entries as the results
	 */
	protected final FilterResults performFiltering(CharSequence filter) {
		FilterResults result = new FilterResults();
		ArrayList filteredItems = new ArrayList();
		// Matches always come from the full resource array, not from the adapter's current items,
		// so both narrowing and widening start from the whole list. Filter runs this on a worker
		// thread.
		String[] temp = adapter.context.getResources().getStringArray(ArrayRes.briroto_default_messages);
		List entries = Arrays.asList(temp);
		Iterator i = entries.iterator();

		// Traverse the entries in the list of entries
		while (i.hasNext()) {
			// If we find an entry that matches the requested start of the entry,
			// add that as an allowed result.
			String entry = (String) i.next();
			// Case-insensitive prefix match against the trimmed entry, while the untrimmed entry
			// is kept. An empty filter matches every entry.
			if (entry.trim().regionMatches(true, 0, filter.toString(), 0, filter.length())) {
				filteredItems.add(entry);
			}
		}
		// Publish in the same order as originally found in the resource array.
		result.values = filteredItems;
		return result;
	}

	/**
	 * Update the list of search results.
	 * @param constraint The typed filter string
	 * @param results Results with matching entries as the results
	 */
	@SuppressWarnings("unchecked")
	protected final void publishResults(CharSequence constraint, 
			FilterResults results) {
		// Update the list and notify the data change or invalidate
		adapter.items = (ArrayList) results.values;
		// Runs on the UI thread and replaces the adapter's list outright. An empty result
		// invalidates the list instead of reporting a change.
		if (adapter.items.size() == 0) {
			adapter.notifyDataSetInvalidated();
		} else {
			adapter.notifyDataSetChanged();
		}
	}
}
