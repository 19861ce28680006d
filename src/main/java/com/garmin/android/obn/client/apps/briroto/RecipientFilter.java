/*
 * Filters a RecipientsAdapter by matching each of its full items against the typed text, then
 * swaps in the matches. As with any Filter, performFiltering runs on a worker thread and
 * publishResults on the UI thread.
 */
package com.garmin.android.obn.client.apps.briroto;

import android.widget.Filter;

import com.briroto.android.TicketOption;

import java.util.ArrayList;

final class RecipientFilter extends Filter {

    final RecipientsAdapter adapter;

    RecipientFilter(RecipientsAdapter a) {
        adapter = a;
    }

    @Override
    @SuppressWarnings("unchecked")
    protected final FilterResults performFiltering(CharSequence filter) {
        FilterResults results = new FilterResults();
        ArrayList filteredItems = new ArrayList();
        // Filtering always starts from allItems, so deleting characters widens the list again.
        for (TicketOption option : (ArrayList<TicketOption>)adapter.allItems) {
            if (RecipientsAdapter.matchesFilter(option, filter.toString())) {
                filteredItems.add(option);
            }
        }
        results.values = filteredItems;
        return results;
    }

    @SuppressWarnings("unchecked")
    @Override
    protected final void publishResults(CharSequence prefix, FilterResults results) {
        adapter.visibleItems = (ArrayList)results.values;
        // An empty result invalidates the data set; any other result notifies a change.
        if (adapter.visibleItems != null && adapter.visibleItems.size() == 0) {
            adapter.notifyDataSetInvalidated();
        } else {
            adapter.notifyDataSetChanged();
        }
    }

}
