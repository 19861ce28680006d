package com.garmin.android.obn.client.apps.briroto;

import static com.garmin.android.obn.client.apps.briroto.Sharing.field;
import static com.garmin.android.obn.client.apps.briroto.Sharing.waitFor;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.widget.EditText;

import com.briroto.android.api.Profile;
import com.briroto.android.core.Factory;
import com.briroto.android.core.Messenger;
import com.briroto.android.core.Session;
import com.briroto.android.core.Session2;
import com.briroto.android.core.SessionContext;
import com.briroto.android.hal.ObjectFactory;
import com.briroto.android.hal.SortableVector;
import com.briroto.android.hal.BrirotoService;
import com.garmin.android.obn.client.GarminMobileApplication;
import com.garmin.android.obn.client.ViewIds;
import com.garmin.android.obn.client.apps.Online;
import com.garmin.android.obn.client.service.nav.RouteGuidanceTest;
import com.garmin.android.obn.client.settings2.BrirotoSettingsActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;


/**
 * What happens once a trip is shared: a chat app chosen as recipient is started with the share
 * link, and a nickname changed on the settings screen reaches the server. The app's recipient
 * screen offers no chat apps, so the SDK's "app" recipient is put in the share screen's pending
 * list, where that screen puts the contacts picked.
 */
@RunWith(RobolectricTestRunner.class)
public class BrirotoSharedTicketTest {
  @Rule
  public final Sharing sharing = new Sharing();
  @Rule
  public final Online online = new Online();
  private final Application app = RuntimeEnvironment.getApplication();

  @Before
  public void setUp() {
    PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("BRIROTO_DATA_WARNING_ACCEPTED", true).commit();
  }

  /** Opens the share screen, waits for sign-in and sends a trip to the recipient. */
  private void send(Profile recipient) throws Exception {
    BrirotoEditorActivity editor = Robolectric.buildActivity(BrirotoEditorActivity.class).setup().get();
    Map<?, ?> tokens = sharing.table("tokens");
    waitFor(() -> !tokens.isEmpty());
    editor.brirotoManager.getPendingOps().add(recipient);
    editor.findViewById(ViewIds.briroto_send_button).performClick();
    // the invite goes out once the ticket has its server id (the share screen has reset its pending list)
    Map<?, ?> invites = sharing.table("invites");
    waitFor(() -> !invites.isEmpty());
    assertEquals(1, sharing.table("tickets").size());
  }

  @Test
  public void tripSentToChatAppStartsItWithTheLink() throws Exception {
    ComponentName kik = new ComponentName("kik.android", "kik.android.chat.activity.KikPlatformLanding");
    shadowOf(app.getPackageManager()).addActivityIfNotPresent(kik);
    // the SDK's "app" recipient: a chat app named by its share target id
    Profile chat = Factory.newMessage(6, "Kik Messenger", null);
    chat.setType(11);
    chat.setSubtype("kik");
    send(chat);

    Map<?, ?> invites = sharing.table("invites");
    waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
    Intent started = shadowOf(app).getNextStartedActivity();
    assertEquals(kik, started.getComponent());
    assertEquals(Intent.ACTION_SEND, started.getAction());
    String code = (String) invites.keySet().iterator().next();
    assertEquals("app", field(invites.get(code), "type"));
    assertTrue(started.getStringExtra(Intent.EXTRA_TEXT).endsWith(" " + sharing.server.link(code)));
  }

  @Test
  public void guidedTripIsSharedWithItsDestination() throws Exception {
    RouteGuidanceTest.guideFromMainSt();
    send(Factory.newMessage(2, "Cy Park", "cy@example.test"));
    Object ticket = sharing.table("tickets").values().iterator().next();
    assertEquals(38.8852, (Double) field(ticket, "destLat"), 1e-4);
    assertEquals(-94.8150, (Double) field(ticket, "destLng"), 1e-4);
    // Robolectric fires no proximity alerts: the host's part, the arrival region's broadcast, is sent here
    String region = "com.briroto.android.hal.proximity.REGION_";
    waitFor(() -> shadowOf(app).getRegisteredReceivers().stream().anyMatch(r -> r.intentFilter.getAction(0).startsWith(region)));
    shadowOf(app).getRegisteredReceivers().stream().map(r -> r.intentFilter.getAction(0)).filter(a -> a.startsWith(region))
        .forEach(a -> app.sendBroadcast(new Intent(a)));
    waitFor(() -> field(ticket, "diagnostics").toString().contains("arrived"));
    assertTrue(field(ticket, "diagnostics").toString().contains("\"state\":\"arrived\""));
  }

  @Test
  public void diagnosticsForAllTicketsPassADisabledOneListedFirst() throws Exception {
    send(Factory.newMessage(2, "Cy Park", "cy@example.test"));
    Object ticket = sharing.table("tickets").values().iterator().next();
    Session disabled = Factory.newSession();
    disabled.setVisible(false);
    ((SortableVector) BrirotoService.briroto.getModel().getTickets()).insertElementAt(disabled, 0);
    ((SessionContext) BrirotoService.briroto).getDiagnostics().update("app", "state", "checked");
    waitFor(() -> field(ticket, "diagnostics").toString().contains("checked"));
    assertTrue(field(ticket, "diagnostics").toString().contains("\"state\":\"checked\""));
  }

  @Test
  public void diagnosticsRecordedWhileAnUploadIsOnItsWayAreStoredOnce() throws Exception {
    send(Factory.newMessage(2, "Cy Park", "cy@example.test"));
    Session2 engine = (Session2) BrirotoService.briroto;
    Messenger diagnostics = engine.getDiagnostics();
    diagnostics.update("app", "state", "one");
    engine.getReady().onEvent(engine, 5, 0x20, null); // a batch starts: the stored record goes up
    diagnostics.update("app", "state", "two");
    diagnostics.update("app", "state", "three");
    // what the next start reloads while that upload has not answered
    String stored = ObjectFactory.openStorage(app, "store", true).readString("diag_v2");
    assertEquals(stored, 1, stored.split("\"two\"", -1).length - 1);
  }

  @Test
  public void expireActionOfTheServiceEndsTheShare() throws Exception {
    send(Factory.newMessage(2, "Cy Park", "cy@example.test"));
    Object ticket = sharing.table("tickets").values().iterator().next();
    Robolectric.buildService(BrirotoService.class, new Intent("{\"BRIROTO_ACTION\":\"expire\",\"tid\":\""
        + field(ticket, "id") + "\",\"nid\":7}")).create().startCommand(0, 1).destroy();
    waitFor(() -> !GarminMobileApplication.getBrirotoClient().hasActiveTicket());
    assertTrue((Long) field(ticket, "end") <= System.currentTimeMillis());
    assertFalse(GarminMobileApplication.getBrirotoClient().hasActiveTicket());
  }

  @Test
  public void nicknameChangedWhileSharingReachesServer() throws Exception {
    send(Factory.newMessage(2, "Ann Lee", "ann@example.test"));

    BrirotoSettingsActivity settings = Robolectric.buildActivity(BrirotoSettingsActivity.class).setup().get();
    ((EditText) settings.findViewById(ViewIds.briroto_username_field)).setText("Bob");
    settings.onBackPressed();
    // back on the share screen, Update sends the pending change
    Robolectric.buildActivity(BrirotoEditorActivity.class).setup().get()
        .findViewById(ViewIds.briroto_share_button).performClick();
    Object self = sharing.table("users").values().iterator().next();
    waitFor(() -> field(self, "name") != null);
    assertEquals("Bob", ((String) field(self, "name")).trim());
  }
}
