package com.garmin.android.obn.client;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.garmin.android.obn.client.app.DayNightCallbacks;
import com.garmin.android.obn.client.app.DayNightHelper;

/**
 * Base activity of the application's UI.
 * Supports all of the functionality of a plain Activity.
 */
public class GarminActivity extends Activity implements DayNightCallbacks {
    /**
     * Helper that adds day/night switching to the activity.
     */
    public DayNightHelper activityHelper;

    /** The state keeper for the activity during a restart operation. */
    protected static Object retainedState = null;

    /**
     * Public constructor. Initializes the activity helper instance.
     */
    public GarminActivity() {
        // Created in the constructor so the helper exists before onCreate restores state through
        // it.
        activityHelper = new DayNightHelper(this, this);
    }

    /**
     * Common event implementation for the onCreate() notification. Chains on the parent
     * class implementation.
     *
     * @param savedInstanceState activity state saved on the last stop/pause event
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The helper gets the saved state first and decides what the platform receives.
        Bundle parentSavedInstanceState = activityHelper.restoreState(savedInstanceState);
        super.onCreate(parentSavedInstanceState);
    }

    /**
     * Common event implementation for the onResume() notification. Chains on the parent
     * class implementation. Also notifies the helper instance.
     */
    @Override
    protected void onResume() {
        // AppLifecycle is told before the platform callback and the helper after it. onPause keeps
        // the same order.
        AppLifecycle.getInstance().onResume();
        super.onResume();
        activityHelper.onResume();
    }

    /**
     * Common event implementation for the onPause() notification. Chains on the parent
     * class implementation. Also notifies the helper instance.
     */
    @Override
    protected void onPause() {
        AppLifecycle.getInstance().onPause();
        super.onPause();
        activityHelper.onPause();
    }

    /**
     * Common event implementation for the getLastNonConfigurationInstance() notification. Will
     * return the state stored by prepareRestart() if the activity was restarted for a day/night change.
     *
     * @return the non-configuration state saved before destroying the activity
     */
    @Override
    public Object getLastNonConfigurationInstance() {
        // If the helper is listening and the intent is flagged as a day/night restart, hand back the stored state
        if (activityHelper.isListening() && getIntent().getBooleanExtra("daynightactivity.DAYNIGHTCHANGE",
                false)) {
            Object result = retainedState;
            retainedState = null;
            getIntent().removeExtra("daynightactivity.DAYNIGHTCHANGE");
            return result;
        }
        return super.getLastNonConfigurationInstance();
    }

    /**
     * Common implementation of the prepareRestart() event reported by the helper instance.
     * Saves the current non-configuration state.
     */
    @Override
    public final void prepareRestart() {
        // Called directly so the subclass's retained object survives the day/night restart.
        retainedState = onRetainNonConfigurationInstance();
    }

    /**
     * Common implementation of the captureState() event reported by the helper instance.
     * Saves the activity state.
     *
     * @return the activity state saved
     */
    @Override
    public final Bundle captureState() {
        Bundle outState = new Bundle();
        // Runs the normal save path so subclass state is carried across a helper-driven restart.
        onSaveInstanceState(outState);
        return outState;
    }

    /**
     * Provides a custom implementation for the key long press event. Passes the
     * key code to the helper instance.
     *
     * @param keyCode the key code for the event
     * @param event the key event that triggered the action
     * @return <b>true</b> if the action was processed here
     */
    @Override
    public boolean onKeyLongPress(int keyCode, KeyEvent event) {
        // Every long press goes to the helper whatever the key, and the platform handler is never
        // called.
        return activityHelper.onBackKey(keyCode);
    }

    /** @see DayNightCallbacks#onVoiceResult */
    @Override
    public void onVoiceResult(String spokenText) {
        // Method to be defined by the derived classes.
    }

    /**
     * Provides a custom implementation for the create dialog event. Chains on the helper instance
     * first and then on the parent class if necessary.
     *
     * @param id the unique ID of the dialog being displayed
     * @return a new dialog instance or <b>null</b> in case of error
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        // The helper's dialog IDs take precedence. Subclasses that chain here still get helper
        // dialogs for IDs they don't handle.
        Dialog rc = activityHelper.createDialog(id);
        if (rc == null) {
            rc = super.onCreateDialog(id);
        }
        return rc;
    }

    /**
     * Common implementation of the activity result event. Chains on the parent
     * class if voice result processing is not the reason for the event.
     *
     * @param requestCode the unique request code for the activity being finished
     * @param resultCode result code of the activity being finished
     * @param data the intent returned by the activity being finished
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results the helper consumes as voice results are not passed on to
        // Activity.onActivityResult.
        if (!activityHelper.handleVoiceResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }
}
