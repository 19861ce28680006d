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
import com.briroto.android.api.t;
import com.briroto.android.a_2;
import com.briroto.android.c_2;

import java.util.Iterator;
import java.util.List;

/**
 * Screen for composing and controlling a share. It registers with the client in onCreate and
 * unregisters in onDestroy, and gets state changes through a(int).
 */
public class BrirotoEditorActivity extends GarminActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener, c_2 {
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
	a_2 brirotoManager;
	private Handler handler = new Handler(new EditorMessageHandler(this));

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		brirotoManager = GarminMobileApplication.getBrirotoClient();
		messageBuilder = new AvatarStore(this);
		// Paired with b(this) in onDestroy.
		brirotoManager.a(this);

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
		brirotoManager.b(this);
	}

	/**
	 * A default is set only when both q() and r() are false. With no route, t() is used; otherwise
	 * the remaining route time goes through b(int).
	 */
	private void updateState() {
		if (brirotoManager.q() == false && brirotoManager.r() == false) {
			NavServiceConnection nsc = GarminMobileApplication.getNavigation();
			Route r = nsc.getRoute();
			if (r == null) {
				brirotoManager.t();
			} else {
				RouteTracker rt = new RouteTracker(nsc, r);
				// route estimate plus a 10% margin
				brirotoManager.b((int) (rt.getTimeRemaining() * 1.1));
			}
		}

		rebuildMenuItems();
		updateStatusViews();
		updateButtons();
	}

	/**
	 * The order is fixed: index 1 is the timer and index 2 is the message. a(int) cases 4 and 5
	 * write to those indexes. The two branches differ only in using the _alt icons.
	 */
	final void rebuildMenuItems() {
		if (GarminMobileApplication.getDataManager().isEnabled()) {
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
		if (brirotoManager.q()) {
			sendButton.setVisibility(View.GONE);
			endButton.setVisibility(View.VISIBLE);
			resetButton.setVisibility(View.VISIBLE);
			shareButton.setVisibility(View.VISIBLE);

			if (brirotoManager.r()) {
				shareButton.setClickable(true);
				shareButton.startAnimation(fadeInAnimation);
			} else {
				shareButton.setClickable(false);
				shareButton.startAnimation(fadeOutAnimation);
			}

			if (brirotoManager.c() > 13500000) {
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

			// Send works only once u() holds at least one pending recipient.
			if (brirotoManager.u().size() > 0) {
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
			brirotoManager.n();
		} else if (v.getId() == ViewIds.briroto_reset_button) {
			brirotoManager.a(0);
			brirotoManager.p();
		} else if (v.getId() == ViewIds.briroto_share_button) {
			// The avatar is attached only when m() is not empty.
			if (!brirotoManager.m().equals("")) {
				brirotoManager.b(messageBuilder.getAvatar());
			}
			brirotoManager.l();
		}

		// Every handled button path that reaches here closes the screen.
		finish();
	}

	/**
	 * i() comes before the destination is set and k() after. The destination is the last place of
	 * the current route, and it is skipped when there is no route.
	 */
	final void startBriroto() {
		brirotoManager.i();

		Route r = GarminMobileApplication.getNavigation().getRoute();
		if (r != null) {
			List<Place> places = r.getPlaces();
			Place destination = places.get(places.size() - 1);
			brirotoManager.a(destination.getLatitude(), destination.getLongitude(), destination.getName());
		}

		brirotoManager.k();
	}

	/**
	 * Cases 2 and 10 go through the handler as messages 2 and 0; the other cases touch views
	 * directly. Cases 4 and 5 change subtitles without invalidating the list.
	 */
	@Override
	public final void a(int newState) {
		switch (newState) {
		case 1:
			brirotoManager.s();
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
			menuItems[2].subtitle = brirotoManager.e();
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
		if (!brirotoManager.q()) {
			statusText.setVisibility(View.GONE);
			iconImage.setVisibility(View.GONE);
		} else {
			statusText.setVisibility(View.VISIBLE);
			iconImage.setVisibility(View.VISIBLE);
			// a(true) here; the followers screen uses a(false).
			statusText.setText(brirotoManager.a(true));
		}
	}

	/**
	 * Pending u() entries get a "(new) " prefix, and the active ones from f().j() are added when
	 * q() is true. Types 4 and 5 show as Twitter and Facebook. The trailing ", " is cut off, so
	 * "(new) Twitter, A, " becomes "(new) Twitter, A". An empty result falls back to
	 * briroto_no_recipients.
	 */
	private String buildRecipientsSummary() {
		StringBuilder sb = new StringBuilder();
		Iterator<t> i = brirotoManager.u().iterator();
		while (i.hasNext()) {
			t p = i.next();
			switch (p.a()) {
			case 4:
				sb.append("(new) Twitter");
				break;
			case 5:
				sb.append("(new) Facebook");
				break;
			default:
				sb.append("(new) " + p.c());
				break;
			}
			sb.append(", ");
		}

		if (brirotoManager.q()) {
			Iterator<t> p = brirotoManager.f().j().iterator();
			while (p.hasNext()) {
				t n = p.next();
				switch (n.a()) {
				case 4:
					sb.append("Twitter");
					break;
				case 5:
					sb.append("Facebook");
					break;
				default:
					sb.append(n.c());
					break;
				}
				sb.append(", ");
			}
		}
		return sb.toString().length() > 0 ? sb.toString().substring(0, sb.toString().length() - 2) : getString(StringIds.briroto_no_recipients);
	}

	/**
	 * Fallback order: a non-empty e(), then f().o() while q() is true, then the default message.
	 */
	private String buildMessageSummary() {
		return (brirotoManager.e() == null || brirotoManager.e().equals("")) ? (brirotoManager.q() ? brirotoManager
				.f().o()
				: getString(StringIds.briroto_default_message))
				: brirotoManager.e();
	}

	/**
	 * b() is in milliseconds, and leftover seconds round the minutes up. For example, 5430000
	 * gives 30 minutes and 1 hour, and 30 leftover seconds make it "1 hour, 31 minutes". Hours
	 * wrap at 24. Anything under a minute shows "1 minute". When b() is 0, c() is formatted by
	 * a_2.a instead.
	 */
	private String buildTimerSummary() {
		String msg = "";

		if (brirotoManager.b() != 0) {
			int remaining = brirotoManager.b();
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
			int elapsed = brirotoManager.c();
			msg = a_2.a((long) elapsed);
		}

		return msg;
	}

	@SuppressWarnings("deprecation")
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(MenuIds.briroto_editor, menu);

		// Item 0 of the inflated menu appears only while q() is true.
		if (brirotoManager.q()) {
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
