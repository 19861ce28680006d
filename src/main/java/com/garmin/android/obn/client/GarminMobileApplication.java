/*
 * Runs once per process as the Android Application. It loads the native map libraries, creates the
 * app's shared managers into static fields, fills in preference defaults and starts the background
 * services. Other classes reach those managers, and a few device queries, through static getters
 * that return null until onCreate has assigned them. Only the context is available earlier,
 * because the constructor sets it. onTerminate unbinds three of the service connections created
 * here, and onLowMemory empties three caches.
 */
package com.garmin.android.obn.client;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.util.Log;

import com.garmin.android.obn.client.apps.lastmile.LastMileManager;
import com.garmin.android.obn.client.apps.suggestions.InterestStore;
import com.garmin.android.obn.client.location.GpsSimulatorService;
import com.garmin.android.obn.client.location.TrackingServiceClient;
import com.garmin.android.obn.client.location.placedata.PlaceCategory;
import com.garmin.android.obn.client.location.placedata.PlaceTransitStop;
import com.garmin.android.obn.client.mpm.cache.MapLayerConnection;
import com.garmin.android.obn.client.mpm.vector.icons.IconCache;
import com.garmin.android.obn.client.nav.NavServiceConnection;
import com.garmin.android.obn.client.nav.TTS;
import com.garmin.android.obn.client.service.cache.MapCacheService;
import com.garmin.android.obn.client.service.hud.HudConnectionManager;
import com.garmin.android.obn.client.service.nav.NavService;
import com.garmin.android.obn.client.settings2.SettingsPrefs;
import com.garmin.android.obn.client.util.streetview.StreetViewLoader;
import com.briroto.android.BrirotoSession;

/**
 * GarminMobileApplication will pass down full access to
 * the dependancy injected resources using static methods.
 * 
 */
public class GarminMobileApplication extends Application
{
	
	/*
	 * Log tag for this class.
	 */
	private static String tag = GarminMobileApplication.class.getSimpleName();

	/**
	 * Each manager field is assigned once, in onCreate, and then shared across the process through
	 * its getter.
	 */
	private static NavServiceConnection navigation;
	private static MapLayerConnection mpmManager;

	private static DayNightManager dataManager;
	
	private static TrackingServiceClient locationManager;
		
	private static StorageManager storageManager;
	
	private static BrirotoSession brirotoClient;
	private static LastMileManager lastMileManager;
	private static StreetViewLoader helper;
	
	private static HudConnectionManager hudManager;
	private static TTS tts;

	/**
	 * Set in the constructor, so getContext and the helpers that depend on it work as soon as the
	 * Application object exists, before onCreate runs.
	 */
	private static Context context;
	public static Context getContext()
	{
		return context;
	}

	public static NavServiceConnection getNavigation()
	{
		return navigation;
	}

	public static DayNightManager getDataManager()
	{
		return dataManager;
	}

	public static TrackingServiceClient getLocationManager()
	{
		return locationManager;
	}
	
	public static MapLayerConnection getMpmManager()
    {
        return mpmManager;        
    }

	public static StorageManager getStorageManager()
	{
		return storageManager;
	}

	public static BrirotoSession getBrirotoClient()
	{
		return brirotoClient;
	}

	public static LastMileManager getLastMileManager()
	{
		return lastMileManager;
	}

	public static StreetViewLoader getHelper()
	{
		return helper;
	}

	public static HudConnectionManager getHudManager()
	{
		return hudManager;
	}

	public static TTS getTts()
	{
		return tts;
	}

	/**
	 * Tests FLAG_DEBUGGABLE on the application info, so the result follows the build's debuggable
	 * setting. It needs the context set by the constructor.
	 */
	public static boolean isDebuggable()
	{
		if( ( getContext().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE ) != 0 )
		{
			return true;
		}
		else
		{
			return false;
		}
	}
	
	public GarminMobileApplication()
	{
		super();
		GarminMobileApplication.context = this;
	}
	
	public static boolean isTablet()
	{
	    // Reads a boolean resource, so the answer comes from the resource qualifiers that match
	    // the current configuration.
	    return getContext().getResources().getBoolean( ResBool.q );
	}
	
	public static boolean isX86()
	{
	    // Not the perfect way to tell if we're real or x86, but good enough.
	    String arch = System.getProperty( "os.arch" );
	    // Only an exact "i686" counts; an os.arch of "x86" or "x86_64" makes this return false.
	    return arch.equals( "i686" );
	}
	
