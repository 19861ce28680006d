package com.garmin.android.obn.client.apps.briroto;

import static com.garmin.android.obn.client.apps.briroto.Sharing.field;
import static com.garmin.android.obn.client.apps.briroto.Sharing.waitFor;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.briroto.android.BrirotoSession;
import com.briroto.android.TicketOption;
import com.briroto.android.api.Info;
import com.briroto.android.api.Profile;
import com.briroto.android.core.Factory;
import com.briroto.android.core.SessionContext;
import com.briroto.android.hal.BrirotoService;
import com.briroto.android.hal.GCMReceiver;
import com.briroto.android.hal.ObjectFactory;
import com.garmin.android.obn.client.GarminMobileApplication;

import com.garmin.android.obn.client.ViewIds;
import com.garmin.android.obn.client.apps.briroto.view.GTimerView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.net.URL;
import java.util.List;
import java.util.Map;

import stubs.sharing.SharingServer;

/**
 * The sharing engine as the app runs it: the share screen starts it with the server and key of
 * the app's settings, pointed at the loopback stand-in (reached through the JVM's HTTP and HTTPS
 * proxy settings, see Sharing).
 */
@RunWith(RobolectricTestRunner.class)
public class BrirotoEngineTest {
  @Rule
  public final Sharing sharing = new Sharing();
  private final SharingServer server = sharing.server;

  /** The phone's contacts: one person with an email address. */
  public static class Contacts extends ContentProvider {
    @Override public boolean onCreate() { return true; }
    @Override public Cursor query(Uri uri, String[] columns, String sel, String[] args, String order) {
      MatrixCursor c = new MatrixCursor(columns);
      c.addRow(new Object[] {1, 1, 1, "Ann Lee", "ann@example.test", 1,
          ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE, null});
      return c;
    }
    @Override public String getType(Uri uri) { return null; }
    @Override public Uri insert(Uri uri, ContentValues v) { return null; }
    @Override public int delete(Uri uri, String s, String[] a) { return 0; }
    @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
  }

  /** Opens the screen the editor's option row starts. */
  private static <T extends Activity> T openRow(BrirotoEditorActivity editor, int row, Class<T> type) {
    ListView options = editor.findViewById(ViewIds.briroto_options_list);
    shadowOf(options).performItemClick(row);
    Intent next = shadowOf(editor).getNextStartedActivity();
    assertEquals(type.getName(), next.getComponent().getClassName());
    return Robolectric.buildActivity(type, next).setup().get();
  }

