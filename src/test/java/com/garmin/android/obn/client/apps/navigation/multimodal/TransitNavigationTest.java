package com.garmin.android.obn.client.apps.navigation.multimodal;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.garmin.android.obn.client.GarminMobileApplication;
import com.garmin.android.obn.client.location.Place;
import com.garmin.android.obn.client.location.PlaceType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = GarminMobileApplication.class)
public class TransitNavigationTest {

    @Test
    public void opens() throws Exception {
        Intent start = new Intent();
        new Place(PlaceType.COORDINATE, 463000000, -1130000000).putInto(start);
        MultiModalMapActivity map = Robolectric.buildActivity(MultiModalMapActivity.class, start).setup().get();
        System.out.println("opened " + map);
    }
}
