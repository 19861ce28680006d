/*
 * Navigation map screen that shows the route's total time and distance, lets the user step through
 * its maneuvers and hosts the Briroto status panel. onCreate wires the views and starts
 * LastLocationLoader, which registers the activity for navigation callbacks off the main thread.
 * onRouteChanged then fills in route data, and onRerouteStarted clears it again. Guidance errors
 * become dialogs whose timed dismissal and retries run through messageHandler and handleMessage,
 * while Briroto state changes reach the views through activityHandler. The selected maneuver and
 * map scale are saved into the Route in onPause and restored from it in onRouteChanged.
 */
package com.garmin.android.obn.client.apps.navigation;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.garmin.android.obn.client.DrawableIds;
import com.garmin.android.obn.client.GarminMobileActivity;
import com.garmin.android.obn.client.GarminMobileApplication;
import com.garmin.android.obn.client.LayoutIds;
import com.garmin.android.obn.client.StringIds;
import com.garmin.android.obn.client.ViewIds;
import com.garmin.android.obn.client.apps.briroto.BrirotoEditorActivity;
import com.garmin.android.obn.client.apps.briroto.BrirotoFollowersStatusActivity;
import com.garmin.android.obn.client.apps.briroto.ImageFlipAnimator;
import com.garmin.android.obn.client.garminonline.subscription.SubscriptionManager2;
import com.garmin.android.obn.client.location.Place;
import com.garmin.android.obn.client.mpm.RouteOverviewActivity;
import com.garmin.android.obn.client.mpm.cache.MapLayerConnection;
import com.garmin.android.obn.client.mpm.opengl.AbstractOpenGlMapActivity;
import com.garmin.android.obn.client.mpm.ui.NavigationActivity;
import com.garmin.android.obn.client.mpm.ui.TurnsListActivity;
import com.garmin.android.obn.client.mpm.vector.MapZoomLevel;
import com.garmin.android.obn.client.nav.NavListener;
import com.garmin.android.obn.client.nav.NavServiceConnection;
import com.garmin.android.obn.client.nav.NavState;
import com.garmin.android.obn.client.service.nav.Maneuver;
import com.garmin.android.obn.client.service.nav.Route;
import com.garmin.android.obn.client.settings2.SettingsPrefs;
import com.garmin.android.obn.client.util.format.TimeFormatter;
import com.garmin.android.obn.client.util.format.UnitsFormatter;
import com.briroto.android.BrirotoSession;
import com.briroto.android.StateListener;

import java.util.List;

/**
 * Map screen used while navigating. It shows route totals, lets the user step through maneuvers
 * and hosts the Briroto panel. It receives navigation events through NavListener and Briroto
 * events through a(int).
 */
