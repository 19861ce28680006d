/*
 * Base activity for map screens that keeps the zoom position as an index into a fixed list of
 * eleven map scales and drives the zoom buttons, zoom progress bar and a fading overlay from it.
 * Subclasses call initMap during creation; it builds the views and handler and picks the starting
 * index from saved state or getDefaultScale. Zoom changes after that go through applyZoom, which
 * updates the controls and calls the subclass's updateScale. Delayed hiding of the zoom bar and
 * overlay runs as messages on a SwitchableHandler, processed by handleMessage. Resume and pause
 * register with the map manager for place updates and acquire or release an optional wake lock.
 */
package com.garmin.android.obn.client.mpm.ui;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.view.View;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.widget.ImageButton;

import com.garmin.android.obn.client.GarminActivity;
import com.garmin.android.obn.client.GarminMobileApplication;
import com.garmin.android.obn.client.ViewIds;
import com.garmin.android.obn.client.mpm.cache.PlaceUpdateListener;
import com.garmin.android.obn.client.mpm.vector.MapZoomLevel;
import com.garmin.android.obn.client.settings2.SettingsPrefs;
import com.garmin.android.obn.client.util.SwitchableHandler;
import com.garmin.android.obn.client.widget.ZoomProgressView;

import java.util.List;

public abstract class AbstractMapActivity extends GarminActivity implements
        Handler.Callback, PlaceUpdateListener
{
    /**
     * Indices 0 to 10; zoomIndex selects one entry, and 0 and 10 are the limits used by the
     * buttons and zoomBy.
     */
    private static final MapZoomLevel[] SCALES = new MapZoomLevel[] {
            MapZoomLevel.MAP_R600, MapZoomLevel.MAP_R300,
            MapZoomLevel.MAP_R25, MapZoomLevel.MAP_R10,
            MapZoomLevel.MAP_R2_5, MapZoomLevel.MAP_R1_2,
            MapZoomLevel.MAP_R0_3, MapZoomLevel.MAP_R1000MU,
            MapZoomLevel.MAP_R500MU, MapZoomLevel.MAP_R250MU,
            MapZoomLevel.MAP_R100MU
    };

    /**
     * Indexed by MapZoomLevel ordinal to give the SCALES index for that level; setScale and the
     * default-scale path in initMap both look up through it, so it needs an entry for every
     * ordinal passed in.
     */
    private static int[] zoomLevels = { 10, 10, 10, 10, 9, 8, 7, 6, 5, 5, 4, 3, 3, 2, 1, 1,
            1, 1, 0, 0 };

    /**
     * Handler message codes: hide the zoom bar, show the overlay, and fade the overlay out.
     */
    private static final int UI_RESET_ZOOM = 234;

    private static final int UI_SHOW_OVERLAY = 250;
    private static final int UI_EDIT_OVERLAY = 251;

    private SwitchableHandler handler;
    private final boolean autoHideZoom;
    private final boolean keepBacklight;
    private PowerManager.WakeLock wakeLock;
    protected ZoomProgressView zoomProgressView;

    /**
     * Stays -1 until initMap sets it, so getCurrentScale and getZoomRange throw an index exception
     * if called earlier.
     */
    private int zoomIndex = -1;

    protected AbstractMapActivity(boolean autoHideZoom, boolean keepBacklight)
    {
        this.autoHideZoom = autoHideZoom;
        this.keepBacklight = keepBacklight;
    }

    protected boolean isTiltEnabled()
    {
        return false;
    }

    protected abstract MapZoomLevel getDefaultScale();

    protected final MapZoomLevel getCurrentScale()
    {
        return SCALES[zoomIndex];
    }

    protected abstract void updateScale(MapZoomLevel scale,
            boolean animate);

    protected abstract MapZoomLevel getScaleAt(int poi_query_detail_level);

    protected final void setScale(MapZoomLevel level, boolean animate)
    {
        // Maps the level through zoomLevels and applies it without showing the zoom bar; animate
        // is passed on to updateScale.
        applyZoom(zoomLevels[level.ordinal()], false, animate);
    }

    protected final int getZoomRange()
    {
        return SCALES[zoomIndex].getZoomIndex();
    }

    protected void initMap(Bundle frozen, int viewId)
    {
        // Acts as the creation step by calling super.onCreate itself, so a subclass calls this
        // instead; requestWindowFeature has to come before setContentView.
        super.onCreate(frozen);

        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(viewId);

        handler = new SwitchableHandler(this);

        int tmpZoom = -1;
        if (frozen != null)
        {
            // Reads the value written by onSaveInstanceState; -1 marks a missing key, which falls
            // through to the default scale.
            tmpZoom = frozen.getInt("zoom", -1);
        }

        if (tmpZoom != -1)
        {
            zoomIndex = tmpZoom;
        }
        else
        {
            zoomIndex = zoomLevels[getDefaultScale().ordinal()];
        }

        View zoomInView = findViewById(ViewIds.zoomInButton);
        View zoomOutView = findViewById(ViewIds.zoomOutButton);
        View zoomBar = findViewById(ViewIds.zoomBar);
        // One listener serves all three views, and onClick routes by view id.
        MapViewClickListener tapListener = new MapViewClickListener();
        zoomInView.setOnClickListener(tapListener);
        zoomOutView.setOnClickListener(tapListener);
        if (zoomBar != null)
        {
            zoomBar.setOnClickListener(tapListener);
        }

        // Initial button states use the same 0 and 10 bounds as applyZoom.
        zoomOutView.setEnabled(zoomIndex > 0);
        zoomInView.setEnabled(zoomIndex < 10);

        zoomProgressView = (ZoomProgressView) findViewById(ViewIds.zoomProgress);

        zoomProgressView.resetSteps();
        zoomProgressView.setProgress(zoomIndex);

        // Apply persistent settings
        if ( keepBacklight )
        {
            // The wake lock is created only when the backlight preference is 2 (the default is 1);
            // it is acquired in onResume, not here.
            final int backlightPref = SettingsPrefs.getIntPreference(
                    this, "backlight", 1);
            if ( backlightPref == 2 )
            {
                PowerManager pm = (PowerManager)getSystemService(Context.POWER_SERVICE);
                wakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK
                        | PowerManager.ACQUIRE_CAUSES_WAKEUP
                        | PowerManager.ON_AFTER_RELEASE,
                        "AbsMapActivity");
            }
        }
    }

    /**
     * Registers for place updates, shows the overlay and acquires the
     * backlight wake lock if needed.
     */
    @Override
    protected void onResume()
    {
        super.onResume();

        // Reapplies the current scale without animation so the subclass view matches zoomIndex on
        // return.
        updateScale(getCurrentScale(), false);

        GarminMobileApplication.getMpmManager().addListener(this);

        showOverlay();
        
        // Apply persistent settings
        if ( keepBacklight )
        {
	        // The isHeld check avoids acquiring the lock again on repeated resumes.
	        if ( wakeLock != null && !wakeLock.isHeld() )
	        {
	            wakeLock.acquire();
	        }
        }
    }

    @Override
    protected void onPause()
    {
        super.onPause();

        GarminMobileApplication.getMpmManager().removeListener(this);
        
        // Remove persistent settings
        if ( keepBacklight )
        {
	        if ( wakeLock != null && wakeLock.isHeld() )
	        {
	            wakeLock.release();
	        }
        }

        // When finishing, message handling stops here rather than in onDestroy, and any pending
        // zoom-bar hide is dropped.
        if (isFinishing())
        {
            handler.disable();
            handler.removeMessages(UI_RESET_ZOOM);
        }
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();

        // Stop handling messages
        handler.disable();
        
        if (  wakeLock != null && wakeLock.isHeld() )
        {
            wakeLock.release();
        }
    }

    /**
     * Steps one index toward 10; at 10 the index stays and only the 2000 ms zoom-bar hide is
     * rescheduled.
     */
    protected void zoomIn()
    {
        int i = zoomIndex;
        ++i;
        if (i < 11)
        {
            applyZoom(i, true, true);
        }
        else
        {
            // Already at the limit: schedule hiding the zoom controls
            handler.removeMessages(UI_RESET_ZOOM);
            handler.sendEmptyMessageDelayed(UI_RESET_ZOOM, 2000);
        }
    }

    /**
     * Steps one index toward 0; at 0 the index stays and only the zoom-bar hide is rescheduled.
     */
    protected void zoomOut()
    {
        int i = zoomIndex;
        --i;
        if (i >= 0)
        {
            applyZoom(i, true, true);
        }
        else
        {
            handler.removeMessages(UI_RESET_ZOOM);
            handler.sendEmptyMessageDelayed(UI_RESET_ZOOM, 2000);
        }
    }

    /**
     * Clamps to 0..10 and shows the zoom bar without animating the scale; a zoomIndex of 8 with
     * delta 5 gives 13, which is applied as 10.
     */
    protected final void zoomBy(int delta)
    {
        int i = zoomIndex + delta;
        applyZoom(i > 10 ? 10 : (i < 0 ? 0 : i), true, false);
    }

    /**
     * Cancels any pending fade-out, shows the overlay at once and schedules the fade for 5000 ms
     * later, so each call restarts that timer.
     */
    protected final void showOverlay()
    {
        handler.removeMessages(UI_EDIT_OVERLAY);
        handler.sendEmptyMessage(UI_SHOW_OVERLAY);
        handler.sendEmptyMessageDelayed(UI_EDIT_OVERLAY, 5000);
    }

    /**
     * Stores the index, updates the progress bar and button enablement, optionally shows the zoom
     * bar, then calls updateScale with displayZoom as its animate flag. Callers keep i within
     * 0..10, which the SCALES lookup in getCurrentScale requires.
     */
    private void applyZoom(int i, boolean doDisplayZoomUi,
            boolean displayZoom)
    {
        zoomIndex = i;
        zoomProgressView.setProgress(i);

        ImageButton zoomIn = (ImageButton) findViewById(ViewIds.zoomInButton);
        ImageButton zoomOut = (ImageButton) findViewById(ViewIds.zoomOutButton);
        if (i < 10)
        {
            zoomIn.setEnabled(true);
        }
        else
        {
            zoomIn.setEnabled(false);
        }

        if (i > 0)
        {
            zoomOut.setEnabled(true);
        }
        else
        {
            zoomOut.setEnabled(false);
        }

        if (doDisplayZoomUi)
        {
            zoomProgressView.setVisibility(View.VISIBLE);
            // Clearing the pending hide first keeps the bar visible until 2000 ms after the last
            // of several quick zooms; without autoHideZoom, no hide is scheduled here.
            handler.removeMessages(UI_RESET_ZOOM);

            // Hide the zoom controls again after a delay
            if (autoHideZoom)
            {
                handler.sendEmptyMessageDelayed(UI_RESET_ZOOM, 2000);
            }
        }

        updateScale(getCurrentScale(), displayZoom);
    }

    @Override
    public boolean handleMessage(Message msg)
    {
        switch (msg.what)
        {
            case UI_RESET_ZOOM:
                // Hide zoom controls
                zoomProgressView.setVisibility(View.GONE);
                break;
            case UI_EDIT_OVERLAY:
            {
                View v = findViewById(ViewIds.mapOverlay);
                // Fades out over 500 ms only if the overlay exists and is not already gone, so
                // repeated messages do not restart the animation.
                if (v != null && v.getVisibility() != View.GONE)
                {
                    AlphaAnimation alpha = new AlphaAnimation(1, 0);
                    alpha.setDuration(500);

                    v.setAnimation(alpha);
                    v.setVisibility(View.GONE);
                }
                break;
            }
            case UI_SHOW_OVERLAY:
            {
                View v = findViewById(ViewIds.mapOverlay);
                if (v != null && v.getVisibility() != View.VISIBLE)
                {
                    AlphaAnimation alpha = new AlphaAnimation(0, 1);
                    alpha.setDuration(500);

                    v.setAnimation(alpha);
                    v.setVisibility(View.VISIBLE);
                }
                break;
            }
            default:
        }

        // Returns false for every message code.
        return false;
    }

    /**
     * Clears each detail bit whose own scale from getScaleAt(bit) has a lower enum ordinal than
     * min_zoom_level, then asks the map manager for places inside the screen rectangle using the
     * remaining bits. Bit 32 is never tested, so it passes through unchanged. For example, a level
     * of 6 (bits 4 and 2) where only the bit-4 test succeeds leaves 2.
     */
    protected final List queryFeatures(int poi_detail_level,
            MapZoomLevel min_zoom_level, int screen_top_x, int screen_top_y,
            int screen_bottom_x, int screen_bottom_y)
    {
        if (min_zoom_level.compareTo(getScaleAt(2)) > 0)
        {
            poi_detail_level &= ~2;
        }

        if (min_zoom_level.compareTo(getScaleAt(2)) > 0)
        {
            poi_detail_level &= ~2;
        }

        if (min_zoom_level.compareTo(getScaleAt(8)) > 0)
        {
            poi_detail_level &= ~8;
        }

        if (min_zoom_level.compareTo(getScaleAt(4)) > 0)
        {
            poi_detail_level &= ~4;
        }

        if (min_zoom_level.compareTo(getScaleAt(256)) > 0)
        {
            poi_detail_level &= ~256;
        }

        if (min_zoom_level.compareTo(getScaleAt(512)) > 0)
        {
            poi_detail_level &= ~512;
        }

        if (min_zoom_level.compareTo(getScaleAt(1024)) > 0)
        {
            poi_detail_level &= ~1024;
        }

        if (min_zoom_level.compareTo(getScaleAt(128)) > 0)
        {
            poi_detail_level &= ~128;
        }

        if (min_zoom_level.compareTo(getScaleAt(64)) > 0)
        {
            poi_detail_level &= ~64;
        }

        if (min_zoom_level.compareTo(getScaleAt(1)) > 0)
        {
            poi_detail_level &= ~1;
        }

        if (min_zoom_level.compareTo(getScaleAt(16)) > 0)
        {
            poi_detail_level &= ~16;
        }

        return GarminMobileApplication
                .getMpmManager().getPlacesWithin(
                        screen_top_x, screen_top_y,
                        screen_bottom_x, screen_bottom_y, poi_detail_level);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        // Read back by initMap under the same "zoom" key.
        outState.putInt("zoom", zoomIndex);
    }

    /**
     * Any click, including on the zoom bar, ends in showOverlay and so restarts the overlay fade
     * timer.
     */
    private final class MapViewClickListener implements View.OnClickListener
    {
        @Override
        public void onClick(View v)
        {
            int id = v.getId();
            if (id == ViewIds.zoomInButton)
            {
                zoomIn();
            }
            else if (id == ViewIds.zoomOutButton)
            {
                zoomOut();
            }
            // Other views: no zoom change

            showOverlay();
        }
    }
}
