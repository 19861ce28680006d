/*
 * Lays out the check-in form for the Place in the fragment arguments and sends each check-in
 * request down the path for that place's type. The friends field is the state shared between
 * steps: onFriendsLoaded, the FriendsListener method this fragment hands to FriendPickerFragment,
 * fills it; updateFriendsText shows it; onCreateLoader turns it into ids for CheckinLoader. A
 * Facebook check-in without a session opens an AUTH ErrorDialogFragment. Its login button calls
 * FacebookHelper.login with this fragment as the callback, and onResult then either reruns checkin
 * or finishes the activity.
 */
package com.garmin.android.obn.client.apps.social;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.garmin.android.obn.client.R;
import com.garmin.android.obn.client.location.Place;
import com.garmin.android.obn.client.location.MyLocationsStore;
import com.garmin.android.obn.client.location.PlaceType;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

/**
 * Check-in screen for a Facebook or Foursquare place, chosen by the place's type. Foursquare hands
 * off to FoursquareCheckinFragment. Facebook posts through CheckinLoader and closes the activity when done.
 */
public final class CheckinFragment extends Fragment implements DialogInterface.OnClickListener, LoaderManager.LoaderCallbacks<JSONObject>, View.OnClickListener, CompoundButton.OnCheckedChangeListener, TextView.OnEditorActionListener, FriendsListener, ResultCallback {
	/**
	 * Tagged friends. Null until onFriendsLoaded receives a non-empty list; onCreateLoader casts
	 * each element to Friend, and updateFriendsText uses toString.
	 */
	private List friends;
	private Place place;
	/**
	 * The three checkboxes exist only in the Foursquare layout and stay null for Facebook places.
	 */
	private CheckBox twitterCheckBox;
	private CheckBox facebookCheckBox;
	private CheckBox publicCheckBox;
	private EditText messageInput;
	/**
	 * The tag-friends button and friends text exist only in the Facebook layout.
	 */
	private ImageButton tagFriendsButton;
	private Button checkinButton;
	private TextView friendsText;
	
	/**
	 * An "id" key in the result counts as success. A null result, or one without "id", shows the
	 * failure toast and logs the "error" message if there is one. The activity finishes in every
	 * case.
	 */
	public void onLoadFinished(Loader<JSONObject> loader, JSONObject result) {
		if (result == null) {
			Log.e("GARMIN MOBILE - FACEBOOK", "CHECKIN RESULT NULL");
			Toast.makeText(getActivity(), R.string.checkin_failed, Toast.LENGTH_SHORT).show();
		}
		else if (result.has("id")) {
			Toast.makeText(getActivity(), R.string.checkin_success, Toast.LENGTH_SHORT).show();
		}
		else {
			Toast.makeText(getActivity(), R.string.checkin_failed, Toast.LENGTH_SHORT).show();
			JSONObject error = result.optJSONObject("error");
			if (error != null) {
				Log.e("GARMIN MOBILE - FACEBOOK", error.optString("message"));
			}
		}
		getActivity().finish();
	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Bundle extras;
		android.content.SharedPreferences prefs;
		// Precondition: the arguments carry the Place under this key, since it is dereferenced
		// right away.
		extras = getArguments();
		place = (Place) extras.getParcelable("com.garmin.android.location.Place");
		
		// Retaining the instance keeps place, friends and the loader callbacks across
		// configuration changes.
		setRetainInstance(true);
		
        // Any type other than FOURSQUARE gets the Facebook layout, so the ids looked up below must
        // exist in whichever layout is chosen.
        View root = inflater.inflate(place.getType() == PlaceType.FOURSQUARE ? R.layout.foursquare_checkin : R.layout.facebook_checkin, null);
        checkinButton = (Button) root.findViewById(R.id.checkin_button);
        checkinButton.setOnClickListener(this);
        messageInput = (EditText) root.findViewById(R.id.checkin_message);
        messageInput.setHint(R.string.checkin_message_hint);
        messageInput.setOnEditorActionListener(this);
        if (place.getType() == PlaceType.FOURSQUARE) {
        	publicCheckBox = (CheckBox) root.findViewById(R.id.share_public);
        	facebookCheckBox = (CheckBox) root.findViewById(R.id.share_facebook);
        	twitterCheckBox = (CheckBox) root.findViewById(R.id.share_twitter);
        	
        	publicCheckBox.setOnCheckedChangeListener(this);
        	facebookCheckBox.setOnCheckedChangeListener(this);
        	twitterCheckBox.setOnCheckedChangeListener(this);
        	
        	// The stored share flags default to false. Setting a box to true fires
        	// onCheckedChanged, which writes the same value back.
        	prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
        	facebookCheckBox.setChecked(prefs.getBoolean("fs_share_fb", false));
        	twitterCheckBox.setChecked(prefs.getBoolean("fs_share_tw", false));
        	
        	// A place FoursquareApi already has cached as checked in gets a disabled button, and
        	// that also blocks the Go shortcut in onEditorAction.
        	if (FoursquareApi.isCachedPlace(place)) {
            	checkinButton.setText(R.string.checked_in);
            	checkinButton.setEnabled(false);
            }
        	else {
        		checkinButton.setText(R.string.check_in);
            	checkinButton.setEnabled(true);
        	}
        }
        else {
        	friendsText = (TextView) root.findViewById(R.id.friends_text);
        	tagFriendsButton = (ImageButton) root.findViewById(R.id.tag_friends_button);
        	tagFriendsButton.setOnClickListener(this);
        }
        
        ((TextView) root.findViewById(R.id.place_name)).setText(place.getName());
    	
        MyLocationsStore.saveRecent(getActivity(), place);
    	
        // The friends line starts hidden unless a retained friends list survives from before the
        // view was recreated.
        if (place.getType() == PlaceType.FACEBOOK) {
        	updateFriendsText();
        }
        
        
        return root;
	}

