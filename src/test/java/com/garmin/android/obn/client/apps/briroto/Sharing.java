package com.garmin.android.obn.client.apps.briroto;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.preference.PreferenceManager;

import com.briroto.android.api.Engine;
import com.briroto.android.hal.BrirotoService;
import com.garmin.android.obn.client.GarminMobileApplication;

import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Map;
import java.util.function.BooleanSupplier;

import stubs.sharing.SharingServer;

/**
 * The sharing stand-in for a test, over http and https on loopback, reached through the JVM's proxy
 * settings (the engine puts "api." in front of the host it is given), with the app's settings pointed
 * at it. The engine is static (BrirotoService.briroto) and surefire runs every class in one JVM: one an
 * earlier test left is stopped first, and the test's own after it.
 */
public final class Sharing extends ExternalResource {
    public final SharingServer server = new SharingServer("k1");

    @Override
    protected void before() throws Throwable {
        stopEngine();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.start(0)));
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", String.valueOf(server.startHttps("share.example.test")));
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("briroto_server", "share.example.test").putString("briroto_api_key", "k1").commit();
    }

    @Override
    protected void after() {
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

    /** One of the stand-in's in-memory tables (users, tokens, tickets, invites). */
    public Map<?, ?> table(String name) throws Exception {
        Field f = SharingServer.class.getDeclaredField(name);
        f.setAccessible(true);
        return (Map<?, ?>) f.get(server);
    }

    public static Object field(Object o, String name) {
        try {
            Field f = o.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return f.get(o);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 150 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
    }
}
