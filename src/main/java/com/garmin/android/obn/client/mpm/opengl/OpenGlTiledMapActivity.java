/*
 * Runs the map screen that switches between a plain map view and a turn-by-turn navigation view,
 * depending on whether the navigation session holds a route. Navigation callbacks (route, leg,
 * maneuver, location, error, reroute) update the heading text, dashboards, maneuver icon or lane
 * strip, speed-limit badge, junction and street-view images, and the check-in prompt. One Handler,
 * whose callback is this activity, runs all deferred UI work: a one-second heading tick, timed
 * dialog dismissal, and junction or street-view timeouts. Three map button slots and a sliding
 * drawer grid form a drag-and-drop layout; restoreButtons builds it in onCreate and onPause writes
 * it back to shared preferences. Traffic results arrive in onSourceChanged and drive the delay
 * badge, and the parking state decides which parking buttons onResume shows.
 */
package com.garmin.android.obn.client.mpm.opengl;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SlidingDrawer;
import android.widget.TextView;
import android.widget.Toast;

import com.garmin.android.obn.client.AnimIds;
import com.garmin.android.obn.client.AttrIds;
import com.garmin.android.obn.client.DrawableIds;
import com.garmin.android.obn.client.GarminMobileActivity;
import com.garmin.android.obn.client.GarminMobileApplication;
import com.garmin.android.obn.client.LayoutIds;
import com.garmin.android.obn.client.StringIds;
import com.garmin.android.obn.client.StyleIds;
import com.garmin.android.obn.client.ViewIds;
import com.garmin.android.obn.client.apps.briroto.BrirotoEditorActivity;
import com.garmin.android.obn.client.apps.briroto.BrirotoFollowersStatusActivity;
import com.garmin.android.obn.client.apps.briroto.ImageFlipAnimator;
import com.garmin.android.obn.client.apps.lastmile.LastMileManager;
import com.garmin.android.obn.client.apps.lastmile.LastMileParkingSpotActivity;
import com.garmin.android.obn.client.apps.lastmile.ParkingState;
import com.garmin.android.obn.client.apps.social.SocialCheckinFragmentActivity;
import com.garmin.android.obn.client.apps.social.SocialFragmentActivity;
import com.garmin.android.obn.client.apps.traffic.TrafficListActivity;
import com.garmin.android.obn.client.apps.tripcomputer.TripComputerActivity;
import com.garmin.android.obn.client.garminonline.subscription.SubscriptionManager2;
import com.garmin.android.obn.client.location.Place;
import com.garmin.android.obn.client.location.PlaceType;
import com.garmin.android.obn.client.location.placedata.PlaceSocial;
import com.garmin.android.obn.client.mpm.RouteOverviewActivity;
import com.garmin.android.obn.client.mpm.RouteTracker;
import com.garmin.android.obn.client.mpm.cache.MapLayerConnection;
import com.garmin.android.obn.client.mpm.cache.PlaceSource;
import com.garmin.android.obn.client.mpm.cache.PlaceSourceListener;
import com.garmin.android.obn.client.mpm.cache.TrafficAlongRoute;
import com.garmin.android.obn.client.mpm.ui.NavigationActivity;
import com.garmin.android.obn.client.mpm.ui.TurnsListActivity;
import com.garmin.android.obn.client.mpm.vector.MapZoomController;
import com.garmin.android.obn.client.mpm.vector.MapZoomLevel;
import com.garmin.android.obn.client.nav.NavListener;
import com.garmin.android.obn.client.nav.NavServiceConnection;
import com.garmin.android.obn.client.nav.NavState;
import com.garmin.android.obn.client.service.nav.Maneuver;
import com.garmin.android.obn.client.service.nav.NavStep;
import com.garmin.android.obn.client.service.nav.Route;
import com.garmin.android.obn.client.service.nav.RouteLeg;
import com.garmin.android.obn.client.settings2.MapLayerSettings;
import com.garmin.android.obn.client.settings2.SettingsPrefs;
import com.garmin.android.obn.client.util.format.UnitsFormatter;
import com.garmin.android.obn.client.util.media.InflateListenerImageView;
import com.garmin.android.obn.client.widget.MapDashView;
import com.garmin.android.obn.client.widget.SummaryField;
import com.garmin.android.obn.client.widget.TravelMode;
import com.garmin.android.obn.client.widget.mapbutton.ButtonAdapter;
import com.garmin.android.obn.client.widget.mapbutton.DragCallbacks;
import com.garmin.android.obn.client.widget.mapbutton.DragController;
import com.garmin.android.obn.client.widget.mapbutton.DragLayer;
import com.garmin.android.obn.client.widget.mapbutton.DrawerButton;
import com.garmin.android.obn.client.widget.mapbutton.MapButton;
import com.garmin.android.obn.client.widget.mapbutton.MapButtonGrid;
import com.garmin.android.obn.client.widget.mapbutton.MapButtonType;
import com.briroto.android.BrirotoSession;
import com.briroto.android.StateListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumMap;
import java.util.List;

