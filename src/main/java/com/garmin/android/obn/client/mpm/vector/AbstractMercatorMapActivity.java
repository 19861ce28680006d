package com.garmin.android.obn.client.mpm.vector;

import android.content.Context;
import android.content.res.Resources;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.FloatMath;
import android.view.View;
import android.widget.ImageButton;
import android.widget.Scroller;

import com.garmin.android.obn.client.GarminMobileApplication;
import com.garmin.android.obn.client.ViewIds;
import com.garmin.android.obn.client.location.MyLocationsStore;
import com.garmin.android.obn.client.location.Place;
import com.garmin.android.obn.client.mpm.FixedPointMath;
import com.garmin.android.obn.client.mpm.opengl.MapViewControl;
import com.garmin.android.obn.client.mpm.opengl.OpenGlMapView;
import com.garmin.android.obn.client.mpm.ui.AbstractMapActivity;
import com.garmin.android.obn.client.nav.Position;
import com.garmin.android.obn.client.settings2.SettingsPrefs;
import com.garmin.android.obn.client.util.fixed.GeoDistance;

/**
 * Abstract Activity delegate class containing programmatic map control.
 * 
 * The map is represented by its center coordinates and zoom level.
 * <p/>
 * The center of the map could be the current location, a reference place, or
 * a point chosen by the user by dragging the map.
 * <p/>
 * If the map is manually panned by the user, the current location is no longer
 * centered. There is a "Recenter" button available on-screen that allows the
 * map to follow the location again.
 */
