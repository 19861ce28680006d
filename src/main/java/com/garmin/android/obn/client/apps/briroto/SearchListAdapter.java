package com.garmin.android.obn.client.apps.briroto;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.garmin.android.obn.client.LayoutIds;
import com.garmin.android.obn.client.ViewIds;

import java.util.ArrayList;

/**
 * Adapter that shows a filterable list of strings.
 * 
 */
public final class SearchListAdapter extends BaseAdapter implements Filterable {
	/** The application context */
	Context context;
	
	/** The list of string items to show in the results. */
	ArrayList items;
	
	/**
	 * Xtor
	 * @param ctx
	 * @param items
	 */
	public SearchListAdapter(Context ctx, ArrayList items) {
		// The adapter shows whatever list it is given until the first filter result replaces it.
		context = ctx;
		this.items = items;
	}
	
	/*
	 * (non-Javadoc)
	 * @see android.widget.Adapter#getCount()
	 */
	public final int getCount() {
		return items.size();
	}

	/*
	 * (non-Javadoc)
	 * @see android.widget.Adapter#getItem(int)
	 */
	public final Object getItem(int position) {
		return items.get(position);
	}

	/*
	 * (non-Javadoc)
	 * @see android.widget.Adapter#getItemId(int)
	 */
	public final long getItemId(int position) {
		// Ids are positions, so they shift whenever the filter replaces the list.
		return position;
	}
	

	/*
	 * (non-Javadoc)
	 * @see android.widget.Adapter#getView(int, android.view.View,
	 * android.view.ViewGroup)
	 */
	public final View getView(int pos, View view, ViewGroup parent) {
		SearchListViewHolder holder;
		// Rows are reused: a new row stores its holder in the tag, and a recycled row reads it
		// back.
		if (view == null) {
			holder = new SearchListViewHolder(this);
			LayoutInflater vi = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// Inflated with attachToRoot false, because the list adds the row itself.
			view = vi.inflate(LayoutIds.SEARCH_LIST_ROW, parent, false);
			holder.label = (TextView) view.findViewById(ViewIds.SEARCH_LIST_LABEL);
			view.setTag(holder);
		} else {
			holder = (SearchListViewHolder) view.getTag();
		}
		// Each item is cast to CharSequence, so items may only hold strings or other CharSequence
		// values.
		holder.label.setText((CharSequence)items.get(pos));

		return view;
	}

	/*
	 *  (non-Javadoc)
	 * @see android.widget.Filterable#getFilter()
	 */
	public final Filter getFilter() {
		// Each call builds a new filter, and each filter replaces items when it publishes.
		return new SearchFilter(this);
	}
}
