package com.garmin.android.obn.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/** Storage: where files go, and the states listeners hear. */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(application = android.app.Application.class)
public class StorageManagerTest {
    static final class Recorder implements StateListener {
        final List<String> heard = new ArrayList<String>();

        public void onStateChanged(int index, AvailabilityState state) {
            heard.add(index + ":" + state);
        }
    }

    @Test
    public void listenersHearCurrentStateThenChanges() {
        Context context = RuntimeEnvironment.getApplication();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        StorageManager storage = new StorageManager(context);

        Recorder early = new Recorder();
        storage.addStateListener(early);
        storage.initialize();
        assertEquals("[0:INITIALIZING, 1:INITIALIZING, 0:AVAILABLE, 1:AVAILABLE]", early.heard.toString());

        // A listener that registers later hears the current state at once.
        Recorder late = new Recorder();
        storage.addStateListener(late);
        assertEquals("[0:AVAILABLE, 1:AVAILABLE]", late.heard.toString());

        // The card goes away: only the secondary state changes.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_REMOVED, Uri.parse("file:///sdcard")));
        ShadowLooper.idleMainLooper();
        assertEquals("[0:AVAILABLE, 1:AVAILABLE, 1:UNAVAILABLE]", late.heard.toString());
        assertEquals(AvailabilityState.UNAVAILABLE, storage.getSecondaryState());
        assertEquals(AvailabilityState.AVAILABLE, storage.getPrimaryState());

        storage.removeStateListener(late);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file:///sdcard")));
        ShadowLooper.idleMainLooper();
        assertEquals(3, late.heard.size());
        assertEquals("1:AVAILABLE", early.heard.get(early.heard.size() - 1));
    }

    @Test
    public void directoriesSplitBetweenInternalAndExternal() {
        Context context = RuntimeEnvironment.getApplication();
        String internal = context.getFilesDir().getParent();
        String external = context.getExternalFilesDir(null).getPath();
        assertTrue(StorageManager.getVehicleDirectory(context).getPath().startsWith(internal));
        assertTrue(StorageManager.getVoiceDirectory(context).getPath().startsWith(internal));
        assertTrue(StorageManager.getTempDirectory(context).isDirectory());
        assertTrue(StorageManager.getSecondaryVehicleDirectory(context).getPath().startsWith(external));
        assertTrue(StorageManager.getExternalVoiceDir(context).getPath().startsWith(external));
    }
}
