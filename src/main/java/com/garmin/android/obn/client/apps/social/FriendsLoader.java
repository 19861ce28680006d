/*
 * Loads the Facebook user's friends on a background thread as a list of Friend objects sorted by
 * name. The JSON string obtained from the FacebookHelper session for "me/friends" is parsed, and
 * its "data" array is read entry by entry, skipping entries that are not objects. A missing "data"
 * array, a network error or a JSON error returns null rather than an empty list, so callers must
 * check for null.
 */
package com.garmin.android.obn.client.apps.social;

import android.content.Context;
import android.support.v4.content.AsyncTaskLoader;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

final class FriendsLoader extends AsyncTaskLoader<ArrayList> {
	@Override
	public ArrayList loadInBackground() {
		return fetchFriends();
	}

	public FriendsLoader(Context context) {
		super(context);
	}
	
	private ArrayList fetchFriends() 
    {
        ArrayList friends = new ArrayList();
        try
        {
        	String json;
        	JSONObject resultRoot;
        	JSONArray fbFriends;
        	final Context context;
        	context = getContext();
        	if (FacebookHelper.getSession(context) == null)
            {
                json = null;
            } else
            {
                json = FacebookHelper.getSession(context).a("me/friends");
            }
        	
            resultRoot = (JSONObject)(new JSONTokener(json)).nextValue();
            fbFriends = resultRoot.optJSONArray("data");
            if(fbFriends == null)
            {
                friends = null;
            } else
            {
                for(int i = 0; i < fbFriends.length(); i++)
                {
                    JSONObject fbFriend = fbFriends.optJSONObject(i);
                    if(fbFriend == null)
                    {
                        continue;
                    }
                    String id = fbFriend.optString("id");
                    String name = fbFriend.optString("name");
                    if(id != null && name != null)
                    {
                        Friend friend = new Friend(id, name);
                        friends.add(friend);
                    }
                }

                // Uses Friend.compareTo, so the list is ordered by name.
                Collections.sort(friends);
            }
        }
        catch(IOException e)
        {
            friends = null;
        }
        catch(JSONException e)
        {
            e.printStackTrace();
            friends = null;
        }
        return friends;
    }
}
