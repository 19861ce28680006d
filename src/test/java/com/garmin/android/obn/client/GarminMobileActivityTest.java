package com.garmin.android.obn.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.GridView;

import com.garmin.android.obn.client.apps.search.QuickSearchActivity;
import com.garmin.android.obn.client.apps.search.WhereToMenuActivity;
import com.garmin.android.obn.client.apps.traffic.TrafficListActivity;
import com.garmin.android.obn.client.apps.unifiedsearch.UnifiedSearchActivity;
import com.garmin.android.obn.client.apps.location.BasicLocationDetailsActivity;
import com.garmin.android.obn.client.apps.mylocations.HomeActivity;
import com.garmin.android.obn.client.garminonline.subscription.SubscriptionManager2;
import com.garmin.android.obn.client.garminonline.subscription.sensis.SensisSubscriptionManager;
import com.garmin.android.obn.client.garminonline.subscription.sensis.SubscriptionInfo;
import com.garmin.android.obn.client.location.Place;
import com.garmin.android.obn.client.location.PlaceType;
import com.garmin.android.obn.client.service.cache.MapCacheService;
import com.garmin.android.obn.client.service.nav.NavService;
import com.garmin.android.obn.client.settings2.DebugSettings;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.HashMap;

import stubs.online.OnlineServer;

/** The app's start: the application, the launcher, the main menu and the links it opens. */
@RunWith(RobolectricTestRunner.class)
public class GarminMobileActivityTest
{
    private OnlineServer online;
    private Context app;

    @Before
    public void setUp() throws Exception
    {
        online = OnlineServer.start();
        app = RuntimeEnvironment.getApplication();
        PreferenceManager.getDefaultSharedPreferences( app ).edit().putString( "obn_server", online.getUrl() ).commit();
        // The manager outlives a test: each one begins without a key.
        SubscriptionManager2.getInstance( app ).clearKey();
    }

    @After
    public void tearDown()
    {
        online.stop();
    }

    /** The test's own call puts a key and plan in place, as a paid user has them. */
    private void putKey()
    {
        HashMap headers = new HashMap();
        headers.put( "productname", "Test plan" );
        ( ( SensisSubscriptionManager )SubscriptionManager2.getInstance( app ) )
                .saveSubscription( "test-key", SubscriptionInfo.fromMap( 0, headers ) );
    }

    private static void idle() throws InterruptedException
    {
        for ( int i = 0; i < 30; i++ )
        {
            shadowOf( Looper.getMainLooper() ).idle();
            Thread.sleep( 20 );
        }
    }

    private static Intent next( Activity activity, Class<?> expected )
    {
        Intent intent = shadowOf( activity ).getNextStartedActivity();
        assertNotNull( "nothing started, expected " + expected.getSimpleName(), intent );
        assertEquals( expected.getName(), intent.getComponent().getClassName() );
        return intent;
    }

    private GarminMobileActivity launch( Intent intent )
    {
        intent.setClass( app, GarminMobileActivity.class );
        return Robolectric.buildActivity( GarminMobileActivity.class, intent ).setup().get();
    }

    @Test
    public void startRunsTheRefusedCheckThenStorageWarningAndMainMenu() throws Exception
    {
        assertNotNull( GarminMobileApplication.getNavigation() );
        assertNotNull( GarminMobileApplication.getStorageManager() );
        java.util.List<String> services = new java.util.ArrayList<String>();
        for ( Intent started; ( started = shadowOf( ( android.app.Application )app ).getNextStartedService() ) != null; )
        {
            services.add( started.getComponent().getClassName() );
        }
        assertTrue( services.toString(), services.contains( NavService.class.getName() ) );
        assertTrue( services.toString(), services.contains( MapCacheService.class.getName() ) );

        GarminMobileActivity launcher = launch( new Intent( Intent.ACTION_MAIN ) );
        ShadowActivity.IntentForResult check = shadowOf( launcher ).getNextStartedActivityForResult();
        Activity screen = Robolectric.buildActivity( Class.forName( check.intent.getComponent().getClassName() )
                .asSubclass( Activity.class ), check.intent ).setup().get();
        idle();
        // The stand-in refuses: no key, and the launcher would finish on the screen's answer.
        assertFalse( SubscriptionManager2.getInstance( app ).hasValidKey() );
        assertNotNull( screen );

        putKey();
        shadowOf( launcher ).receiveResult( check.intent, Activity.RESULT_FIRST_USER, null );
        Intent storage = next( launcher, ExternalStorageSetupActivity.class );
        shadowOf( launcher ).receiveResult( storage, Activity.RESULT_FIRST_USER, null );
        Intent warningIntent = next( launcher, WarningActivity.class );

        WarningActivity warning = Robolectric.buildActivity( WarningActivity.class, warningIntent ).setup().get();
        warning.findViewById( ViewIds.warning_accept ).performClick();
        assertEquals( Activity.RESULT_FIRST_USER, shadowOf( warning ).getResultCode() );
        shadowOf( launcher ).receiveResult( warningIntent, Activity.RESULT_FIRST_USER, null );
        next( launcher, MainMenuActivity.class );
    }

