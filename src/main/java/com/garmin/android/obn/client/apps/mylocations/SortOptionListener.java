/*
 * Applies a choice from the sort dialog to its SavedPlacesFragment. The clicked index picks a
 * SortOrder from SORT_OPTIONS, and a changed order is stored under the fragment's preference key
 * and applied to its adapter.
 */
package com.garmin.android.obn.client.apps.mylocations;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.garmin.android.obn.client.util.SortOrder;

final class SortOptionListener implements DialogInterface.OnClickListener {
	final SavedPlacesFragment fragment;

	SortOptionListener(SavedPlacesFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		
		SortOrder newSort = SavedPlacesFragment.SORT_OPTIONS[which];
		// Picking the order already in use skips the write and the re-sort, but the dialog is
		// still dismissed.
		if (fragment.sortType != newSort) {
			fragment.sortType = newSort;
			SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(fragment.getActivity()).edit();
			editor.putString(fragment.sortPrefKey, fragment.sortType.name());
			editor.commit();
			PlaceListAdapter adapter = (PlaceListAdapter) fragment.getListAdapter();
			if (adapter != null) {
				adapter.sortBy(fragment.sortType);
			}
		}
		dialog.dismiss();
	}
}
