package com.garmin.android.obn.client;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.garmin.android.obn.client.service.nav.NavService;

/**
 * Counts the app's visible screens. When the first one resumes NavService hears
 * "NavService.appInForeground"; when the last one pauses and no other resumes within
 * BACKGROUND_DELAY_MS (when one screen starts another, the new one resumes in a later main-thread
 * message), NavService hears "NavService.appInBackground".
 */
public final class AppLifecycle {
    private static final long BACKGROUND_DELAY_MS = 700;
    private static AppLifecycle instance;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable backgroundCheck = new Runnable() {
        public void run() {
            if (visibleCount == 0 && inForeground) {
                inForeground = false;
                sendToNavService("NavService.appInBackground");
            }
        }
    };
    private int visibleCount;
    private boolean inForeground;

    private AppLifecycle() {
    }

    public static synchronized AppLifecycle getInstance() {
        if (instance == null) {
            instance = new AppLifecycle();
        }
        return instance;
    }

    public void onResume() {
        visibleCount++;
        handler.removeCallbacks(backgroundCheck);
        if (!inForeground) {
            inForeground = true;
            sendToNavService("NavService.appInForeground");
        }
    }

    public void onPause() {
        if (visibleCount > 0) {
            visibleCount--;
        }
        if (visibleCount == 0) {
            handler.postDelayed(backgroundCheck, BACKGROUND_DELAY_MS);
        }
    }

    private void sendToNavService(String action) {
        Context context = GarminMobileApplication.getContext();
        if (context != null) {
            Intent intent = new Intent(action);
            intent.setClass(context, NavService.class);
            context.startService(intent);
        }
    }
}