	/**
	 * Go checks in only while the button is enabled, so a finished or in-progress check-in is not
	 * sent again. The action is consumed either way.
	 */
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		if (actionId == EditorInfo.IME_ACTION_GO)
		{
			if (checkinButton.isEnabled()) checkin();
			return true;
		}
		return false;
	}

	/**
	 * Foursquare swaps in FoursquareCheckinFragment with the place, message and public flag. Facebook posts
	 * directly if logged in; otherwise it shows the login dialog, whose positive button calls
	 * onClick(DialogInterface, int).
	 */
	private void checkin() {
		if (place.getType() == PlaceType.FOURSQUARE) {
			Intent checkin;
			// The Intent is only a carrier that lets Place.putInto be reused. Its extras become
			// the new fragment's arguments, and the replace is not added to the back stack.
			checkin = new Intent();
			place.putInto(checkin);
			FoursquareCheckinFragment frag2;
			checkin.putExtra("checkin.status_message", messageInput.getText().toString());
			checkin.putExtra("checkin.share_public", publicCheckBox.isChecked());
			frag2 = new FoursquareCheckinFragment();
			frag2.setArguments(checkin.getExtras());
			FragmentTransaction transaction = getFragmentManager().beginTransaction();
			transaction.replace(android.R.id.content, frag2);
			transaction.commit();
		}
		else  if (place.getType() == PlaceType.FACEBOOK) {
			// initLoader with id 0 reuses an existing loader rather than posting a second time.
			// The disabled button shows progress.
			if (FacebookHelper.isLoggedIn(getActivity()))  {
				getLoaderManager().initLoader(0, null, this);
	    		checkinButton.setEnabled(false);
	    		checkinButton.setText(R.string.checking_in);
			}
			else {
				ErrorDialogFragment errorDialog;
				Bundle arguments;
				errorDialog = new ErrorDialogFragment();
	            arguments = new Bundle();
	            // The dialog type travels as an ErrorType ordinal that ErrorDialogFragment maps
	            // back through values(), so the enum order must stay fixed.
	            arguments.putInt("error_code", ErrorType.AUTH.ordinal());
	            errorDialog.setArguments(arguments);
	            errorDialog.setListener(this);
	            errorDialog.show(getFragmentManager(), "errorDialog");
			}
		}
	}


	public void onClick(View v) {
		if (v == checkinButton) {
			hideKeyboard();
			checkin();
		}
		else if (v == tagFriendsButton) {
			// The picker gets this fragment as its FriendsListener. The transaction is on the back
			// stack, so Back returns to this form.
			FriendPickerFragment friendPickerFrag = new FriendPickerFragment(this);
			FragmentTransaction transaction = getFragmentManager().beginTransaction();
			transaction.addToBackStack(null);
            transaction.replace(android.R.id.content, friendPickerFrag);
            transaction.commit();
		}
	}


	/**
	 * Only the Foursquare boxes register this listener. The public box enables or disables the two
	 * share boxes without changing whether they are checked, and each share box saves its state at
	 * once.
	 */
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		SharedPreferences prefs;
		SharedPreferences.Editor editor;
		prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
		hideKeyboard();
		if (buttonView == publicCheckBox) {
			facebookCheckBox.setEnabled(isChecked);
			twitterCheckBox.setEnabled(isChecked);
		}
		else if (buttonView == facebookCheckBox) 
    	{
			editor = prefs.edit();
    		editor.putBoolean("fs_share_fb", isChecked);
    		editor.commit();
    	}
    	else if (buttonView == twitterCheckBox) 
    	{
    		editor = prefs.edit();
    		editor.putBoolean("fs_share_tw", isChecked);
    		editor.commit();
    	}
	}
	
	private void hideKeyboard() {
		InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(messageInput.getApplicationWindowToken(), 0);
	}

	/**
	 * Collects the tagged friends' ids; with none tagged the list is empty, not null. The message
	 * is read at this moment. forceLoad starts the background post right away.
	 */
	public Loader<JSONObject> onCreateLoader(int id, Bundle args) {
		ArrayList friendIds;
		friendIds = new ArrayList();
		if (friends != null) {
			
			Iterator<Friend> it;
			it = friends.iterator();
			while (it.hasNext()) {
				Friend f = (Friend) it.next();
				friendIds.add(f.getId());
			}
		}
		CheckinLoader result;
		result = new CheckinLoader(getActivity(), place, messageInput.getText().toString(), friendIds);
		result.forceLoad();
		return result;
	}

	public void onLoaderReset(Loader<JSONObject> loader) {
		
	}

	/**
	 * An empty list is ignored, so an earlier selection is kept rather than cleared.
	 */
	public void onFriendsLoaded(List fbFriends) {
		if (fbFriends.size() > 0) {
			friends = fbFriends;
			updateFriendsText();
		}
	}
	
	/**
	 * Joins the names with commas: friends X and Y give "With: X, Y", with no separator after the
	 * last one. With no friends the line is hidden.
	 */
	private void updateFriendsText() {
		if (friends != null && friends.size() > 0) {
    		StringBuilder friendsLabel = new StringBuilder("With: ");
    		for (int i = 0; i < friends.size(); i++) {
    			friendsLabel.append(friends.get(i).toString());
    			if (i < (friends.size() - 1)) friendsLabel.append(", ");
    		}
    		friendsText.setVisibility(View.VISIBLE);
        	friendsText.setText(friendsLabel);
    	}
    	else {
    		friendsText.setVisibility(View.GONE);
    	}
	}
	
	/**
	 * Request code 0 is ignored. Every other code is passed on to the session returned by
	 * FacebookHelper.getSession.
	 */
	public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
		switch (requestCode) 
		{
			case 0:
			{
				
				break;
			}
			
			default:
			{
				FacebookHelper.getSession(getActivity()).a(requestCode, resultCode, data);
	            break;
			}
		}
	}
	
    
    //handle authorization result
    public void onResult(boolean accessGranted) {
    	// A granted login runs checkin again from the start. A denied login closes the activity.
    	if (accessGranted) 
    	{
    		checkin();
    	}
    	else
    	{
    		getActivity().finish();
    	}
    }
    
    //start the Facebook login from the error dialog
	public void onClick(DialogInterface dialog, int which) {
		// This fragment is passed as the ResultCallback, so the login outcome arrives in onResult.
		FacebookHelper.login(getActivity(), this);
	}
}
