package com.garmin.android.obn.client.apps.citysearch;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.speech.RecognizerIntent;
import android.widget.TextView;

import com.garmin.android.obn.client.ViewIds;
import com.garmin.android.obn.client.app.AsyncListActivity;
import com.garmin.android.obn.client.apps.Online;
import com.garmin.android.obn.client.location.Place;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import java.util.ArrayList;
import java.util.Arrays;

/** City search against the online stand-in. */
@RunWith(RobolectricTestRunner.class)
public class CitySearchTest {
    @Rule
    public Online online = new Online();

    private static AsyncListActivity search(String text) throws InterruptedException {
        AsyncListActivity screen = Robolectric.buildActivity(CitySearchActivity.class).setup().get();
        ((TextView) screen.findViewById(ViewIds.searchField)).setText(text);
        screen.findViewById(ViewIds.searchButton).performClick();
        Online.await(screen);
        return screen;
    }

    @Test
    public void typedNameListsTheMatchingCity() throws Exception {
        AsyncListActivity screen = search("overland");
        assertEquals(1, screen.getListAdapter().getCount());
        assertEquals("Overland Park, KS", ((Place) screen.getListAdapter().getItem(0)).getName());
    }

    @Test
    public void unknownCitySaysNoResults() throws Exception {
        AsyncListActivity screen = search("Atlantis");
        assertEquals(screen.getString(com.garmin.android.obn.client.StringIds.noResults),
                ((TextView) screen.getListView().getEmptyView()).getText().toString());
    }

    @Test
    public void voiceButtonStartsRecognitionAndSearchesTheSpokenCity() throws Exception {
        // With a recognizer installed the button shows; its first use asks through the voice prompt.
        ComponentName recognizer = new ComponentName("speech.app", "speech.app.Recognize");
        IntentFilter filter = new IntentFilter(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(recognizer);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(recognizer, filter);
        AsyncListActivity screen = Robolectric.buildActivity(CitySearchActivity.class).setup().get();
        screen.findViewById(ViewIds.voiceButton).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        IntentForResult started = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, started.intent.getAction());
        shadowOf(screen).receiveResult(started.intent, Activity.RESULT_OK, new Intent().putStringArrayListExtra(
                RecognizerIntent.EXTRA_RESULTS, new ArrayList<String>(Arrays.asList("overland"))));
        Online.await(screen);
        assertEquals("Overland Park, KS", ((Place) screen.getListAdapter().getItem(0)).getName());
    }
}
