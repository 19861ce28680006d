package com.garmin.android.obn.client.apps.briroto;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.preference.PreferenceManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Map;

import stubs.sharing.SharingServer;

/**
 * The sharing engine as the app runs it: the share screen starts it with the server and key of
 * the app's settings, pointed at the loopback stand-in (reached through the JVM's HTTP proxy
 * setting, since the engine puts "api." in front of the host it is given).
 */
@RunWith(RobolectricTestRunner.class)
public class BrirotoEngineTest {
  private final SharingServer server = new SharingServer("k1");

  @After
  public void tearDown() {
    System.clearProperty("http.proxyHost");
    System.clearProperty("http.proxyPort");
    server.stop();
  }

  private Map<?, ?> table(String name) throws Exception {
    Field f = SharingServer.class.getDeclaredField(name);
    f.setAccessible(true);
    return (Map<?, ?>) f.get(server);
  }

  @Test
  public void shareScreenStartsEngineAndSignsIn() throws Exception {
    int port = server.start(0);
    System.setProperty("http.proxyHost", "127.0.0.1");
    System.setProperty("http.proxyPort", String.valueOf(port));
    Context app = RuntimeEnvironment.getApplication();
    PreferenceManager.getDefaultSharedPreferences(app).edit()
        .putString("briroto_server", "share.example.test").putString("briroto_api_key", "k1").commit();
    Robolectric.buildActivity(BrirotoEditorActivity.class).setup();
    // an account is created, then signed in with (a token handed out)
    for (int i = 0; i < 100 && table("tokens").isEmpty(); i++) {
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
      Thread.sleep(50);
    }
    assertEquals(1, table("users").size());
    assertEquals(1, table("tokens").size());
  }
}
