package com.garmin.android.obn.client.apps.poi;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.widget.AbsListView;

import com.garmin.android.obn.client.CreateShortCutActivity;
import com.garmin.android.obn.client.ViewIds;
import com.garmin.android.obn.client.apps.mylocations.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** Home-screen shortcuts carry the intent that opens the app on the chosen search. */
@RunWith(RobolectricTestRunner.class)
public class PoiShortcutTest {
    private static void click(Activity menu, int position) {
        shadowOf((AbsListView) menu.findViewById(ViewIds.menuListView)).performItemClick(position);
    }

    private static Intent installed() {
        List<Intent> sent = shadowOf((Application) RuntimeEnvironment.getApplication()).getBroadcastIntents();
        Intent last = sent.get(sent.size() - 1);
        assertEquals("com.android.launcher.action.INSTALL_SHORTCUT", last.getAction());
        Intent open = last.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
        assertEquals(".GarminMobileActivity", open.getComponent().getShortClassName());
        return open;
    }

    @Test
    public void launcherOffersTheShortcutScreenUnderItsOwnLabel() {
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        ActivityInfo screen = null;
        for (ResolveInfo r : pm.queryIntentActivities(new Intent(Intent.ACTION_CREATE_SHORTCUT), 0)) {
            if (r.activityInfo.name.equals(CreateShortCutActivity.class.getName())) {
                screen = r.activityInfo;
            }
        }
        assertEquals("Navigator Shortcuts", screen.loadLabel(pm).toString());
        Intent in = new Intent(Intent.ACTION_CREATE_SHORTCUT).setClassName(screen.packageName, screen.name);
        click(Robolectric.buildActivity(CreateShortCutActivity.class, in).setup().get(), 2);
        assertEquals(HomeActivity.class.getName(), installed().getStringExtra("starting_intent"));
    }

    @Test
    public void spellNameShortcutOpensTheAppOnThatSearch() {
        Activity menu = Robolectric.buildActivity(PoiShortcutMenuActivity.class).setup().get();
        click(menu, 11);
        assertEquals(PoiSpellNameActivity.class.getName(), installed().getStringExtra("starting_intent"));
    }

    @Test
    public void subCategoryShortcutKeepsTheCategoryExtras() {
        Activity menu = Robolectric.buildActivity(PoiShortcutMenuActivity.class).setup().get();
        click(menu, 4);
        Intent sub = shadowOf(menu).getNextStartedActivityForResult().intent;
        Activity subMenu = Robolectric.buildActivity(PoiSubCategoryMenuActivity.class, sub).setup().get();
        click(subMenu, 1);
        Intent open = installed();
        assertEquals(PoiQueryActivity.class.getName(), open.getStringExtra("starting_intent"));
        assertEquals(1, open.getIntExtra("subtype", 0));
    }
}