    @Test
    public void mainMenuOpensItsScreensAndExitEndsTheApp() throws Exception
    {
        putKey();
        GarminMobileActivity launcher = launch( new Intent( "garmin.main_menu" ) );
        Intent menuIntent = next( launcher, MainMenuActivity.class );

        MainMenuActivity menu = Robolectric.buildActivity( MainMenuActivity.class, menuIntent ).setup().get();
        GridView grid = ( GridView )menu.findViewById( ViewIds.menuListView );
        assertEquals( 5, grid.getAdapter().getCount() );
        grid.performItemClick( null, 0, 0 );
        next( menu, WhereToMenuActivity.class );
        grid.performItemClick( null, 4, 4 );
        assertEquals( MainMenuActivity.RESULT_EXIT, shadowOf( menu ).getResultCode() );
        assertTrue( menu.isFinishing() );

        // Any other answer shows the menu again; exit ends the launcher.
        shadowOf( launcher ).receiveResult( menuIntent, Activity.RESULT_CANCELED, null );
        idle();
        next( launcher, MainMenuActivity.class );
        shadowOf( launcher ).receiveResult( menuIntent, MainMenuActivity.RESULT_EXIT, null );
        assertTrue( launcher.isFinishing() );
    }

    @Test
    public void linksOpenTheirScreensBehindTheMainMenu() throws Exception
    {
        putKey();
        GarminMobileActivity launcher = launch( new Intent( Intent.ACTION_VIEW, Uri.parse( "gnav://gm?action=traffic" ) ) );
        // The most recent start comes first: the target opens over the main menu.
        next( launcher, TrafficListActivity.class );
        next( launcher, MainMenuActivity.class );

        launcher = launch( new Intent( Intent.ACTION_VIEW, Uri.parse( "geo:0,0?q=pizza" ) ) );
        assertEquals( "pizza", next( launcher, UnifiedSearchActivity.class ).getStringExtra( "UNIVERSAL_SEARCH_TERM" ) );

        launcher = launch( new Intent( Intent.ACTION_VIEW, Uri.parse( "geo:38.88,-94.81" ) ) );
        assertTrue( Place.hasPlaceExtra( next( launcher, BasicLocationDetailsActivity.class ) ) );

        Intent search = new Intent( Intent.ACTION_SEARCH );
        search.putExtra( SearchManager.QUERY, "coffee" );
        launcher = launch( search );
        assertEquals( "coffee", next( launcher, QuickSearchActivity.class ).getStringExtra( SearchManager.QUERY ) );
    }

    @Test
    public void startingIntentOpensOnlyTheScreensShortcutsName() throws Exception
    {
        putKey();
        Intent shortcut = new Intent().putExtra( "starting_intent", HomeActivity.class.getName() );
        next( launch( shortcut ), HomeActivity.class );
        shortcut.putExtra( "starting_intent", DebugSettings.class.getName() );
        next( launch( shortcut ), MainMenuActivity.class );
    }

    @Test
    public void linkCoordinatesWithinADegreeWestOrSouthKeepTheirSign() throws Exception
    {
        putKey();
        GarminMobileActivity launcher = launch( new Intent( Intent.ACTION_VIEW, Uri.parse( "gnav://gm?action=map&lat=-0.25&lon=-0.12" ) ) );
        Place place = Place.fromIntent( next( launcher, BasicLocationDetailsActivity.class ) );
        assertEquals( -0.25, place.getLatitudeDegrees(), 0.001 );
        assertEquals( -0.12, place.getLongitudeDegrees(), 0.001 );
    }

    @Test
    public void geoLinkWithoutStreetSearchesTheCityAlone() throws Exception
    {
        putKey();
        GarminMobileActivity launcher = launch( new Intent( Intent.ACTION_VIEW, Uri.parse( "geo:0,0?ci=Olathe&st=KS" ) ) );
        String term = next( launcher, UnifiedSearchActivity.class ).getStringExtra( "UNIVERSAL_SEARCH_TERM" );
        assertFalse( term, term.contains( "null" ) );
    }

    @Test
    public void shortcutIsBuiltForThePickedPlace() throws Exception
    {
        putKey();
        GarminMobileActivity launcher = launch( new Intent( Intent.ACTION_CREATE_SHORTCUT ) );
        Intent pick = next( launcher, WhereToMenuActivity.class );
        assertEquals( Intent.ACTION_PICK, pick.getAction() );

        Place place = new Place( PlaceType.COORDINATE, 0, 0 );
        place.setName( "Office" );
        Intent picked = new Intent();
        place.putInto( picked );
        shadowOf( launcher ).receiveResult( pick, Activity.RESULT_OK, picked );

        Intent broadcast = shadowOf( ( android.app.Application )app ).getBroadcastIntents().get( 0 );
        assertEquals( "com.android.launcher.action.INSTALL_SHORTCUT", broadcast.getAction() );
        Intent shortcut = broadcast.getParcelableExtra( Intent.EXTRA_SHORTCUT_INTENT );
        assertEquals( "map", shortcut.getData().getQueryParameter( "action" ) );
        assertEquals( "Office", shortcut.getData().getQueryParameter( "name" ) );
    }

    @Test
    public void terminatingUnbindsTheServices() throws Exception
    {
        idle();
        int bound = shadowOf( ( android.app.Application )app ).getBoundServiceConnections().size();
        assertTrue( bound > 0 );
        ( ( GarminMobileApplication )app ).onTerminate();
        assertTrue( shadowOf( ( android.app.Application )app ).getUnboundServiceConnections().size() >= 3 );
    }
}
