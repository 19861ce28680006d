/*
 * Shows the session's followers with a status line above them and keeps both current through the
 * session's state callbacks. States 2 and 10 are passed on to FollowersStatusHandler as messages 2
 * and 0, while state 6 redraws the status and list directly.
 */
package com.garmin.android.obn.client.apps.briroto;

import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.widget.ListView;
import android.widget.TextView;

import com.garmin.android.obn.client.GarminActivity;
import com.garmin.android.obn.client.GarminMobileApplication;
import com.garmin.android.obn.client.LayoutIds;
import com.garmin.android.obn.client.ViewIds;
import com.briroto.android.BrirotoSession;
import com.briroto.android.StateListener;

/**
 * Shows followers. The status text and list refresh on callback 6, and registration with the
 * client is paired with removeListener(this) in onDestroy.
 */
public class BrirotoFollowersStatusActivity extends GarminActivity implements StateListener {
	private TextView statusText;
	ListView followersList;
    BrirotoSession brirotoManager;
    /**
     * A Handler made without a Looper binds to the thread that builds the activity, so posted
     * messages are handled on that thread.
     */
    private Handler handler = new Handler(new FollowersStatusHandler(this));

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(LayoutIds.briroto_followers_status);

		brirotoManager = GarminMobileApplication.getBrirotoClient();
        brirotoManager.addListener(this);

		followersList = (ListView) findViewById(ViewIds.briroto_followers_list);
		followersList.setAdapter(new FollowersAdapter(this));

		statusText = (TextView) findViewById(ViewIds.briroto_followers_status_text);
		updateStatus();
    }

    @Override
	protected void onDestroy() {
		super.onDestroy();
		brirotoManager.removeListener(this);
	}

	final void updateStatus() {
		// Passing false asks for the long summary; the editor screen passes true for the short
		// one.
		statusText.setText(brirotoManager.getStatusSummary(false));
	}

	@Override
	public final void onStateChanged(int newState) {
		switch (newState) {
		case 2:
			handler.sendMessage(handler.obtainMessage(2));
			break;
		case 10:
			handler.sendMessage(handler.obtainMessage(0));
			break;
		// Unlike cases 2 and 10, this case touches the views at once on the thread that delivered
		// the callback.
		case 6:
			updateStatus();
			followersList.invalidateViews();
			break;
		default:
			break;
		}
	}
}