	public static boolean hasBluetooth()
	{
        // Returns true whenever the device has a Bluetooth adapter, even one that is switched off.
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        return adapter != null;
	}
	
    public static boolean isNetworkAvailable() 
    {
        ConnectivityManager cm = ( ConnectivityManager )getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        // Returns true only when an active network exists and reports itself available; no active
        // network gives false.
        if ( networkInfo != null && networkInfo.isAvailable() ) 
        {
            return true;
        }
        return false;
    }

	/**
	 * Order matters here: the native libraries load before initOpenGlMaps and before
	 * MapCacheService starts, and the managers exist before any activity can call the getters.
	 */
	@Override
	public void onCreate()
	{
		
		// Create the folder structure that will hold vehicle profile data.
	    getDir( "vehicles", 0 );

		// Initialize the OpenGL Maps library
		Log.i( "OpenGLMaps", Build.MANUFACTURER );
		Log.i( "OpenGLMaps", Build.DEVICE );

		// Get a reference to the DisplayMetrics object for the device this app is 
		// running on. This will help us determine the device dpi, screen size, etc
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		
        String dpiString;
        // Maps densityDpi to a density bucket name for logging. For example, 240 gives "hdpi", and
        // any value outside the four cases, such as 480, gives "unknown [480]".
        switch ( metrics.densityDpi )
        {
            case DisplayMetrics.DENSITY_LOW:
                dpiString = "ldpi";
                break;

            case DisplayMetrics.DENSITY_MEDIUM:
                dpiString = "mdpi";
                break;

            case DisplayMetrics.DENSITY_HIGH:
                dpiString = "hdpi";
                break;

            case DisplayMetrics.DENSITY_XHIGH:
                dpiString = "xhdpi";
                break;

            default:
                dpiString = "unknown [" + metrics.densityDpi + "]";
                break;
        }
        
        
        String screenSize;
        // Masking screenLayout with SCREENLAYOUT_SIZE_MASK keeps only the size bits and drops the
        // other layout flags.
        switch ( getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK )
        {
            case Configuration.SCREENLAYOUT_SIZE_SMALL:
                screenSize = "Small";
                break;
                
            case Configuration.SCREENLAYOUT_SIZE_NORMAL:
                screenSize = "Normal";
                break;
                
            case Configuration.SCREENLAYOUT_SIZE_LARGE:
                screenSize = "Large";
                break;
                
            case Configuration.SCREENLAYOUT_SIZE_XLARGE:
                screenSize = "Xlarge";
                break;
                default:
                	screenSize = "unknown";
		}
		
		Log.d( "GarminMobile", "Screen size = " + screenSize );
		Log.d( "GarminMobile", 
				"Screen density (" + metrics.xdpi + ", " + 
				metrics.density + ") = " + dpiString );
		Log.d( "GarminMobile", 
				"Screen dimensions = (" + metrics.widthPixels + " x " + 
				metrics.heightPixels + ")" );
        
        
		// Attempt to load the OpenGL Maps native library.
		System.loadLibrary( "opengl-maps" );
		System.loadLibrary( "ogg-vct" );
		
		// On i686 the tts native library is not loaded, and voice_personality is instead written
		// as the string "1" on every start.
		if ( !GarminMobileApplication.isX86() )
		{
		    System.loadLibrary( "tts" );		
		}
		else
		{
		    SharedPreferences sharedPreferences = PreferenceManager
                .getDefaultSharedPreferences( this );
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString( "voice_personality", String.valueOf( 1 ) );
            editor.commit();
		}
		
		// Initialize libopenglmaps.so
		// Map Cache service needs OpenGL Maps.
		Resources resources = getResources();
		// The display density, such as 1.5 on an hdpi screen, is passed to the native map library
		// with debugging turned off.
		float virtual_maps_density_factor = resources
				.getDisplayMetrics().density;
		initOpenGlMaps( false, virtual_maps_density_factor );

		// Instantiate all resources as early in application lifetime as possible.
		navigation = new NavServiceConnection( this );
		dataManager = new DayNightManager( this );
		locationManager = new TrackingServiceClient( this );
		mpmManager = new MapLayerConnection( this );
		storageManager = new StorageManager( this );
		helper = new StreetViewLoader();
		hudManager = new HudConnectionManager( );
		brirotoClient = new BrirotoSession( this );
		lastMileManager = new LastMileManager( this );

		tts = new TTS( );

		// super.onCreate runs only after every manager has been constructed, and storage
		// initialization and the preference work follow it.
		super.onCreate();

		// Perform any application level initialization. 
		storageManager.initialize();
		
		// With readAgain true, each preference XML is read on every start, but values already
		// stored are kept; only missing keys receive defaults.
		PreferenceManager.setDefaultValues( this, ArrayIds.F, true );
		PreferenceManager.setDefaultValues( this, ArrayIds.K, true );
		PreferenceManager.setDefaultValues( this, ArrayIds.H, true );
		PreferenceManager.setDefaultValues( this, ArrayIds.O, true );
		PreferenceManager.setDefaultValues( this, ArrayIds.N, true );
		PreferenceManager.setDefaultValues( this, ArrayIds.I, true );
		
		// Store resource defaults for preferences that are not set yet.
		SharedPreferences preferenceManager = PreferenceManager
			.getDefaultSharedPreferences( this );
		SharedPreferences.Editor editor = preferenceManager.edit();
		
		Resources r = getResources();
		// commit records whether any of the four keys below was missing, so the editor writes only
		// when something was added.
		boolean commit = false;

		if( !preferenceManager.contains( "LAST_KNOWN_LAT" ) )
		{
			editor.putInt( "LAST_KNOWN_LAT", r
					.getInteger( ResBool.c ) );
			commit = true;
		}

		if( !preferenceManager.contains( "LAST_KNOWN_LON" ) )
		{
			editor.putInt( "LAST_KNOWN_LON", r
					.getInteger( ResBool.d ) );
			commit = true;
		}

		if( !preferenceManager.contains( "gps_simulator" ) )
		{
			editor.putBoolean( "gps_simulator", r
					.getBoolean( ResBool.e ) );
			commit = true;
		}

		if( !preferenceManager.contains( "GPS_SIMULATOR_LOOP_MODE" ) )
		{
			editor.putBoolean( "GPS_SIMULATOR_LOOP_MODE", r
					.getBoolean( ResBool.f ) );
			commit = true;
		}

		if( commit )
		{
			editor.commit();
		}

		// Start the services that need to run while the application is running.
		startService( new Intent( this, NavService.class ) );
		
		// Launch the map cache service.
		startService( new Intent( this, MapCacheService.class ) );
		
		// Fire off the GPS simulator service if needed.
		SharedPreferences sf = PreferenceManager.getDefaultSharedPreferences( this );
		// gps_simulator was seeded from a resource above when it was missing, so this normally
		// reads the stored or resource value rather than the false default.
		if ( sf.getBoolean( "gps_simulator", false ) )
		{
		    startService( new Intent( this, GpsSimulatorService.class ) );
		}
        
		// Any vehicle value other than 0 or 1 is reset to 2.
		int vehicleType = SettingsPrefs.getIntPreferenceValue( sf,
			    "vehicle", 
			    0 );
		// The value is written back as the string "2", so the preference is stored as text. A
		// stored 2 is also rewritten on each start.
		if ( vehicleType != 0 && 
		        vehicleType != 1 )
		{
		    editor = sf.edit();
		    editor.putString( "vehicle", String
                    .valueOf( 2 ) );
		    editor.commit();
		}
		
		// Set the name of the application thread.
		Thread thread = Thread.currentThread();
		// Appends a suffix to the main thread's name so it can be picked out in thread dumps and
		// logs.
		thread.setName( thread.getName() + ":GarminMobileApplicationMainThread" );

		// Initialize the InterestStore.
		InterestStore.getInstance();

	}

	/**
	 * Android documents onTerminate as called only in emulated processes. It unbinds the nav,
	 * location and map-layer connections created in onCreate.
	 */
	@Override
	public void onTerminate()
	{
		// Release resources here. 
		navigation.unbind( this );
		locationManager.unbindFrom( this );
		mpmManager.unbind( this );
		super.onTerminate();
	}
	
	// Low memory detected.  Let's attempt to clean some garbage up.
	@Override
	public void onLowMemory()
	{
        super.onLowMemory();
        // Clears the icon, place category and transit stop caches to free memory when the system
        // reports it is low.
        IconCache.clear();
        PlaceCategory.clearCache();
        PlaceTransitStop.clearCache();
	}
	
	/**
	 * Initialize the OpenGL Maps library.
	 * 
	 * @param debugEnable Enable/disable al debugging output.
	 * @param density The density of the screen.
	 */
	private native void initOpenGlMaps( boolean debugEnable, float density );
}
