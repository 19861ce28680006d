package com.garmin.android.obn.client.apps.briroto;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.garmin.android.obn.client.DrawableIds;
import com.garmin.android.obn.client.GarminActivity;
import com.garmin.android.obn.client.GarminMobileApplication;
import com.garmin.android.obn.client.LayoutIds;
import com.garmin.android.obn.client.MenuIds;
import com.garmin.android.obn.client.StringIds;
import com.garmin.android.obn.client.ViewIds;
import com.garmin.android.obn.client.location.Place;
import com.garmin.android.obn.client.mpm.RouteTracker;
import com.garmin.android.obn.client.nav.NavServiceConnection;
import com.garmin.android.obn.client.service.nav.Route;
import com.garmin.android.obn.client.settings2.BrirotoSettingsActivity;
import com.briroto.android.BrirotoSession;
import com.briroto.android.StateListener;
import com.briroto.android.api.Profile;

import java.util.Iterator;
import java.util.List;

/**
 * Screen for composing and controlling a share. It registers with the client in onCreate and
 * unregisters in onDestroy, and gets state changes through onStateChanged(int).
 */
public class BrirotoEditorActivity extends GarminActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener, StateListener {
	private static final String logTag = BrirotoEditorActivity.class.getSimpleName();
	/**
	 * Both animations are static and shared by every instance. onCreate gives them zero duration
	 * and fill-after, so the alpha applies at once and stays until clearAnimation. A 0.5 alpha is
	 * how a button looks dimmed.
	 */
	private static final AlphaAnimation fadeOutAnimation = new AlphaAnimation(1F, 0.5F);
	private static final AlphaAnimation fadeInAnimation = new AlphaAnimation(0.5F, 1F);
	private ListView listView;
	private Button endButton;
	private Button resetButton;
	private Button sendButton;
	private Button shareButton;
	private ImageView iconImage;
	private TextView statusText;
	EditorOption[] menuItems;
	private AvatarStore messageBuilder;
	BrirotoSession brirotoManager;
	private Handler handler = new Handler(new EditorMessageHandler(this));

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		brirotoManager = GarminMobileApplication.getBrirotoClient();
		// The engine runs from the first time the share screen opens (the recipients screen needs it).
		startClient(this);
		messageBuilder = new AvatarStore(this);
		// Paired with removeListener(this) in onDestroy.
		brirotoManager.addListener(this);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(LayoutIds.briroto_editor);

		fadeOutAnimation.setDuration(0);
		fadeInAnimation.setDuration(0);
		fadeOutAnimation.setFillAfter(true);
		fadeInAnimation.setFillAfter(true);

		sendButton = (Button) findViewById(ViewIds.briroto_send_button);
		sendButton.setOnClickListener(this);

		endButton = (Button) findViewById(ViewIds.briroto_end_button);
		endButton.setOnClickListener(this);

		resetButton = (Button) findViewById(ViewIds.briroto_reset_button);
		resetButton.setOnClickListener(this);

		shareButton = (Button) findViewById(ViewIds.briroto_share_button);
		shareButton.setOnClickListener(this);

		iconImage = (ImageView) findViewById(ViewIds.briroto_status_icon);
		iconImage.setVisibility(View.VISIBLE);

		statusText = (TextView) findViewById(ViewIds.briroto_status_text);
		statusText.setVisibility(View.VISIBLE);

		listView = (ListView) findViewById(ViewIds.briroto_options_list);
		listView.setOnItemClickListener(this);
		// updateState fills menuItems before the adapter is attached, so the first layout already
		// has rows to show.
		updateState();