  @Test
  public void shareMyTrip() throws Exception {
    Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
    Context app = RuntimeEnvironment.getApplication();
    // the map's share button opens the share screen with a plain intent; the engine starts:
    // an account is created, then signed in with (a token handed out)
    ActivityController<BrirotoEditorActivity> controller = Robolectric.buildActivity(BrirotoEditorActivity.class).setup();
    BrirotoEditorActivity editor = controller.get();
    Map<?, ?> tokens = sharing.table("tokens");
    waitFor(() -> !tokens.isEmpty());
    assertEquals(1, sharing.table("users").size());
    assertEquals(1, tokens.size());

    BrirotoRecipientsSelectorActivity recipients = openRow(editor, 0, BrirotoRecipientsSelectorActivity.class);
    waitFor(() -> recipients.adapter != null);
    shadowOf(recipients.recipientsList).performItemClick(0);
    BrirotoTimerActivity timer = openRow(editor, 1, BrirotoTimerActivity.class);
    ((GTimerView) timer.findViewById(ViewIds.briroto_timer_view)).setMinutes(45 * 60000);
    timer.onBackPressed();
    BrirotoMessageSelectorActivity message = openRow(editor, 2, BrirotoMessageSelectorActivity.class);
    message.messageEdit.setText("Run"); // the typed text narrows the list to "Running late"
    waitFor(() -> message.messageAdapter.getCount() == 1);
    shadowOf((ListView) message.findViewById(ViewIds.briroto_message_list)).performItemClick(0);
    controller.pause().resume();

    editor.findViewById(ViewIds.briroto_send_button).performClick();
    ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    Map<?, ?> tickets = sharing.table("tickets");
    waitFor(() -> !tickets.isEmpty());
    assertEquals(1, tickets.size());
    Object ticket = tickets.values().iterator().next();
    assertEquals("Running late", field(ticket, "message"));
    assertEquals(45 * 60000L, (Long) field(ticket, "end") - (Long) field(ticket, "start"));
    Map<?, ?> invites = sharing.table("invites");
    waitFor(() -> !invites.isEmpty());
    assertEquals("ann@example.test", field(invites.values().iterator().next(), "address"));

    // Reset on the share screen opened again: 15 more minutes, on the server and in the app
    long end = (Long) field(ticket, "end");
    BrirotoSession session = GarminMobileApplication.getBrirotoClient();
    Robolectric.buildActivity(BrirotoEditorActivity.class).setup().get()
        .findViewById(ViewIds.briroto_reset_button).performClick();
    waitFor(() -> session.getTicket().getExpiresAt() > end + 14 * 60000);
    assertTrue((Long) field(ticket, "end") > end + 14 * 60000);
    assertEquals(field(ticket, "end"), session.getTicket().getExpiresAt());

    // Ann opens the link she was sent; the followers screen shows the view
    String link = ((Profile) session.getTicket().getRecords().at(0)).getUrl();
    new URL(link).openStream().close();
    waitFor(() -> session.getStatusSummary(false).startsWith("1 Watched"));
    ActivityController<BrirotoFollowersStatusActivity> shown = Robolectric.buildActivity(BrirotoFollowersStatusActivity.class).setup();
    BrirotoFollowersStatusActivity followers = shown.get();
    assertTrue(((TextView) followers.findViewById(ViewIds.briroto_followers_status_text)).getText().toString()
        .startsWith("1 Watched"));
    View row = followers.followersList.getAdapter().getView(0, null, followers.followersList);
    assertEquals("Ann Lee", ((TextView) row.findViewById(ViewIds.briroto_follower_title)).getText().toString());
    assertTrue(((TextView) row.findViewById(ViewIds.briroto_follower_viewed)).getText().toString().startsWith("Viewed "));
    shown.pause().stop().destroy(); // the user leaves the followers screen (Robolectric's finish leaves it laid out)

    // a GPS fix while the ticket is active is posted to it
    Location fix = new Location(LocationManager.GPS_PROVIDER);
    fix.setLatitude(38.85);
    fix.setLongitude(-94.8);
    fix.setTime(System.currentTimeMillis());
    shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
    String id = (String) field(ticket, "id");
    waitFor(() -> server.pointCount(id) > 0);
    assertEquals(38.85, ((List<double[]>) field(ticket, "points")).get(0)[0], 1e-6);

    // End
    Robolectric.buildActivity(BrirotoEditorActivity.class).setup().get()
        .findViewById(ViewIds.briroto_end_button).performClick();
    waitFor(() -> !session.hasActiveTicket());
    assertTrue((Long) field(ticket, "end") <= System.currentTimeMillis());
    assertFalse(session.hasActiveTicket());
  }

  @Test
  public void pushedDataValueKeepsItsTimeAndId() throws Exception {
    Robolectric.buildActivity(BrirotoEditorActivity.class).setup();
    Map<?, ?> tokens = sharing.table("tokens");
    waitFor(() -> !tokens.isEmpty());
    Object[] pushed = {null};
    BrirotoService.briroto.addListener((e, type, event, o) -> pushed[0] = (type == 65538 && event == 4096) ? o : pushed[0]);
    new GCMReceiver().onReceive(RuntimeEnvironment.getApplication(), new Intent("com.google.android.c2dm.intent.RECEIVE")
        .putExtra("from", "YOUR_GCM_SENDER_ID")
        .putExtra("payload", "{\"type\":\"n_data_value\",\"id\":\"u7\",\"data\":"
            + "{\"t\":1700000000000,\"pid\":3,\"n\":\"eta\",\"v\":{\"eta\":600000}}}"));
    waitFor(() -> pushed[0] != null);
    Info value = (Info) field(pushed[0], "value");
    assertEquals(1700000000000L, value.getTime());
    assertEquals(3L, value.getId());
  }

  @Test
  public void recentMessagesSavedBeforeARestartAreKept() {
    Context app = RuntimeEnvironment.getApplication();
    ((SessionContext) Factory.newAccount(app, "share.example.test", "k1")).getContacts().touch("Running late");
    // the next run of the app loads the saved list on its first touch
    ((SessionContext) Factory.newAccount(app, "share.example.test", "k1")).getContacts().touch("On my way");
    assertEquals("{\"msgs\":[\"On my way\",\"Running late\"]}",
        ObjectFactory.openStorage(app, "store", true).readString("messages_v2"));
  }

  @Test
  public void searchMatchesAContactWithoutName() {
    TicketOption noName = new TicketOption(); // a phone contact saved without a name
    noName.setHint("555-0100");
    assertTrue(RecipientsAdapter.matchesFilter(noName, "555"));
  }
}
