/*
 * Base preference activity that follows the app's day/night theme and rebuilds itself when the
 * theme changes. onCreate applies the theme and remembers the mode, onResume registers as a
 * listener and triggers a rebuild at once if the theme moved while paused, and onPause
 * unregisters. Saved state and list position are read from intent extras, and
 * getLastNonConfigurationInstance returns the static dayNightInstance once after a day/night
 * change, then clears it.
 */
package com.garmin.android.obn.client.settings2;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.preference.PreferenceActivity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;

import com.garmin.android.obn.client.AppLifecycle;
import com.garmin.android.obn.client.DayNightListener;
import com.garmin.android.obn.client.DayNightManager;
import com.garmin.android.obn.client.GarminMobileActivity;
import com.garmin.android.obn.client.GarminMobileApplication;

public class GarminSettings extends PreferenceActivity implements DayNightListener {

    /**
     * Shared by every instance; holds one object handed over across a day/night restart, set to
     * null after it is read once.
     */
    static Object dayNightInstance;

    /**
     * Theme mode returned by applyTheme at creation, compared with the current theme on each
     * resume.
     */
    private int dayNightMode;

    /**
     * Stores the list state of the given view in the intent, if the view is a list.
     */
    static void saveListState(final View view, final Intent intent) {
        // Only a ListView's state is saved; a null or other view leaves the intent unchanged.
        if (view != null && view instanceof ListView) {
            intent.putExtra("daynightactivity.liststate", ((ListView) view).onSaveInstanceState());
        }
    }

    @Override
    protected void onCreate(final Bundle bundle) {
        // The theme has to be applied before super.onCreate builds the views, or they would use
        // the previous theme.
        dayNightMode = GarminMobileApplication.getDataManager().applyTheme(this);
        Bundle dayNightBundle = getIntent().getBundleExtra("daynightactivity.state");

        // A bundle carried in the intent takes precedence over the system-saved one.
        super.onCreate(dayNightBundle != null ? dayNightBundle : bundle);
    }

    @Override
    protected void onResume() {
       AppLifecycle.getInstance().onResume();
       super.onResume();

        // Restores the list's scroll state if an earlier instance saved it into the intent.
        final Parcelable state = getIntent().getParcelableExtra("daynightactivity.liststate");
        if(state != null) {
            final View v = findViewById(android.R.id.list);
            if(v != null && v instanceof ListView) {
                ((ListView) v).onRestoreInstanceState(state);
            }
            else {
                final View v1 = findViewById(android.R.id.list);
                if(v1 != null && v1 instanceof ListView) {
                    ((ListView) v1).onRestoreInstanceState(state);
                }
            }
        }

        DayNightManager dayNightManager = GarminMobileApplication.getDataManager();
        dayNightManager.addDayNightListener(this);

        int currentActivityMode = dayNightManager.getCurrentTheme();
        // The listener is registered only between resume and pause, so this comparison catches a
        // theme change that happened while paused.
        if (currentActivityMode != dayNightMode) {
            onDayNightChanged();
        }
   }

   @Override
   protected void onPause() {
      AppLifecycle.getInstance().onPause();
      super.onPause();
      // Unregistering on pause keeps a paused activity from receiving day/night callbacks.
      GarminMobileApplication.getDataManager().removeDayNightListener(this);
   }

    /**
     * Declared here so {@link RestartActivityRunnable} in this package can save the state it carries over.
     */
    @Override
    protected void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public final void onDayNightChanged() {
        // restart the activity on the UI thread
        this.runOnUiThread(new RestartActivityRunnable(this));
   }

   @Override
   public Object getLastNonConfigurationInstance() {
      Object lastNonConfigurationInstance;
        // The flag is removed after one use, so later calls fall back to the framework's value.
        if (getIntent().getBooleanExtra("daynightactivity.DAYNIGHTCHANGE", false)) {
            lastNonConfigurationInstance = dayNightInstance;
            dayNightInstance = null;
       	  getIntent().removeExtra("daynightactivity.DAYNIGHTCHANGE");
        }
        else {
            lastNonConfigurationInstance = super.getLastNonConfigurationInstance();
        }

      return lastNonConfigurationInstance;
   }

    /**
     * Long-pressing back returns to the main menu.
     *
     * {@inheritDoc}
     */
    @Override
    public boolean onKeyLongPress(final int keyCode, final KeyEvent event) {
        boolean handled = false;
        switch (keyCode) {
           // Only a long press of Back is consumed; any other key returns false and gets default
           // handling.
           case KeyEvent.KEYCODE_BACK:
              GarminMobileActivity.returnToMainMenu(this);
              handled = true;
           break;
        }

        return handled;
    }
}
