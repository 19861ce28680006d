package com.garmin.android.obn.client.garminonline.subscription.sensis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.garmin.android.obn.client.StringIds;
import com.garmin.android.obn.client.garminonline.subscription.SubscriptionManager2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import stubs.online.OnlineServer;

/** The subscription screen's authentication is refused by the stand-in, and the screen says so. */
@RunWith(RobolectricTestRunner.class)
public class SubscriptionActivityTest {

    @Test
    public void refusedAuthenticationShowsTheServiceError() throws Exception {
        OnlineServer server = OnlineServer.start();
        try {
            Context context = RuntimeEnvironment.getApplication();
            PreferenceManager.getDefaultSharedPreferences(context).edit()
                    .putString("obn_server", server.getUrl()).commit();
            // The manager outlives a test: this one begins without a key.
            SubscriptionManager2.getInstance(context).clearKey();
            SubscriptionActivity activity = Robolectric.buildActivity(SubscriptionActivity.class).setup().get();
            AlertDialog dialog = null;
            for (int i = 0; i < 200 && dialog == null; i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
                dialog = ShadowAlertDialog.getLatestAlertDialog();
            }
            assertEquals(activity.getString(StringIds.MESSAGE_SERVICE_ERROR),
                    shadowOf(dialog).getMessage().toString());
            assertFalse(SubscriptionManager2.getInstance(context).hasValidKey());
        } finally {
            server.stop();
        }
    }
}
