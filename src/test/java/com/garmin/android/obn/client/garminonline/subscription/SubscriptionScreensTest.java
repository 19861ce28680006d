package com.garmin.android.obn.client.garminonline.subscription;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.garmin.android.obn.client.MainMenuActivity;
import com.garmin.android.obn.client.StringIds;
import com.garmin.android.obn.client.ViewIds;
import com.garmin.android.obn.client.app.menu.SimpleMenuDefActivity;
import com.garmin.android.obn.client.apps.Online;
import com.garmin.android.obn.client.apps.gasprices.GasPricesActivity;
import com.garmin.android.obn.client.garminonline.subscription.sensis.MyAccountActivity;
import com.garmin.android.obn.client.garminonline.subscription.sensis.SensisSubscriptionManager;
import com.garmin.android.obn.client.garminonline.subscription.sensis.SubscriptionInfo;
import com.garmin.android.obn.client.garminonline.subscription.sensis.purchase.PurchaseConfirmActivity;
import com.garmin.android.obn.client.garminonline.subscription.sensis.purchase.PurchaseOption;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.HashMap;

/** The subscription screens a user reaches: the restricted-feature dialog and My Account. */
@RunWith(RobolectricTestRunner.class)
public class SubscriptionScreensTest {
    @Rule
    public Online online = new Online();

    /** The test's own call puts a key and a plan of the given type in place on the client. */
    private static void plan(int type, String lastDay) {
        HashMap headers = new HashMap();
        headers.put("productname", "Test plan");
        headers.put("lastsubscriptionday", lastDay);
        headers.put("x-recurring-subscription", "true");
        ((SensisSubscriptionManager) SubscriptionManager2.getInstance(RuntimeEnvironment.getApplication()))
                .saveSubscription("test-key", SubscriptionInfo.fromMap(type, headers));
    }

    /** The manager outlives a test: later ones find the paid plan the others put in place. */
    @After
    public void paidPlanAgain() {
        plan(0, "");
    }

    private static Intent open(Activity menu, int position, Class<? extends Activity> expected) {
        shadowOf((AbsListView) menu.findViewById(ViewIds.menuListView)).performItemClick(position);
        Intent next = shadowOf(menu).getNextStartedActivity();
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return next;
    }

    private static Intent accountIntent(Intent feature) {
        return new Intent(RuntimeEnvironment.getApplication(), MyAccountActivity.class)
                .putExtra("intent.to.launch", feature);
    }

    @Test
    public void limitedPlanHittingGasPricesGetsTheDialogWhoseSubscribeOpensMyAccount() {
        plan(2, "");
        Activity main = Robolectric.buildActivity(MainMenuActivity.class).setup().get();
        Activity tools = Robolectric.buildActivity(SimpleMenuDefActivity.class,
                open(main, 2, SimpleMenuDefActivity.class)).setup().get();
        Intent feature = open(tools, 2, GasPricesActivity.class);
        GasPricesActivity gas = Robolectric.buildActivity(GasPricesActivity.class, feature).setup().get();

        Intent restricted = shadowOf(gas).getNextStartedActivity();
        assertEquals(RestrictedDialogActivity.class.getName(), restricted.getComponent().getClassName());
        assertEquals(4, restricted.getIntExtra("activity_type", 0));
        Activity screen = Robolectric.buildActivity(RestrictedDialogActivity.class, restricted).setup().get();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(screen.getString(StringIds.SUBSCRIBE_TRIAL_MESSAGE), shadowOf(dialog).getMessage().toString());

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent account = shadowOf(screen).getNextStartedActivity();
        assertEquals(MyAccountActivity.class.getName(), account.getComponent().getClassName());
        assertEquals(GasPricesActivity.class.getName(),
                ((Intent) account.getParcelableExtra("intent.to.launch")).getComponent().getClassName());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void myAccountOfALimitedPlanListsTheServicesPurchaseOptions() throws Exception {
        plan(2, "");
        Context app = RuntimeEnvironment.getApplication();
        Intent feature = new Intent(app, GasPricesActivity.class);
        MyAccountActivity account = Robolectric.buildActivity(MyAccountActivity.class, accountIntent(feature)).setup().get();
        Online.await(account);
        assertEquals(app.getString(StringIds.TITLE_UNAVAILABLE), account.getTitle().toString());
        assertEquals(View.GONE, account.findViewById(ViewIds.STATUS_VIEW).getVisibility());

        ListView options = (ListView) account.findViewById(android.R.id.list);
        assertEquals(2, options.getAdapter().getCount());
        assertEquals("One year of live services", options.getAdapter().getItem(1));
        shadowOf(options).performItemClick(1);
        Intent confirm = shadowOf(account).getNextStartedActivity();
        assertEquals(PurchaseConfirmActivity.class.getName(), confirm.getComponent().getClassName());
        assertEquals("year", ((PurchaseOption) confirm.getParcelableExtra("option")).id);
        assertEquals(feature.getComponent(), ((Intent) confirm.getParcelableExtra("intent.to.launch")).getComponent());
    }

    @Test
    public void myAccountOfAPaidPlanShowsItsRenewalAndLinksToTheAccountPage() throws Exception {
        plan(0, "2030-01-31");
        MyAccountActivity account = Robolectric.buildActivity(MyAccountActivity.class,
                accountIntent(null)).setup().get();
        Online.await(account);
        assertEquals("Test plan\nRenews 2030-01-31",
                ((TextView) account.findViewById(ViewIds.STATUS_VIEW)).getText().toString());

        account.findViewById(ViewIds.ACTION_BUTTON).performClick();
        Intent page = shadowOf(account).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertEquals("subscriptions.example", page.getData().getHost());
    }
}
