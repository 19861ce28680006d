package com.briroto.android.hal;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Looper;

import com.briroto.android.common.Properties;
import com.briroto.android.core.Factory;
import com.briroto.android.core.Preferences;
import com.briroto.android.core.ResponseListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Another app with the SDK asks for the account (AuthRequest); our manifest's AuthReceiver answers
 * with the account the engine keeps, encrypted for the asker's signature.
 */
@RunWith(RobolectricTestRunner.class)
public class AuthReceiverTest {
  private final List<String> got = new ArrayList<String>();

  private AuthRequest ask(final String pkg, String server) {
    Context other = new ContextWrapper(RuntimeEnvironment.getApplication()) {
      @Override public String getPackageName() { return pkg; }
    };
    AuthRequest req = new AuthRequest(other, new HandlerExecutor(), server);
    req.setCallback(new ResponseListener() {
      public void onEntry(Properties p) {}
      public void onEntryStrings(String k, String d, String s) { got.add(k + "|" + s + "|" + !d.isEmpty()); }
      public void finish() { got.add("finish"); }
    });
    return req;
  }

  @Test
  public void otherAppGetsTheAccount() {
    Application app = RuntimeEnvironment.getApplication();
    Preferences prefs = Factory.newState();
    prefs.initFrom(ObjectFactory.newPlatform(app), null, "localhost", "K");
    prefs.setCredentials("u1", "pw");
    PackageInfo other = new PackageInfo();
    other.packageName = "com.other.app";
    other.signatures = new Signature[] { new Signature("0102030405") };
    other.applicationInfo = new ApplicationInfo();
    other.applicationInfo.packageName = "com.other.app";
    shadowOf(app.getPackageManager()).installPackage(other);

    assertTrue(ask("com.other.app", "localhost").canHandle("c1"));
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals(1, got.size());
    assertTrue(got.get(0), got.get(0).endsWith("|true"));
    assertFalse(got.get(0).startsWith("null"));
  }

  @Test
  public void noAnswerFinishesAfterTwoSeconds() {
    assertTrue(ask("com.lonely.app", "localhost").canHandle("c2"));
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
    assertEquals("[finish]", got.toString());
  }
}
