package com.garmin.android.obn.client.app.menu;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.AbsListView;
import android.widget.TextView;

import com.garmin.android.obn.client.R;
import com.garmin.android.obn.client.ViewIds;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Menudef screens show their items, and each item opens its screen. */
@RunWith(RobolectricTestRunner.class)
public class MenuDefTest {
    static String opened(Activity screen, int position) {
        AbsListView list = (AbsListView) screen.findViewById(ViewIds.menuListView);
        shadowOf(list).performItemClick(position);
        Intent next = shadowOf(screen).getNextStartedActivity();
        return next.getComponent().getShortClassName() + (next.hasExtra("menu") ? "?" + next.getStringExtra("menu") : "");
    }

    @Test
    public void simpleMenuFromIntentShowsItemsAndOpensThem() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SimpleMenuDefActivity.class)
                .putExtra("menuid", "com.garmin.android.obn.client:xml/shortcutmenu")
                .putExtra("isGrid", true);
        Activity screen = Robolectric.buildActivity(SimpleMenuDefActivity.class, intent).setup().get();
        AbsListView grid = (AbsListView) screen.findViewById(ViewIds.menuListView);
        assertEquals(3, grid.getAdapter().getCount());
        TextView first = (TextView) grid.getAdapter().getView(0, null, grid);
        assertEquals(screen.getString(R.string.menu_spell_name), first.getText().toString());
        assertEquals(".apps.poi.PoiShortcutMenuActivity", opened(screen, 0));
        assertEquals(".apps.poi.PoiShortcutMenuActivity?local", opened(screen, 1));
        assertEquals(".apps.mylocations.HomeActivity", opened(screen, 2));

        // The same menu as a list.
        Activity list = Robolectric.buildActivity(SimpleMenuDefActivity.class, intent.putExtra("isGrid", false)).setup().get();
        assertEquals(3, ((AbsListView) list.findViewById(ViewIds.menuListView)).getAdapter().getCount());
        assertEquals(".apps.mylocations.HomeActivity", opened(list, 2));
    }
}
