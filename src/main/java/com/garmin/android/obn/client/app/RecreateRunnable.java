/*
 * Restarts the activity so a new theme takes effect. On API 11 and above it calls the activity's
 * recreate by reflection. If that fails, or on older releases, it asks the callbacks to prepare
 * and capture state. It then stores that state, a change flag and the list positions in the
 * activity's own intent, relaunches that intent and finishes the current instance.
 */
package com.garmin.android.obn.client.app;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import com.garmin.android.obn.client.ViewIds;

import java.lang.reflect.InvocationTargetException;

final class RecreateRunnable implements Runnable {
    final DayNightHelper helper;

    RecreateRunnable(DayNightHelper helper) {
        this.helper = helper;
    }

    @Override
    public final void run() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            Class<?> clazz = helper.activity.getClass();
            try {
                clazz.getMethod("recreate").invoke(helper.activity);
                // Success skips the manual restart; any reflection failure is printed and falls
                // through to it.
                return;
            } catch (SecurityException e) {
                e.printStackTrace();
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        }

        helper.callbacks.prepareRestart();
        Bundle saveState = helper.callbacks.captureState();
        Intent intent = helper.activity.getIntent();
        intent.putExtra("daynightactivity.DAYNIGHTCHANGE", true);
        intent.putExtra("daynightactivity.state", saveState);
        // Both list ids are tried. If both are lists, the second call overwrites the first under
        // the same key.
        DayNightHelper.saveListState(helper.activity.findViewById(ViewIds.list_view),
                intent);
        DayNightHelper.saveListState(helper.activity.findViewById(android.R.id.list),
                intent);
        helper.activity.startActivity(intent);
        helper.activity.finish();
    }
}
