/*
 * Helper an activity delegates to for theme changes, screen wake locking, list position restoring
 * and voice search. restoreState applies the current theme, records it, and returns the state
 * stashed in the intent by a manual restart. onResume and onPause bracket the data manager
 * listener registration and the wake lock. When the theme changes while listening,
 * onDayNightChanged posts a RecreateRunnable. That runnable restarts the activity, carrying state
 * and list position in intent extras that this class reads back.
 */
package com.garmin.android.obn.client.app;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Parcelable;
import android.os.PowerManager;
import android.speech.RecognizerIntent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsListView;

import com.garmin.android.obn.client.DayNightListener;
import com.garmin.android.obn.client.GarminMobileActivity;
import com.garmin.android.obn.client.GarminMobileApplication;
import com.garmin.android.obn.client.StringIds;
import com.garmin.android.obn.client.StyleIds;
import com.garmin.android.obn.client.ViewIds;
import com.garmin.android.obn.client.garminonline.subscription.RestrictedDialogActivity;
import com.garmin.android.obn.client.garminonline.subscription.SubscriptionManager2;
import com.garmin.android.obn.client.settings2.SettingsPrefs;

import java.util.ArrayList;

public final class DayNightHelper implements DayNightListener {
    final Activity activity;
    final DayNightCallbacks callbacks;
    /**
     * -1 means no check. Any other value makes restoreState ask SubscriptionManager2 for the key
     * and launch the restricted dialog if awaitKey returns false.
     */
    private int subscriptionId = -1;
    /**
     * Starts true and is only ever cleared, by disable. After that, onResume skips registration
     * and theme changes no longer restart the activity.
     */
    private boolean listening = true;
    /**
     * Created lazily on the first resume with backlight set to 0, and held only from onResume to
     * onPause.
     */
    private PowerManager.WakeLock wakeLock;
    /**
     * Theme id applied in restoreState. onResume compares it with the current theme to catch
     * changes made while the activity was not listening.
     */
    private int theme;

    public DayNightHelper(Activity activity, DayNightCallbacks callbacks) {
        this.activity = activity;
        this.callbacks = callbacks;
    }

    /**
     * Prefers the bundle a manual restart put in the intent over the system's saved state. After a
     * recreate() restart that extra is absent, so savedInstanceState is returned. The theme is
     * applied even when the restricted dialog is launched.
     */
    public final Bundle restoreState(Bundle savedInstanceState) {
        if (subscriptionId != -1
                && !SubscriptionManager2.getInstance(activity).awaitKey(subscriptionId)) {
            RestrictedDialogActivity.launch(activity, subscriptionId);
        }
        theme = GarminMobileApplication.getDataManager().applyTheme(activity);
        Bundle bundle = activity.getIntent().getBundleExtra("daynightactivity.state");
        return bundle != null ? bundle : savedInstanceState;
    }

    public final void onResume() {
        Intent intent = activity.getIntent();

        // Scroll state written by saveListState before a manual restart. It is restored into
        // ViewIds.list_view if that is a list, otherwise into android.R.id.list.
        Parcelable listState = intent.getParcelableExtra("daynightactivity.liststate");
        if (listState != null) {
            View listView = activity.findViewById(ViewIds.list_view);
            if (listView != null && listView instanceof AbsListView) {
                ((AbsListView) listView).onRestoreInstanceState(listState);
            } else {
                listView = activity.findViewById(android.R.id.list);
                if (listView != null && listView instanceof AbsListView) {
                    ((AbsListView) listView).onRestoreInstanceState(listState);
                }
            }
        }

        // A backlight value of 0 (the default is 1) makes the activity hold a bright-screen wake
        // lock while resumed. The flags also wake the screen on acquire and keep it lit briefly
        // after release.
        if (SettingsPrefs.getIntPreference(activity, "backlight", 1) == 0) {
            if (wakeLock == null) {
                wakeLock = ((PowerManager) activity.getSystemService(Context.POWER_SERVICE))
                        .newWakeLock(
                                PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP
                                        | PowerManager.ON_AFTER_RELEASE, "DayNightAct");
            }
            // Wake locks count acquires by default. Without this check, two resumes would need two
            // releases, but onPause releases only once.
            if (!wakeLock.isHeld()) {
                wakeLock.acquire();
            }
        }

        if (listening) {
            GarminMobileApplication.getDataManager().addDayNightListener(this);
        }

        // Catches a theme change that happened before registration, and restarts the activity just
        // as a live notification would.
        if (GarminMobileApplication.getDataManager().getCurrentTheme() != this.theme) {
            onDayNightChanged();
        }
    }

