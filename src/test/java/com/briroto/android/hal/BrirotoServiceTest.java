package com.briroto.android.hal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;

/** The sharing service runs while a ticket is active (the engine's expiry setting) and stops after. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class BrirotoServiceTest {
    ServiceController<BrirotoService> start() {
        ServiceController<BrirotoService> controller = Robolectric.buildService(BrirotoService.class).create();
        assertEquals(Service.START_STICKY, controller.get().onStartCommand(new Intent(), 0, 1));
        return controller;
    }

    @Test
    public void runsWhileATicketIsActiveAndStopsItselfAfterExpiry() {
        Application app = RuntimeEnvironment.getApplication();
        Settings settings = ObjectFactory.newSettings(app);
        settings.setLong("latest_expire_time_v2", System.currentTimeMillis() + 600000L);
        ServiceController<BrirotoService> running = start();
        assertFalse(shadowOf(running.get()).isStoppedBySelf());
        Intent started = shadowOf(app).getBroadcastIntents().get(0);
        assertEquals("com.briroto.android.hal.service.STARTED", started.getAction());
        assertEquals(app.getPackageName(), started.getPackage());
        running.destroy();

        settings.setLong("latest_expire_time_v2", System.currentTimeMillis() - 1000L);
        assertTrue(shadowOf(start().get()).isStoppedBySelf());
    }

    @Test
    public void refreshesPushedWhileTheEngineIsStoppedAllWaitForIt() {
        Application app = RuntimeEnvironment.getApplication();
        for (String flags : new String[] {"profile", "history"}) {
            new GCMReceiver().onReceive(app, new Intent("com.google.android.c2dm.intent.RECEIVE")
                .putExtra("from", "YOUR_GCM_SENDER_ID")
                .putExtra("payload", "{\"type\":\"n_refresh\",\"flags\":\"" + flags + "\"}"));
        }
        assertEquals(3L, ObjectFactory.newSettings(app).getLong("sync_flags_v2", 0));
    }
}