public abstract class AbstractMercatorMapActivity extends
		AbstractMapActivity implements Handler.Callback, MapViewControl {

	/**
	 * Message code for the fling pump; it is only posted to handler3.
	 */
	private static final int MSG_FLINGING = 526;

	/**
	 * Mode determining on how the map orientation is set.
	 */
	private int mapMode;

	/**
	 * Center position of the map when user pans the map.
	 */
	private final Position panPosition = new Position();

	/**
	 * Heading corresponding to the map center position.
	 */
	private float panHeading;

	/**
	 * Current position of the GPS.
	 */
	private final Position currentPosition = new Position();

	/**
	 * Current heading of the GPS.
	 */
	private float currentHeading;

	/**
	 * Current relative scale that the map is zoomed in/out to.
	 */
	private float mapScale = 1.0F;
	
	/**
	 * User selected reference location
	 */
	private Place referencePlace;

	/**
	 * True between onFling and the end or cancel of the scroll; while set, onGestureEnd does not
	 * report idle.
	 */
	private boolean flinging;
	private Scroller scroller;
	/**
	 * Last scroller position; each fling step pans by the difference from it.
	 */
	private int flingX;
	private int flingY;

	/**
	 * Screen density.
	 */
	private float density;
	
	/**
	 * Is the view currently panning.
	 */
	private boolean panning;

	/**
	 * Center the map on the current position.
	 */
	private ImageButton recenterButton;

	/**
	 * Latest compass reading in degrees.
	 */
	private float compassHeading;

	/**
	 * Whether the compass heading should be used to orient the map.
	 */
	protected boolean usingCompass;

	private Handler handler3;
	
	/**
	 * When true, onResume never reads the map mode from settings.
	 */
	private final boolean fixedMapMode;

	/**
	 * Setup the map activity delegate.
	 * @param lmi
	 * 			passed on to the base activity.
	 * @param multiModal 
	 * 			passed on to the base activity.
	 * @param fixed 
	 * 			if the map mode is fixed and not read from the settings
	 */
	public AbstractMercatorMapActivity(final boolean lmi,
			final boolean multiModal, final boolean fixed) {
		super(lmi, multiModal);
		this.fixedMapMode = fixed;
	}


	/**
	 * @param savedState
	 *            activity saved state bundle
	 * @param layoutResId
	 *            layout to set for this activity
	 */
	@Override
	protected void initMap(final Bundle savedState, final int layoutResId) {
		// The recenter button is looked up only after the base call has received the layout.
		super.initMap(savedState, layoutResId);
		final Resources res = getResources();
		final DisplayMetrics dmetrics = res.getDisplayMetrics();
		this.density = dmetrics.density;
		this.scroller = new Scroller(this);
		this.handler3 = new Handler(this);
		this.recenterButton = (ImageButton) findViewById(ViewIds.recenterButton);
		this.recenterButton.setOnClickListener(new MapButtonClickListener(this,
				(byte) 0));
		// Reads back the keys written in onSaveInstanceState; the key names must stay in step.
		if (savedState != null) {
			this.panning = savedState.getBoolean("panning");
			final Position pos1 = (Position) savedState
					.getParcelable("panning.position");
			// Copies into the final field, so the Position object handed out by getMapCenter stays
			// the same.
			this.panPosition.copyFrom(pos1);
			this.panHeading = savedState.getFloat("panning.heading");

			final Position pos2 = (Position) savedState
					.getParcelable("current.position");
			this.currentPosition.copyFrom(pos2);
			this.currentHeading = savedState.getFloat("current.heading");
			this.referencePlace = (Place) savedState.getParcelable("reference_place");
		}
	}


	/** {@inheritDoc} */
	@Override
	protected void onSaveInstanceState(final Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putBoolean("panning", this.panning);
		outState.putParcelable("panning.position", this.panPosition);
		outState.putFloat("panning.heading", this.panHeading);
		outState.putParcelable("current.position", this.currentPosition);
		outState.putFloat("current.heading", this.currentHeading);
		outState.putParcelable("reference_place", this.referencePlace);
	}


	/** {@inheritDoc} */
	@Override
	protected void onPause() {
		super.onPause();
		((OpenGlMapView) findViewById(ViewIds.map_view)).setMapListener(null);
		if (this.flinging) {
			stopFling();
		}
	}


	/** {@inheritDoc} */
	@Override
	protected void onResume() {
		super.onResume();
		((OpenGlMapView) findViewById(ViewIds.map_view)).setMapListener(this);
		// Without a paid subscription the mode is always 1; otherwise "map_view" is read, with 2
		// as the default.
		if(!this.fixedMapMode){
			if (SettingsPrefs
					.isPaidSubscription(this)) {
				this.mapMode = SettingsPrefs.getIntPreference(this,
						"map_view", 2);
			} else {
				this.mapMode = 1;
			}
		}
		final Location location = GarminMobileApplication.getLocationManager()
				.getLastLocation();
		if (location != null) {
			updateCurrentLocation(location);
		}
		// Restores a pan that was saved before the activity was recreated.
		if (this.panning) {
			showRecenterButton();
			animateMapTo(this.panPosition.x, this.panPosition.y,
					this.panHeading, false);
		}
	}


	/**
	 * Updates the current position and heading of the GPS.
	 * 
	 * @param location
	 *            new GPS position
	 */
	protected void updateCurrentLocation(final Location location) {
		// Position x holds the latitude and y the longitude, both as fixed-point angles.
		final int x = GeoDistance.toFixedAngle(location.getLatitude());
		final int y = GeoDistance.toFixedAngle(location.getLongitude());
		this.currentPosition.setPosition(x, y);
		this.currentHeading = location.getBearing();
	}


	/**
	 * Sets current compass heading.
	 * 
	 * @param compassHeading
	 *            heading as provided by the compass sensor
	 */
	protected void setCompassHeading(final float compassHeading) {
		this.compassHeading = compassHeading;
	}


	/**
	 * Shows the recenter button.
	 */
	protected void showRecenterButton() {
		this.recenterButton.setVisibility(View.VISIBLE);
	}


	/**
	 * Hides the recenter button.
	 */
	protected void hideRecenterButton() {
		this.recenterButton.setVisibility(View.GONE);
	}


	/**
	 * Stops a map animation that is currently in progress.
	 */
	protected void stopMapAnimation() {
		// Here this only shows the overlay again; subclasses may extend it.
		super.showOverlay();
	}


	protected void stopMapAnimationAt(final float x, final float y) {
		super.showOverlay();
	}

	/**
	 * Notification that the map has settled from a manual drag by the user.
	 */
	protected void onMapIdle() {
		// Do nothing.
	}

	/**
	 * @return the scale to use as the default scale when no scale is set.
	 */
	@Override
	protected final MapZoomLevel getDefaultScale() {
		return MapZoomLevel.MAP_R500MU;
	}


	/**
	 * @return true if the map is currently in panning mode.
	 */
	protected final boolean isPanning() {
		return this.panning;
	}

	/**
	 * @return the current map orientation mode.
	 */
	protected final int getMapMode() {
		return this.mapMode;
	}


	protected final void resetMapMode() {
		this.mapMode = 1;
	}


	/**
	 * @return the current relative scale of the map.
	 */
	protected final float getMapScale() {
		return this.mapScale;
	}


	/**
	 * Set true if compass heading should be used to orient the map.
	 * 
	 * @param usingCompass
	 *            whether to use the compass heading
	 */
	protected final void setUsingCompass(final boolean usingCompass) {
		this.usingCompass = usingCompass;
	}


	/**
	 * @return the current center of the map.
	 */
	protected final Position getMapCenter() {
		// Priority is pan position, then reference place, then GPS position. The pan and GPS
		// objects are the live fields; the reference case builds a new Position on every call.
		return this.panning ? this.panPosition :
				this.referencePlace != null ?
						new Position(this.referencePlace.getLatitude(), this.referencePlace.getLongitude()) :
						this.currentPosition;
	}


	/**
	 * @return the current GPS position.
	 */
	public final Position getCurrentPosition() {
		return this.currentPosition;
	}


	/**
	 * @return the current map heading, in degrees.
	 */
	protected final float getMapHeading() {
		float heading = 0.0f;
		// compareTo follows declaration order, so only levels declared before MAP_R300 can rotate;
		// MAP_R300, MAP_R600 and MAP_R1200 stay north-up.
		if (getCurrentScale().compareTo(MapZoomLevel.MAP_R300) < 0) {
			if (this.panning) {
				heading = this.panHeading;
			} else if (this.mapMode == 1) {
				heading = 0.0f;
			} else {
				heading = this.usingCompass ? this.compassHeading: this.currentHeading;
			}
		}
		return heading;
	}


	protected Place getReferencePlace() {
		return referencePlace;
	}
	
	protected void setReferencePlace(Place place) {
		this.referencePlace = place;		
		// Clearing with null saves nothing; a non-null place is also stored in recents.
		if (place != null) {
			MyLocationsStore.saveRecent((Context) this, place);
		}
	}

	/**
	 * @return the map scale corresponding to the given range level.
	 */
	@Override
	protected final MapZoomLevel getScaleAt(final int i) {
		MapZoomLevel resultScale;
		// Unlisted values give MAP_INV_ZOOM_IDX.
		switch (i) {
		case 1:
		case 16:
			resultScale = MapZoomLevel.MAP_R10;
			break;
		case 2:
		case 4:
		case 8:
		case 256:
		case 512:
		case 1024:
			resultScale = MapZoomLevel.MAP_R250MU;
			break;
		case 64:
			resultScale = MapZoomLevel.MAP_R250MU;
			break;
		case 128:
			resultScale = MapZoomLevel.MAP_R0_3;
			break;
		default:
			resultScale = MapZoomLevel.MAP_INV_ZOOM_IDX;
			break;
		}
		return resultScale;
	}


	/** {@inheritDoc} */
	@Override
	public final void onGestureStart() {
		if (this.flinging) {
			stopFling();
		}
		stopMapAnimation();
	}


	/** {@inheritDoc} */
	@Override
	public final void onMapDrag(final float distX, final float distY) {
		if (this.flinging) {
			stopFling();
		}
		stopMapAnimationAt(distX, distY);
	}


	/** {@inheritDoc} */
	@Override
	public final void onGestureEnd() {
		// While flinging, the idle notice waits until the fling ends or is stopped.
		if (!this.flinging) {
			onMapIdle();
		}
	}


	/**
	 * The scroller is halted and pending steps removed before the final position is committed, so
	 * no queued step moves the map afterwards.
	 */
	private void stopFling() {
		this.scroller.forceFinished(true);
		this.flinging = false;
		this.handler3.removeMessages(MSG_FLINGING);
		onMapIdle();
		moveMapTo(this.panPosition.x, this.panPosition.y, this.panHeading, false);
	}


	/**
	 * Pans the map according to the pixel delta from the current scroll
	 * position.
	 * 
	 * @param dx
	 *            displacement along the X axis, in pixels
	 * @param dy
	 *            displacement along the Y axis, in pixels
	 */
	@Override
	public void panMapBy(final float dx, final float dy) {
		// Returning early keeps a zero move from entering panning mode and showing the recenter
		// button.
		if (dx == 0.0f && dy == 0.0f) {
			return;
		}
		// Converts pixels to density-independent units; 30 px at density 1.5 gives 20.
		final float x = dx / this.density;
		final float y = dy / this.density;
		final int zoom = getZoomRange();
		final Position center = getMapCenter();
		final float heading = getMapHeading();
		// Apply scroll based on the pixel distance travelled and current
		// heading.
		// If heading is zero (north-up), adjust position by pixel delta.
		// Otherwise, we need to adjust based on bearing.
		final int[] offset = new int[2];
		FixedPointMath.computeScreenCoords(center.x, center.y, zoom, offset);
		// 0.017453292 is pi/180, which turns the heading into radians; y is negated because screen
		// y grows downward. With heading 0 and a pure x move, the angle is 0.
		final float angle = 0.017453292F * heading - (float) Math.atan2(-y, x);
		final float dist = FloatMath.sqrt(x * x + y * y);
		// The screen-coordinate range at this zoom is 2^zoom wide; zoom 10 clamps both axes to
		// 0..1023.
		final int maxWidth = 1 << zoom;

		int newX = (int) (offset[0] + FloatMath.cos(angle) * dist);
		if (newX < 0) {
			newX = 0;
		} else if (newX >= maxWidth) {
			newX = maxWidth - 1;
		}
		int newY = (int) (offset[1] + FloatMath.sin(angle) * dist);
		if (newY < 0) {
			newY = 0;
		} else if (newY >= maxWidth) {
			newY = maxWidth - 1;
		}
		moveMapTo(FixedPointMath.computeLogValue((long) newY, zoom),
				FixedPointMath.shiftToFixed(newX, zoom), heading, false);
	}


	/** {@inheritDoc} */
	@Override
	public final void onFling(final int velocityX, final int velocityY,
			final float d1, final float d2) {
		this.flinging = true;
		this.flingX = velocityX;
		this.flingY = velocityY;
		// The scroller gets no bounds; clamping happens per step in panMapBy.
		this.scroller.fling(velocityX, velocityY, (int) d1, (int) d2, Integer.MIN_VALUE,
				Integer.MAX_VALUE, Integer.MIN_VALUE, Integer.MAX_VALUE);
		// Starts the pump; handleMessage reposts every 10 ms while the scroller runs.
		this.handler3.sendEmptyMessage(MSG_FLINGING);
	}


	/** {@inheritDoc} */
	@Override
	public final void onRotate(final float angle) {
		final Position pos = getMapCenter();
		// The gesture angle is in radians. One wrap keeps small turns in [-180, 180]; 170 + 30
		// gives -160.
		float heading = (float) (getMapHeading() + Math.toDegrees(angle));
		if (heading > 180.0f) {
			heading += -360.0f;
		} else if (heading < -180.0f) {
			heading += 360.0f;
		}
		moveMapTo(pos.x, pos.y, heading, true);
	}

	/** {@inheritDoc} */
	@Override
	public final void onStopMap() {
		onMapIdle();
	}

	@Override
	public final void onZoomIn() {
		zoomIn();
	}
	
	/**
	 * On map scale, record the scale factor.
	 * 
	 * @param scaleF
	 *            Scale factor in the range of [0,Infinity]
	 */
	@Override
	public final void onScale(final float scaleF) {
		// Stored as the inverse of the gesture factor; a pinch factor of 2 stores 0.5.
		this.mapScale = 1.0F / scaleF;
		onScaleReset();
	}


	/**
	 * On end of map scale, signal the map to zoom map by specified steps.
	 * Reset the scale factor back to 1.0.
	 */
	@Override
	public final void onScaleEnd() {
		// Gives back the gesture factor; factors below 1 become negative steps, so 0.5 gives -2.
		float totalSteps = 1.0F / this.mapScale;
		if (totalSteps < 1.0f) {
			totalSteps = -1.0F / totalSteps; // Invert scale factor for zooming
											// out.
		}
		onMapIdle();
		// Gestures within 1.25 snap back to the current level. Otherwise half the factor is
		// rounded away from zero: 3 zooms in 2 levels, and 0.25 (-4) zooms out 2.
		if (Math.abs(totalSteps) > 1.25f) {
			this.mapScale = 1.0F; // Reset now that we are done.
			int steps;
			if (totalSteps > 0.0F) {
				steps = (int) Math.ceil(totalSteps / 2.0F);
			} else {
				steps = (int) Math.floor(totalSteps / 2.0F);
			}
			zoomBy(steps);
		} else {
			this.mapScale = 1.0F; // Reset now that we are done.
			onScaleReset();
		}
	}

	/**
	 * Moves the map centering on the given lat/lon position and orientation.
	 * Depending on <code>animate</code> parameter, the map may animate to the
	 * new size or change in place to it.
	 */
	protected final void moveMapTo(final int lat, final int lon,
			final float heading, final boolean animate) {
		// The button is shown only on the change into panning.
		if (!this.panning) {
			showRecenterButton();
		}
		this.panning = true;
		this.panPosition.setPosition( lat, lon);
		this.panHeading = heading;

		animateMapTo(lat, lon, heading, animate);
	}


	/**
	 * Signal implementation to show the map at the given position and heading.
	 */
	protected abstract void animateMapTo(final int lat, final int lon,
			final float heading, final boolean animate);


	/**
	 * Signal implementation that the map scale has changed.
	 */
	protected abstract void onScaleReset();


	/**
	 * Signal implementation to animate position to current location.
	 */
	protected abstract void onCenterReset();


	protected void recenterMap() {
		showOverlay();
		// The fling is stopped first, because stopFling calls moveMapTo, which sets panning again.
		if (this.flinging) {
			stopFling();
		}
		if (this.panning) {
			hideRecenterButton();
		}
		this.panning = false;
		if (this.referencePlace == null) {
			onCenterReset();
		} else {
			// A reference place is centered north-up; without one the subclass returns to the GPS
			// position.
			animateMapTo(this.referencePlace.getLatitude(), this.referencePlace.getLongitude(), 0.0f, true);
		}
		
	}

	/**
	 * Handles incoming message requests.
	 */
	@Override
	public boolean handleMessage(final Message msg) {
		if (msg.what == MSG_FLINGING) {

			// Continue to pump the flinging message while the scroller
			// continues, otherwise, stop and rebound position by pan.
			if (this.flinging) {
				if (this.scroller.computeScrollOffset()) {
					final int dx = this.flingX - this.scroller.getCurrX();
					final int dy = this.flingY - this.scroller.getCurrY();
					panMapBy(dx, dy);
					// Record position for next iteration.
					this.flingX = this.scroller.getCurrX();
					this.flingY = this.scroller.getCurrY();
					this.handler3.sendEmptyMessageDelayed(MSG_FLINGING, 10L);
				} else {
					this.flinging = false;
					onMapIdle();
					moveMapTo(this.panPosition.x, this.panPosition.y,
							this.panHeading, false);
				}
			} else {
				onMapIdle();
			}
		}
		// Every message, fling or not, is also passed to the base handler.
		return super.handleMessage(msg);
	}

}
