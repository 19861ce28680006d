package com.garmin.android.obn.client.apps.briroto;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.EditText;

import com.briroto.android.api.Engine;
import com.briroto.android.api.Profile;
import com.briroto.android.core.Factory;
import com.briroto.android.hal.BrirotoService;
import com.garmin.android.obn.client.GarminMobileApplication;
import com.garmin.android.obn.client.ViewIds;
import com.garmin.android.obn.client.settings2.BrirotoSettingsActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Map;
import java.util.function.BooleanSupplier;

import stubs.sharing.SharingServer;

/**
 * What happens once a trip is shared: a chat app chosen as recipient is started with the share
 * link, and a nickname changed on the settings screen reaches the server. The app's recipient
 * screen offers no chat apps, so the SDK's "app" recipient is put in the share screen's pending
 * list, where that screen puts the contacts picked. The engine is static (BrirotoService.briroto):
 * one left by an earlier test is stopped first, as in BrirotoLinksTest.
 */
@RunWith(RobolectricTestRunner.class)
public class BrirotoSharedTicketTest {
  private final SharingServer server = new SharingServer("k1");
  private final Application app = RuntimeEnvironment.getApplication();

  @Before
  public void setUp() throws Exception {
    stopEngine();
    System.setProperty("http.proxyHost", "127.0.0.1");
    System.setProperty("http.proxyPort", String.valueOf(server.start(0)));
    System.setProperty("https.proxyHost", "127.0.0.1");
    System.setProperty("https.proxyPort", String.valueOf(server.startHttps("share.example.test")));
    PreferenceManager.getDefaultSharedPreferences(app).edit()
        .putString("briroto_server", "share.example.test").putString("briroto_api_key", "k1")
        .putBoolean("BRIROTO_DATA_WARNING_ACCEPTED", true).commit();
  }

  @After
  public void tearDown() {
    // The app's share session outlives the test with its 1 s expiry check; with a live ticket it
    // would read the stopped engine on its own thread, and that crash reaches the next engine.
    if (GarminMobileApplication.getBrirotoClient().getTicket() != null) {
      GarminMobileApplication.getBrirotoClient().clearTicket();
    }
    stopEngine();
    for (String p : new String[] {"http.proxyHost", "http.proxyPort", "https.proxyHost", "https.proxyPort"}) {
      System.clearProperty(p);
    }
    server.stop();
  }

  private static void stopEngine() {
    Engine engine = BrirotoService.briroto;
    BrirotoService.briroto = null;
    try {
      if (engine != null) {
        engine.stop();
      }
    } catch (RuntimeException e) {
      // an engine an earlier test left: its receivers belong to that test's Application
    }
  }

  private Map<?, ?> table(String name) throws Exception {
    Field f = SharingServer.class.getDeclaredField(name);
    f.setAccessible(true);
    return (Map<?, ?>) f.get(server);
  }

  private static Object field(Object o, String name) {
    try {
      Field f = o.getClass().getDeclaredField(name);
      f.setAccessible(true);
      return f.get(o);
    } catch (ReflectiveOperationException e) {
      throw new AssertionError(e);
    }
  }

  private static void waitFor(BooleanSupplier done) throws InterruptedException {
    for (int i = 0; i < 150 && !done.getAsBoolean(); i++) {
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
      Thread.sleep(50);
    }
  }

  /** Opens the share screen, waits for sign-in and sends a trip to the recipient. */
  private void send(Profile recipient) throws Exception {
    BrirotoEditorActivity editor = Robolectric.buildActivity(BrirotoEditorActivity.class).setup().get();
    Map<?, ?> tokens = table("tokens");
    waitFor(() -> !tokens.isEmpty());
    editor.brirotoManager.getPendingOps().add(recipient);
    editor.findViewById(ViewIds.briroto_send_button).performClick();
    // the invite goes out once the ticket has its server id (the share screen has reset its pending list)
    Map<?, ?> invites = table("invites");
    waitFor(() -> !invites.isEmpty());
    assertEquals(1, table("tickets").size());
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

    Map<?, ?> invites = table("invites");
    waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
    Intent started = shadowOf(app).getNextStartedActivity();
    assertEquals(kik, started.getComponent());
    assertEquals(Intent.ACTION_SEND, started.getAction());
    String code = (String) invites.keySet().iterator().next();
    assertEquals("app", field(invites.get(code), "type"));
    assertTrue(started.getStringExtra(Intent.EXTRA_TEXT).endsWith(" http://briroto.me/" + code));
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
    Object self = table("users").values().iterator().next();
    waitFor(() -> field(self, "name") != null);
    assertEquals("Bob", ((String) field(self, "name")).trim());
  }
}