    public final void onPause() {
        // Released on each pause and reacquired on the next resume if the setting still asks for
        // it.
        if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
        }
        // Mirrors the registration in onResume. After disable() the listener has already been
        // removed there.
        if (listening) {
            GarminMobileApplication.getDataManager().removeDayNightListener(this);
        }
    }

    /**
     * Stores the list's scroll state under the key onResume reads. Null and non-list views are
     * ignored, and a second call with another list overwrites the first value.
     */
    public static void saveListState(View view, Intent intent) {
        if (view != null && view instanceof AbsListView) {
            intent.putExtra("daynightactivity.liststate", ((AbsListView) view).onSaveInstanceState());
        }
    }

    public final boolean isDefaultTheme() {
        return theme == StyleIds.default_theme;
    }

    @Override
    public final void onDayNightChanged() {
        if (listening) {
            activity.runOnUiThread(new RecreateRunnable(this));
        }
    }

    public final void setSubscriptionId(int subscriptionId) {
        this.subscriptionId = subscriptionId;
    }

    /**
     * Unregisters at once and for good. listening is never set back to true, so later onResume and
     * onPause calls skip the listener.
     */
    public final void disable() {
        listening = false;
        GarminMobileApplication.getDataManager().removeDayNightListener(this);
    }

    public final boolean isListening() {
        return listening;
    }

    /**
     * The back key goes to the main menu instead of the previous screen and returns true so the
     * caller can consume the event. Other keys return false.
     */
    public final boolean onBackKey(int keyCode) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            GarminMobileActivity.returnToMainMenu(activity);
            return true;
        }
        return false;
    }

    /**
     * Shows the button only if some installed activity resolves a one-result web-search speech
     * intent. Otherwise the view is hidden and gets no listener.
     */
    public final void setVoiceSearchButton(View view, View.OnClickListener onClickListener) {
        boolean isAvailable = true;

        Context context = activity;
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_MAX_RESULTS, 1);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_WEB_SEARCH);
        isAvailable = context.getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY) != null;

        if (isAvailable) {
            view.setVisibility(View.VISIBLE);
            view.setOnClickListener(onClickListener);
        } else {
            view.setVisibility(View.GONE);
        }
    }

    public final void startVoiceSearch() {
        VoiceSearchLauncher.start(activity);
    }

    /**
     * Only dialog id 34562345, the voice search prompt, is built here. Any other id returns null
     * so the caller can build its own. One listener handles OK, Cancel and back-cancel.
     */
    public final Dialog createDialog(int id) {
        Dialog result = null;
        if (id == 34562345) {
            Activity activity = this.activity;
            AlertDialog.Builder alertBuilder = new AlertDialog.Builder(activity);
            alertBuilder.setMessage(StringIds.voice_search_prompt_message);
            alertBuilder.setTitle(StringIds.voice_search_prompt_title);
            VoiceSearchDialogListener dialogListener = new VoiceSearchDialogListener(activity);
            alertBuilder.setNegativeButton(android.R.string.cancel, dialogListener);
            alertBuilder.setPositiveButton(android.R.string.ok, dialogListener);
            alertBuilder.setOnCancelListener(dialogListener);
            result = alertBuilder.create();
        }
        return result;
    }

    /**
     * Claims request code 65535 and returns true for it even when recognition failed.
     * onVoiceResult then gets the first match, or null when the result was not OK or the list was
     * missing or empty. Other codes return false without calling back.
     */
    public final boolean handleVoiceResult(int requestCode, int resultCode, Intent intent) {
        boolean result = false;
        if (requestCode == 65535) {
            result = true;
            String query = null;
            if (resultCode == Activity.RESULT_OK) {
                ArrayList<String> queries = intent.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                if (queries != null && queries.size() > 0) {
                    query = queries.get(0);
                }
            }
            callbacks.onVoiceResult(query);
        }
        return result;
    }
}