		listView.setAdapter(new EditorOptionsAdapter(this));
	}

	@Override
	protected void onResume() {
		super.onResume();
		updateState();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		brirotoManager.removeListener(this);
	}

	/**
	 * A default is set only when there is no active ticket and nothing pending. With no route,
	 * initDefaults() is used; otherwise the remaining route time goes through resetWithDuration.
	 */
	final void updateState() {
		if (brirotoManager.hasActiveTicket() == false && brirotoManager.hasPendingChanges() == false) {
			NavServiceConnection nsc = GarminMobileApplication.getNavigation();
			Route r = nsc.getRoute();
			if (r == null) {
				brirotoManager.initDefaults();
			} else {
				RouteTracker rt = new RouteTracker(nsc, r);
				// route estimate plus a 10% margin
				brirotoManager.resetWithDuration((int) (rt.getTimeToDestinationMillis() * 1.1));
			}
		}

		rebuildMenuItems();
		updateStatusViews();
		updateButtons();
	}

	/**
	 * The order is fixed: index 1 is the timer and index 2 is the message. onStateChanged cases 4 and 5
	 * write to those indexes. The two branches differ only in using the _alt icons.
	 */
	final void rebuildMenuItems() {
		if (GarminMobileApplication.getBrirotoClient().hasActiveTicket()) {
			menuItems = new EditorOption[] {
					new EditorOption(this, DrawableIds.ic_briroto_recipients, "Send to", buildRecipientsSummary(), new Intent(
							BrirotoEditorActivity.this,
							BrirotoRecipientsSelectorActivity.class)),
					new EditorOption(this, DrawableIds.ic_briroto_timer, "Watch me for", buildTimerSummary(), new Intent(
							BrirotoEditorActivity.this,
							BrirotoTimerActivity.class)),
					new EditorOption(this, DrawableIds.ic_briroto_message, "Saying", buildMessageSummary(), new Intent(
							BrirotoEditorActivity.this,
							BrirotoMessageSelectorActivity.class)) };
		} else {
			menuItems = new EditorOption[] {
					new EditorOption(this, DrawableIds.ic_briroto_recipients_alt, "Send to", buildRecipientsSummary(), new Intent(
							BrirotoEditorActivity.this,
							BrirotoRecipientsSelectorActivity.class)),
					new EditorOption(this, DrawableIds.ic_briroto_timer_alt, "Watch me for", buildTimerSummary(), new Intent(
							BrirotoEditorActivity.this,
							BrirotoTimerActivity.class)),
					new EditorOption(this, DrawableIds.ic_briroto_message_alt, "Saying", buildMessageSummary(), new Intent(
							BrirotoEditorActivity.this,
							BrirotoMessageSelectorActivity.class)) };
		}
		listView.invalidateViews();
	}

	/**
	 * Buttons are dimmed with setClickable plus the alpha animation, not setEnabled.
	 */
	final void updateButtons() {
		if (brirotoManager.hasActiveTicket()) {
			sendButton.setVisibility(View.GONE);
			endButton.setVisibility(View.VISIBLE);
			resetButton.setVisibility(View.VISIBLE);
			shareButton.setVisibility(View.VISIBLE);

			if (brirotoManager.hasPendingChanges()) {
				shareButton.setClickable(true);
				shareButton.startAnimation(fadeInAnimation);
			} else {
				shareButton.setClickable(false);
				shareButton.startAnimation(fadeOutAnimation);
			}

			if (brirotoManager.getElapsedTime() > 13500000) {
				resetButton.setClickable(false);
				resetButton.startAnimation(fadeOutAnimation);
			} else {
				resetButton.setClickable(true);
				resetButton.startAnimation(fadeInAnimation);
			}
		} else {
			// Clear the fill-after alpha so a button that is hidden now does not come back dimmed
			// later.
			shareButton.clearAnimation();
			resetButton.clearAnimation();

			sendButton.setVisibility(View.VISIBLE);
			endButton.setVisibility(View.GONE);
			resetButton.setVisibility(View.GONE);
			shareButton.setVisibility(View.GONE);

			// Send works only once there is at least one pending recipient.
			if (brirotoManager.getPendingOps().size() > 0) {
				sendButton.setClickable(true);
				sendButton.startAnimation(fadeInAnimation);
			} else {
				sendButton.setClickable(false);
				sendButton.startAnimation(fadeOutAnimation);
			}
		}
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		// position indexes menuItems directly, so the adapter must list the rows in the same
		// order.
		startActivity(menuItems[position].intent);
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onClick(View v) {
		// The network check comes before every button. When offline the dialog shows and the
		// screen stays open.
		if (!GarminMobileApplication.isNetworkAvailable()) {
			AlertDialog.Builder alert = new AlertDialog.Builder(this);
			alert.setTitle(StringIds.briroto_title);
			alert.setMessage(StringIds.briroto_no_network);
			alert.setPositiveButton(android.R.string.ok, null);
			alert.create();
			alert.show();
			return;
		}

		if (v.getId() == ViewIds.briroto_send_button) {
			// Returning here leaves the screen open without starting; WarningAcceptListener
			// handles the OK.
			boolean showWarning = !PreferenceManager.getDefaultSharedPreferences(this).getBoolean(
					"BRIROTO_DATA_WARNING_ACCEPTED", false);
			if (showWarning) {
				AlertDialog.Builder alert = new AlertDialog.Builder(this);
				alert.setTitle(StringIds.briroto_title);
				alert.setMessage(StringIds.briroto_data_warning);
				alert.setPositiveButton(android.R.string.ok, new WarningAcceptListener(this));
				alert.setNegativeButton(android.R.string.cancel, null);
				alert.create();
				alert.show();
				return;
			}
			startBriroto();
		} else if (v.getId() == ViewIds.briroto_end_button) {
			brirotoManager.refreshTicket();
		} else if (v.getId() == ViewIds.briroto_reset_button) {
			brirotoManager.setDuration(0);
			brirotoManager.extendTicket();
		} else if (v.getId() == ViewIds.briroto_share_button) {
			// The avatar is attached only when getUsername() is not empty.
			if (!brirotoManager.getUsername().equals("")) {
				brirotoManager.setAvatar(messageBuilder.getAvatar());
			}
			brirotoManager.submitTicket();
		}

		// Every handled button path that reaches here closes the screen.
		finish();
	}

	/**
	 * Starts the sharing engine (once) against the server and API key of the app's settings
	 * ("briroto_server", "briroto_api_key"; defaults from the string resources).
	 */
	static void startClient(android.content.Context context) {
		android.content.SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		GarminMobileApplication.getBrirotoClient().start(context.getApplicationContext(),
				prefs.getString("briroto_server", context.getString(StringIds.briroto_server_default)),
				prefs.getString("briroto_api_key", context.getString(StringIds.briroto_api_key_default)));
	}

	/**
	 * activatePlatform() comes before the destination is set and createTicket() after. The destination is the last place of
	 * the current route, and it is skipped when there is no route.
	 */
	final void startBriroto() {
		brirotoManager.activatePlatform();

		Route r = GarminMobileApplication.getNavigation().getRoute();
		if (r != null) {
			List<Place> places = r.getPlaces();
			Place destination = places.get(places.size() - 1);
			brirotoManager.setLocation(destination.getLatitudeDegrees(), destination.getLongitudeDegrees(), destination.getName());
		}

		brirotoManager.createTicket();
	}

	/**
	 * Cases 2 and 10 go through the handler as messages 2 and 0; the other cases touch views
	 * directly. Cases 4 and 5 change subtitles without invalidating the list.
	 */
	@Override
	public final void onStateChanged(int newState) {
		switch (newState) {
		case 1:
			brirotoManager.reset();
			updateStatusViews();
			updateButtons();
			break;
		case 2:
			handler.sendMessage(handler.obtainMessage(2));
			break;
		case 10:
			handler.sendMessage(handler.obtainMessage(0));
			break;
		case 4:
			menuItems[1].subtitle = buildTimerSummary();
			break;
		case 5:
			menuItems[2].subtitle = brirotoManager.getMessage();
			break;
		case 7:
		case 9:
			updateStatusViews();
			updateButtons();
			break;
		case 8:
			updateStatusViews();
			updateButtons();
			break;
		default:
			break;
		}
	}

	final void updateStatusViews() {
		if (!brirotoManager.hasActiveTicket()) {
			statusText.setVisibility(View.GONE);
			iconImage.setVisibility(View.GONE);
		} else {
			statusText.setVisibility(View.VISIBLE);
			iconImage.setVisibility(View.VISIBLE);
			// The short summary here; the followers screen uses the long one.
			statusText.setText(brirotoManager.getStatusSummary(true));
		}
	}

	/**
	 * Pending entries get a "(new) " prefix, and the active ticket's invitees are added when there
	 * is one. Types 4 and 5 show as Twitter and Facebook. The trailing ", " is cut off, so
	 * "(new) Twitter, A, " becomes "(new) Twitter, A". An empty result falls back to
	 * briroto_no_recipients.
	 */
	private String buildRecipientsSummary() {
		StringBuilder sb = new StringBuilder();
		Iterator<Profile> i = brirotoManager.getPendingOps().iterator();
		while (i.hasNext()) {
			Profile p = i.next();
			switch (p.getType()) {
			case 4:
				sb.append("(new) Twitter");
				break;
			case 5:
				sb.append("(new) Facebook");
				break;
			default:
				sb.append("(new) " + p.getName());
				break;
			}
			sb.append(", ");
		}

		if (brirotoManager.hasActiveTicket()) {
			Iterator<Profile> p = brirotoManager.getTicket().getRecords().iterator();
			while (p.hasNext()) {
				Profile n = p.next();
				switch (n.getType()) {
				case 4:
					sb.append("Twitter");
					break;
				case 5:
					sb.append("Facebook");
					break;
				default:
					sb.append(n.getName());
					break;
				}
				sb.append(", ");
			}
		}
		return sb.toString().length() > 0 ? sb.toString().substring(0, sb.toString().length() - 2) : getString(StringIds.briroto_no_recipients);
	}

	/**
	 * Fallback order: a non-empty pending message, then the active ticket's message, then the
	 * default message.
	 */
	private String buildMessageSummary() {
		return (brirotoManager.getMessage() == null || brirotoManager.getMessage().equals("")) ? (brirotoManager.hasActiveTicket() ? brirotoManager
				.getTicket().getMessage()
				: getString(StringIds.briroto_default_message))
				: brirotoManager.getMessage();
	}

	/**
	 * getDuration() is in milliseconds, and leftover seconds round the minutes up. For example, 5430000
	 * gives 30 minutes and 1 hour, and 30 leftover seconds make it "1 hour, 31 minutes". Hours
	 * wrap at 24. Anything under a minute shows "1 minute". When it is 0, getElapsedTime() is formatted
	 * by BrirotoSession.formatDuration instead.
	 */
	private String buildTimerSummary() {
		String msg = "";

		if (brirotoManager.getDuration() != 0) {
			int remaining = brirotoManager.getDuration();
			int minutes = ((remaining / 60000) % 60);
			int hours = (((remaining - (minutes * 60 * 1000)) / 3600000) % 24);
			if (minutes <= 0 && hours <= 0) {
				Log.e(logTag, "Remaining time: " + remaining);
				msg = "1 minute";
			} else {
				if (hours > 0) {
					if (hours == 1) {
						msg += "" + "1 hour";
					} else {
						msg += "" + hours + " hours";
					}
				}

				if (msg.length() > 0 && minutes > 0) {
					msg += ", ";
				}

				if (minutes > 0) {
					if (((remaining / 1000) % 60) > 0) {
						minutes += 1;
					}
					if (minutes == 1) {
						msg += "1 minute";
					} else {
						msg += minutes + " minutes";
					}
				}
			}
		} else {
			int elapsed = brirotoManager.getElapsedTime();
			msg = BrirotoSession.formatDuration((long) elapsed);
		}

		return msg;
	}

	@SuppressWarnings("deprecation")
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(MenuIds.briroto_editor, menu);

		// Item 0 of the inflated menu appears only while hasActiveTicket() is true.
		if (brirotoManager.hasActiveTicket()) {
			menu.getItem(0).setVisible(true);
		} else {
			menu.getItem(0).setVisible(false);
		}
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == ViewIds.menu_briroto_followers) {
			startActivity(new Intent(BrirotoEditorActivity.this, BrirotoFollowersStatusActivity.class));
		} else if (item.getItemId() == ViewIds.menu_briroto_settings) {
			startActivity(new Intent(BrirotoEditorActivity.this, BrirotoSettingsActivity.class));
		}
		return super.onOptionsItemSelected(item);
	}
}