public class OpenGlTiledMapActivity extends AbstractOpenGlMapActivity
                                    implements DialogInterface.OnCancelListener,
                                    DialogInterface.OnClickListener,
                                    View.OnClickListener,
                                    View.OnLongClickListener,
                                    Animation.AnimationListener,
                                    AdapterView.OnItemClickListener,
                                    AdapterView.OnItemLongClickListener,
                                    SlidingDrawer.OnDrawerCloseListener,
                                    SlidingDrawer.OnDrawerOpenListener,
                                    PlaceSourceListener,
                                    NavListener,
                                    DragCallbacks,
                                    StateListener {
	
	 /**
	  * Latest created instance. On SDK levels below 11, onCreate finishes whatever instance is
	  * still stored here, and recreate clears it first so the replacement does not finish
	  * anything.
	  */
	 protected static OpenGlTiledMapActivity instance;
	
	/**
	 * Dialog ids for showDialog and onCreateDialog. onGuidanceError maps navigation error codes
	 * onto the first five, and MSG_DISMISS_ERROR_DIALOG and MSG_SHOW_ERROR_DIALOG carry one of
	 * them in arg1.
	 */
	private static final int DLG_COUNT_DOWN = 6;
	private static final int DLG_RECALCULATING = 7;

	private static final int DLG_OFF_ROUTE = 8;
	private static final int DLG_REALLY_OFF_ROUTE = 9;
	private static final int DLG_NAV_ERROR = 10;
    private static final int DLG_PLACE_PICKER_DASHBOARD = 12;
    private static final int DLG_SHOW_MULTIPLE_TURNS = 13;
    
	private static final int DLG_ASSOCIATE_PLACE = 15;

	/**
	 * Message codes handled by handleMessage on messageHandler. MSG_UPDATE_STATE reposts itself
	 * every second from onResume until onPause removes it.
	 */
	private static final int MSG_DISMISS_ERROR_DIALOG = 431;
	private static final int MSG_SHOW_ERROR_DIALOG = 432;
	private static final int MSG_UPDATE_STATE = 438;
    private static final int MSG_LAUNCH_JUNCTION_VIEW = 435;
    private static final int MSG_DISMISS_JUNCTION_VIEW = 436;
    private static final int MSG_OPEN_LOCATION_SETTINGS = 437;
    private static final int MSG_DISMISS_STREET_VIEW = 500;

	private static final String PREF_VEHICLE = "vehicle";
	private static final String PREF_BACKLIGHT = "backlight";
	
	/**
	 * A slot index is appended to each prefix, so the map slots use "buttonConfigMap0" to
	 * "buttonConfigMap2" and drawer positions use "buttonConfigDrawer0" upward. Each value is a
	 * MapButtonType name, or an empty string for an empty map slot.
	 */
	private static final String PREF_BUTTON_CONFIG_DRAWER_KEY_PREFIX = "buttonConfigDrawer";
	private static final String PREF_BUTTON_CONFIG_MAP_KEY_PREFIX = "buttonConfigMap";
	
	/**
	 * Minimum gap in milliseconds between two error dialogs in onGuidanceError. DISPLAY_POPUP_TIME
	 * is how long an auto-dismissed error dialog stays up.
	 */
	private static final long NAV_ERROR_DELTA = 15000; 
	private static final long DISPLAY_POPUP_TIME = 5000;
 
	static final String TAG = OpenGlTiledMapActivity.class.getSimpleName();

	/**
	 * Rows are picked by MapMode ordinal, in the same way as dashPrefKeys, so their order must
	 * follow MapMode's declaration order. The picker dialog lists one row, and the dialog onClick
	 * maps the chosen position back into that same row.
	 */
	private static final SummaryField[][] dashFieldOptions = {
        {
            SummaryField.HEADING,
            SummaryField.ELEVATION
        },
        {
            SummaryField.ARRIVAL_TIME,
            SummaryField.DISTANCE_TO_DESTINATION,
            SummaryField.TIME_TO_DESTINATION,
            SummaryField.VIA_ARRIVAL_TIME,
            SummaryField.DISTANCE_TO_VIA,
            SummaryField.TIME_TO_VIA,
            SummaryField.HEADING,
            SummaryField.ELEVATION
        },
    };

	/**
	 * Preference keys for the left dashboard field in each MapMode, also indexed by ordinal. The
	 * dialog onClick writes SummaryField names here, and onCreate parses them back with valueOf.
	 */
	private static final String[] dashPrefKeys = {
        "map_dash_left_view_map_metric",
        "map_dash_left_navigating_metric"
    };

    private MapDashView navigationDash;

	private TextView directionText;
	private TextView distanceText;
	private TextView timeText;
	private ImageView maneuverIcon;
	private FrameLayout trafficFrame;
	private TextView trafficTimeText;
	private ViewGroup topBar;
	private ViewGroup bottomBar;
	private FrameLayout brirotoFrame;
	/**
	 * Package-visible because updateBrirotoStats writes Briroto figures into these traffic and
	 * arrival views. hideBrirotoButton restores the same placeholders that onCreate sets.
	 */
	TextView arrivalText;
	private ImageView maneuverBackground;
	TextView trafficCountText;
	ImageFlipAnimator imageFlipper;
	private ViewGroup checkinFrame;
	private ImageButton foursquareButton;
	private Button facebookButton;
	private ImageButton recenterButton;
	private ImageButton parkingSpotButton;
	private ImageButton navigateToSpotButton;
	private ImageButton parkingNavButton;
	private TrafficAlongRoute routeTrafficController;
	private PowerManager.WakeLock wakeLock;

	/**
	 * Time in milliseconds of the last error dialog shown. A failed showDialog does not update it.
	 */
	private long lastErrorDialogTime;

	/**
	 * Bound to the looper of the thread that runs onCreate, with this activity as the callback, so
	 * every delayed UI step runs on that thread in posting order.
	 */
	private Handler messageHandler;

	private Animation slideInAnimation;
	Animation slideOutAnimation;

	private View turnsListView;

	/**
	 * Left padding of the heading text as inflated. Navigation mode puts it back, while view-map
	 * mode replaces the left padding with the right padding value.
	 */
	private int basePaddingLeft;

	/**
	 * True only from the end of onCreate until onResume clears it. onRouteChanged reads it and
	 * resets it, so only a route that arrives in that window slides the turns list in.
	 */
	private boolean animateNavigation;

	/**
	 * Last known heading in degrees: the compass value while no session runs, the GPS bearing from
	 * onNavLocationChanged otherwise. onResume resets it to 0, and the one-second tick draws the
	 * heading text from it.
	 */
	private float bearing;
	private Place checkinPlace;
	private Location checkinLocation;
	/**
	 * Becomes true once the user has come within 150 m of the check-in place. From then on, moving
	 * beyond 300 m hides the prompt.
	 */
	boolean checkinPopdown;
	private MapMode mapMode;
	/**
	 * True when onCreate restored saved state while navigation was running. It suppresses the auto
	 * zoom on the first onRouteChanged, which then clears it.
	 */
	private boolean initialNavigation;
	private ButtonAdapter buttonAdapter;
	private SlidingDrawer drawer;
	/**
	 * Drag bookkeeping shared by the long-click handlers, onDropCompleted and onDragEnded.
	 * dragSource is this activity for a map slot or buttonAdapter for the drawer, and dragPosition
	 * is the slot index or adapter position, so the dragged or displaced type can be put back.
	 */
	private MapButtonType dragItemType;
	private Object dragSource;
	private int dragPosition;
	/**
	 * Traffic delay along the route in seconds. It is set in onSourceChanged and cleared when
	 * traffic is reset, and updateTrafficButton shows the badge only while it is above zero.
	 */
	private int trafficDelay;
	private Animation trafficFadeIn;
	private Animation trafficFadeOut;
	private boolean drawerEditWarning;
	BrirotoSession brirotoSession;
	LastMileManager lastMileManager;


    public DragController dragController;
	
	
    private NavServiceConnection navigationSession;
	
    private Route route;
	private RouteTracker routeProgress;
	// Whether we're in the middle of a re-route from the navigation service
	private volatile boolean rerouting;
	private int legIndex;
	private Place destination;
	

	/**
	 * 0 selects driving, and any other value selects walking for the dashboards and heading text.
	 */
	private int vehicleMode;
	private boolean dashSuppressed;
	private MapZoomLevel zoomLevel;

	private UnitsFormatter unitFormatter;
	private MapDashView viewMapDash;

    /**
     * Three on-map button slots. An entry is null when the layout has no such view, and a slot's
     * tag holds its MapButtonType or null when empty.
     */
    private final MapButton[] mapButtons = new MapButton[3];

	/**
	 * Created when the activity is constructed, so it binds to the constructing thread's looper.
	 * onStateChanged forwards Briroto session codes to it as messages 3, 2 and 1.
	 */
	private Handler uiHandler = new Handler(new MapMessageHandler(this));

	/**
	 * Auto zoom chooses the scale on route and leg changes. A manual zoom during driving
	 * navigation switches it off, and its flag survives in saved state under "autozoom".
	 */
	private final MapZoomController autoZoomController = new MapZoomController();

	/**
	 * Shows the Briroto follower count and remaining time when a ticket is available.
	 */
	static void updateBrirotoStats(OpenGlTiledMapActivity activity) {
		// Without a ticket nothing is written, so the placeholders set by hideBrirotoButton stay
		// visible.
		if (activity.brirotoSession.getTicket() != null) {
			activity.trafficCountText.setText(activity.brirotoSession.getStatusSummary(true));
			activity.arrivalText.setText(BrirotoSession.formatDuration((long) activity.brirotoSession.getElapsedTime()));
			Log.d(TAG, "Remaining time: " + BrirotoSession.formatDuration((long) activity.brirotoSession.getElapsedTime()));
		}
	}

	static void showCheckinPromptAnimated(OpenGlTiledMapActivity activity) {
		activity.showCheckinPrompt(true);
	}

	/**
	 * Returns false in every case, so a caller using it as a handler result never reports the
	 * event as consumed.
	 */
	static boolean resetCheckinPopdown(OpenGlTiledMapActivity activity) {
		activity.checkinPopdown = false;
		return false;
	}

    public OpenGlTiledMapActivity() {
        super(true, true, false);
    }

	/**
	 * Offers the subscription to a user without one; the gate itself stays where it is.
	 */
	private void showSubscriptionDialog() {
		SubscriptionManager2.getInstance(this).buildSubscriptionDialog(this, 2, false).show();
	}

	/**
	 * Walking (vehicle 1) shows the map without the driving dash and turn list.
	 */
	private void setWalkingMode(boolean walking) {
		dashSuppressed = walking;
	}

	private boolean isDashSuppressed() {
		return dashSuppressed;
	}

    @Override
    protected void onCreate(Bundle savedState) {

    	// Android accepts window features only before content is added, so this stays ahead of
    	// initMap.
    	requestWindowFeature(Window.FEATURE_NO_TITLE);

        Resources resources = getResources();
        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
    	
        if (!SettingsPrefs.isPaidSubscription(this)) {
        	
        	showSubscriptionDialog();
        }
        // initMap receives the layout id, and every findViewById below depends on that layout.
        super.initMap(savedState, LayoutIds.tiledMapActivity);
        
        // Below SDK 11, an older live instance is finished here, so one map activity remains
        // before the static reference is replaced.
        if (Build.VERSION.SDK_INT< 11) {
        	if (instance != null) {
        		instance.finish();
        	}
        }
        
        instance = this;
        
        Intent intent = getIntent();
        
		// Destination taken from the launching intent. It is reused by the walk-to-destination
		// menu item.
		destination = Place.fromIntent(intent);
		
		messageHandler = new Handler(this);
		unitFormatter = new UnitsFormatter(this);
		
		navigationSession = GarminMobileApplication.getNavigation();
		
		// Snapshot of the session's route and leg. onRouteChanged and onLegChanged keep both
		// current afterwards.
		route = navigationSession.getRoute();
		legIndex = navigationSession.getCurrentLegIndex();
		
		// Backlight setting 1 creates a screen wake lock. It is acquired in onManeuverAnnounced and
		// released in onNewManeuver. Any other value, including the default 2, leaves
		// wakeLock null.
		int backlightSetting = SettingsPrefs.getIntPreference(this,
				PREF_BACKLIGHT, 2);
		

        if (backlightSetting == 1) {
        	PowerManager pm = (PowerManager)getSystemService(Context.POWER_SERVICE);        	
        	wakeLock = pm.newWakeLock(
        			PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP
        					| PowerManager.ON_AFTER_RELEASE, 
        			TAG);
        }
		// A vehicle setting of 2 defers to the last used vehicle. For example, vehicle 2 with last
		// used 1 gives vehicleMode 1, walking, and the driving dash and turns list are suppressed.
		int vehicle = SettingsPrefs.getIntPreference(this, PREF_VEHICLE, 0);
		
		if (vehicle == 2) {
		
			vehicle = SettingsPrefs.getIntPreference(this, "vehicle_last_used", 0);
		}
		vehicleMode = vehicle;
		
		setWalkingMode(vehicle == 1);
		
		viewMapDash = (MapDashView)findViewById(ViewIds.viewMapDash);
		navigationDash = (MapDashView)findViewById(ViewIds.navigationDash);
		
		directionText = (TextView)findViewById(ViewIds.directionText);
		directionText.setOnClickListener(this);
		
		distanceText = (TextView)findViewById(ViewIds.distanceText);

		timeText = (TextView)findViewById(ViewIds.timeText);
		maneuverIcon = (ImageView)findViewById(ViewIds.maneuverIcon);
		trafficTimeText = (TextView)findViewById(ViewIds.trafficTimeText);

		topBar = (ViewGroup)findViewById(ViewIds.topBar);
		
		trafficFrame = (FrameLayout)findViewById(ViewIds.trafficFrame);
		trafficFrame.setOnClickListener(this);
		bottomBar = (ViewGroup)findViewById(ViewIds.bottomBar);
		brirotoFrame = (FrameLayout)findViewById(ViewIds.brirotoFrame);
		brirotoFrame.setOnClickListener(this);

		arrivalText = (TextView)findViewById(ViewIds.arrivalText);
		arrivalText.setText("  --:--");
		maneuverBackground = (ImageView)findViewById(ViewIds.maneuverBackground);
		trafficCountText = (TextView)findViewById(ViewIds.trafficCountText);
		trafficCountText.setText("0 / 0");

		turnsListView = findViewById(ViewIds.turnsList);
		
		checkinFrame = (ViewGroup)findViewById(ViewIds.checkinFrame);
		foursquareButton = (ImageButton)findViewById(ViewIds.foursquareButton);
		facebookButton = (Button)findViewById(ViewIds.facebookButton);
		recenterButton = (ImageButton)findViewById(ViewIds.recenterButton);
		
		parkingSpotButton = (ImageButton)findViewById(ViewIds.parkingSpotButton);

		parkingSpotButton.setOnClickListener(this);
		navigateToSpotButton = (ImageButton)findViewById(ViewIds.navigateToSpotButton);
		navigateToSpotButton.setOnClickListener(this);
		parkingNavButton =  (ImageButton)findViewById(ViewIds.parkingNavButton);
		parkingNavButton.setOnClickListener(this);
		
		View closeButton = findViewById(ViewIds.checkinCloseButton);		
		closeButton.setOnClickListener(this);

		// Captured before setNavigationMode or setViewMapMode change any padding.
		basePaddingLeft = directionText.getPaddingLeft();

		turnsListView.setOnClickListener(this);
		// Stays disabled until onRouteChanged receives a non-null route.
		turnsListView.setEnabled(false);

		foursquareButton.setOnClickListener(this);
		facebookButton.setOnClickListener(this);

		if (GarminMobileApplication.getDataManager().isNightMode()) {
			
			maneuverBackground.setBackgroundDrawable(resources.getDrawable(DrawableIds.maneuverBackgroundDark));						
		}
		else {
			
			maneuverBackground.setBackgroundDrawable(resources.getDrawable(DrawableIds.maneuverBackgroundLight));			
		}

		SharedPreferences commonPrefs = PreferenceManager.getDefaultSharedPreferences(this);
    	String testCase = commonPrefs.getString("TEST_CASE_NAME", "");
    	
    	// The build and test-case label appears only in debuggable builds with a non-empty
    	// TEST_CASE_NAME preference.
    	if (GarminMobileApplication.isDebuggable() && !TextUtils.isEmpty(testCase)) {
    		((TextView)findViewById(ViewIds.testCaseText)).setText("Build nr.: "
                    + getString(StringIds.buildNumber)
                    + "\n"
                    + testCase);
			((TextView)findViewById(ViewIds.testCaseText)).setVisibility(View.VISIBLE);
    	}

		
		// Both traffic fades report to this activity, and onAnimationEnd tells them apart by
		// identity.
		trafficFadeOut = AnimationUtils.loadAnimation(this, AnimIds.trafficFadeOut);
		trafficFadeOut.setAnimationListener(this);
		
		trafficFadeIn = AnimationUtils.loadAnimation(this, AnimIds.trafficFadeIn);
		trafficFadeIn.setAnimationListener(this);
		
		
		slideInAnimation = AnimationUtils.loadAnimation(this, AnimIds.slideIn);
		slideOutAnimation = AnimationUtils.loadAnimation(this, AnimIds.slideOut);

		startLookupTask(vehicleMode);

		final Configuration cfg = resources.getConfiguration();
		final int orientation = cfg.orientation;
		// The default theme gives black dash text with day backgrounds, and any other theme gives
		// white text with night backgrounds.
		final boolean dayNightOverlay = activityHelper.isDefaultTheme();

		final int dashColor = dayNightOverlay ? Color.BLACK : Color.WHITE;
		final int viewMapBackgroundId;
		final int navigationModeBackgroundId;
		
		// Portrait gives the view-map dash the secondary background and the navigation dash the
		// primary one, and landscape swaps them. The direction indicator image is set only in
		// portrait, and the recenter methods null-check that view.
		if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
			
			viewMapBackgroundId = dayNightOverlay ? DrawableIds.dashBackgroundSecondaryDay : DrawableIds.dashBackgroundSecondaryNight;
			navigationModeBackgroundId = dayNightOverlay ? DrawableIds.dashBackgroundPrimaryDay : DrawableIds.dashBackgroundPrimaryNight;
			
			final int directionIndicatorTextureId = dayNightOverlay ? DrawableIds.directionIndicatorDay : DrawableIds.directionIndicatorNight;
            ((ImageView)findViewById(ViewIds.directionIndicator)).setImageResource(directionIndicatorTextureId);
		}
		else {

			navigationModeBackgroundId = dayNightOverlay ? DrawableIds.dashBackgroundSecondaryDay : DrawableIds.dashBackgroundSecondaryNight;
            viewMapBackgroundId = dayNightOverlay ? DrawableIds.dashBackgroundPrimaryDay : DrawableIds.dashBackgroundPrimaryNight;

		}

		
        viewMapDash.setButtonBackground(resources.getDrawable(viewMapBackgroundId));
        viewMapDash.setNormalColor(dashColor);
        viewMapDash.clearHighlight();
        viewMapDash.setOnClickListener(this);

        viewMapDash.setTravelMode(vehicleMode == 0? TravelMode.DRIVING : TravelMode.WALKING);
        
        SharedPreferences dashPrefs
                = PreferenceManager.getDefaultSharedPreferences(this);
        // Defaults are HEADING and ARRIVAL_TIME until the picker dialog stores another
        // SummaryField name.
        String leftViewMapType = dashPrefs.getString(dashPrefKeys[MapMode.VIEW_MAP.ordinal()], "HEADING");
        String leftNavigationType = dashPrefs.getString(dashPrefKeys[MapMode.NAVIGATING.ordinal()], "ARRIVAL_TIME");
        viewMapDash.setFieldType(SummaryField.valueOf(leftViewMapType), MapMode.VIEW_MAP);
        viewMapDash.setFieldType(SummaryField.valueOf(leftNavigationType), MapMode.NAVIGATING);
        
        navigationDash.setButtonBackground(resources.getDrawable(navigationModeBackgroundId));
        navigationDash.setNormalColor(dashColor);
        navigationDash.clearHighlight();
        navigationDash.setOnClickListener(this);
        
        navigationDash.setTravelMode(vehicleMode == 0? TravelMode.DRIVING : TravelMode.WALKING);
        
        // Speed in the navigation dashboard
        navigationDash.setFieldType(SummaryField.SPEED, MapMode.VIEW_MAP);
        navigationDash.setFieldType(SummaryField.SPEED, MapMode.NAVIGATING);

        bottomBar.setBackgroundResource(dayNightOverlay ? DrawableIds.barBackgroundDay : DrawableIds.barBackgroundNight);
        topBar.setBackgroundResource(dayNightOverlay ? DrawableIds.barBackgroundDay : DrawableIds.barBackgroundNight);

		// Creates the drag controller, button adapter and drawer, which onRouteChanged,
		// refreshButtons and the drag callbacks later use, so it precedes any route handling
		// below.
		restoreButtons(prefs);

		updateHeadingText(0);

		// A TrafficAlongRoute retained across a configuration change is reused instead of a new
		// one, and its listener is rebound to this instance.
		Object capture = getLastNonConfigurationInstance();
		
		if (capture == null) {
	    	
		
			routeTrafficController = new TrafficAlongRoute(getApplicationContext());
		}
		else {

			routeTrafficController = (TrafficAlongRoute) capture;
		}
		routeTrafficController.setListener(this);

		boolean restoredState = false;

		if (route != null) {
			
			routeTrafficController.setRoute(route, legIndex);
		}

		// Saved state brings back the check-in flags and auto zoom. The check-in location is
		// rebuilt from the saved place's coordinates so the distance checks in
		// onNavLocationChanged continue, and the prompt reappears without animation.
		if (savedState != null) {
			checkinPopdown = savedState.getBoolean("checkin_popdown");
			autoZoomController.setAutoZoom(savedState.getBoolean("autozoom", true));
			checkinPlace = savedState.getParcelable("checkin_place");
			if (checkinPlace != null) {
				checkinLocation = new Location(LocationManager.GPS_PROVIDER);
				checkinLocation.setLatitude(checkinPlace.getLatitudeDegrees());
				checkinLocation.setLongitude(checkinPlace.getLongitudeDegrees());
				showCheckinPrompt(false);
			}
			savedState.getBoolean("map_bubble_shown");
			restoredState = true;
		}		

		// True only when a running session is being restored, which skips the first auto zoom in
		// onRouteChanged.
		initialNavigation = navigationSession.isRunning() && restoredState;
		
		// Both modes are entered without animation here, and the later onRouteChanged decides
		// whether to animate.
		if ((navigationSession.isRunning()) &&
				route != null) {
			
			setNavigationMode(false);
			
		} else {
			
			setViewMapMode();
		}
		
		// Registered with the main looper and removed again in onDestroy.
		navigationSession.addNavListener(this, getMainLooper());

		// A saved zoom level is applied only when no session runs. A stored name that is not a
		// MapZoomLevel constant is ignored through the caught exception.
		if (!navigationSession.isRunning()) {
			String zoomLevelString = prefs.getString("map.zoom_level", null);
			if (zoomLevelString != null) {
				try {
					MapZoomLevel zoomLevel = MapZoomLevel.valueOf(zoomLevelString);
					setScale(zoomLevel, false);
				} catch (IllegalArgumentException e) {
				}
			}
		}

		SharedPreferences prefs2
                = PreferenceManager.getDefaultSharedPreferences(this);
		drawerEditWarning = prefs2.getBoolean("DRAWER_EDIT_WARNING", true);
		
		// The flag is written false before the toast, so the hint appears once per installation.
		boolean showWarning = prefs2.getBoolean("WHERE_AM_I_WARNING_KEY", true);
		if (showWarning) {
            prefs.edit().putBoolean("WHERE_AM_I_WARNING_KEY", false)
                    .commit();

            Toast.makeText(this, StringIds.whereAmIHint, Toast.LENGTH_LONG).show();
		}

		animateNavigation = true;

		
		findViewById(ViewIds.junctionView).setOnClickListener(this);
		findViewById(ViewIds.streetView).setOnClickListener(this);
		
		// This listener is removed in onDestroy.
		brirotoSession = GarminMobileApplication.getBrirotoClient();
		brirotoSession.addListener(this);
		
		lastMileManager = GarminMobileApplication.getLastMileManager();
		
    }

	@Override
	public Object onRetainNonConfigurationInstance() {

		// Handed back through getLastNonConfigurationInstance in the next onCreate, so traffic
		// results survive rotation.
		return routeTrafficController;
	}

    @Override
    protected void onSaveInstanceState(Bundle state) {
        super.onSaveInstanceState(state);

    	// These keys are read back in onCreate. "map_bubble_shown" is written here as well.
    	state.putBoolean("checkin_popdown", checkinPopdown);
    	state.putParcelable("checkin_place", checkinPlace);
    	state.putBoolean("autozoom", autoZoomController.isAutoZoom());
    	state.putBoolean("map_bubble_shown", placeBubble.isShown());

    }

    @Override
    protected void onResume() {
        super.onResume();
		// Starts the one-second heading tick, which handleMessage reposts until onPause removes
		// it.
		messageHandler.sendMessage(messageHandler.obtainMessage(MSG_UPDATE_STATE));
		bearing = 0;

		animateNavigation = false;
		
		updateDrawerLayout();
		
		if( brirotoSession.hasActiveTicket() ) {

			showBrirotoButton();
		} 
		else {
			hideBrirotoButton();
		}
		
		// Returning from the parking-spot picker: a chosen spot moves the state to navigating
		// toward it, and no spot resets the parking flow.
		if (lastMileManager.getState() == ParkingState.SELECTING_PARKING_SPOT) {
			
			if (lastMileManager.hasParkingSpot()) {
				lastMileManager.setState(ParkingState.NAVIGATING_TO_PARKING_SPOT);

			} 
			else {
				lastMileManager.reset();
			}
		}
		
		
		// While walking toward the destination or back to the car, both parking navigation buttons
		// show. An active navigation in these states is only logged, and the button visibility is
		// left as it was.
		if (lastMileManager.getState() == ParkingState.NAVIGATING_TO_DESTINATION || lastMileManager.getState() == ParkingState.NAVIGATING_BACK_TO_MY_CAR) {
			
			if (navigationSession == null || navigationSession.isNavigating()) {
				
				Log.e(TAG,"Error: We were navigating in driving mode in state " + lastMileManager.getState());
			}
			else {
				
				parkingSpotButton.setVisibility(View.GONE);
				parkingNavButton.setVisibility(View.VISIBLE);
				navigateToSpotButton.setVisibility(View.VISIBLE);
			} 
		}
		else if (lastMileManager.getState() == ParkingState.NAVIGATING_TO_PARKING_SPOT) {
			
			parkingSpotButton.setVisibility(View.VISIBLE);
			parkingNavButton.setVisibility(View.VISIBLE);
			navigateToSpotButton.setVisibility(View.GONE);
		}
		else {
			
			navigateToSpotButton.setVisibility(View.GONE);
			parkingNavButton.setVisibility(View.GONE);			
		}
		
		// When not navigating, make sure no stale route is shown.
		if (!navigationSession.isNavigating()) {
			// Runs the same reset as a removed route: view-map mode, no tracker, no traffic and
			// leg 0.
			onRouteChanged(null);
		}

    }

    @Override
    protected void onPause() {
        super.onPause();
        
    	// Closing the drawer and removing the tick stops periodic UI work while the activity is
    	// not visible.
    	drawer.close();
    	messageHandler.removeMessages(MSG_UPDATE_STATE);

		brirotoFrame.clearAnimation();

		final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		final SharedPreferences.Editor editor = prefs.edit();

		// zoomLevel is set only by zoomIn and zoomOut, so a scale that auto zoom picks is not
		// saved.
		if (zoomLevel != null) {
			editor.putString("map.zoom_level", zoomLevel.name());
		}

		for (int index = 0; index < mapButtons.length; index++) {
			
			MapButtonType buttonType = mapButtons[index] != null
					? (MapButtonType)mapButtons[index].getTag() : null;
			final String prefValue;

			// An empty slot is written as an empty string rather than removed, so restoreButtons
			// reads that value instead of the slot's default button.
			if (mapButtons[index] == null || buttonType == null) {
				prefValue = "";
			}
			else {
				prefValue = buttonType.name();
			}

			editor.putString(PREF_BUTTON_CONFIG_MAP_KEY_PREFIX + index,
					prefValue);
		}

		if (buttonAdapter != null) {

			// Drawer order is saved by adapter position. Keys past the current count keep older
			// values, which restoreButtons discards when their type is already placed.
			for (int index = 0; index < buttonAdapter.getCount(); index++) {
				MapButtonType buttonType = (MapButtonType)buttonAdapter.getItem(index);

				editor.putString(PREF_BUTTON_CONFIG_DRAWER_KEY_PREFIX + index, 
						buttonType.name());
			}
		}

		editor.commit();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }
    
    @Override
    protected void onDestroy() {

    	// Detaching the nav, Briroto and traffic listeners keeps callbacks from reaching a
    	// destroyed activity, and a wake lock still held is released.
    	GarminMobileApplication.getNavigation().removeNavListener(this);
		brirotoSession.removeListener(this);
		routeTrafficController.setListener(null);

		if (wakeLock != null && wakeLock.isHeld()) {
			wakeLock.release();
		}

		super.onDestroy();
    }
	
	@Override
	public void onConfigurationChanged(final Configuration newConfig) {
		
		super.onConfigurationChanged(newConfig);		
		
		// Below SDK 11 the requested orientation is pinned to the current display rotation, for
		// example ROTATION_90 to landscape, so the screen stops following the device.
		if (Build.VERSION.SDK_INT< 11) {
			int disaplyOrientation = displayOrientation;
			Log.d(TAG, "Disaply orientation  locked");
			switch (disaplyOrientation) {
			case Surface.ROTATION_0:
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				break;
			case Surface.ROTATION_90:
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
				break;
				
			case Surface.ROTATION_180:
		        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT);
		        break;

			case Surface.ROTATION_270:
	            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
	            break;

			default:
				break;
			}
			

			Intent intent = new Intent(this, OpenGlTiledMapActivity.class);
			if (destination!=null) {

				destination.putInto(intent);
			}
			return;
    	
		}
	}
	
    @Override
    public void recreate() {
		instance = null;
	
    	super.recreate();
    }
    
    
    

	@Override
	public void onBackPressed() {

		// The back key first hides the junction view or the street view and stops there. The ||
		// evaluates the street view only when no junction view was visible.
		if (hideJunctionView() || hideStreetView()) {

			return;
		}
		
		mapBuilder.closeOverlays();
		GarminMobileActivity.returnToMainMenu(this);
		
	}

	/**
	 * The turns list slides in from 100 px left over 500 ms, and only when animate is set and the
	 * dash is not suppressed. The map info panel is then anchored below the turns list.
	 */
	private void setNavigationMode(boolean animate) {
		
		Log.i(TAG,"Navigation mode is set.");
		
		View turnsListLayout = findViewById(ViewIds.turnsList);
		Animation slide = new TranslateAnimation(-100, 0, 0, 0);
		slide.setFillAfter(true);
		slide.setDuration(500);
		
		if (!isDashSuppressed()) {

			if (animate) {
				turnsListLayout.setAnimation(slide);
			} 
			
			turnsListLayout.setVisibility(View.VISIBLE);	
		}
		
		directionText.setPadding(basePaddingLeft, directionText.getPaddingTop(), directionText.getPaddingRight(), directionText.getPaddingBottom());
		viewMapDash.setViewMode(MapMode.NAVIGATING);
		navigationDash.setViewMode(MapMode.NAVIGATING);
		
		if (vehicleMode == 0) {
			
			viewMapDash.setTravelMode(TravelMode.DRIVING);
			navigationDash.setTravelMode(TravelMode.DRIVING);
		}
		else {
			
			viewMapDash.setTravelMode(TravelMode.WALKING);
			navigationDash.setTravelMode(TravelMode.WALKING);
		}
		
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)findViewById(ViewIds.mapInfoPanel).getLayoutParams();
		layoutParams.addRule(RelativeLayout.BELOW, findViewById(ViewIds.turnsList).getId());
	}

	/**
	 * The turns list is hidden and the info panel is anchored below the heading text. The left
	 * padding takes the right padding's value, and the speed-limit text is hidden.
	 */
	private void setViewMapMode() {
		
		Log.i(TAG,"View map mode is set.");
		
		View turnsListLayout = findViewById(ViewIds.turnsList);
		turnsListLayout.setVisibility(View.GONE);
		directionText.setPadding(directionText.getPaddingRight(), directionText.getPaddingTop(), directionText.getPaddingRight(), directionText.getPaddingBottom());
		viewMapDash.setViewMode(MapMode.VIEW_MAP);
		navigationDash.setViewMode(MapMode.VIEW_MAP);
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)findViewById(ViewIds.mapInfoPanel).getLayoutParams();
		layoutParams.addRule(RelativeLayout.BELOW, directionText.getId());

		distanceText.setVisibility(View.GONE);		
	}

	
	@Override
	protected final void zoomIn() {
		
		super.zoomIn();
		// A manual zoom during driving navigation turns auto zoom off until saved state or other
		// code sets it again. The resulting scale is kept for onPause.
		if (navigationSession.isNavigating() && !isDashSuppressed() ) {
			autoZoomController.setAutoZoom(false);
		}
		zoomLevel = getCurrentScale();
	}

	@Override
	protected final void zoomOut() {

		super.zoomOut();

		if (navigationSession.isNavigating() && !isDashSuppressed()) {
			autoZoomController.setAutoZoom(false);
		}
		zoomLevel = getCurrentScale();
	}

	@Override
	protected final void recenterMap() {
		// The reference place is cleared before recentering.
		setReferencePlace(null);;		
		super.recenterMap();
	}

	@Override
	protected final void showRecenterButton() {
		
		super.showRecenterButton();
		
		// A layout has either a single leftDash or the pair of dashboards, so exactly one branch
		// hides the dash area.
		View leftDash = findViewById(ViewIds.leftDash);
		View leftDash2 = findViewById(ViewIds.viewMapDash);
		View rightDash = findViewById(ViewIds.navigationDash);
		Animation trip2hide = AnimationUtils.loadAnimation(this, AnimIds.dashHide);
		
		if (leftDash != null) {
			
			leftDash.setAnimation(trip2hide);
			leftDash.setVisibility(View.GONE);
		} else {
		
			leftDash2.setAnimation(trip2hide);
			rightDash.setAnimation(trip2hide);

            leftDash2.setVisibility(View.GONE);
            rightDash.setVisibility(View.GONE);
		}

		View orientationArrows = findViewById(ViewIds.directionIndicator);
		if (orientationArrows != null) {
			
			orientationArrows.setAnimation(trip2hide);
			orientationArrows.setVisibility(View.GONE);
		}
		
		
		View headingView = findViewById(ViewIds.directionText);
		View turnsListLayout = findViewById(ViewIds.turnsList);
		Animation slide = AnimationUtils.loadAnimation(this, AnimIds.headerHide);
		
		headingView.setAnimation(slide);
		// The turns list gets the header animation only when it is actually visible during a
		// session.
		if(navigationSession.isRunning() && turnsListLayout.getVisibility() == View.VISIBLE) {

			turnsListLayout.setAnimation(slide);
		}
		
		// The X offset stays 0, and Y moves from one full own height below to the resting position
		// over 300 ms. The controls, info panel and any visible overlay frames therefore slide up
		// into place while staying visible.
		Animation hide = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0, 
				Animation.RELATIVE_TO_SELF, 0, 
				Animation.RELATIVE_TO_SELF, 1.0f, 
				Animation.RELATIVE_TO_SELF, 0);
        hide.setDuration(300);
		findViewById(ViewIds.mapControls).setAnimation(hide);
		findViewById(ViewIds.mapInfoPanel).setAnimation(hide);

		if (checkinFrame.getVisibility() == View.VISIBLE) {
			checkinFrame.setAnimation(hide);
		}
		if (trafficFrame.getVisibility() == View.VISIBLE) {
			trafficFrame.setAnimation(hide);
		}
		
		if (brirotoFrame.getVisibility() == View.VISIBLE) {
			brirotoFrame.setAnimation(hide);
		}
		headingView.setVisibility(View.GONE);
		if (turnsListLayout.getVisibility() == View.VISIBLE) {

			turnsListLayout.setVisibility(View.GONE);
		}

		Animation fadeIn = new AlphaAnimation(0.0f, 1.0f);
		fadeIn.setDuration(500);
		recenterButton.setAnimation(fadeIn);
		
		// Fades the speed-limit text out over 300 ms only when it was showing.
		if (distanceText.getVisibility() == View.VISIBLE) {
			Animation fadeOut = new AlphaAnimation(1, 0);
			fadeOut.setDuration(300);
			distanceText.setAnimation(fadeOut);
			distanceText.setVisibility(View.GONE);
			
		}
	}

	@Override
    public final void stopMapAnimation() {
		super.stopMapAnimation();
		
		// A stopped map animation also closes an open drawer with animation.
		if (drawer !=null && drawer.isOpened()) {
			
			drawer.animateClose();
		}
    }

	@Override
	protected final void hideRecenterButton() {
		
		super.hideRecenterButton();
		
		View leftDash = findViewById(ViewIds.leftDash);
		View leftDash2 = findViewById(ViewIds.viewMapDash);
		View rightDash = findViewById(ViewIds.navigationDash);

		Animation view2show = AnimationUtils.loadAnimation(this, AnimIds.dashShow);
		
		// Mirrors showRecenterButton: the dashboards, direction indicator and heading text come
		// back with the show animations.
		if (leftDash != null) {
		
			leftDash.setAnimation(view2show);
			leftDash.setVisibility(View.VISIBLE);
		} else {

			leftDash2.setAnimation(view2show);
			rightDash.setAnimation(view2show);

            leftDash2.setVisibility(View.VISIBLE);
            rightDash.setVisibility(View.VISIBLE);
        }
		

		View orientationArrows = findViewById(ViewIds.directionIndicator);
		if (orientationArrows != null) {
			
			orientationArrows.setAnimation(view2show);
			orientationArrows.setVisibility(View.VISIBLE);
		}
		

		View headingView = findViewById(ViewIds.directionText);
		View turnsListLayout = findViewById(ViewIds.turnsList);
		Animation trip2hide = AnimationUtils.loadAnimation(this, AnimIds.headerShow);
		headingView.setAnimation(trip2hide);
		headingView.setVisibility(View.VISIBLE);
		
		findViewById(ViewIds.mapControls).setAnimation(trip2hide);
		findViewById(ViewIds.mapInfoPanel).setAnimation(trip2hide);


		if (checkinFrame.getVisibility() == View.VISIBLE) {
			checkinFrame.setAnimation(trip2hide);
		}
		if (trafficFrame.getVisibility() == View.VISIBLE) {
			trafficFrame.setAnimation(trip2hide);
		}
		if (brirotoFrame.getVisibility() == View.VISIBLE) {
			brirotoFrame.setAnimation(trip2hide);
		}
		
		// With a route in a running session, a reroute falls back to view-map mode, otherwise the
		// turns list and navigation padding return. The speed limit is refreshed from the current
		// leg.
		if (navigationSession.isRunning() && route != null) {

			// Means we are rerouting
			if (navigationSession.isRerouting()) {

				setViewMapMode();	
				
			} else {		
				
			
				turnsListLayout.setAnimation(trip2hide);
				turnsListLayout.setVisibility(View.VISIBLE);
				directionText.setPadding(basePaddingLeft, directionText.getPaddingTop(), directionText.getPaddingRight(), directionText.getPaddingBottom());
			}
			
			if (route != null) {

				RouteLeg leg = route.getLeg(navigationSession.getCurrentLegIndex());
				updateLegDistance(leg);
			}

		} else {
		
			// Without a route the turns list becomes INVISIBLE rather than GONE, so it keeps its
			// layout space.
			turnsListLayout.setVisibility(View.INVISIBLE);
			directionText.setPadding(directionText.getPaddingRight(), directionText.getPaddingTop(), directionText.getPaddingRight(), directionText.getPaddingBottom());
		}
	}
	
	@Override
	public final void onNavStarted() {

		Toast.makeText(this, StringIds.navigationStarted, Toast.LENGTH_LONG).show();
	}

	@Override
	public final void onLegChanged(int legIndex) {
		
		// Leg changes count only during a running session with a route. Each one updates the
		// stored leg, the map builder and the traffic controller, and may auto zoom.
		if (navigationSession.isRunning() && route != null)
		{
			this.legIndex = legIndex;
			
			RouteLeg leg = route.getLeg(legIndex);
            updateLegDistance(leg);

			if (mapBuilder != null) {
				mapBuilder.setManeuverIndex(legIndex);
			}
			
			routeTrafficController.setMode(legIndex);
			
			if (!isDashSuppressed()) {
				
				// Adjust the zoom when the next maneuver is far away.
				if (routeProgress != null && routeProgress.isNextManeuverFar(legIndex)) {

					MapZoomLevel zoomLevel = getCurrentScale();
					MapZoomLevel resolvedZoomLevel = autoZoomController.resolveZoom(vehicleMode, legIndex, zoomLevel);
					setScale(resolvedZoomLevel, true);
				}
			}
		}
	}

	/**
	 * 
	 * @param errorCode
	 *            navigation error code, 0 when there is no error
	 */
	@Override
	public final void onGuidanceError(int errorCode) {

		long now = System.currentTimeMillis();

		// Errors are throttled to one dialog per 15 s. For example, errors at 0 s, 10 s and 16 s
		// show dialogs at 0 s and 16 s, and code 0 returns before the throttle time changes.
		if ((now - lastErrorDialogTime) >= NAV_ERROR_DELTA) {
			int dialogId;
			switch (errorCode) {
			case 0:
				return;
			case 2:
				dialogId = DLG_RECALCULATING;
				break;
			case 4:
				dialogId = DLG_OFF_ROUTE;
				break;
			case 5:
				dialogId = DLG_REALLY_OFF_ROUTE;
				break;
			case 6:
				// Code 6 also clears the navigation dash location.
				dialogId = DLG_NAV_ERROR;
				navigationDash.setLocation(null);
				break;
			default:
				dialogId = DLG_COUNT_DOWN;
			}
			
			

			// Really-off-route and navigation errors also dismiss any alert on the map builder.
			if (dialogId == DLG_REALLY_OFF_ROUTE || dialogId == DLG_NAV_ERROR) {

				if (mapBuilder != null) {

					mapBuilder.dismissAlert();	
				}
			}

			updateHeadingText(0);
			try {
				showDialog(dialogId);
				lastErrorDialogTime = now;

				// Recalculating and really-off-route dialogs stay until the user answers them,
				// while the others close after DISPLAY_POPUP_TIME through
				// MSG_DISMISS_ERROR_DIALOG.
				if (dialogId != DLG_RECALCULATING && dialogId != DLG_REALLY_OFF_ROUTE) {
					Message toolMsg = messageHandler.obtainMessage(
							MSG_DISMISS_ERROR_DIALOG, dialogId, 0);
					messageHandler.sendMessageDelayed(toolMsg, DISPLAY_POPUP_TIME);
				}
			} catch (Exception ex) {
				// Can't display this, so just send a message in case a
				// later handler will.
				messageHandler.obtainMessage(MSG_SHOW_ERROR_DIALOG, dialogId, 0).
					sendToTarget();
				Log.e(TAG, "Error showing error dialog", ex);
			}
		}
	}

	@Override
	protected Dialog onCreateDialog(int id) {

		Dialog dialog;
		// -1 marks ids that this method does not build as message dialogs; those go to the
		// superclass.
		int msgId = -1;

		switch (id) {
        case DLG_COUNT_DOWN:		
			msgId = StringIds.countDownMessage;
			break;
            
		case DLG_RECALCULATING: 
			msgId = StringIds.recalculatingMessage;
			break;

		case DLG_OFF_ROUTE:
            msgId = StringIds.offRouteMessage;
			break;

		case DLG_REALLY_OFF_ROUTE:
            msgId = StringIds.reallyOffRouteMessage;
			break;			

		case DLG_NAV_ERROR: 
            msgId = StringIds.navigationErrorMessage;
			break;
			
		case DLG_SHOW_MULTIPLE_TURNS:
            msgId = StringIds.multipleTurnsMessage;
            break;        
		
		case DLG_ASSOCIATE_PLACE: 
            msgId = StringIds.associatePlaceMessage;
			break;
		
			
	    case DLG_PLACE_PICKER_DASHBOARD:
	            
            	// mapMode is captured here for the dialog onClick, which indexes the same options
            	// row. A current field missing from the row gives -1, which leaves no item
            	// checked.
            	mapMode = viewMapDash.getViewMode();
            	SummaryField[] options = dashFieldOptions[mapMode.ordinal()];
	            String[] names = SummaryField.getLabels(this, options);
	            SummaryField current = viewMapDash.getFieldType(mapMode);
	            List<SummaryField> asList = Arrays.asList(options);
	            int selection =   asList.indexOf(current);
	            AlertDialog.Builder builder = new AlertDialog.Builder(this);

	            builder.setOnCancelListener(this);
	            builder.setSingleChoiceItems(names, selection, this);
	            builder.setTitle(StringIds.dashFieldTitle);
	            
	            return builder.create();	            
		}

		if (msgId == -1) {
			dialog = super.onCreateDialog(id);
		} else {
			
			// All message dialogs are cancelable and route cancel to the dismiss handler. The
			// really-off-route dialog replaces that cancel listener with msgListener, because the
			// builder keeps only the last one set.
			DialogDismissHandler dismissHandler = new DialogDismissHandler(messageHandler);
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage(msgId);
			builder.setCancelable(true);
			builder.setOnCancelListener(dismissHandler);

			if (id == DLG_RECALCULATING) {
				
				builder.setPositiveButton(android.R.string.ok, 
						new ExitDialogListener(this));

			}
			else if(id == DLG_REALLY_OFF_ROUTE) {

				DialogMessageListener msgListener=new DialogMessageListener(messageHandler);;
				builder.setPositiveButton(StringIds.recalculateButton, msgListener);
				builder.setNegativeButton(android.R.string.ok, msgListener);
				builder.setOnCancelListener(msgListener);
			}
			else if (id == DLG_SHOW_MULTIPLE_TURNS) {
				builder.setPositiveButton(StringIds.confirmButton, new DismissDialogListener(this));
			} 
			else 
				if (id == DLG_ASSOCIATE_PLACE) {
				builder.setPositiveButton(StringIds.confirmButton, new SetPlaceListener(this));
				builder.setNegativeButton(android.R.string.cancel, new CancelDialogListener(this));
			} 
			dialog = builder.create();
		}
		return dialog;
	}
	
	@Override
    public void onClick(DialogInterface dialog, int which) {
    
		// which is a position within the row chosen when the dialog was built. Removing the dialog
		// afterwards forces a rebuild with the fresh selection next time.
		SummaryField optionSelected = dashFieldOptions[mapMode.ordinal()][which];

		String key = dashPrefKeys[mapMode.ordinal()];
		SharedPreferences prefs
				= PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences.Editor editor = prefs.edit();
		editor.putString(key, optionSelected.toString());
		editor.commit();
        viewMapDash.setFieldType(optionSelected, mapMode);
		removeDialog(DLG_PLACE_PICKER_DASHBOARD);
    }

	@Override
    public void onCancel(DialogInterface arg0) {
		
        // Removing rather than dismissing makes the next showDialog rebuild the picker.
        removeDialog(DLG_PLACE_PICKER_DASHBOARD);
    }

	@Override
	public boolean onCreateOptionsMenu(final Menu menu) {

		super.onCreateOptionsMenu(menu);
		
		// Item ids 10 to 13 are matched in onOptionsItemSelected.
		menu.add(1, 10, 0, StringIds.menuRouteOverview);
		menu.add(1, 11, 0, StringIds.menuTurnsList);
		menu.add(1, 12, 0, StringIds.menuWalkToDestination);
		menu.add(1, 13, 0, StringIds.menuStopNavigation);
		return true;
	}

	@Override
	public boolean onPrepareOptionsMenu(final Menu menu) {

		super.onPrepareOptionsMenu(menu);

		// The menu is only available while navigating and not rerouting
		return (navigationSession.isNavigating() && !rerouting);

	}

	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {
		boolean handled = true;

		switch (item.getItemId()) {
		
        // Items 10 and 11 return at once, while items 12 and 13 also pass through
        // super.onOptionsItemSelected, whose result becomes the return value.
        case 10:
            
        	Intent turnsList = new Intent(this, RouteOverviewActivity.class);
        	startActivity(turnsList);
            return handled;
      
		case 11:
		  
        	turnsList = new Intent(this, TurnsListActivity.class);
        	startActivity(turnsList);        	
            return handled;

		case 12: {  

			// With more than one waypoint left, a confirmation dialog is shown and no pedestrian
			// route is started.
			if(navigationSession.getWaypoints().size() > 1 ) {
				showDialog(DLG_SHOW_MULTIPLE_TURNS);
			} 
			else if (destination != null) {

                Intent pedestrianNavigate = new Intent(this, NavigationActivity.class);
                destination.putInto(pedestrianNavigate);
				pedestrianNavigate.putExtra("vehicle", 1);
				pedestrianNavigate.putExtra("DRIVING_TO_PEDESTRIAN_INTENTION", true);
				startActivity(pedestrianNavigate);
				
			}
			else {
				
				Log.e(TAG,"No destination was set");
			}
			
		}
			break;
			
		case 13: {
			// The route is reset locally right after stopping, rather than waiting for a route
			// callback.
			navigationSession.stop();
			onRouteChanged(null);
		}

			break;

		default:
			break;
		}
		handled = super.onOptionsItemSelected(item);
		return handled;
	}

	@SuppressWarnings("deprecation")
    private boolean hideJunctionView() {
		
		// Returns true when it hid a visible view, which tells onBackPressed the key was used.
		ImageView jView = (ImageView) findViewById(ViewIds.junctionView);
		if (jView.getVisibility() == View.VISIBLE) {
			jView.setVisibility(View.GONE);
			jView.startAnimation(slideOutAnimation);
			return true;
		}
		return false;
	}
	
	private boolean hideStreetView() {
		
		ImageView sView = (ImageView) findViewById(ViewIds.streetView);
		if (sView.getVisibility() == View.VISIBLE) {
			sView.setVisibility(View.GONE);
			sView.setImageBitmap(null);
			// The listener stays attached to the shared slide-out animation, so later junction or
			// check-in slide-outs also report to it.
			slideOutAnimation.setAnimationListener(new AnimationEndListener(this));
			
			sView.startAnimation(slideOutAnimation);
			return true;
		}
		return false;
	}
	
	@SuppressWarnings("deprecation")
    private void showCheckinPrompt(boolean animate) {

		// Calling it again while the prompt is visible changes nothing.
		if (checkinFrame.getVisibility() != View.VISIBLE) {
			
			checkinFrame.setEnabled(true);
			checkinFrame.setVisibility(View.VISIBLE);
			if ( animate ) {
				checkinFrame.setAnimation(slideInAnimation);
			}
		}
	}
	
	@SuppressWarnings("deprecation")
    private void hideCheckinPrompt(boolean animate) {
		
		if (checkinFrame.getVisibility() == View.VISIBLE) {
			
			checkinFrame.setEnabled(false);
			checkinFrame.setVisibility(View.GONE);
			if ( animate ) {
				checkinFrame.setAnimation(slideOutAnimation);
			}
		}
		// Clearing the place and location stops the proximity checks in onNavLocationChanged.
		checkinPlace = null;
		checkinLocation = null;
	}

	@SuppressWarnings("deprecation")
    @Override
	public boolean handleMessage(final Message msg) {

		// Exceptions in any case are logged, and unknown codes or caught exceptions fall through
		// to the superclass handler.
		try {
			switch (msg.what) {
			
			case MSG_DISMISS_ERROR_DIALOG: {
				// dismissDialog throws for an id that was never shown, which the surrounding catch
				// absorbs.
				dismissDialog(msg.arg1);
			}
				return true;

			case MSG_SHOW_ERROR_DIALOG:
				showDialog(msg.arg1);
				// Same auto-dismiss rule as in onGuidanceError.
				if (msg.arg1 != DLG_RECALCULATING && msg.arg1 != DLG_REALLY_OFF_ROUTE) {
					Message toolMsg = messageHandler.obtainMessage(
							MSG_DISMISS_ERROR_DIALOG, msg.arg1, 0);
					messageHandler.sendMessageDelayed(toolMsg, DISPLAY_POPUP_TIME);
				}
				return true;

			case MSG_UPDATE_STATE: 
				
				// The heading text is refreshed from bearing only while no session runs and no
				// reroute is pending, and the tick reposts itself 1000 ms later in every case.
				if( !navigationSession.isRunning() && !rerouting ) {

					updateHeadingText( bearing );
				}
				
				messageHandler.sendMessageDelayed(
				messageHandler.obtainMessage(MSG_UPDATE_STATE), 1000);

				
					return true;

			case MSG_LAUNCH_JUNCTION_VIEW: {
				// Only messages from onManeuverPassed carry arg2 == 1. They clear the icon after
				// showing it, so each icon is consumed once.
				boolean use = msg.arg2 == 1;
				
				if (navigationSession.isNavigating()
						&& route != null) {
					
					Maneuver maneuver = route
							.getManeuver(msg.arg1);
					if (maneuver != null) {

						Bitmap icon = maneuver
								.getIcon();
						if (icon != null) {
							boolean showViews = PreferenceManager.getDefaultSharedPreferences(this).getBoolean("junction_views", true);
							if (showViews) {
								

								// Need to clear the drag controller if we arrive in the middle of a drag
								dragController.cancelDrag();

								if (drawer.isOpened()) {

									drawer.animateClose();
								}
								ImageView jView = (ImageView) findViewById(ViewIds.junctionView);
								jView.setImageBitmap(icon);
								if (jView.getVisibility() == View.VISIBLE) {

									// Just keep this visible.
									messageHandler.removeMessages(MSG_DISMISS_JUNCTION_VIEW);
								} else {
									jView.setVisibility(View.VISIBLE);
									jView.startAnimation(slideInAnimation);
								}

								if (use) {

									maneuver.clearIcon();
								}

								Message toolMsg = messageHandler.obtainMessage(
										MSG_DISMISS_JUNCTION_VIEW, 0, 0);
								messageHandler.sendMessageDelayed(toolMsg, 10000);
							}
						}
					}
				}
			}
				return true;

			case MSG_DISMISS_JUNCTION_VIEW:
				hideJunctionView();
				return true;
				
			case MSG_DISMISS_STREET_VIEW:
				hideStreetView();
				
				return true;

			// Opens the system location settings screen.
			case MSG_OPEN_LOCATION_SETTINGS:
				startActivity(new Intent(
						Settings.ACTION_LOCATION_SOURCE_SETTINGS));
				return true;

			default:
				break;
			}
		} catch (Exception ex) {
			Log.e(TAG, "Exception: " + ex.toString());
		}
		return super.handleMessage(msg);
	}

	@Override
	protected final boolean isTiltEnabled() {
		
		return true;
	}
	
	/**
	 * The compass heading is kept as bearing only when not navigating. onNavLocationChanged
	 * overwrites it with the GPS bearing.
	 */
	@Override
	protected final void setCompassHeading(float heading) {
		// Both dashboards get every compass heading, even during navigation.
		super.setCompassHeading(heading);
		
		if (!navigationSession.isRunning()) {
			bearing = heading;
		}
		
		viewMapDash.setBearing(heading);
		navigationDash.setBearing(heading);
	}
	
	@Override
	public final void onNavLocationChanged(final Location location) {

		// Location callbacks overwrite bearing with the GPS bearing. During normal navigation the
		// maneuver distance is refreshed, and otherwise the heading text unless a reroute is
		// pending.
		bearing = location.getBearing();
		viewMapDash.setLocation(location);
		navigationDash.setLocation(location);
		
		NavState state = navigationSession.getState();
		if (route != null && navigationSession.isNavigating() && !rerouting
				&& state != NavState.WAITING_FOR_GPS_TO_ROUTE) {
			
			updateTimeText();
			
		} else if (!rerouting) {
			updateHeadingText(bearing);
		}
			
		int currentSpeedLimit = 0;
		if (route != null) {
			//Speed limit info
			RouteLeg leg = route.getLeg(legIndex);
            if (leg != null) {

                currentSpeedLimit =  leg.getDuration();
            }
		}
		
		// Only hides the speed limit; showing it is left to updateLegDistance. The leg's
		// getDuration value serves as the limit, so 0 or any state other than EN_ROUTE hides it.
		if (currentSpeedLimit <= 0 || state != NavState.EN_ROUTE) {
			
			// Make sure speed limit is NOT shown.
            navigationDash.setSpeedLimit(Float.MAX_VALUE);
            distanceText.setVisibility(View.GONE);
		}
		
		updateCurrentLocation(location);

		// Proximity rule: for example, 120 m sets checkinPopdown and 320 m later hides the prompt.
		// Between 150 m and 300 m the prompt is kept.
		if (checkinLocation != null && checkinFrame.getVisibility() ==
				View.VISIBLE) {
			// Check if got near place	
			float distance = location.distanceTo(checkinLocation);
            if (distance < 150.0f) {
				
				checkinPopdown = true;
			}
			if (checkinPopdown && distance > 300.0f) {
				
				hideCheckinPrompt(true);
			}
		}
		
		// With no parking spot chosen, the parking button shows only while navigating and the next
		// maneuver distance is below 2000.
		if (lastMileManager.getState() == ParkingState.NO_PARKING_SPOT_SELECTED) {
			
			if (routeProgress != null && navigationSession.isNavigating() &&
					routeProgress.getNextManeuverDistance() < 2000) {
				
				parkingSpotButton.setVisibility(View.VISIBLE);
			}
			else {
				
				parkingSpotButton.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public final void onRouteChanged(final Route route) {

		// The old route is kept to tell a new route from a repeat of the same object.
		final Route oldRoute = this.route;
		rerouting = false;
		this.route = route;
		turnsListView.setEnabled(route !=null);
		viewMapDash.setRoute(route);
		navigationDash.setRoute(route);
		
		// We store this locally, and reset to false
		final boolean animate = animateNavigation;
		animateNavigation = false;

		// A null route resets to view-map mode: tracker dropped, leg 0, traffic cleared, speed
		// text invisible and the heading redrawn.
		if (route == null) {

			setViewMapMode();
			routeProgress = null;
			legIndex = 0;
			routeTrafficController.setRoute(null, 0);
			distanceText.setVisibility(View.INVISIBLE);
			updateHeadingText(bearing);
		} else {
			
			setNavigationMode(animate);
			
			int currentLegIndex = navigationSession.getCurrentLegIndex();
			
			// A new tracker is built for every non-null call. Traffic is reset and pending
			// junction messages dropped only when the route object itself changed.
			routeProgress = new RouteTracker(navigationSession, route);
			autoZoomController.setRouteHelper(routeProgress);
			if (oldRoute != route) {
				routeTrafficController.setRoute(route, currentLegIndex);
				messageHandler.removeMessages(MSG_LAUNCH_JUNCTION_VIEW);
			}
			
			int maneuverIndex = routeProgress.getNextManeuverIndex(currentLegIndex);
			updateManeuver(maneuverIndex);
            RouteLeg leg = route.getLeg(currentLegIndex);
            if (leg != null) {
                updateLegDistance(leg);
            }

			legIndex = currentLegIndex;
			
			// Auto zoom is skipped for a restored session and while the user touches the map.
			if ((!initialNavigation) && (!isTouchActive())) {
				MapZoomLevel scale = getCurrentScale();
				MapZoomLevel resolvedZoomLevel = autoZoomController.resolveZoom(vehicleMode, currentLegIndex, scale);
				setScale(resolvedZoomLevel, true);
			}
			initialNavigation = false;
		}
		
		// The map builder is updated for both null and non-null routes, and the buttons are then
		// rebound.
		mapBuilder.setRoute(route, true);
		
		if (route == null) {
			hideTrafficButton(true);
		}
		
		refreshButtons(true);
	}

	@Override
	public final void onDestinationReached() {

		distanceText.setVisibility(View.GONE);
	}

	@Override
	public final void onOnRoute() {

		// Once back on route, the shown route, traffic badge and dash routes are cleared through
		// clearRoute.
		clearRoute();
	}

	private void clearRoute() {

		hideTrafficButton(true);
		route = null;
		viewMapDash.setRoute( (Route)null);
        navigationDash.setRoute( (Route)null);
		mapBuilder.setRoute(null, true);
		// After this, onSourceChanged receives no traffic updates for this activity until the next
		// onCreate rebinds the listener.
		routeTrafficController.setListener(null);
		// With checkinPopdown true, the prompt hides as soon as the user is more than 300 m from
		// the place.
		checkinPopdown = true;

		setViewMapMode();
		refreshButtons(true);
	}
	
	@Override
	public final void onPlaceChanged(Place place) {
		SharedPreferences prefs2
        	        = PreferenceManager.getDefaultSharedPreferences(this);
		SubscriptionManager2 instance = SubscriptionManager2.getInstance(this);

		// With "prompt_check_in" on, the place is remembered and its coordinates become the
		// proximity target.
		if (prefs2.getBoolean("prompt_check_in", false)) {

			checkinPlace = place;

			checkinLocation = new Location(LocationManager.GPS_PROVIDER);
			checkinLocation.setLatitude(checkinPlace.getLatitudeDegrees());
			checkinLocation.setLongitude(checkinPlace.getLongitudeDegrees());
		}

		// The check-in prompt appears only when awaitKey(1) holds, check-in prompts are on, and
		// street views are off.
		if (instance.awaitKey(1) &&
				prefs2.getBoolean("prompt_check_in", false) &&
					!prefs2.getBoolean("street_views",true)) {
			
			showCheckinPrompt(true);
			checkinPopdown = false;
			Log.w("NAV", "ARRIVING");
		}
		Log.w(TAG, "ARRIVING CALLED");
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		
		// Street views default to on. A visible view keeps showing and only loses its pending
		// dismissal; a hidden one slides in.
		if (prefs.getBoolean("street_views",true)) {
						
			dragController.cancelDrag();

			if(drawer.isOpened() ) {

				drawer.animateClose();
			}

			InflateListenerImageView sView = (InflateListenerImageView)findViewById(ViewIds.streetView);
			if (sView.getVisibility() == View.VISIBLE) {
				// Just keep this visible.
				messageHandler.removeMessages(MSG_DISMISS_STREET_VIEW);
			} else {

				sView.setVisibility(View.VISIBLE);
				sView.startAnimation(slideInAnimation);
			}			
			
			
			int height = getWindowManager().getDefaultDisplay().getHeight();
			int width = getWindowManager().getDefaultDisplay().getWidth();

            // The image request uses the shorter screen side and half of it. For example, 480 by
            // 800 gives dim 480 and scale 240.
            int dim = Math.min(height, width);
            
            int this_scale = dim / 2;
            

            sView.setImageBitmap(null);
			
			String label = place.getDisplayName(OpenGlTiledMapActivity.this);
		
			GarminMobileApplication.getHelper().loadStreetViewImage(sView, label, place.getLatitude(), place.getLongitude(), dim, this_scale, place);
            
            // The street view is dismissed after 10 s only when check-in prompts are on; otherwise
            // it stays until back or a tap hides it.
            if (prefs.getBoolean("prompt_check_in",false)){
            	
    			Message toolMsg = messageHandler.obtainMessage(MSG_DISMISS_STREET_VIEW);
    			messageHandler.sendMessageDelayed(toolMsg, 10000);
            }
		}
    }
	@Override
	public final void onRerouteStarted() {

		// rerouting blocks heading, time and menu updates until onRouteChanged delivers the new
		// route and clears it.
		setViewMapMode();
		rerouting = true;
		routeProgress = null;
		updateHeadingText(0);
	}

	/**
	 * Releases the backlight wake lock if held. onManeuverAnnounced reacquires it.
	 */
	@Override
	public final void onNewManeuver(final int maneuverIndex) {
		// Together with onManeuverAnnounced, this keeps the screen lit from an announcement until
		// the next maneuver starts.
		updateManeuver(maneuverIndex);
		
		if (wakeLock != null && wakeLock.isHeld()) {
			
            wakeLock.release();
        }
	}

	@Override
	public final void onManeuverPassed(final int maneuverIndex) {
		// arg2 1 marks a passed maneuver, so handleMessage clears its icon after showing it.
		final Message msg = messageHandler.obtainMessage(
				MSG_LAUNCH_JUNCTION_VIEW, maneuverIndex, 1);
		messageHandler.sendMessage(msg);
	}

	@Override
	public final void onManeuverAnnounced(final int maneuverIndex) {
		final Message msg = messageHandler.obtainMessage(MSG_LAUNCH_JUNCTION_VIEW,
				maneuverIndex, 0);
		messageHandler.sendMessage(msg);

		// The lock exists only with backlight setting 1, and it is acquired at most once until
		// onNewManeuver releases it.
		if (wakeLock != null) {
            if (!wakeLock.isHeld()) {

                wakeLock.acquire();
			}
		}
	}

	
	
	@Override
	public final void onOffRoute() {
		updateHeadingText(0);
	}
	
	private void updateHeadingText(float bearing) {
		NavState state = navigationSession.getState();
		
		// Recalculating, waiting for GPS and GPS-off states show a status text. Arriving, not
		// started and en route leave the text as it is.
		switch (state) {
		case RECALC_ERROR:
		case WAITING_FOR_REROUTE:
			StringBuilder text = new StringBuilder(getString(StringIds.recalculating));
			directionText.setText(text);
			break;
		case WAITING_FOR_GPS_TO_ROUTE:
			text = new StringBuilder(getString(StringIds.waitingForGps));
			directionText.setText(text);
			break;
        case IS_ARRIVING:
		case NOT_STARTED:
		case EN_ROUTE:
			return;
		case GPS_IS_OFF:
			text = new StringBuilder(getString(StringIds.gpsOff));
			directionText.setText(text);
			break;
		
		
		default:
			if (vehicleMode == 0) {
				text = new StringBuilder(getString(StringIds.headingDrive));
			} else {
				text = new StringBuilder(getString(StringIds.headingWalk));
			}
			text.append(" ");

			// Eight 45-degree sectors centred on the compass points. For example, 100 lies in 67.5
			// to 112.5 and reads east, while 350 and any negative value read north.
			if (bearing >= 337.5 || bearing < 22.5) {
				text.append(getString(StringIds.north));
			} else if (bearing >= 22.5 && bearing < 67.5) {
				text.append(getString(StringIds.northEast));
			} else if (bearing >= 67.5 && bearing < 112.5) {
				text.append(getString(StringIds.east));
			} else if (bearing >= 112.5 && bearing < 157.5) {
				text.append(getString(StringIds.southEast));
			} else if (bearing >= 157.5 && bearing < 202.5) {
				text.append(getString(StringIds.south));
			} else if (bearing >= 202.5 && bearing < 247.5) {
				text.append(getString(StringIds.southWest));
			} else if (bearing >= 247.5 && bearing < 292.5) {
				text.append(getString(StringIds.west));
			} else {
				text.append(getString(StringIds.northWest));
			}


			directionText.setText(text);
		
			viewMapDash.setBearing(bearing);
			navigationDash.setBearing(bearing);
		}

	}

	private void updateManeuver(int maneuverIndex) {
		
		// Runs only while navigating with a route. The label joins the road address and the
		// display name when they differ, for example "Main St" and "Exit 5" give "Main St: Exit
		// 5".
		if( navigationSession.isNavigating() && route != null ){

            List laneSteps = null;

			Maneuver maneuver = route.getManeuver(maneuverIndex);
			String roadAddr = maneuver.getRoadAddress();
			String prevDispName = maneuver.getDisplayName();
			String displayName = roadAddr;
			if (prevDispName != null && !roadAddr.equals(prevDispName)) {
				displayName = roadAddr + ": " + prevDispName;
			}
			
            directionText.setText(displayName);


            // The leg at maneuverIndex + 1 is checked for steps, and steps there replace the
            // single maneuver icon with the lane strip.
            if (route.hasLeg(maneuverIndex + 1)) {

                RouteLeg nextLeg = route.getLeg(maneuverIndex + 1);
                if (nextLeg.hasSteps()) {

                    laneSteps = nextLeg.getSteps();
                }
            }

			// Show lane guidance when the next leg provides it.
			if (laneSteps != null) {
				
				showLaneGuidance(laneSteps);
			}
			else {
			
				ImageView manIcon = maneuverIcon;
                int iconResId;

                // Maneuver kinds without a case here, such as 2 or 6, show the left-turn icon.
                switch (maneuver.getKind()) {
                    case 0:
                        iconResId = DrawableIds.maneuverTurnLeft;
                        break;
                    case 1:
                        iconResId = DrawableIds.maneuverFreewayLeft;
                        break;
                    case 3:
                        iconResId = DrawableIds.maneuverTransitionLeft;
                        break;
                    case 4:
                        iconResId = DrawableIds.maneuverArrive;
                        break;
                    case 5:
                        iconResId = DrawableIds.maneuverSlipLeft;
                        break;
                    case 7:
                        iconResId = DrawableIds.maneuverFreewayRight;
                        break;
                    case 8:
                        iconResId = DrawableIds.maneuverTransitionRight;
                        break;
                    case 9:
                        iconResId = DrawableIds.maneuverUTurn;
                        break;
                    case 10:
                        iconResId = DrawableIds.maneuverTurnRight;
                        break;
                    case 12:
                        iconResId = DrawableIds.maneuverRoundaboutCcw;
                        break;
                    case 13:
                        iconResId = DrawableIds.maneuverRoundaboutCw;
                        break;
                    case 14:
                        iconResId = DrawableIds.maneuverManual;
                        break;
                    case 16:
                        iconResId = DrawableIds.maneuverStraight;
                        break;
                    default:
                        iconResId = DrawableIds.maneuverTurnLeft;
                }

				manIcon.setImageResource(iconResId);
			}

			updateTimeText();
		}
	}

	/**
	 * Draws lane guidance on the maneuver icon.
	 * @return always true
	 */
	private boolean showLaneGuidance(List steps) {

        int size = steps.size();
		NavStep navStep;
		int resId;
        int stepId;

		int[] resIds = new int[size];
		for(stepId = 0; stepId < size; stepId++) {

			navStep = (NavStep) steps.get(stepId);
			boolean current = navStep.isCurrent();

			// Only the exact flag values 32, 64, 192 and 224 have their own lane image. Any other
			// value uses the default lane, in its active form when the step is current.
			switch (navStep.getFlags()) {
			
			case 32:
				resId = current? DrawableIds.laneStraightActive: DrawableIds.laneStraight;
				break;
				
			case 64:
				resId = current? DrawableIds.laneLeftActive: DrawableIds.laneLeft;
				break;

			case 192:
				resId = current? DrawableIds.laneRightActive: DrawableIds.laneRight;
				break;

			case 224:
				resId = current? DrawableIds.laneLeftRightActive: DrawableIds.laneLeftRight;
				break;
			default:
				resId = current? DrawableIds.laneDefaultActive: DrawableIds.laneDefault;
			}

			resIds[stepId] = resId;
		}
		
		Resources resources = getResources();
		Drawable firstImage = resources.getDrawable(resIds[0]);
		int width = firstImage.getIntrinsicWidth();
		int height = firstImage.getIntrinsicHeight();
		
		// Every lane uses the first drawable's size. For example, three 40 by 50 lanes give a 120
		// by 50 bitmap with lane i drawn at x = 40 * i.
		Bitmap bitmap = Bitmap.createBitmap(width * size, height, Bitmap.Config.ARGB_4444);

		Canvas canvas = new Canvas(bitmap);
		
		for (stepId = 0; stepId < size; stepId++ ) {
			
			Drawable image = resources.getDrawable(resIds[stepId]);
			int x = stepId * width;
			image.setBounds(x, 0, x + width, height);
			image.draw(canvas);
		}
		
		maneuverIcon.setImageBitmap(bitmap);
		return true;
	}

	private void updateTimeText() {

        // Despite the field name, timeText shows the formatted distance to the next maneuver.
        int maneuverDistance = navigationSession.getManeuverDistance();
        String maneuverDistanceText = unitFormatter.formatDistance(maneuverDistance);
		timeText.setText(maneuverDistanceText);
	}
	
	private void updateLegDistance(RouteLeg leg) {

		int speedLimit = leg.getDuration();
		
		// The leg's getDuration value is treated as a speed limit and shown only when EN_ROUTE and
		// between 1 and 200. For example, 90 shows "90", while 0 or 250 hides it and sets the dash
		// limit to Float.MAX_VALUE.
		if ( (navigationSession.getState() == NavState.EN_ROUTE) &&	
				speedLimit > 0 && speedLimit <= 200) {
			
			navigationDash.setSpeedLimit(speedLimit);
			if (!isDashSuppressed()) {
				
			
				// The 300 ms fade runs only on a change of visibility, so repeated updates with a
				// value do not flicker.
				if (distanceText.getVisibility() == View.GONE) {
					Animation fadeIn = new AlphaAnimation(0,1);
					fadeIn.setDuration(300);
					distanceText.setAnimation(fadeIn);
				}	
			
				distanceText.setVisibility(View.VISIBLE);
				distanceText.setText(String.valueOf(speedLimit));
			}
		}
		else {
			// Make sure speed limit is NOT shown.
			
			navigationDash.setSpeedLimit(Float.MAX_VALUE);

			if (distanceText.getVisibility() == View.VISIBLE) {
				Animation fadeOut = new AlphaAnimation(1,0);
				fadeOut.setDuration(300);
				distanceText.setAnimation(fadeOut);
			}
			distanceText.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		// Clicks are routed by view id, or by identity for the two social buttons.
		int id = v.getId();
		if (id == ViewIds.turnsList) {
			Intent turnsList = new Intent(this, TurnsListActivity.class);
			startActivity(turnsList);
		} else if (id == ViewIds.directionText
				&& navigationSession.isNavigating()) {
			
			Intent turnsList = new Intent(this, TurnsListActivity.class);
			startActivity(turnsList);
		} else if (id == ViewIds.viewMapDash) {
			showDialog(DLG_PLACE_PICKER_DASHBOARD);
		} else if (id == ViewIds.navigationDash) {
			startActivity(new Intent(this, TripComputerActivity.class));
		} else if (v == foursquareButton) {
			// A place of the matching network type with a social id checks in directly. Otherwise
			// a search activity opens with network_type 1 or 2, and the place is forgotten; either
			// way the prompt frame is hidden.
			if (checkinPlace != null && checkinPlace.getType() == PlaceType.FOURSQUARE && PlaceSocial.hasSocialNetworkId(checkinPlace)) {
				Intent intent = new Intent(this, SocialCheckinFragmentActivity.class);
				intent.putExtra("CHECKIN_TYPE", 2);						
				checkinPlace.putInto(intent);
				startActivity(intent);
			} else {
				Intent intent = new Intent(this, SocialFragmentActivity.class);
				intent.putExtra("foursquare.search.for.place", checkinPlace);
				intent.putExtra("foursquare.express.checkin", true);
				intent.putExtra("network_type", 1);				
				startActivity(intent);
				checkinPlace = null;
				checkinLocation = null;
			}
			checkinFrame.setVisibility(View.GONE);
		} else if (v == facebookButton) {
			if (checkinPlace != null && checkinPlace.getType() == PlaceType.FACEBOOK && PlaceSocial.hasSocialNetworkId(checkinPlace)) {
				Intent intent = new Intent(this, SocialCheckinFragmentActivity.class);
				intent.putExtra("CHECKIN_TYPE", 2);						
				checkinPlace.putInto(intent);
				startActivity(intent);		
			} else {			
				Intent intent = new Intent(this, SocialFragmentActivity.class);
				intent.putExtra("foursquare.search.for.place", checkinPlace);
				intent.putExtra("foursquare.express.checkin", true);
				intent.putExtra("network_type", 2);				
				startActivity(intent);		
				checkinPlace = null;
				checkinLocation = null;
			}
			checkinFrame.setVisibility(View.GONE);		
		} else if (id == ViewIds.checkinCloseButton) {
			hideCheckinPrompt(false);
			
		} else if(id == ViewIds.junctionView){
			// Clicks on the junction view are consumed without action.
		} else if(id == ViewIds.streetView){
			hideStreetView();		
		} else if(id == ViewIds.brirotoFrame){
			Intent intent = new Intent(this, BrirotoFollowersStatusActivity.class);			
			startActivity(intent);		
		} else if (id == ViewIds.trafficFrame) {
			openTrafficList();			
		} else if(id == ViewIds.parkingSpotButton) {
			Intent intent = new Intent(this, LastMileParkingSpotActivity.class);
			// The parking picker receives the current map position as a coordinate place.
			Place curPos = new Place(PlaceType.COORDINATE, getCurrentPosition().x, getCurrentPosition().y);
			curPos.putInto(intent);
			startActivity(intent);
		} else if(id == ViewIds.parkingNavButton) {
						
			// While heading to the parking spot and more than 200 from the next maneuver, the
			// associate dialog is shown first. Otherwise navigation continues to the final
			// destination.
			if (lastMileManager.getState() == ParkingState.NAVIGATING_TO_PARKING_SPOT && routeProgress != null &&
					navigationSession.isNavigating() && routeProgress.getNextManeuverDistance() > 200) {
				
				showDialog(DLG_ASSOCIATE_PLACE);
			}
			else {
			
				lastMileManager.navigateToDestination(this);
			}
		} else if(id == ViewIds.navigateToSpotButton) {
		
			lastMileManager.navigateToParkingSpot(this);
		}
	}
	
	@Override
	public final Place getPlace() {
		
		Place place = super.getReferencePlace();

		// A reference place of coordinate type with an empty name counts as no place.
		if (place != null && TextUtils.isEmpty(place.getName()) && place.getType() == PlaceType.COORDINATE) {
		
			place = null;
		}
		return place;
	}

	@Override
	public final List findPlacesNear(final MapZoomLevel distance, final int pri, final int depth,
            final int rot, final int alt) {
		
		// Both place queries delegate to queryFeatures with a fixed first argument and the
		// reordered query parameters.
		return queryFeatures(16, distance, rot, alt, pri, depth);
	}

	@Override
	public final List findPlacesAlong(final MapZoomLevel distance, final int pri, final int depth,
            final int rot, final int alt) {

		MapLayerConnection.getVersionCode();
        return queryFeatures(1871, distance, rot, alt, pri, depth);
	}

	@Override
	public final void onSourceChanged(final PlaceSource source) {

		// Only updates from the route traffic controller are handled here.
		if (source == routeTrafficController) {

            boolean updated = routeTrafficController.hasResults();

			trafficDelay = 0;
			if (updated && GarminMobileApplication.getNavigation().isNavigating()) {
				// Incident counts 0, 1 and 2 pick the none, minor and major backgrounds, and any
				// other count falls back to none. The delay and update flag are also stored on the
				// navigation session.
				switch (routeTrafficController.getIncidents()) {
                    case 0:
                        buttonAdapter.setTrafficBackground(DrawableIds.trafficNone);
                        break;
                    case 1:
                        buttonAdapter.setTrafficBackground(DrawableIds.trafficMinor);
                        break;
                    case 2:
                        buttonAdapter.setTrafficBackground(DrawableIds.trafficMajor);
                        break;
                    default:
                        buttonAdapter.setTrafficBackground(DrawableIds.trafficNone);
                        break;
				}
                buttonAdapter.setTrafficOn(true);
				
				trafficDelay = routeTrafficController.getDelay();
				GarminMobileApplication.getNavigation().trafficUpdated = updated;
				GarminMobileApplication.getNavigation().trafficDelay = trafficDelay;
				
				if (trafficDelay <= 0) {
					
					trafficTimeText.setText(":00");
				}
				else {
					
					// Seconds are rounded up to whole minutes, and a missing hour is left out. For
					// example, 3725 gives "1:03", 3599 gives 59 then 60 minutes so "1:00", and 20
					// gives ":01".
					int hours = trafficDelay / 3600;
					int minutes = (trafficDelay - hours * 3600) / 60;
					int seconds = trafficDelay - hours * 3600 - minutes * 60;
					if (seconds > 0) {
						minutes++;
					}
					if (minutes == 60) {
						hours++;
						minutes = 0;
					}

					StringBuilder timeString = new StringBuilder();
					if (hours == 0) {
						minutes = Math.max(minutes, 1);
					} else {
						timeString.append(hours);
					}	
						timeString.append(":");
					if (minutes < 10) {
							timeString.append("0");
					}
					timeString.append(minutes);
					
					trafficTimeText.setText(timeString.toString());
				}

			} else {
				hideTrafficButton(true);
			}

            // A traffic button on the map is rebound directly, while one in the drawer needs the
            // adapter to refresh. The frame is then repositioned.
            ImageView trafficButton = findButtonByType(MapButtonType.BUTTON_TRAFFIC);
            if (trafficButton != null) {
                buttonAdapter.bindButton(trafficButton, MapButtonType.BUTTON_TRAFFIC);
            }
            else {
                buttonAdapter.notifyDataSetChanged();
            }
			updateTrafficButton();
		}
	}

	private void restoreButtons(final SharedPreferences prefs) {
	    
        dragController = new DragController(this);
        DragLayer dragLayer = (DragLayer)findViewById(ViewIds.dragLayer);
        dragLayer.setController(dragController);
        
    	imageFlipper = new ImageFlipAnimator(this, brirotoFrame);

    	MapButtonGrid grid = (MapButtonGrid)findViewById(ViewIds.buttonGrid);
    	buttonAdapter = new ButtonAdapter(this);
    	grid.setAdapter(buttonAdapter);
    	grid.setOnItemClickListener(this);
    	grid.setOnItemLongClickListener(this);
    	dragController.addDropTarget(grid);

    	drawer = (SlidingDrawer)findViewById(ViewIds.buttonDrawer);
    	drawer.setOnDrawerOpenListener(this);
    	drawer.setOnDrawerCloseListener(this);
  
    	mapButtons[0] = (MapButton)findViewById(ViewIds.mapButton0);
    	mapButtons[1] = (MapButton)findViewById(ViewIds.mapButton1);
    	mapButtons[2] = (MapButton)findViewById(ViewIds.mapButton2);
    	
    	for (int index = 0; index < mapButtons.length; index++) {
   			if (mapButtons[index] != null) {
    			mapButtons[index].setOnLongClickListener(this);
    			dragController.addDropTarget(mapButtons[index]);
   			} 
    	}

        // chosenButtons guarantees each type lands exactly once across the map slots and drawer.
        EnumMap<MapButtonType,Boolean> chosenButtons = new EnumMap<MapButtonType,Boolean>(MapButtonType.class);
        MapButtonType[] buttonTypes = MapButtonType.values();

        for (MapButtonType type : buttonTypes) {
        	chosenButtons.put(type, false);
		}
        
        /*
         * First load up those buttons previously assigned to the map.
         */
        for (int index = 0; index < mapButtons.length; index++) {
    		String defaultButtonTypeString = "";
    		if (ButtonAdapter.DEFAULT_BUTTONS.length > index) {

    		    defaultButtonTypeString = ButtonAdapter.DEFAULT_BUTTONS[index].name();
    		}
    		// A map slot falls back to DEFAULT_BUTTONS only when its key is absent. For example,
    		// stored TRIP, TRIP, LAYERS give slot 0 TRIP, an empty slot 1 and slot 2 LAYERS.
    		final String buttonPref = prefs.getString(PREF_BUTTON_CONFIG_MAP_KEY_PREFIX + index, defaultButtonTypeString);
    		final MapButtonType buttonType = MapButtonType.parse(buttonPref);
    		
    		if (buttonType!= null && !chosenButtons.get(buttonType)) {
    			
    			// A type whose slot view is missing stays unchosen, so it ends up in the drawer.
    			if (mapButtons[index] != null) {
	    			mapButtons[index].setTag(buttonType);
	    			chosenButtons.put(buttonType, true);
    			}
    		}
        }
        

        /*
         * Now load up those buttons not already assigned to the map.
         */
        for (int index = 0; index < MapButtonType.values().length; index++) {
                final String buttonPref = prefs.getString(PREF_BUTTON_CONFIG_DRAWER_KEY_PREFIX + index, "");
                final MapButtonType buttonType = MapButtonType.parse(buttonPref);
                
                if (buttonType != null && !chosenButtons.get(buttonType)) {
                        
                    /*
                     * Don't add it to the drawer if it has already been used on
                     * the map buttons.
                     */
                    buttonAdapter.addButton(buttonType);
                    chosenButtons.put(buttonType, true);
                }

        }
        
        /*
         * Finally add in those buttons that are available but currently not in
         * use at all (i.e. those that weren't stored in drawer or on map).
         */
        for (MapButtonType buttonType : MapButtonType.values()) {

        	if (!chosenButtons.get(buttonType)) {
        		buttonAdapter.addButton(buttonType);
        	}
		}

        // Traffic starts off, and onSourceChanged turns it on once results arrive.
        buttonAdapter.setTrafficOn(false);
        buttonAdapter.setTrafficBackground(DrawableIds.trafficOff);

    	for (int index = 0; index < mapButtons.length; index++) {

    		if (mapButtons[index] != null) {
                refreshButton(index);
            }
    	}

		
    	updateDrawerLayout();
    }
	
	private int dpToPx(float value) {
		
		float density = getResources().getDisplayMetrics().density;
		// Rounds to the nearest pixel. For example, 72 dp at density 2.0 gives 144 px.
		return Math.round(density * value);
	}

	@SuppressWarnings("deprecation")
    private void updateDrawerLayout() {
		
		int height = drawer.getHeight();
		// Before the first layout the height is 0, so a fallback of 320 dp (portrait rotations) or
		// 200 dp (landscape rotations) is used.
		if (height <= 0) {
			
			int orientation = getWindowManager().getDefaultDisplay().getOrientation();
			if (orientation != Surface.ROTATION_90 && orientation != Surface.ROTATION_270) {
				
				height = dpToPx(320);
			}
			else {
				
				height = dpToPx(200);
			}
			
		}
		
		// At density 1 with 320 px, (320 - 10) / 72 gives 4 rows, and nine buttons then need 3
		// columns.
		int rowCount = (height - dpToPx(10)) / dpToPx(72);
		if (rowCount <= 0) {
			
			rowCount = 4;
		}
		
		int count = buttonAdapter.getCount();
		int columnCount = 0;
		
		while (count > 0) {
			
			count -= rowCount;
			columnCount++;
		}

		int requestedColumnCount = columnCount > 0 ? columnCount : 1;
		final int gridMinimumWidth = dpToPx(65);
		
		
		GridView grid = (GridView)findViewById(ViewIds.buttonGrid);
		ViewGroup.LayoutParams gridLayout = grid.getLayoutParams();
		
		// Add a small buffer
		int gridWidth = gridMinimumWidth * requestedColumnCount;
		gridWidth += dpToPx(20);
		gridLayout.width = gridWidth;
		grid.setLayoutParams(gridLayout);

		grid.setNumColumns(requestedColumnCount);

		buttonAdapter.setInsertOffset(requestedColumnCount);
		
		ViewGroup.LayoutParams drawerLayout = drawer.getLayoutParams();
		drawerLayout.width = gridWidth + dpToPx(50);
		drawer.setLayoutParams(drawerLayout);
	}

	private int indexOfButton(MapButton button) {
		
		int index = 0;
		// Compared by identity, and -1 means the view is not one of the map slots.
		while (index < mapButtons.length) {
		
			if (mapButtons[index] == button) {
				return index;
			}
			index++;
		}
		return -1;
	}

    private ImageView findButtonByType(MapButtonType buttonType) {
    
    	// Searches only the map slots, so null means the type sits in the drawer or nowhere.
    	int index = 0;
    	while (index < mapButtons.length) {
    		
    		if (mapButtons[index] != null &&
    				mapButtons[index].getTag() == buttonType) {
    			return mapButtons[index];
    		}
    		index++;
    	}
    	return null;  
    }

    final void refreshButtons(boolean refreshDrawer) {

		updateTrafficButton();

    	for (int index = 0; index < mapButtons.length; index++) {
    		if (mapButtons[index] != null) {
                refreshButton(index);
            }
    	}

    	if (refreshDrawer) {
    		buttonAdapter.notifyDataSetChanged();
    	}
    }
    
    /**
     * reset also clears the delay and turns traffic off. If the traffic button is on the map and
     * the frame visible, the fade-out ends in onAnimationEnd, which turns traffic off there too.
     */
    private void hideTrafficButton(boolean reset) {
    	
		if (reset) {
			trafficDelay = 0;
		}
    	ImageView trafficButton = findButtonByType(MapButtonType.BUTTON_TRAFFIC);
		if (trafficFrame.getVisibility() == View.VISIBLE) {
			if (trafficButton != null) {
				trafficFrame.startAnimation(trafficFadeOut);
			}
			else {
				trafficFrame.setVisibility(View.INVISIBLE);
				if (reset) {

                    buttonAdapter.setTrafficOn(false);
                    refreshButtonType(MapButtonType.BUTTON_TRAFFIC);
				}
			}
		}
		else if (reset) {

            buttonAdapter.setTrafficOn(false);
		    refreshButtonType(MapButtonType.BUTTON_TRAFFIC);
		}
    }

    private void updateTrafficButton() {

    	// Runs only with a positive delay and the traffic button on a map slot.
    	if (trafficDelay > 0) {
    		
    		ImageView trafficButton = findButtonByType(MapButtonType.BUTTON_TRAFFIC);
    		if (trafficButton != null) {
    			
        		((ViewGroup)trafficFrame.getParent()).removeView(trafficFrame);
        		ViewGroup parentView = (ViewGroup)trafficButton.getParent();
        		parentView.addView(trafficFrame);
        		parentView.bringChildToFront(trafficButton);

        		if (trafficFrame.getVisibility() == View.INVISIBLE) {
        			
        			trafficFrame.setVisibility(View.VISIBLE);
        			trafficFrame.startAnimation(trafficFadeIn);
        		}
    		}
        }
    }
    
    private void setButtonsDragging(boolean dragging) {

    	for (int index = 0; index < mapButtons.length; index++) {
    		// Only empty slots get the drag state, marking them as drop spots.
    		if (mapButtons[index] != null && mapButtons[index].getTag() == null) {
    			ButtonAdapter.applyMapButtonState(mapButtons[index], dragging);
    		}
    	}
    	View container = findViewById(ViewIds.dragBackground);
    	if (dragging) {
    		// Dims the drag background to half-opaque black, 128 of 255.
    		container.setBackgroundColor(Color.argb(128, 0, 0, 0));
    	}
    	else {
    		container.setBackgroundColor(Color.TRANSPARENT);
    	}
    }

	private void refreshButton(int index) {

		// The index is range-checked, but the slot itself must not be null; callers skip null
		// slots first.
		if (index >= 0 && index < mapButtons.length) {
            MapButtonType buttonType = (MapButtonType)mapButtons[index].getTag();
            buttonAdapter.bindButton(mapButtons[index], buttonType);
        }
	}
    
    private void refreshButtonType(MapButtonType buttonType) {

    	ImageView buttonView = findButtonByType(buttonType);
    	if (buttonView != null) {
           
    		buttonAdapter.bindButton(buttonView, buttonType);
        }
    	else {
    		
        	buttonAdapter.notifyDataSetChanged();
    	}
    }

    
    private void handleButtonAction(MapButtonType buttonType, Object view) {

    	// Types the adapter reports as unavailable do nothing.
    	if (!buttonAdapter.isButtonAvailable(buttonType)) {
    		// Button has been disabled
    		return;
    	}
    	
    	Intent intent = null;
    	
    	switch (buttonType) {
    	
		case BUTTON_STOP:
			
			if (view instanceof DrawerButton) {				
				drawer.animateClose();
			}

			// Stop ends navigation, resets the route locally, and rebinds the stop, traffic and
			// detour buttons.
			GarminMobileApplication.getNavigation().stop();
			
			onRouteChanged(null);
			
            refreshButtonType(MapButtonType.BUTTON_STOP);
			refreshButtonType(MapButtonType.BUTTON_TRAFFIC);
			refreshButtonType(MapButtonType.BUTTON_DETOUR);			
			break;

		case BUTTON_LAYERS:
			 intent = new Intent(this, MapLayerSettings.class);
			 intent.putExtra("SHOW_MAP_VIEW", true);
			break;

		case BUTTON_TRAFFIC:
			
			openTrafficList();
			
			break;			
			
		case BUTTON_DETOUR:		
			
			if (view instanceof DrawerButton) {

				drawer.animateClose();
			}
			
			
			// Detour only acts when awaitKey(1) holds. It requests a detour and clears the route
			// locally.
			boolean available = SubscriptionManager2.
					getInstance(this).awaitKey(1);
			if (available) {
					
				GarminMobileApplication.getNavigation().requestDetour();

				clearRoute();
				
				refreshButtonType(MapButtonType.BUTTON_DETOUR);
				refreshButtonType(MapButtonType.BUTTON_TRAFFIC);
			}

			break;
			
		case BUTTON_TRIP:
			
			intent =  new Intent(this, TripComputerActivity.class);
			break;
			
		case BUTTON_BRIROTO:
			Intent brirotoEditor = null;
			// The Briroto editor needs the network; the session is reset before it opens, and
			// otherwise only an alert appears.
			if (GarminMobileApplication.isNetworkAvailable()) {
				brirotoSession.reset();
				brirotoEditor = new Intent(this, BrirotoEditorActivity.class);
			}
			else {
				AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
				alertDialog.setTitle(StringIds.networkUnavailableTitle);
				alertDialog.setMessage(StringIds.networkUnavailableMessage);
				alertDialog.setPositiveButton(android.R.string.ok, null);
				alertDialog.create();
				alertDialog.show();
			}
			if (brirotoEditor != null) {

				startActivity(brirotoEditor);
			}
			break;
			
        case BUTTON_WHERE_AM_I:
            launchWhereAmI();
            break;

        default:
            break;
		}
   
    	if (intent != null) {
    		startActivity(intent);
    	}
    }
    
    @Override
    public void onDrawerOpened() {
        // The edit hint appears on the first drawer open only, and the flag is persisted at once.
        if (drawerEditWarning) {
            drawerEditWarning = false;
    		SharedPreferences prefs
            	= PreferenceManager.getDefaultSharedPreferences(this);
    		SharedPreferences.Editor editor = prefs.edit();
    		editor.putBoolean("DRAWER_EDIT_WARNING", false);
    		editor.commit();
    		
        	Toast.makeText(this, StringIds.drawerEditHint, Toast.LENGTH_LONG).show();
        	
        }
		int handleResId = 0;
		// The handle image comes from the theme's drawer handle style, opened or closed variant.
		// Map buttons are rebound without touching the drawer adapter.
		TypedArray styles = getTheme().obtainStyledAttributes(StyleIds.drawerHandleStyle, 
				new int[] { AttrIds.drawerHandleOpened });
		handleResId = styles.getResourceId(0, handleResId);
		styles.recycle();	

    	((ImageView)drawer.getHandle()).setImageResource(handleResId);
    	refreshButtons(false);
    }
    
    @Override
    public void onDrawerClosed() {
    	
		int handleResId = 0;
		TypedArray styles = getTheme().obtainStyledAttributes(StyleIds.drawerHandleStyle, 
				new int[] { AttrIds.drawerHandleClosed });
		handleResId = styles.getResourceId(0, handleResId);
		styles.recycle();	

    	((ImageView)drawer.getHandle()).setImageResource(handleResId);
    	refreshButtons(false);
    }
    
    public void clickButton(View view) {
    	
    	// Check that this is a proper MapButton
    	int index = indexOfButton((MapButton)view);
    	// Only a view that is one of the map slots triggers its tagged action.
    	if (index >= 0 && mapButtons[index] != null) {
    		MapButtonType buttonType = (MapButtonType)mapButtons[index].getTag();
    		handleButtonAction(buttonType, (ImageButton)view);
    	}
    }

	
	@Override
	public boolean onLongClick(View view) {
		boolean start = false;
		
		int index = indexOfButton((MapButton)view);
		
		if (index >= 0 && mapButtons[index] != null) {
			
			if (drawer != null && !drawer.isOpened()) {
				
				drawer.animateOpen();
			}

			if (brirotoSession.hasActiveTicket()) {
				hideBrirotoButton();
			}
			
			// Both reads return the slot's type, and they happen before the slot is emptied below.
			MapButtonType mapButton = (MapButtonType)mapButtons[index].getTag();
			dragItemType = (MapButtonType)view.getTag();
			dragSource = this;
			dragPosition = index;

			// The slot is emptied at once. onDropCompleted or onDragEnded decides where the type
			// finally goes.
			dragController.startDrag(view, this, dragItemType, DragController.KEEP_SOURCE_VIEW);
			mapButtons[index].setTag(null);
			buttonAdapter.bindButton(mapButtons[index], null);
			

			setButtonsDragging(true);
			
			if (mapButton == MapButtonType.BUTTON_TRAFFIC) {
				// The slot is already untagged, so hideTrafficButton just hides the frame without
				// resetting traffic state.
				hideTrafficButton(false);				
			}
			start = true;
		}
		return start;
	}
	
	@Override
	public final void onDropCompleted(final View target) {

		if (target instanceof MapButton) {
			int index = indexOfButton((MapButton)target);
			// Check that the button is a valid MapButton
			if (index >= 0) {
				MapButtonType targetItemType = dragItemType;
				Object sourceKey = dragSource;
				int sourceIndex = dragPosition;

				// Dropping onto an occupied slot swaps: the occupant goes back to the drag source.
				// For example, TRIP dragged from slot 0 onto LAYERS in slot 2 leaves slot 0 LAYERS
				// and slot 2 TRIP.
				if (mapButtons[index].getTag() != null) {
					
					if (sourceKey == buttonAdapter) {

						buttonAdapter.insertButton((MapButtonType)mapButtons[index].getTag(), sourceIndex);
						updateDrawerLayout();
					}
					else {

						mapButtons[sourceIndex].setTag(mapButtons[index].getTag());
						refreshButton(sourceIndex);
					}
				}
				mapButtons[index].setTag(targetItemType);
                refreshButton(index);

                if (targetItemType == MapButtonType.BUTTON_TRAFFIC) {

             	// Reposition traffic frame
                	updateTrafficButton();
                }
			}
		}
		else {
			
			// A drop outside the map slots is handed to the adapter, and the drawer is resized.
			buttonAdapter.onButtonDropped(target, dragItemType);
			updateDrawerLayout();
		}
    	setButtonsDragging(false);
    	if (brirotoSession.hasActiveTicket()) {
    		showBrirotoButton();
    	}
	}

	@Override
	public final void onDragEnded() {

		// Puts the dragged type back where the drag began: its drawer position or its map slot.
		if (dragSource == buttonAdapter) {

			buttonAdapter.insertButton(dragItemType, dragPosition);
			updateDrawerLayout();
		}
		else {

			mapButtons[dragPosition].setTag(dragItemType);
			refreshButton(dragPosition);
		}
    	setButtonsDragging(false);
    	if (brirotoSession.hasActiveTicket()) {
    		showBrirotoButton();
    	}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, final View view,
			final int position, final long id) {

		DrawerButton drawerButton = (DrawerButton)view;
		MapButtonType buttonType = (MapButtonType)buttonAdapter.getItem(position);
		handleButtonAction(buttonType, drawerButton);
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			final int position, final long id) {
		
		dragItemType = (MapButtonType)view.getTag();
		dragSource = buttonAdapter;
		dragPosition = position;
		dragController.startDrag(view.findViewById(ViewIds.drawerButtonIcon), this, dragItemType, DragController.KEEP_SOURCE_VIEW);
		// The item leaves the adapter as the drag starts, so the drop or end callback must
		// reinsert it at dragPosition.
		buttonAdapter.removeButton(position);
		updateDrawerLayout();
        setButtonsDragging(true);   
		if (brirotoSession.hasActiveTicket()) {
			hideBrirotoButton();
		}
		return true;
	}

    @Override
    public void onAnimationEnd(Animation animation) {
    	
		// Identity checks tell the two fades apart. Only the fade-out hides the frame and turns
		// traffic off, and resetting the animation lets it run again.
		if (animation == trafficFadeIn) {
			trafficFrame.clearAnimation();
		}

		if (animation == trafficFadeOut) {
			
            buttonAdapter.setTrafficOn(false);

			trafficFrame.clearAnimation();
			trafficFrame.setVisibility(View.INVISIBLE);
			refreshButtonType(MapButtonType.BUTTON_TRAFFIC);
		}
		animation.reset();
    }

	@Override
	public void onAnimationRepeat(Animation animation) {}

	@Override
	public void onAnimationStart(Animation animation) {}
	
	private void openTrafficList() {
		
		// The current traffic results are copied into a parcelable list for the traffic list
		// screen.
		ArrayList list = new ArrayList();
		routeTrafficController.copyResults(list);
		Intent intent = new Intent(this, TrafficListActivity.class);
		intent.putParcelableArrayListExtra("traffic", list);
		startActivity(intent);
		
	}
	
	
    /**
     * Both methods only act when the Briroto button sits on the map.
     */
    final void showBrirotoButton() {
    	
    	ImageView flipperButton = findButtonByType(MapButtonType.BUTTON_BRIROTO);
        	
    	if (flipperButton != null) {
        	imageFlipper.show(flipperButton);
        	}
    }
    
    final void hideBrirotoButton() {
    	if (findButtonByType(MapButtonType.BUTTON_BRIROTO) != null) {
        	// The placeholders match the initial values from onCreate.
        	arrivalText.setText("  --:--");
            trafficCountText.setText("0 / 0");
            imageFlipper.hide();
        	}
    }
    
    @Override
	public final void onStateChanged(final int code) {
		// Session codes 1, 2 and 10 become uiHandler messages 3, 2 and 1. Other codes are ignored,
		// and the handler takes the work off the callback's thread.
		switch (code) {
		case 1:

			uiHandler.sendMessage(uiHandler.obtainMessage(3));
			break;
		case 2:

		
			uiHandler.sendMessage(uiHandler.obtainMessage(2));
			break;

		case 10:
			
			uiHandler.sendMessage(uiHandler.obtainMessage(1));
			break;
		default:
			break;
		}
	}

	@Override
	public final Place getReferencePlace() {
		return super.getReferencePlace();
	}
}
