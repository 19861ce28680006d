package com.garmin.android.obn.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.widget.CheckBox;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** The storage set-up screen hears the app's storage state and lets the user go on. */
@RunWith(RobolectricTestRunner.class)
public class ExternalStorageSetupTest {
    @Test
    public void passesWhenBothStoragesAreUsable() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        RuntimeEnvironment.getApplication().sendBroadcast(
                new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file:///sdcard")));
        ShadowLooper.idleMainLooper();
        assertEquals(AvailabilityState.AVAILABLE, GarminMobileApplication.getStorageManager().getSecondaryState());
        Activity screen = Robolectric.buildActivity(ExternalStorageSetupActivity.class).setup().get();
        assertTrue(screen.isFinishing());
        assertEquals(1, shadowOf(screen).getResultCode());
    }

    @Test
    public void warnsWithoutCardAndRemembersDontShowAgain() {
        // Robolectric's external storage starts out removed.
        Activity screen = Robolectric.buildActivity(ExternalStorageSetupActivity.class).setup().get();
        assertFalse(screen.isFinishing());
        AlertDialog warning = (AlertDialog) ShadowDialog.getLatestDialog();
        ((CheckBox) warning.findViewById(ViewIds.dontShowAgainCheckBox)).setChecked(true);
        warning.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(1, shadowOf(screen).getResultCode());
        assertFalse(PreferenceManager.getDefaultSharedPreferences(screen).getBoolean("show_sd_error_dialog", true));

        // Next time the screen goes straight on.
        Activity again = Robolectric.buildActivity(ExternalStorageSetupActivity.class).setup().get();
        assertTrue(again.isFinishing());
    }
}
