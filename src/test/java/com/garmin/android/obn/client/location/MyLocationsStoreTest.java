package com.garmin.android.obn.client.location;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.database.Cursor;

import com.garmin.android.obn.client.GarminMobileApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Recents: a name with an apostrophe is stored as typed and found again on the next save. */
@RunWith(RobolectricTestRunner.class)
@Config(application = GarminMobileApplication.class)
public class MyLocationsStoreTest {

    @Test
    public void recentNamesKeepTheirApostrophes() {
        Application app = RuntimeEnvironment.getApplication();
        Place place = new Place(PlaceType.ADDRESS, 100, 200);
        place.setName("O'Hare \"T1\"");
        MyLocationsStore.saveRecent(app, place);
        MyLocationsStore.saveRecent(app, place);

        Cursor c = app.getContentResolver().query(MyLocationsContentProvider.recentsUri,
                new String[] {"name"}, null, null, null);
        assertEquals(1, c.getCount());
        c.moveToFirst();
        assertEquals("O'Hare \"T1\"", c.getString(0));
        c.close();
    }
}
