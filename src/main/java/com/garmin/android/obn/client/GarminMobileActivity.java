/*
 * Acts as the entry activity that launches, home-screen shortcuts, searches and deep links all
 * pass through before control moves to other screens. handleIntent reads each incoming intent.
 * Exit and the debug query end the activity, while the main-menu and authenticate actions go
 * straight to their screen. Any other intent either opens its target at once or first runs a chain
 * of child screens. That chain runs through onActivityResult in a fixed order: subscription, then
 * external storage setup, then the optional warning page, and only then launchTargetFromIntent.
 * Request codes tie each returning result to its step, and later steps decide where to go from the
 * intent stored by setIntent.
 */
package com.garmin.android.obn.client;

import android.app.Activity;
import android.app.KeyguardManager;
import android.app.SearchManager;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.location.Address;
import android.net.Uri;
import android.net.UrlQuerySanitizer;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.preference.PreferenceManager;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.util.Log;
import android.view.Window;

import com.garmin.android.obn.client.apps.addresssearch.AddressSearchActivity;
import com.garmin.android.obn.client.apps.contacts.ContactIntents;
import com.garmin.android.obn.client.apps.gasprices.GasPricesActivity;
import com.garmin.android.obn.client.apps.location.BasicLocationDetailsActivity;
import com.garmin.android.obn.client.apps.mylocations.HomeActivity;
import com.garmin.android.obn.client.apps.navigation.multimodal.TransitStopSearchActivity;
import com.garmin.android.obn.client.apps.poi.PoiQueryActivity;
import com.garmin.android.obn.client.apps.poi.PoiSpellNameActivity;
import com.garmin.android.obn.client.apps.poi.local.LocalSearchQueryActivity;
import com.garmin.android.obn.client.apps.poi.local.LocalSearchSpellActivity;
import com.garmin.android.obn.client.apps.search.QuickSearchActivity;
import com.garmin.android.obn.client.apps.search.SearchIndexTask;
import com.garmin.android.obn.client.apps.search.WhereToMenuActivity;
import com.garmin.android.obn.client.apps.traffic.TrafficListActivity;
import com.garmin.android.obn.client.apps.unifiedsearch.UnifiedSearchActivity;
import com.garmin.android.obn.client.garminonline.query.AppInfo;
import com.garmin.android.obn.client.garminonline.cld.ProtocolKeys;
import com.garmin.android.obn.client.garminonline.subscription.SubscriptionManager2;
import com.garmin.android.obn.client.location.AddressFormatter;
import com.garmin.android.obn.client.location.GpsSimulatorService;
import com.garmin.android.obn.client.location.Place;
import com.garmin.android.obn.client.location.PlaceType;
import com.garmin.android.obn.client.location.placedata.PlaceAddressAndPhone;
import com.garmin.android.obn.client.mpm.ui.MapActivity;
import com.garmin.android.obn.client.mpm.ui.NavigationActivity;
import com.garmin.android.obn.client.service.cache.MapCacheService;
import com.garmin.android.obn.client.service.hud.HUDUpdaterService;
import com.garmin.android.obn.client.service.nav.NavService;
import com.garmin.android.obn.client.settings2.DebugSettings;
import com.garmin.android.obn.client.util.fixed.HexEncoder;
import com.garmin.android.obn.client.util.io.LogcatRecorder;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class GarminMobileActivity extends GarminActivity
{
    private static final String TAG = GarminMobileActivity.class.getSimpleName();

    /**
     * Request codes for startActivityForResult. onActivityResult switches on them, so each must
     * stay distinct, and a result carrying any code not listed there makes this activity finish.
     */
    private static final int RC_MAIN         = 0x0000000E;
    private static final int RC_SUBSCRIPTION = 0x0000000F;
    private static final int RC_EXTERNAL     = 0x00000010;
    private static final int RC_WARNING      = 0x00000011;
    private static final int RC_SHORTCUT     = 0x00000012;

    /**
     * The screens that home-screen shortcuts and the guidance notification name in "starting_intent".
     */
    private static final List<String> STARTING_INTENT_TARGETS = Arrays.asList(
            HomeActivity.class.getName(), PoiSpellNameActivity.class.getName(),
            LocalSearchSpellActivity.class.getName(), PoiQueryActivity.class.getName(),
            LocalSearchQueryActivity.class.getName(), TransitStopSearchActivity.class.getName(),
            MapActivity.class.getName() );

    
    /**
     * Set only in debuggable builds, where onCreate acquires it. It is released only by the
     * power-off result from the main menu and otherwise stays null, which is why that release
     * checks for null.
     */
    private PowerManager.WakeLock wakeLock;
    
    /**
     * Restarts this activity with the main-menu action. FLAG_ACTIVITY_CLEAR_TOP removes the
     * activities above it in the task, and handleIntent then reopens MainMenuActivity. The caller
     * is used only as the context and in the log line.
     */
    public static void returnToMainMenu( final Activity activity )
    {
        final Intent intent = new Intent( activity, GarminMobileActivity.class );
        intent.setAction( "garmin.main_menu" );
        intent.addFlags( Intent.FLAG_ACTIVITY_CLEAR_TOP );
        activity.startActivity( intent );
        Log.d( TAG, "Back to main menu is called by: " + activity.toString() );
    }
    
    /**
     * Uses the same route as returnToMainMenu, but handleIntent finishes this activity on the exit
     * action. Because of CLEAR_TOP, the screens above it are cleared first.
     */
    public static void exitApplication( final Activity activity )
    {
        final Intent intent = new Intent( activity, GarminMobileActivity.class );
        intent.setAction( "garmin.exit" );
        intent.addFlags( Intent.FLAG_ACTIVITY_CLEAR_TOP );
        activity.startActivity( intent );
        Log.d( TAG, "Application exited by: " + activity.toString() );
    }
    
    /**
     * Sends the authenticate action, for which handleIntent starts the subscription flow again
     * whether or not a valid key is already held.
     */
    public static void forceAuthenticate( final Activity activity )
    {
        final Intent intent = new Intent( activity, GarminMobileActivity.class );
        intent.setAction( "garmin.authenticate" );
        intent.addFlags( Intent.FLAG_ACTIVITY_CLEAR_TOP );
        activity.startActivity( intent );
        Log.d( TAG, "Application is force authenticated by: " + activity.toString() );
    }
    
    @Override
    protected void onCreate( final Bundle savedInstanceState )
    {
        super.onCreate( savedInstanceState );
        requestWindowFeature( Window.FEATURE_NO_TITLE );
        
        Log.d( TAG, "-----------------------------------------" );

        // The intent is processed only on a fresh start. When the activity is recreated from saved
        // state, handleIntent is skipped, so neither the subscription chain nor a target launch is
        // started a second time.
        if ( null == savedInstanceState )
        {

            handleIntent( getIntent() );
                        
            // init the hud service
            GarminMobileApplication.getHudManager().initialize( this );
            
            // This block runs only in debuggable builds. It swaps in a layout, starts logcat
            // recording, keeps the screen on and unlocked, and logs the signing-certificate hashes
            // and configuration values.
            if ( GarminMobileApplication.isDebuggable() )
            {
                
                setContentView( LayoutIds.aL );
                
                LogcatRecorder.startLogging( this );
                
                // Set up a wake lock that also turns the screen on.
                PowerManager pm = ( PowerManager )getApplicationContext().getSystemService( POWER_SERVICE );
                // FULL_WAKE_LOCK combined with ACQUIRE_CAUSES_WAKEUP turns the screen on at
                // acquire time and keeps it fully on until the lock is released in the power-off
                // path.
                wakeLock = pm.newWakeLock( PowerManager.FULL_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP, "TAG" );
                wakeLock.acquire();
                
                // Disable keyguard
                KeyguardManager keyguardManager = ( KeyguardManager )getSystemService( Activity.KEYGUARD_SERVICE );
                KeyguardManager.KeyguardLock keyguardLock = keyguardManager.newKeyguardLock( "GarminMobileActivity" );
                // Disables the lock screen for as long as this keyguard lock is held, so the
                // device stays unlocked while the debug build runs.
                keyguardLock.disableKeyguard();
                                                
                // print out the hash key
                try
                {
                    // Reads this package's own signing certificates. GET_SIGNATURES is what fills
                    // info.signatures for the loop below.
                    PackageInfo info = getPackageManager().getPackageInfo( 
                            "com.garmin.android.obn.client", 
                            PackageManager.GET_SIGNATURES ) ;
                    for (Signature signature : info.signatures)
                    {
                        // Each certificate is hashed with the standard "SHA" digest and logged as
                        // hex, one log line per signature.
                        MessageDigest md = MessageDigest.getInstance("SHA");
                        md.update(signature.toByteArray());
                        String key = new String( HexEncoder.encode( md.digest() ) );
                        Log.i ( TAG, "Hash key: " + key );
                    }
                    
                }
                catch ( PackageManager.NameNotFoundException e )
                {
                    Log.e( TAG, "Name not found: " + e.toString() );
                }
                catch ( NoSuchAlgorithmException e )
                {
                    Log.e( TAG, "No such an algorithm: " + e.toString() );
                }
                catch ( Exception e )
                {
                    // Any other failure here is logged and startup carries on, so the hash
                    // printout can never stop the activity from starting.
                    Log.e( TAG, "Exception: " + e.toString() );
                }
                

                // Facebook Connect values; the secret itself is never logged.
                Log.i( TAG, "Facebook client id: " + getString( StringIds.br ) );
                Log.i( TAG, "Facebook client id secret: "
                        + ( TextUtils.isEmpty( getString( StringIds.bs ) ) ? "missing" : "present" ) );
            }
            
            Log.d( TAG, "GarminMobileActivity Started: " + this );
        }
        else
        {
            Log.d( TAG, "GarminMobileActivity re-started " + this );
        }    
        
        Log.d( TAG, "Object: " + this );
        Log.d( TAG, "Intent: " + this.getIntent() );
            
        Log.d( TAG, "-----------------------------------------" );

    }
        
    @Override
    protected void onNewIntent( Intent intent )
    {
        // Passes the new intent to handleIntent. That method calls setIntent itself, so getIntent
        // reflects the new intent afterwards except for exit and the debug query.
        super.onNewIntent( intent );

        // Handle this intent.
        handleIntent ( intent );

    }

    /**
     * Routes a starting or newly delivered intent. Exit and the debug search query finish the
     * activity without replacing the stored intent. Every other intent becomes the activity's
     * intent through setIntent, so launchTargetFromIntent and the later result steps read it.
     */
    private void handleIntent( Intent intent )
    {
        
        final String action = intent.getAction();
        if( "garmin.exit".equals( action ) )
        {
            finish();
        }
         // Typing the special string in the search box opens the debug settings.
        else if ( Intent.ACTION_SEARCH.equals( intent.getAction() )
                && intent.getStringExtra( SearchManager.QUERY ) != null
                && "10bster5!".equals( intent.getStringExtra( SearchManager.QUERY ).trim() ) )
        {
            // Debug settings open as a separate activity and this one finishes. The query is
            // therefore never handled as a normal search, and no subscription check runs.
            startActivity( new Intent( this, DebugSettings.class ) );
            finish();
        }

        
        // If we receive a new intent, we have to check for specific actions,
        // such as the EXIT and the MAIN_MENU actions.  For these we just do
        // the specified action and then bail.
        else
        {
            // setIntent must come before the branches below. launchTargetFromIntent and the
            // subscription results all read getIntent, so without it a second intent delivered to
            // onNewIntent would be routed using the first one.
            setIntent( intent );

            if( "garmin.main_menu".equals( action ) )
            {
                showMainMenu();
            }
            else if( "garmin.authenticate".equals( action ) )
            {
                startSubscriptionCheck();
            }
            else
            {
                //------------------------------------------------------------
                // compute map resources from the smaller screen dimension.
                //------------------------------------------------------------
                final int dev_w = getWindowManager().getDefaultDisplay().getHeight();
                final int dev_h = getWindowManager().getDefaultDisplay().getWidth();
                // min_d is the shorter display side whichever way round the values are read. On a
                // 480 x 800 display min_d is 480 and w is 240, and both go to setDefaultSize.
                final int min_d = Math.min(dev_w, dev_h);
                final int w = min_d / 2;
                GarminMobileApplication.getHelper().setDefaultSize( min_d, w );
                // Debug output of the online query layer is switched off each time such an intent
                // is handled.
                AppInfo.setDebugEnabled(false);

                final Intent current = getIntent();
                final Uri uri = current.getData();
                final String act = current.getAction();
                // An intent counts as having a target when it carries a starting_intent extra, a
                // data URI, the create-shortcut action or the search action. A plain launcher
                // start has none of these.
                final boolean launchTarget = current.hasExtra( "starting_intent" ) 
                    || uri != null
                    || Intent.ACTION_CREATE_SHORTCUT.equals( act )
                    || Intent.ACTION_SEARCH.equals( current.getAction() );
                // A target opens at once only when the subscription manager already holds a valid
                // key. A plain start still goes through the subscription chain, even with a valid
                // key, unless guidance is running.
                if ( launchTarget && SubscriptionManager2.getInstance( this ).hasValidKey() ) 
                {
                    // The user clicked an icon that requires a subscription
                    // key.  We already have a valid key so go right to the
                    // icon's intent.
                    launchTargetFromIntent();
                }
                else
                {
                    // While guidance is running, a plain start with no target reaches
                    // launchTargetFromIntent and only shows the main menu.
                    if ( GarminMobileApplication.getNavigation().isRunning() )
                    {
                        // While guidance is running, no subscription check is
                        // started.
                        launchTargetFromIntent();
                    }
                    else
                    {
                        // Launch the subscription activity first.
                        startSubscriptionCheck();
                    }
                }
            }
        }        
    }
    
    /**
     * Launches the proper intent for the nav targets.
     */
    private void launchTargetFromIntent()
    {
        // launchIntent stays null when no branch matches, and in that case only the main menu is
        // shown at the end.
        Intent launchIntent = null;
        final Intent current = getIntent();
        
        final String act = current.getAction();
        // The shortcut branch starts the place picker under RC_SHORTCUT and never shows the main
        // menu. The RC_SHORTCUT result then finishes this activity whatever comes back.
        if ( Intent.ACTION_CREATE_SHORTCUT.equals( act ) )
        {
            // Handle creation of a shortcut on the home screen.
            launchIntent = new Intent( this, WhereToMenuActivity.class );
            launchIntent.setAction( Intent.ACTION_PICK );

            startActivityForResult( launchIntent, RC_SHORTCUT );
        }
        else
        {
            // A missing extra yields null, which the list never contains, so intents without
            // starting_intent fall through to the search and URI checks. Class names outside the
            // list are ignored here.
            if ( STARTING_INTENT_TARGETS.contains( current.getStringExtra( "starting_intent" ) ) )
            {
                // Start the screen a shortcut or the notification names; any
                // other class name is not started.

                String className = current.getStringExtra( "starting_intent" );

                launchIntent = new Intent();
                launchIntent.setClassName( this, className );

                // Copy all the parameters from the current intent that we were
                // launched with to the next intent.
                Bundle extras = current.getExtras();

                if ( extras != null )
                {
                    // starting_intent is removed before the copy, so the opened screen does not
                    // get the routing extra; all the other extras are passed on to it.
                    extras.remove( "starting_intent" );
                    launchIntent.putExtras( extras );
                }

            }
            else if ( Intent.ACTION_SEARCH.equals( act ) )
            {
                String query = current.getStringExtra( SearchManager.QUERY );

                // A null or empty query launches nothing, and the user is left at the main menu.
                if ( query != null && query.length() > 0 )
                {
                    launchIntent = new Intent( this, QuickSearchActivity.class );
                    launchIntent.setAction( Intent.ACTION_SEARCH );
                    launchIntent.putExtras( current.getExtras() );
                }
            }
            else
            {
                final Uri uri = current.getData();
                if ( uri != null )
                {

                    final String s = uri.getScheme();
                    if ( "geo".equals( s ) )
                    {
                        final String uriString = uri.toString();
                        // Characters 4 to 6 follow the "geo:" prefix, so "geo:0,0?q=cafe" gives
                        // "0,0". That value, or "1.0", sends the URI down the address-search path;
                        // any other value is parsed as a coordinate below.
                        final String geoMode = uriString.substring( 4, 7 );

                        if ( geoMode.equals( "0,0" ) || geoMode.equals( "1.0" ) )
                        {
                            
                            // There is no geo point in this URI, so read the query parameters.
                            UrlQuerySanitizer sanitizer = new UrlQuerySanitizer();
                            
                            // Tell the sanitizer to expect the following parameters
                            sanitizer.registerParameters(
                                    new String[] { "q", "hn", "tf", "sn", "ci", "st", "pc", "co", "n", "t" },
                                    UrlQuerySanitizer.getSpaceLegal() );
                            
                            // Feed it the URI string.
                            sanitizer.parseUrl( uri.toString() );
                            
                            // Use the simple address string if present; otherwise build the
                            // address from its individual pieces.
                            String searchMe = sanitizer.getValue( "q" );
                            
                            // Get the rest of the fields just in case we need to construct the address ourselves.
                            String thoroughfare = sanitizer.getValue( "tf" );
                            String housenumber = sanitizer.getValue( "hn" );
                            String streetname = sanitizer.getValue( "sn" );
                            String city = sanitizer.getValue( "ci" );
                            String state = sanitizer.getValue( "st" );
                            String zipcode = sanitizer.getValue( "pc" );
                            String country = sanitizer.getValue( "co" );
                            String name = sanitizer.getValue( "n" );

                            launchIntent = new Intent( this, UnifiedSearchActivity.class );
                            
                            // An address is assembled from the separate fields and formatted into
                            // one search string only when no q value is present.
                            if ( TextUtils.isEmpty( searchMe ) )
                            {
                             
                             // Construct a "place" based on the query fields.
                            Address locAddress = new Address( Locale.getDefault() );
                            // A full thoroughfare takes priority over the house number plus street
                            // name pair.
                            if ( !TextUtils.isEmpty( thoroughfare ) )
                            {
                                locAddress.setThoroughfare( thoroughfare );
                            }
                            else
                            {
                                // For example, hn=12 with no sn gives "12 ", which is trimmed to
                                // "12". With both missing, the trimmed text is empty and the
                                // thoroughfare is set to null rather than to a blank string.
                                String street = ( ( TextUtils.isEmpty( housenumber ) ? "" : housenumber ) + " "
                                        + ( TextUtils.isEmpty( streetname ) ? "" : streetname ) ).trim();
                                locAddress.setThoroughfare( TextUtils.isEmpty( street ) ? null : street );
                            }
                            locAddress.setLocality( city );
                            locAddress.setAdminArea( state );
                            locAddress.setPostalCode( zipcode );
                            locAddress.setCountryName( country );
                            locAddress.setFeatureName( name );
                            
                            // Now turn this into a place to search
                            Place uriPlace = new Place( PlaceType.ADDRESS, 0, 0 );
                            PlaceAddressAndPhone.setAddress( uriPlace, locAddress );
                            uriPlace.setName( name );
                            searchMe = AddressFormatter.getFormattedAddress( uriPlace );
                            }
                            
                            // UnifiedSearchActivity receives the text under UNIVERSAL_SEARCH_TERM,
                            // whether it came straight from q or was built above.
                            launchIntent.putExtra( "UNIVERSAL_SEARCH_TERM", searchMe );
                            
                        }
                        else
                        {
                            // Any other geo URI is parsed as a coordinate place and opened on the
                            // location details screen.
                            Place place = Place.fromUri( uri, PlaceType.COORDINATE );

                            // Simply launch the location details activity centered
                            // at this GPS coordinate.
                            launchIntent = new Intent( this, BasicLocationDetailsActivity.class );
                            place.putInto( launchIntent );
                        }
                    }
                    else if ( "gnav".equals( s ) ) // GNAV://
                    {
                        
                        // In a gnav URI the action parameter picks the target screen. An empty or
                        // unrecognised action leaves launchIntent null, so only the main menu
                        // appears.
                        PlaceUriParser placeUriParser = new PlaceUriParser();
                        placeUriParser.parseUri( uri );
                        
                        String action = placeUriParser.getAction();
                        if ( !TextUtils.isEmpty( action ) )
                        {
                            if ( action.equalsIgnoreCase( "address" ) )
                            {
                                //  Create the intent to launch the address search activity.
                                launchIntent = new Intent( this, AddressSearchActivity.class );

                                // Load up the intent extras with the address fields.
                                launchIntent.putExtra( ProtocolKeys.address, placeUriParser.getAddress() );
                                launchIntent.putExtra( ProtocolKeys.city, placeUriParser.getCity() );
                                launchIntent.putExtra( ProtocolKeys.zip, placeUriParser.getZipcode() );
                                // When no state was given, the country goes under the state key,
                                // so address search still receives a region value.
                                if ( TextUtils.isEmpty( placeUriParser.getState() ) )
                                {
                                    launchIntent.putExtra( ProtocolKeys.state, placeUriParser.getCountry() );
                                }
                                else
                                {
                                    launchIntent.putExtra( ProtocolKeys.state, placeUriParser.getState() );
                                }
                            }
                            else if ( action.equalsIgnoreCase( "nav" ) )
                            {
                                // The nav and map actions need a place; if toPlace returns null,
                                // nothing is launched. The poi, gasprices and traffic screens open
                                // even without a place.
                                Place place = placeUriParser.toPlace();
                                if (place != null )
                                {
                                    launchIntent = new Intent( this, NavigationActivity.class );
                                    place.putInto( launchIntent );
                                }
                            }
                            else if ( action.equalsIgnoreCase( "map" ) )
                            {
                                Place place = placeUriParser.toPlace();
                                if ( place != null )
                                {
                                    launchIntent = new Intent( this, BasicLocationDetailsActivity.class );
                                    place.putInto( launchIntent );
                                }
                            }
                            else if ( action.equalsIgnoreCase( "poi" ) )
                            {
                                // The searched name is passed on as the search term, and a parsed
                                // place is attached only when one exists.
                                String place = placeUriParser.getSearchFor();
                                launchIntent = new Intent( this, PoiSpellNameActivity.class );
                                launchIntent.putExtra( ProtocolKeys.searchTerm, place );

                                Place rawPlace = placeUriParser.toPlace();
                                if ( rawPlace != null )
                                {
                                    rawPlace.putInto( launchIntent );
                                }
                            }
                            else if ( action.equalsIgnoreCase( "gasprices" ) )
                            {
                                launchIntent = new Intent( this, GasPricesActivity.class );
                                Place place = placeUriParser.toPlace();
                                if ( place != null )
                                {
                                    place.putInto( launchIntent );
                                }
                            }
                            else if ( action.equalsIgnoreCase( "traffic" ) )
                            {
                                launchIntent = new Intent( this, TrafficListActivity.class );
                                Place place = placeUriParser.toPlace();
                                if ( place != null )
                                {
                                    place.putInto( launchIntent );
                                }
                            }
                        }

                    }
                    else if ( ContentResolver.SCHEME_CONTENT.equals( s ) )
                    {
                        // Only this app's my-locations authority and the contacts authority are
                        // handled; any other content URI launches nothing.
                        if ( "com.garmin.android.obn.client.location.mylocations".equals( uri.getAuthority() ) )
                        {
                            // Treat it like a "my place" type of uri.
                            launchIntent = new Intent( this, QuickSearchActivity.class );
                            launchIntent.setAction( Intent.ACTION_VIEW );
                            launchIntent.setData( uri );

                            // getIntent() here returns the same intent as current, so every extra
                            // it carries is passed on with the URI.
                            Bundle extras = getIntent().getExtras();
                            if ( extras != null )
                            {
                                launchIntent.putExtras( extras );
                            }

                        }

                        else if ( ContactsContract.AUTHORITY.equals( uri.getAuthority() ) )
                        {
                            // Contact URIs are routed only on releases above DONUT; on DONUT or
                            // older nothing is launched for them.
                            if ( Build.VERSION.SDK_INT > Build.VERSION_CODES.DONUT )
                            {
                                launchIntent = ContactIntents.buildPlaceIntent( this, uri );
                            }
                        }
                    }
                }
            }

            // The main menu is started before the target, so the target opens on top of it and
            // backing out of the target lands on the main menu.
            showMainMenu();

            if ( launchIntent != null )
            {
              startActivity( launchIntent );
            }
        }
        
    }
    
    /**
     * The subscription manager builds the intent. Its result comes back as RC_SUBSCRIPTION, which
     * starts the setup chain in onActivityResult.
     */
    private void startSubscriptionCheck()
    {
        SubscriptionManager2 sub = SubscriptionManager2.getInstance( this );
        Intent intent = sub.createSubscriptionIntent();
        startActivityForResult( intent, RC_SUBSCRIPTION );
    }
      
    /**
     * Show Main Menu activity.
     */
    final void showMainMenu()
    {
        // CLEAR_TOP removes any screens above an existing main menu instead of stacking another
        // copy. Its result comes back under RC_MAIN.
        final Intent intent = new Intent( this, MainMenuActivity.class );
        intent.addFlags( Intent.FLAG_ACTIVITY_CLEAR_TOP );
        startActivityForResult( intent, RC_MAIN );
    }

    @Override
    protected void onActivityResult( final int requestCode, final int resultCode, final Intent data )
    {
        super.onActivityResult( requestCode, resultCode, data );
        
        // Each startup step reports back here. RESULT_FIRST_USER means the step succeeded; any
        // other result, including a cancel from the back key, finishes this activity.
        switch( requestCode )
        {
            case RC_MAIN:
                Log.i( TAG, "Main menu Complete: " + resultCode );
           
                // Handle the user menu item choices.
                switch( resultCode )
                {
                    case MainMenuActivity.RESULT_EXIT:
                        finish();
                        break;
                        
                    // Releases the debug wake lock and stops logcat recording. It then stops the
                    // nav, map cache, GPS simulator and HUD updater services and ends the process
                    // with System.exit.
                    case 3: // power off
                        
                        if ( wakeLock != null )
                        {
                            wakeLock.release();
                        }
                        
                        LogcatRecorder.stopLogging();

                        // Finish this activity.
                        finish();
                        // Stop the nav service explicitly.
                        stopService( new Intent( this, NavService.class ) );
                        Log.i( TAG, "NavService is stopped." );
                        // Stop the map cache service.
                        stopService( new Intent( this, MapCacheService.class ) );
                        Log.i( TAG, "MapCacheService is stopped." );

                        // Stop the GPS simulator service
                        stopService( new Intent( this, GpsSimulatorService.class ) );
                        Log.i( TAG, "GpsSimulatorService is stopped." );

                        // stop hud updater service
                        stopService( new Intent( this, HUDUpdaterService.class ) );
                        Log.i( TAG, "HudUpdaterService is stopped." );

                        Log.i( TAG, "System is shut down." );
                        System.exit( 0 );

                        break;
                    
                    // Any other menu result is handed to MainMenuResultThread, which runs on its
                    // own thread.
                    default:
                        
                        // Show the main menu again.
                        ( new MainMenuResultThread( this ) ).start();
                        break;
                }
                
                break;
                
            case RC_SUBSCRIPTION:
                if ( resultCode == Activity.RESULT_FIRST_USER )
                {
                    // If we're good, move onto next activity
                    Thread indexer = new Thread( new SearchIndexTask( this ) );
                    indexer.start();
                    Intent intent = new Intent( this, ExternalStorageSetupActivity.class );
                    startActivityForResult( intent, RC_EXTERNAL );
                }
                else
                {
                    finish();
                }
                
                break;
                
            case RC_EXTERNAL:
                if ( resultCode == Activity.RESULT_FIRST_USER )
                {
                    
                    // If we're good, move onto the warning dialog.
                    SharedPreferences sf = PreferenceManager.getDefaultSharedPreferences( this );
                    // The warning page is shown unless show_warning_page is stored as false; a
                    // missing key counts as true.
                    boolean showWarning = sf.getBoolean( "show_warning_page", true );
                    if ( showWarning )
                    {
                        Intent intent = new Intent( this, WarningActivity.class );
                        startActivityForResult( intent, RC_WARNING );
                    }
                    else
                    {
                        launchTargetFromIntent();
                    }
                    
                }
                else
                {
                    finish();
                }
                break;
                
            case RC_WARNING:
                if ( resultCode == Activity.RESULT_FIRST_USER )
                {
                    launchTargetFromIntent();
                }
                else
                {
                    finish();
                }
                break;
                
            // The picker returns the chosen place in the result. With no place, or on cancel, no
            // shortcut is made, but the activity still finishes below.
            case RC_SHORTCUT:
                
                // At this point, we should have a Place set in the return intent. We can 
                // use that to create the shortcut.                        

                if ( Place.hasPlaceExtra( data ) )
                {
                    Place place = Place.fromIntent( data );

                    // Create the the intent to launch the shortcut.
                    Intent shortcutIntent = new Intent( this, GarminMobileActivity.class );

                    // Set the URI to that of a Map
                    Uri.Builder builder = new Uri.Builder();
                    builder.scheme( "gnav" );
                    builder.encodedAuthority( "gm" );
                    builder.appendQueryParameter( "action", "map" );
                    builder.appendQueryParameter( "name", place.getName() );
                    builder.appendQueryParameter( "semi_lat", String.valueOf( place.getLatitude() ) );
                    builder.appendQueryParameter( "semi_lon", String.valueOf( place.getLongitude() ) );

                    // Check to see if an address exists in the place data and if so attach that to the URI as well.
                    if ( PlaceAddressAndPhone.hasAddress( place ) )
                    {
                        // Address lines are filled on the place before its Address is read, and
                        // only non-empty fields are added to the URI.
                        AddressFormatter.fillAddressLines( place );

                        Address address = PlaceAddressAndPhone.getAddress( place );
                        
                        String thoroughfare = address.getThoroughfare();
                        if ( !TextUtils.isEmpty( thoroughfare ) )
                        {
                            builder.appendQueryParameter( "address", thoroughfare );
                        }
                        
                        String locality = address.getLocality();
                        if ( !TextUtils.isEmpty( locality ) )
                        {
                            builder.appendQueryParameter( "city", locality );
                        }
                        
                        
                        String adminArea = address.getAdminArea();
                        if ( !TextUtils.isEmpty( adminArea ) )
                        {
                            builder.appendQueryParameter( "state", adminArea );
                        }

                        String countryName = address.getCountryName();
                        if ( !TextUtils.isEmpty( countryName ) )
                        {
                            builder.appendQueryParameter( "country", countryName );
                        }

                        String phone = address.getPhone();
                        if ( !TextUtils.isEmpty( phone ) )
                        {
                            builder.appendQueryParameter( "phone", phone );
                        }
                    }

                    // display.phone is checked directly in the place extras, but its value is read
                    // through PlaceAddressAndPhone.getPhone.
                    if ( place.getExtras().containsKey( "display.phone" ) )
                    {
                        builder.appendQueryParameter( "phone_display", PlaceAddressAndPhone.getPhone( place ) );
                    }

                    shortcutIntent.setData( builder.build() );

                    // Create the intent to make the shortcut.
                    Intent resultIntent = new Intent();

                    // Tell home screen how to launch the shortcut
                    resultIntent.putExtra( Intent.EXTRA_SHORTCUT_INTENT, shortcutIntent );

                    // Save off the name
                    resultIntent.putExtra( Intent.EXTRA_SHORTCUT_NAME, place.getName() );

                    // Load the icon for the shortcut
                    Intent.ShortcutIconResource icon = Intent.ShortcutIconResource.fromContext( this, DrawableIds.dr );
                    resultIntent.putExtra( Intent.EXTRA_SHORTCUT_ICON_RESOURCE, icon );

                    // The install-shortcut broadcast asks the home screen to add the icon. No
                    // result comes back to this activity.
                    resultIntent.setAction( "com.android.launcher.action.INSTALL_SHORTCUT" );

                    // Send off the intent to actually install the shortcut.
                    sendBroadcast( resultIntent );

                }
                // finish runs whether or not a shortcut was made, which ends the create-shortcut
                // flow.
                finish();

                break;
            default:
                
                // Unknown request code: bail.
                Log.e( "GarminMobile", "Unknown activity result: " + requestCode + ", " + resultCode );
                finish();
                break;
        }
    }
    
}
