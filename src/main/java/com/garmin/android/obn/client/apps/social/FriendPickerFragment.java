/*
 * Shows a searchable, multi-choice list of friends and hands the chosen ones to a FriendsListener.
 * When the activity is created it either starts a FriendsLoader or shows an auth error dialog
 * whose button starts a login. onResult then starts the loader on success or pops the back stack
 * on failure. Typing filters the adapter, and row clicks record selections in a map keyed by
 * friend id.
 */
package com.garmin.android.obn.client.apps.social;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.ListView;

import com.garmin.android.obn.client.Ids;
import com.garmin.android.obn.client.Layouts;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class FriendPickerFragment extends Fragment implements DialogInterface.OnClickListener, Handler.Callback,
		LoaderManager.LoaderCallbacks, TextWatcher, View.OnClickListener, AdapterView.OnItemClickListener,
		Filter.FilterListener, ResultCallback {

	private ListView listView;
	private EditText searchField;
	private FriendsListener callback;
	private ArrayAdapter adapter;
	/**
	 * Keyed by getId(), so each friend is stored at most once, and the selection does not depend
	 * on row positions that change when filtering.
	 */
	private HashMap<String, Friend> selectedItems;	
	private Handler handler;

	public FriendPickerFragment(FriendsListener callback) {
		this.callback = callback;
		selectedItems = new HashMap<String, Friend>();
		// The handler runs handleMessage on the looper of the thread that constructs this
		// fragment.
		handler = new Handler(this);
	}
	
	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
		final View v = inflater.inflate(Layouts.friend_picker, null);

		listView = (ListView) v.findViewById(android.R.id.list);
		listView.setOnItemClickListener(this);
		
		searchField = (EditText) v.findViewById(Ids.search_field);
		searchField.addTextChangedListener(this);	
		
		v.findViewById(Ids.done_button).setOnClickListener(this);
		
		return v;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		// The retained instance keeps selectedItems and the constructor-supplied listener across
		// configuration changes.
		setRetainInstance(true);
		
		if (FacebookHelper.isLoggedIn(getActivity())) {			
			// Loader id 0 is reused by onResult, so a later initLoader call reconnects to this
			// loader instead of creating another.
			getLoaderManager().initLoader(0, null, this);
		} else {
			final ErrorDialogFragment errorDlg = new ErrorDialogFragment();
			final Bundle args = new Bundle();
			args.putInt("error_code", ErrorType.AUTH.ordinal());
			errorDlg.setArguments(args);
			// This fragment is the dialog's listener, so pressing its button starts a login in
			// onClick(DialogInterface, int).
			errorDlg.setListener(this);
			errorDlg.show(getFragmentManager(), "errorDialog");
		}
	}
	
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		searchField.removeTextChangedListener(this);
	}

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		// Message 1 is posted by onLoadFinished when the loader returned null.
		case 1:
			final ErrorDialogFragment errorDlg = new ErrorDialogFragment();
			errorDlg.show(getFragmentManager(), "errorDialog");
			break;
		}

		return false;
	}
	
	@Override
	public Loader onCreateLoader(int id, Bundle args) {
		// The list stays hidden and the progress view shows until onLoadFinished runs.
		listView.setVisibility(View.GONE);
		getView().findViewById(android.R.id.progress).setVisibility(View.VISIBLE);
		final FriendsLoader loader = new FriendsLoader(getActivity());
		// forceLoad starts loading at once rather than waiting for the loader to be started.
		loader.forceLoad();
		return loader;
	}

	@Override
	public void onLoadFinished(Loader loader, Object data) {
		final ArrayList<Friend> friends = (ArrayList) data;

		getView().findViewById(android.R.id.progress).setVisibility(View.GONE);

		// Fragment transactions are not allowed inside onLoadFinished, so the error dialog is
		// deferred through the handler.
		if (friends == null) {
			handler.obtainMessage(1).sendToTarget();
		} else if (friends.size() <= 0) {
			getView().findViewById(android.R.id.empty).setVisibility(View.VISIBLE);
		} else {
			listView.setFastScrollEnabled(true);
			listView.setItemsCanFocus(false);
			// Multiple choice mode makes the ListView track checked positions, which onItemClick
			// reads.
			listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);

			adapter = new ArrayAdapter<Friend>(getActivity(),
					android.R.layout.simple_list_item_multiple_choice, friends);

			listView.setAdapter(adapter);
			listView.setVisibility(View.VISIBLE);
		}
	}
	
	@Override
	public void onLoaderReset(Loader loader) {		
		// The adapter exists only after a non-empty list has loaded.
		if (adapter != null) {
			adapter.clear();
		}
	}
	
	@Override
	public void afterTextChanged(Editable s) {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Text typed before a list has loaded is ignored.
		if (adapter != null) {
			adapter.getFilter().filter(s, this);
		}
	}

	// Re-applies the remembered selection to the rows left after filtering.
	@Override
	public void onFilterComplete(int count) {
		// Filtering shifts positions, so check states are rebuilt from ids. For example, if the
		// selected friend from row 5 is the only match, it moves to row 0 and row 0 becomes
		// checked.
		for (int i = 0; i < adapter.getCount(); i++) {
			final Friend friend = (Friend) adapter.getItem(i);
			
			if (selectedItems.containsKey(friend.getId())) {
				listView.setItemChecked(i, true);
			} else {
				listView.setItemChecked(i, false);
			}
		}
	}

	@Override
	public void onClick(View v) {
		if (callback != null) {
			// The selection kept by id also holds friends hidden by the current filter.
			final List<Friend> items = new ArrayList<Friend>(selectedItems.values());
			callback.onFriendsLoaded(items);
			getFragmentManager().popBackStack();
		}
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		// The ListView has already toggled the row's check state before calling this, so the new
		// state decides between adding and removing.
		final SparseBooleanArray checked = listView.getCheckedItemPositions();
		final Friend item = (Friend) adapter.getItem(position);
		
		if (checked.get(position)) {
			selectedItems.put(item.getId(), item);
		} else {
			selectedItems.remove(item.getId());
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		FacebookHelper.getSession(getActivity()).a(requestCode, resultCode, data);
	}

	@Override
	public void onResult(boolean success) {
		if (success) {
			getLoaderManager().initLoader(0, null, this);
		} else {
			getFragmentManager().popBackStack();
		} 
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Any button on the error dialog starts a login, and its outcome arrives in onResult.
		FacebookHelper.login(getActivity(), this);
	}
}
