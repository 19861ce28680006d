/*
 * Lets the user set a duration with a draggable timer view, and shows the resulting expiry time
 * and the route destination. The activity registers itself as all three of the view's listeners.
 * onValue marks the duration as changed and refreshes the expiry label. onBackPressed writes the
 * timer's minutes back to the shared session, but only when they are nonzero and were changed. The
 * minutes and the changed flag survive recreation through the saved instance bundle.
 */
package com.garmin.android.obn.client.apps.briroto;

import android.os.Bundle;
import android.util.Log;
import android.view.Window;
import android.widget.TextView;

import com.garmin.android.obn.client.GarminActivity;
import com.garmin.android.obn.client.GarminMobileApplication;
import com.garmin.android.obn.client.LayoutIds;
import com.garmin.android.obn.client.StringIds;
import com.garmin.android.obn.client.ViewIds;
import com.garmin.android.obn.client.apps.briroto.view.GTimerView;
import com.garmin.android.obn.client.apps.briroto.view.IntCallback;
import com.garmin.android.obn.client.apps.briroto.view.LongCallback;
import com.garmin.android.obn.client.apps.briroto.view.VoidCallback;
import com.garmin.android.obn.client.location.Place;
import com.garmin.android.obn.client.location.PlaceType;
import com.garmin.android.obn.client.service.nav.Route;
import com.briroto.android.BrirotoSession;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class BrirotoTimerActivity extends GarminActivity implements IntCallback, LongCallback, VoidCallback {

    private static final String TAG = BrirotoTimerActivity.class.getSimpleName();
    private static final String BRIROTO_TIMER_TIME = "BRIROTO_TIMER_TIME";
    private static final String BRIROTO_TIMER_CHANGED = "BRIROTO_TIMER_CHANGED";


    private BrirotoSession briroto;
    private GTimerView timerView;
    private TextView expireTimeView;

    /**
     * Set once the view reports a value. It gates the write back to the session on exit and is
     * restored from the bundle.
     */
    private boolean durationChanged = false;
    /**
     * Holds the last value passed to onValue.
     */
    int duration;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The window feature must be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(LayoutIds.briroto_timer);

        briroto = GarminMobileApplication.getBrirotoClient();
        timerView = (GTimerView)findViewById(ViewIds.briroto_timer_view);
        timerView.setDragListener(this);
        timerView.setTimeListener(this);
        timerView.setMinuteListener(this);

        expireTimeView = (TextView)findViewById(ViewIds.briroto_expire_time);
        // Until the first onValue call, the label shows the format filled with a default text
        // instead of a time.
        expireTimeView.setText(getResources().getString(StringIds.briroto_expire_time_format,
                getResources().getString(StringIds.briroto_expire_time_default)));

        // A restored bundle takes priority over the session, so recreation keeps the user's
        // unsaved minutes and changed flag.
        if (savedInstanceState != null && savedInstanceState.containsKey(BRIROTO_TIMER_TIME)) {
            setTimerValue(savedInstanceState.getInt(BRIROTO_TIMER_TIME));
            durationChanged = savedInstanceState.getBoolean(BRIROTO_TIMER_CHANGED);
        } else {
            // Falls back to the elapsed time when the session duration is 0.
            if (briroto.getDuration() != 0)
                setTimerValue(briroto.getDuration());
            else
                setTimerValue(briroto.getElapsedTime());
        }

        Route r = GarminMobileApplication.getNavigation().getRoute();
        String status = "";
        if (r != null) {
            // The last place of the route is taken as the destination. Coordinate places show as a
            // coordinate string and others by display name; with no route the label is empty.
            Place endPlace = (Place)r.getPlaces().get(r.getPlaceCount() - 1);
            if (endPlace.getType() == PlaceType.COORDINATE)
                status = endPlace.toCoordinateString(this);
            else
                status = endPlace.getDisplayName(this);
        }
        ((TextView)findViewById(ViewIds.briroto_destination)).setText(status);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores the view's current minutes, not the duration field.
        outState.putInt(BRIROTO_TIMER_TIME, timerView.getMinutes());
        outState.putBoolean(BRIROTO_TIMER_CHANGED, durationChanged);
    }

    private void setTimerValue(int value){
        timerView.setMinutes(value);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // A zero reading or an untouched timer leaves the session duration as it was. For example,
        // restored minutes of 15 with durationChanged false write nothing.
        if (timerView.getMinutes() != 0 && durationChanged == true) {
            int duration = timerView.getMinutes();
            briroto.setDuration(duration);
        }
    }

    /**
     * Only logs.
     */
    @Override
    public final void onUserActionComplete() {
        Log.d(TAG, "onUserActionComplete");
    }

    /**
     * Only logs the reported time.
     */
    @Override
    public final void onTime(long milli) {
        Log.d(TAG, "onExpireTimeChanged. Expire Time: " + new Date(milli).toString());
    }

    @Override
    public final void onValue(int value) {
        Log.d(TAG, "onExpireTimeChanged. Duration: " + value);
        durationChanged = true;
        duration = value;

        Calendar currentTime = Calendar.getInstance();
        // The value is added to the current time in milliseconds, and the short locale time of
        // that instant fills the expiry format. At 10:00, a value of 1,800,000 gives 10:30.
        currentTime.setTimeInMillis(currentTime.getTimeInMillis() + value);
        expireTimeView.setText(getResources().getString(StringIds.briroto_expire_time_format,
                SimpleDateFormat.getTimeInstance(SimpleDateFormat.SHORT, Locale.getDefault())
                        .format(currentTime.getTime())));
    }

}
