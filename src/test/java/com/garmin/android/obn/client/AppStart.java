package com.garmin.android.obn.client;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garmin.android.obn.client.app.AbstractAsyncTaskActivity;
import com.garmin.android.obn.client.apps.Online;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import stubs.online.OnlineServer;
import stubs.sharing.SharingServer;

/**
 * The start command (see README): starts the app the way Android does, with Robolectric as the
 * host. Robolectric has created GarminMobileApplication from the manifest and, with
 * robolectric.bindRealServices (set in the pom), creates each service the app binds. This class
 * does the rest of the host's part: it starts the stand-in servers on loopback, points the app's
 * settings at them, launches the launcher activity with the intent given by the options, then
 * follows each screen the app opens and prints what it shows.
 * <p>
 * Options (system properties): start.uri (a geo: or gnav:// link, or a content URI, sent as
 * VIEW), start.search (a search query, sent as SEARCH), start.screen (a shortcut's activity class name the
 * launcher opens through its starting_intent extra), start.screens (how many screens to follow,
 * default 6).
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart
{
    @Test
    public void start() throws Exception
    {
        OnlineServer online = OnlineServer.start();
        SharingServer sharing = new SharingServer( "obn_android" );
        int sharingPort = sharing.start( 0 );
        // The engine asks for api.<server>: the JVM's HTTP proxy takes those requests to the stand-in.
        System.setProperty( "http.proxyHost", "127.0.0.1" );
        System.setProperty( "http.proxyPort", String.valueOf( sharingPort ) );
        // Once the engine holds a group it speaks https: the stand-in's CONNECT forwarder takes those.
        System.setProperty( "https.proxyHost", "127.0.0.1" );
        System.setProperty( "https.proxyPort", String.valueOf( sharing.startHttps( "share.example.test" ) ) );
        try
        {
            PreferenceManager.getDefaultSharedPreferences( RuntimeEnvironment.getApplication() ).edit()
                    .putString( "obn_server", online.getUrl() )
                    .putString( "briroto_server", "share.example.test" )
                    .commit();
            System.out.println( "online service stand-in: " + online.getUrl() );
            System.out.println( "sharing service stand-in: http://127.0.0.1:" + sharingPort + "/" );

            Intent intent = new Intent( RuntimeEnvironment.getApplication(), GarminMobileActivity.class );
            intent.setAction( Intent.ACTION_MAIN );
            intent.addCategory( Intent.CATEGORY_LAUNCHER );
            if ( System.getProperty( "start.uri" ) != null )
            {
                intent = new Intent( Intent.ACTION_VIEW, Uri.parse( System.getProperty( "start.uri" ) ) );
                intent.setClass( RuntimeEnvironment.getApplication(), GarminMobileActivity.class );
            }
            else if ( System.getProperty( "start.search" ) != null )
            {
                intent.setAction( Intent.ACTION_SEARCH );
                intent.putExtra( android.app.SearchManager.QUERY, System.getProperty( "start.search" ) );
            }
            else if ( System.getProperty( "start.screen" ) != null )
            {
                intent.putExtra( "starting_intent", System.getProperty( "start.screen" ) );
            }

            Activity activity = Robolectric.buildActivity( GarminMobileActivity.class, intent ).setup().get();
            show( activity );
            int screens = Integer.getInteger( "start.screens", 6 );
            for ( int i = 0; i < screens; i++ )
            {
                Intent next = shadowOf( activity ).getNextStartedActivity();
                if ( next == null || next.getComponent() == null )
                {
                    break;
                }
                Class<? extends Activity> type = Class.forName( next.getComponent().getClassName() )
                        .asSubclass( Activity.class );
                activity = Robolectric.buildActivity( type, next ).setup().get();
                show( activity );
            }
        }
        finally
        {
            System.clearProperty( "http.proxyHost" );
            System.clearProperty( "http.proxyPort" );
            System.clearProperty( "https.proxyHost" );
            System.clearProperty( "https.proxyPort" );
            sharing.stop();
            online.stop();
        }
    }

    /** Waits until the screen's task is done (as the tests do), then prints its visible texts and any dialog it shows. */
    private static void show( Activity activity ) throws InterruptedException
    {
        if ( activity instanceof AbstractAsyncTaskActivity )
        {
            Online.await( ( AbstractAsyncTaskActivity )activity );
        }
        for ( int i = 0; i < 20; i++ )
        {
            shadowOf( Looper.getMainLooper() ).idle();
            Thread.sleep( 50 );
        }
        List<String> texts = new ArrayList<String>();
        collect( activity.getWindow().getDecorView(), texts );
        System.out.println( "== " + activity.getClass().getName() + ( activity.isFinishing() ? " (finished)" : "" ) );
        for ( String text : texts )
        {
            System.out.println( "   " + text );
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        if ( dialog != null && dialog.isShowing() )
        {
            texts.clear();
            collect( dialog.getWindow().getDecorView(), texts );
            System.out.println( "   [dialog] " + String.join( " | ", texts ) );
        }
    }

    private static void collect( View view, List<String> texts )
    {
        if ( view.getVisibility() != View.VISIBLE )
        {
            return;
        }
        if ( view instanceof TextView && ( ( TextView )view ).getText().length() > 0 )
        {
            texts.add( ( ( TextView )view ).getText().toString() );
        }
        if ( view instanceof ViewGroup )
        {
            ViewGroup group = ( ViewGroup )view;
            for ( int i = 0; i < group.getChildCount(); i++ )
            {
                collect( group.getChildAt( i ), texts );
            }
        }
    }
}
