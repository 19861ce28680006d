package com.garmin.android.obn.client.app.menu;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.AbsListView;

import com.garmin.android.obn.client.ViewIds;
import com.garmin.android.obn.client.settings2.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A MenuDefGridActivity (the settings grid) opens each item's screen. */
@RunWith(RobolectricTestRunner.class)
public class MenuDefGridTest {
    @Test
    public void settingsGridOpensEachSettingsScreen() {
        Activity screen = Robolectric.buildActivity(Settings.class).setup().get();
        AbsListView grid = (AbsListView) screen.findViewById(ViewIds.menuListView);
        assertEquals(".settings2.GeneralSettings", MenuDefTest.opened(screen, 0));
        assertEquals(".settings2.NavigationSettings", MenuDefTest.opened(screen, 1));
        assertEquals(".settings2.AboutActivity", MenuDefTest.opened(screen, grid.getAdapter().getCount() - 1));
    }
}