public class FreeNavigationMapActivity
	extends AbstractOpenGlMapActivity
	implements View.OnClickListener, NavListener, StateListener
{
	/**
	 * Set by onRerouteStarted and cleared by onRouteChanged; volatile, so a write on one thread is
	 * seen by reads on another. While true, the route menu group stays disabled and
	 * onNavLocationChanged leaves the recalculating text in place.
	 */
	private volatile boolean routeInvalid;
	/**
	 * True only between an INITIAL_ROUTE_CALC launch and the first non-null route, so the
	 * subscription dialog (id 11) is shown once for that calculation.
	 */
	private boolean initialRouteCalcPending;
	private TextView routeTimeView;
	private TextView routeDistanceView;
	private ImageButton previousManeuverButton;
	private ImageButton nextManeuverButton;
	private View turnsListButton;
	/**
	 * Package-private so LastLocationLoader can write the waiting or recalculating status into it.
	 */
	TextView maneuverTextView;
	private TextView maneuverDistanceView;
	private ImageView maneuverIconView;
	/**
	 * One-shot flag: when true, the next centerOnManeuver call leaves the map where it is and
	 * clears the flag.
	 */
	private boolean skipNextCenter;
	/**
	 * Time in milliseconds of the last error dialog shown; onGuidanceError drops errors that
	 * arrive within 15000 ms of it.
	 */
	private long lastErrorDialogTime;
	static final String logTag2 = FreeNavigationMapActivity.class.getName();
	private Route route;
	/**
	 * Created in onCreate with this activity as its callback, so its messages (431, 432, 437, 438)
	 * arrive in handleMessage.
	 */
	private Handler messageHandler;
	/**
	 * Maneuver shown in the maneuver bar; onPause saves it into the route's extra value and
	 * onRouteChanged reads it back.
	 */
	private int currentManeuverIndex;
	private UnitsFormatter textFormatter;
	private NavServiceConnection navigationSession;
	private Place destinationPlace;
	/**
	 * Briroto state callbacks are posted here so that NavigationMessageCallback updates views on
	 * the thread that created this activity.
	 */
	private Handler activityHandler = new Handler( new NavigationMessageCallback( this ) );
	private ImageView brirotoIconView;
	private FrameLayout followersFrame;
	/**
	 * Package-private, like the Briroto views and session around it, so NavigationMessageCallback
	 * can update them.
	 */
	ImageFlipAnimator brirotoPanel;
	TextView remainingTimeView;
	TextView maneuverCountView;
	private ViewGroup infoPanel;
	private ImageView brirotoButton;
	BrirotoSession brirotoManager;
	/**
	 * True until the first location reaches onNavLocationChanged. LastLocationLoader only passes
	 * on its cached location while this is still true, so a cached fix never replaces a live one.
	 */
	boolean initialLocationPending;
	private static final MapZoomLevel initialMapType = MapZoomLevel.NEAR_ZOOM;
	/**
	 * Scale used while the first route is being calculated after an INITIAL_ROUTE_CALC launch.
	 */
	private static final MapZoomLevel routeCalcMapType = MapZoomLevel.MAP_R500MU;

	public FreeNavigationMapActivity() {
		super( true, true, true );
		this.resetMapMode();
	}

	@Override
	protected void onCreate( Bundle savedInstanceState ) {
		// Kept so the navigation-mode menu item can pass the same destination on to
		// NavigationActivity.
		destinationPlace = Place.fromIntent( getIntent() );
		resetMapMode();
		super.initMap( savedInstanceState, LayoutIds.free_navigation_map );

		messageHandler = new Handler( this );

		// Footer, route info and header groups are hidden on this screen; the maneuver group is
		// made INVISIBLE rather than GONE, so it still takes up its space in the layout.
		final View footerView = findViewById( ViewIds.nav_footer );
		footerView.setVisibility( View.GONE );

		final View routeInfoGroup = findViewById( ViewIds.route_info_group );
		routeInfoGroup.setVisibility( View.GONE );

		final View headersGroup = findViewById( ViewIds.headers_group );
		headersGroup.setVisibility( View.GONE );

		View manueverInfoGroup = findViewById( ViewIds.maneuver_info_group );
		manueverInfoGroup.setVisibility( View.INVISIBLE );

		routeTimeView = (TextView)findViewById( ViewIds.route_time );
		routeDistanceView = (TextView)findViewById( ViewIds.route_distance );
		routeTimeView.setVisibility( View.VISIBLE );
		routeDistanceView.setVisibility( View.VISIBLE );
		routeTimeView.setText( String.format( "%s %s", getString( StringIds.label_distance ), "--" ));
		routeDistanceView.setText( String.format( "%s %s", getString( StringIds.label_time ), "--" ));

		maneuverTextView = (TextView)findViewById( ViewIds.maneuver_text );
		maneuverDistanceView = (TextView)findViewById( ViewIds.maneuver_distance );
		maneuverIconView = (ImageView)findViewById( ViewIds.maneuver_icon );

		// Icon and distance stay hidden until showManeuver has a maneuver to display.
		maneuverIconView.setVisibility( View.GONE );
		maneuverDistanceView.setVisibility( View.GONE );

		// Both step buttons start disabled and are enabled only by onRouteChanged, so onClick
		// steps through maneuvers only once route has been set.
		previousManeuverButton = (ImageButton)findViewById( ViewIds.previous_maneuver_button );
		previousManeuverButton.setOnClickListener( this );
		previousManeuverButton.setEnabled( false );
		nextManeuverButton = (ImageButton)findViewById( ViewIds.next_maneuver_button );
		nextManeuverButton.setOnClickListener( this );
		nextManeuverButton.setEnabled( false );
		turnsListButton = findViewById( ViewIds.turns_list_button );
		turnsListButton.setOnClickListener( this );

		boolean dayMode = activityHelper.isDefaultTheme();
		// Pairs with removeListener in onDestroy; state callbacks then arrive in onStateChanged.
		brirotoManager = GarminMobileApplication.getBrirotoClient();
		brirotoManager.addListener(this);

		brirotoButton = (ImageView)findViewById( ViewIds.briroto_button );
		brirotoButton.setOnClickListener( this );

		infoPanel = (ViewGroup)findViewById( ViewIds.briroto_info_panel );
		followersFrame = (FrameLayout)findViewById( ViewIds.briroto_followers_frame );
		followersFrame.setOnClickListener( this );
		remainingTimeView = (TextView)findViewById( ViewIds.briroto_remaining_time );
		remainingTimeView.setText( "  --:--" );
		brirotoIconView = (ImageView)findViewById( ViewIds.briroto_icon );
		maneuverCountView = (TextView)findViewById( ViewIds.briroto_status_count );
		maneuverCountView.setText( "0 / 0" );
		brirotoPanel = new ImageFlipAnimator( this, followersFrame );

		// The panel background follows the day or night theme, and the icon shows whether the
		// Briroto session holds an active ticket.
		infoPanel.setBackgroundResource( dayMode ? DrawableIds.briroto_panel_background_day : DrawableIds.briroto_panel_background_night );
		if( com.garmin.android.obn.client.GarminMobileApplication.getBrirotoClient().hasActiveTicket() ) {
			brirotoIconView.setBackgroundDrawable( getResources().getDrawable( DrawableIds.briroto_icon_enabled ) );
		} else {
			brirotoIconView.setBackgroundDrawable( getResources().getDrawable( DrawableIds.briroto_icon_disabled ) );
		}

		// Picks the initial Briroto panel state: either the button is shown, or the display is
		// reset to the "--:--" and "0 / 0" placeholders.
		if( brirotoManager.hasActiveTicket() ) {
			showBrirotoButton();
		} else {
			resetBrirotoDisplay();
		}

		View mainMenuButton = findViewById( ViewIds.main_menu_button );
		mainMenuButton.setOnClickListener( this );

		this.initialLocationPending = true;
		this.textFormatter = new UnitsFormatter( this );
		this.turnsListButton.setEnabled( false );
		this.previousManeuverButton.setEnabled( false );
		this.nextManeuverButton.setEnabled( false );
		this.skipNextCenter = false;

		// Non-null only when the activity is recreated after a configuration change.
		// onRetainNonConfigurationInstance always returns true, so a recreated screen skips its
		// first map re-centering.
		Object nonConfigInstance = this.getLastNonConfigurationInstance();
		if( nonConfigInstance != null ) {
			this.skipNextCenter = ((Boolean)nonConfigInstance).booleanValue();
		}

		NavServiceConnection navSession = GarminMobileApplication.getNavigation();
		navigationSession = navSession;
		Route route = navSession.getRoute();

		// The extra is removed after it is read, so later reads of this intent do not repeat the
		// initial-calculation handling. Without the extra, the scale comes from the route's saved
		// map style if a route exists.
		if( this.getIntent().getBooleanExtra( "INITIAL_ROUTE_CALC", false )) {
			this.getIntent().removeExtra( "INITIAL_ROUTE_CALC" );
			this.initialRouteCalcPending = true;
			this.setScale( routeCalcMapType, false );
		} else {
			this.initialRouteCalcPending = false;
			if( route != null ) {
				this.setScale( route.getMapStyle(), false );
			}
		}

		// Registers this activity as a navigation listener and loads a cached location off the
		// main thread.
		new LastLocationLoader( this, navSession ).execute( new Void[]{ null } );
	}

	@Override
	public Object onRetainNonConfigurationInstance() {
		// Always true; onCreate reads it back through getLastNonConfigurationInstance to set
		// skipNextCenter.
		return Boolean.valueOf( true );
	}

	@Override
	protected void onPause() {
		// State is stored in the Route so that onRouteChanged can restore it: the maneuver index
		// goes in the extra value, active is stored as not panning, and the current scale becomes
		// the map style.
		super.onPause();
		if( this.route != null ) {
			this.route.setExtraValue( this.currentManeuverIndex );
			this.route.setActive( !this.isPanning() );
			this.route.setMapStyle( this.getCurrentScale() );
		}
	}

	@Override
	public void onBackPressed() {
		// Back returns to the main menu without stopping navigation, unlike the main menu button
		// and the stop menu item, which call stop first.
		GarminMobileActivity.returnToMainMenu( this );
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregisters from both sources that hold this activity as a listener: the navigation
		// session, which LastLocationLoader registered with, and the Briroto session.
		this.navigationSession.removeNavListener( this );
		this.brirotoManager.removeListener( this );
	}

	@Override
	protected Dialog onCreateDialog( int dialogId ) {
		Dialog dialog;
		// Id 11 is the subscription dialog. Ids 6 to 9 are alerts built from a message string, and
		// any other id is handed to the superclass.
		if( dialogId == 11 ) {
			AlertDialog.Builder resId = SubscriptionManager2.getInstance( this ).buildSubscriptionDialog( this, 2, false );
			dialog = resId.create();
		} else {
			int resId1 = -1;
			switch( dialogId ) {
				case 6:
					resId1 = StringIds.nav_error_general;
					break;
				case 7:
					resId1 = StringIds.nav_error_fatal;
					break;
				case 8:
					resId1 = StringIds.nav_error_secondary;
					break;
				case 9:
					resId1 = StringIds.location_disabled_message;
			}

			if( resId1 == -1 )
			{
				dialog = super.onCreateDialog( dialogId );
			}
			else
			{
				// Cancelling any of these alerts is reported to messageHandler through
				// DismissHandlerListener. For id 9 that cancel listener is replaced below, because
				// the builder keeps only the last one set.
				DismissHandlerListener dismissListener = new DismissHandlerListener( this.messageHandler );
				AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder( this );
				alertDialogBuilder.setMessage( resId1 );
				alertDialogBuilder.setCancelable( true );
				alertDialogBuilder.setOnCancelListener( dismissListener );
				// The fatal error (7) gets an OK button that closes the activity. The
				// location-disabled alert (9) offers location settings or OK, and
				// LocationSettingsDialogListener handles both buttons and cancel.
				if( dialogId == 7 ) {
					alertDialogBuilder.setPositiveButton( android.R.string.ok, new ExitOnDismissListener( this ) );
				} else if( dialogId == 9 ) {
					LocationSettingsDialogListener dialogListener = new LocationSettingsDialogListener( this.messageHandler );
					alertDialogBuilder.setPositiveButton( StringIds.location_settings_button, dialogListener );
					alertDialogBuilder.setNegativeButton( android.R.string.ok, dialogListener );
					alertDialogBuilder.setOnCancelListener( dialogListener );
				}

				dialog = alertDialogBuilder.create();
			}
		}

		return dialog;
	}

	@Override
	public boolean onCreateOptionsMenu( Menu menu ) {
		super.onCreateOptionsMenu( menu );
		// Group 1 holds the items that need a usable route; onPrepareOptionsMenu enables it only
		// while route is set and not invalid.
		menu.add( 1, 10, 0, StringIds.menu_route_overview );
		menu.add( 1, 11, 0, StringIds.menu_turns_list );
		menu.add( 1, 14, 0, StringIds.menu_stop_navigation );
		menu.add( 0, 13, 0, StringIds.menu_resume_navigation );
		menu.add( 0, 12, 0, StringIds.menu_navigation_mode );
		return true;
	}

	@Override
	public boolean onPrepareOptionsMenu( Menu menu ) {
		super.onPrepareOptionsMenu( menu );
		menu.setGroupEnabled( 1, this.route != null && !this.routeInvalid );
		// Item 12 changes its title while the session is walking.
		if( this.navigationSession.isWalking() ) {
			menu.findItem( 12 ).setTitle( StringIds.menu_navigation_mode_off_route );
		} else {
			menu.findItem( 12 ).setTitle( StringIds.menu_navigation_mode );
		}

		return true;
	}

	@Override
	public boolean onMenuItemSelected( int featureId, MenuItem item ) {
		boolean rc = true;
		switch( item.getItemId() ) {
			case 10:
				Intent i3 = new Intent( this, RouteOverviewActivity.class );
				this.startActivity( i3 );
				break;
			case 11:
				Intent i2 = new Intent( this, TurnsListActivity.class );
				i2.putExtra( "full_list", true );
				this.startActivity( i2 );
				break;
			case 12:
				// Switching mode stops the current session, reopens NavigationActivity with the
				// same destination and vehicle, and then finishes this screen.
				this.navigationSession.stop();
				Intent i = new Intent( this, NavigationActivity.class );
				if( this.destinationPlace != null ) {
					this.destinationPlace.putInto( i );
				}

				// Vehicle is 1 while driving and 0 while walking. The preference is overwritten
				// with this value unless it is already 2.
				int vehicle = 0;
				if( !this.navigationSession.isWalking() ) {
					vehicle = 1;
				}

				i.putExtra( "vehicle", vehicle );
				int prefVeh = SettingsPrefs.getIntPreference( this, "vehicle", vehicle );
				// Example: when walking with a stored preference of 1, "0" is written; a stored 2
				// is left unchanged. The value is written as a string.
				if( prefVeh != 2 ) {
					SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences( this );
					SharedPreferences.Editor edit = prefs.edit();
					edit.putString( "vehicle", String.valueOf( vehicle ) );
					edit.commit();
				}

				startActivity( i );
				this.finish();
				break;
			case 13:
				// Item 13 stops navigation and finishes this screen; item 14 stops it and goes to
				// the main menu.
				this.navigationSession.stop();
				this.finish();
				break;
			case 14:
				this.navigationSession.stop();
				GarminMobileActivity.returnToMainMenu(this);
				break;
			default:
				rc = super.onMenuItemSelected( featureId, item );
		}

		return rc;
	}

	@Override
	public void onClick( View view ) {
		int id = view.getId();
		if( id == ViewIds.previous_maneuver_button ) {
			// After a step back, next is always enabled, while previous stays enabled only if the
			// new index is past the first maneuver. For example, with a first index of 0, a step
			// that lands on 0 disables previous.
			this.currentManeuverIndex = this.route.findPreviousManeuver( this.currentManeuverIndex );
			this.previousManeuverButton.setEnabled( this.currentManeuverIndex > this.route.getFirstManeuverIndex() );
			this.nextManeuverButton.setEnabled( true );
			this.centerOnManeuver( this.currentManeuverIndex );
			this.showManeuver( this.currentManeuverIndex );
			this.hideBubble();
		} else if( id == ViewIds.next_maneuver_button ) {
			// The forward step mirrors this, using getLastWalkingIndex as the bound for the next
			// button.
			this.currentManeuverIndex = this.route.findNextManeuver( this.currentManeuverIndex );
			this.nextManeuverButton.setEnabled( this.currentManeuverIndex < this.route.getLastWalkingIndex() );
			this.previousManeuverButton.setEnabled( true );
			this.centerOnManeuver( this.currentManeuverIndex );
			this.showManeuver( this.currentManeuverIndex );
			this.hideBubble();
		} else if( id == ViewIds.turns_list_button ) {
			Intent intent = new Intent( this, TurnsListActivity.class );
			intent.putExtra( "full_list", true );
			this.startActivity( intent );
		} else if( id == ViewIds.main_menu_button ) {
			this.navigationSession.stop();
			GarminMobileActivity.returnToMainMenu(this);
		} else if( id == ViewIds.briroto_button ) {
			// With a network, the Briroto session is reset before its editor opens. Without one,
			// only a notice dialog is shown and no activity is started.
			Intent editorIntent = null;
			if( GarminMobileApplication.isNetworkAvailable() ) {
				this.brirotoManager.reset();
				editorIntent = new Intent( this, BrirotoEditorActivity.class );
			} else {
				AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder( this );
				alertDialogBuilder.setTitle( StringIds.no_network_title );
				alertDialogBuilder.setMessage( StringIds.no_network_message );
				alertDialogBuilder.setPositiveButton( android.R.string.ok, null );
				alertDialogBuilder.create();
				alertDialogBuilder.show();
			}

			if( editorIntent != null ) {
				this.startActivity( editorIntent );
			}
		} else if( id == ViewIds.briroto_followers_frame ) {
			Intent intent = new Intent( this, BrirotoFollowersStatusActivity.class );
			this.startActivity( intent );
		}

	}

	private void centerOnManeuver( int newIndex ) {
		Maneuver maneuver = this.route.getManeuver( newIndex );
		int lat = maneuver.getPosition().x;
		int lon = maneuver.getPosition().y;
		// A pending skipNextCenter swallows exactly one centering request and is then cleared; the
		// maneuver position's x is passed as latitude and y as longitude.
		if( !this.skipNextCenter ) {
			this.animateMapTo( lat, lon, 0.0F, true );
		} else {
			this.skipNextCenter = false;
		}

	}

	private void showManeuver( int newIndex ) {
		Maneuver maneuver = this.route.getManeuver( newIndex );
		// A null maneuver leaves the maneuver bar unchanged.
		if( maneuver != null ) {
			int kind = maneuver.getKind();
			// The displayed number is one-based: a maneuver with index 0 on road "Main St" reads
			// "1. Main St".
			StringBuilder sb = (new StringBuilder()).append( maneuver.getIndex() + 1 ).append( ". " ).append( maneuver.getRoadName() );
			this.maneuverTextView.setText( sb );
			ImageView drawableId = this.maneuverIconView;
			int subType = 0;
			// Kinds 1, 3, 4, 5 and 7 use the left icon, 9 straight, and 10, 12, 13, 14 and 16
			// right; every other kind uses the default. Each icon has a day and a night variant,
			// picked by the theme.
			switch( kind ) {
				case 0:
				case 2:
				case 11:
				case 15:
				default:
					subType = this.activityHelper.isDefaultTheme() ? DrawableIds.maneuver_default_day : DrawableIds.maneuver_default_night;
					break;
				case 1:
				case 3:
				case 4:
				case 5:
				case 7:
					subType = this.activityHelper.isDefaultTheme() ? DrawableIds.maneuver_left_day : DrawableIds.maneuver_left_night;
					break;
				case 9:
					subType = this.activityHelper.isDefaultTheme() ? DrawableIds.maneuver_straight_day : DrawableIds.maneuver_straight_night;
					break;
				case 10:
				case 12:
				case 13:
				case 14:
				case 16:
					subType = this.activityHelper.isDefaultTheme() ? DrawableIds.maneuver_right_day : DrawableIds.maneuver_right_night;
			}

			drawableId.setImageResource( subType );
			String distance = this.textFormatter.formatDistance( maneuver.getSubType() );
			this.maneuverDistanceView.setText( distance );
			this.maneuverIconView.setVisibility( View.VISIBLE );
			this.maneuverDistanceView.setVisibility( View.VISIBLE );
			this.findViewById( ViewIds.turns_list_button ).invalidate();
			this.mapBuilder.setManeuverIndex( newIndex - 1 );
		}

	}

	private void showNavigationStatus() {
		// RECALC_ERROR shows the same recalculating text as WAITING_FOR_REROUTE, and every state
		// not listed shows ready.
		NavState state = this.navigationSession.getState();
		int stringId;
		switch( state ) {
			case WAITING_FOR_GPS:
			case WAITING_FOR_GPS_TO_ROUTE:
				stringId = StringIds.status_waiting_for_gps;
				break;
			case WAITING_FOR_REROUTE:
			case RECALC_ERROR:
				stringId = StringIds.status_recalculating;
				break;
			default:
				stringId = StringIds.status_ready;
		}

		this.maneuverTextView.setText( stringId );
	}

	@Override
	public final void onNavLocationChanged( Location location ) {
		// Any location, live or cached from LastLocationLoader, ends the initial-location wait.
		this.initialLocationPending = false;
		// Status text is shown only when not panning and when there is no route or the service
		// still waits for GPS to route. During a reroute, the text set by onRerouteStarted is
		// kept.
		if( !this.isPanning() ) {
			NavState state = this.navigationSession.getState();
			if( this.route == null || this.routeInvalid || state == NavState.WAITING_FOR_GPS_TO_ROUTE ) {
				if( !this.routeInvalid ) {
					this.showNavigationStatus();
				}
			}
		}

		// The map's current location is updated in every case, panning or not.
		this.updateCurrentLocation( location );
	}

	@Override
	public final void onRouteChanged( Route route )
	{
		// A null route is ignored and the previous display stays.
		if( route != null ) {
			this.routeInvalid = false;
			this.route = route;
			// The first route after an INITIAL_ROUTE_CALC launch shows the subscription dialog
			// once.
			if( this.initialRouteCalcPending ) {
				this.initialRouteCalcPending = false;
				this.showDialog( 11 );
			}

			// Restores the index saved by onPause. If the route has no maneuver at that index, for
			// example a saved 7 on a shorter route, it falls back to getFirstManeuverIndex.
			this.currentManeuverIndex = this.route.getExtraValue();
			if( !this.route.hasManeuver( this.currentManeuverIndex ) ) {
				this.currentManeuverIndex = this.route.getFirstManeuverIndex();
			}

			// Recentering happens only when the user had been panning (route not active) and the
			// saved maneuver is not the first, so a resumed screen returns to the maneuver that
			// was selected.
			if( !this.route.isActive() && this.currentManeuverIndex != this.route.getFirstManeuverIndex() ) {
				this.centerOnManeuver( this.currentManeuverIndex );
			}

			this.mapBuilder.setRoute( route, false );
			// The step buttons get the same bounds that onClick applies, and the turns list
			// becomes available.
			this.nextManeuverButton.setEnabled( this.currentManeuverIndex < this.route.getLastWalkingIndex() );
			this.previousManeuverButton.setEnabled( this.currentManeuverIndex > this.route.getFirstManeuverIndex() );
			this.turnsListButton.setEnabled( true );
			this.routeDistanceView.setText( String.format( "%s %s", getString( StringIds.label_time ), TimeFormatter.formatElapsedTime( this.route.getDuration(), false )));
			this.routeTimeView.setText( String.format( "%s %s", getString( StringIds.label_distance ), this.textFormatter.formatDistance( this.route.getDistance() )));
			this.routeInvalid = false;
			if( this.route == null || this.routeInvalid ) {
				this.showNavigationStatus();
			}

			this.showManeuver( this.currentManeuverIndex );
		}

	}

	@Override
	public final void onNavStarted() {
	}

	@Override
	public final void onRerouteStarted() {
		// Index 0 and routeInvalid mark the old route as unusable. All route controls are disabled
		// and the totals show placeholders until onRouteChanged delivers the new route.
		this.currentManeuverIndex = 0;
		this.routeInvalid = true;
		this.nextManeuverButton.setEnabled( false );
		this.previousManeuverButton.setEnabled( false );
		this.turnsListButton.setEnabled( false );
		this.maneuverTextView.setText( StringIds.status_recalculating );
		this.maneuverIconView.setVisibility( View.GONE );
		this.maneuverDistanceView.setVisibility( View.GONE );
		this.routeTimeView.setText( String.format( "%s %s", this.getString( StringIds.label_distance ), "--" ));
		this.routeDistanceView.setText( String.format( "%s %s", this.getString( StringIds.label_time ), "--" ));
	}

	@Override
	public final void onNewManeuver( int maneuverIndex ) {
	}

	@Override
	public final void onManeuverPassed( int maneuverIndex ) {
	}

	@Override
	public final void onManeuverAnnounced( int maneuverIndex ) {
	}

	@Override
	public final void onOffRoute() {
	}

	@Override
	public final void onLegChanged( int legIndex ) {
	}

	@Override
	public final void onOnRoute() {
	}

	@Override
	public final void onDestinationReached() {
	}

	@Override
	public final void onPlaceChanged( Place newPlace ) {
	}

	@Override
	public final void onGuidanceError( int reason )
	{
		// Errors are throttled: one arriving less than 15000 ms after the last shown dialog is
		// dropped. For example, a dialog shown at 100000 blocks errors until 115000.
		long tm = System.currentTimeMillis();
		if( tm - this.lastErrorDialogTime >= 15000L ) {
			int dialogId;
			// Reason 0 shows nothing. Reason 2 maps to the fatal dialog 7, 4 to 8 and 5 to the
			// location dialog 9, while 1, 3 and any other value map to the general dialog 6.
			switch( reason ) {
				case 0:
					return;
				case 1:
				case 3:
				default:
					dialogId = 6;
					break;
				case 2:
					dialogId = 7;
					break;
				case 4:
					dialogId = 8;
					break;
				case 5:
					dialogId = 9;
			}

			this.showNavigationStatus();
			try {
				this.showDialog( dialogId );
				this.lastErrorDialogTime = tm;
				// Every dialog except the fatal one is dismissed automatically 5000 ms later
				// through message 431; the fatal one stays until the user answers it.
				if( dialogId != 7 ) {
					Message e = this.messageHandler.obtainMessage( 431, dialogId, 0 );
					this.messageHandler.sendMessageDelayed( e, 5000L );
				}
			} catch( Exception ex ) {
				this.messageHandler.obtainMessage( 432, dialogId, 0 ).sendToTarget();
				Log.e( logTag2, "Error showing error dialog", ex );
			}

		}
	}

	@Override
	public boolean handleMessage( Message msg ) {
		boolean rc = true;
		// 431 dismisses and 432 shows the dialog whose id is in arg1, and 433 and 434 are consumed
		// with no action. 437 opens the system location settings and finishes, 438 only finishes,
		// and other codes go to the superclass.
		switch( msg.what ) {
			case 431:
				this.dismissDialog( msg.arg1 );
				break;
			case 432:
				this.showDialog( msg.arg1 );
				if( msg.arg1 != 7 ) {
					Message message = this.messageHandler.obtainMessage( 431, msg.arg1, 0 );
					this.messageHandler.sendMessageDelayed( message, 5000L );
				}
				break;
			case 433:
			case 434:
				break;
			default:
				rc = super.handleMessage( msg );
				break;
			case 437:
				Intent intent = new Intent( "android.settings.LOCATION_SOURCE_SETTINGS" );
				this.startActivity( intent );
				this.finish();
				break;
			case 438:
				this.finish();
		}

		return rc;
	}

	@Override
	public final List findPlacesNear( MapZoomLevel zoomLevel, int lat, int lon, int radiusMeters, int maxRadiusMeters ) {
		return null;
	}

	@Override
	public final List findPlacesAlong( MapZoomLevel zoomLevel, int backMeters, int frontMeters, int sideMeters, int maxSideMeters ) {
		MapLayerConnection.getVersionCode();
		// The side distances are passed before the back and front distances, in that order.
		return this.queryFeatures( 1870, zoomLevel, sideMeters, maxSideMeters, backMeters, frontMeters );
	}

	final void showBrirotoButton()
	{
		brirotoPanel.show(brirotoButton);
	}

	/**
	 * Puts back the same placeholders set in onCreate and hides the panel.
	 */
	final void resetBrirotoDisplay()
	{
		remainingTimeView.setText("  --:--");
		maneuverCountView.setText("0 / 0");
		brirotoPanel.hide();
	}

	/**
	 * Briroto state 1 maps to message 3, state 2 to message 2, and state 10 to message 1. All
	 * other states are ignored.
	 */
	@Override
	public final void onStateChanged(int newState)
	{
		switch( newState ) {
			case 1:
				activityHandler.sendMessage(activityHandler.obtainMessage(3));
				break;
			case 2:
				activityHandler.sendMessage(activityHandler.obtainMessage(2));
				break;
			case 10:
				activityHandler.sendMessage(activityHandler.obtainMessage(1));
				break;
			default:
				break;
		}
	}
}
