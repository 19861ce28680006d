/*
 * Routes every touch event through a GestureDetector plus pinch-zoom and rotate handlers, which
 * call back into this view. The view forwards those callbacks to the MapViewControl held in
 * listenerRef. The zooming and panning flags stop single-finger pans, flings and taps while a
 * multi-touch gesture is active, and onTouchEvent clears them when the gesture finishes.
 * setRenderer must be called before releaseRenderer.
 */
package com.garmin.android.obn.client.mpm.opengl;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;

import java.util.concurrent.atomic.AtomicReference;

public class OpenGlMapView extends GLSurfaceView implements
		GestureDetector.OnGestureListener, MapMultiTouchListener, MapLayerListener, GestureDetector.OnDoubleTapListener {

	/**
	 * Holds the MapViewControl set by setMapListener; each callback reads it once and does nothing
	 * when it is null, so gestures that arrive before a listener is set are ignored.
	 */
	private final AtomicReference listenerRef = new AtomicReference();
	private final GestureDetector gestureDetector;
	/**
	 * Set by onScaleBegin and isAvailable; while either flag is true, down, scroll, fling, tap and
	 * double-tap callbacks are not forwarded.
	 */
	private boolean zooming;
	private boolean panning;
	private OpenGlMapRenderer renderer;

	/**
	 * Both multi-touch handlers stay null below API level 8, so onTouchEvent must null-check them
	 * before use.
	 */
	private final PinchZoomListener scaleGestureHandler;
	private final RotateGestureDetector rotateGestureHandler;
	/**
	 * Constructor
	 * @param context Android context
	 */
	public OpenGlMapView(Context context) {
		super(context);
		// Because this view also implements OnDoubleTapListener, the GestureDetector registers it
		// for double-tap callbacks as well.
		gestureDetector = new GestureDetector(this);
		if (Build.VERSION.SDK_INT > 7){
			scaleGestureHandler = new PinchZoomListener(context, this);
			rotateGestureHandler = new RotateGestureDetector(context, this);
		} else {
			scaleGestureHandler = null;
			rotateGestureHandler = null;
		}
	}

	public OpenGlMapView(Context context, AttributeSet attributeset) {
		super(context, attributeset);

		gestureDetector = new GestureDetector(this);
		if (Build.VERSION.SDK_INT > 7) {
			scaleGestureHandler = new PinchZoomListener(context, this);
			rotateGestureHandler = new RotateGestureDetector(context, this);
		} else {
			scaleGestureHandler = null;
			rotateGestureHandler = null;
		}
	}

	@Override
	public void setRenderer(GLSurfaceView.Renderer renderer) {
		// Only OpenGlMapRenderer is accepted because releaseRenderer calls its destroy method; the
		// field is stored before the superclass starts the GL thread.
		if (!(renderer instanceof OpenGlMapRenderer)) {
			throw new IllegalArgumentException(
					"Renderer must be an instanceof OpenGlMapRenderer.");
		}

		this.renderer = (OpenGlMapRenderer)renderer;
		super.setRenderer(renderer);
	}

	public final void setMapListener(MapViewControl mapviewcontrol) {
		listenerRef.set(mapviewcontrol);
	}

	public final void releaseRenderer(){
		// Throws NullPointerException if setRenderer was never called.
		renderer.destroy();
	}

	public boolean onTouchEvent(MotionEvent motionevent) {
		// Uses |= rather than || so every detector sees each event, even after an earlier one has
		// handled it.
		boolean flag = gestureDetector.onTouchEvent(motionevent);
		int i;
		if (scaleGestureHandler != null) {
			flag |= scaleGestureHandler.handleTouch(motionevent);
		}
		if (rotateGestureHandler != null) {
			flag |= rotateGestureHandler
					.onTouchEvent(motionevent);
		}
		i = motionevent.getAction();
		// Action 1 is ACTION_UP. The flags clear when the last finger lifts or the gesture is
		// cancelled (3).
		if ((i == 1 && motionevent.getPointerCount() == 1) || i == 3) {
			panning = false;
			zooming = false;
		}
		// Unlike the flag reset above, onGestureEnd fires on every up or cancel, whatever the
		// pointer count.
		if(i ==1 || i == 3){
			MapViewControl mapviewcontrol = (MapViewControl) listenerRef.get();
			if(mapviewcontrol != null){
				mapviewcontrol.onGestureEnd();
			}
		}
		return flag;
	}

	public boolean onDown(MotionEvent motionevent) {
		MapViewControl mapviewcontrol;
		boolean flag = false;
		// Returning true here marks the down as handled, so the rest of the touch sequence keeps
		// coming to this view.
		if (!zooming && !panning) {
			mapviewcontrol = (MapViewControl) listenerRef.get();
			if (mapviewcontrol != null) {
				mapviewcontrol.onMapDrag(motionevent.getX(), motionevent.getY());
				flag = true;
			}
		}
		return flag;

	}

	public boolean onFling(MotionEvent motionevent, MotionEvent motionevent1,
			float f, float f1) {
		MapViewControl mapviewcontrol;
		boolean flag = false;
		if (!zooming && !panning) {
			mapviewcontrol = (MapViewControl) listenerRef.get();
			if (mapviewcontrol != null) {
				// Passes the final event's position, truncated to int, together with the fling
				// velocities from GestureDetector.
				mapviewcontrol.onFling((int) motionevent1.getX(),
						(int) motionevent1.getY(), f, f1);
				flag = true;
			}
		}		
		return flag;
	}

	public void onLongPress(MotionEvent motionevent) {
		MapViewControl mapviewcontrol;
		if (!zooming && !panning) {
			mapviewcontrol = (MapViewControl)listenerRef.get();
			if (mapviewcontrol == null){
				return;
			}
			motionevent.getX();
			motionevent.getY();
		}
	}

	
	public boolean onScroll(MotionEvent motionevent, MotionEvent motionevent1,
			float f, float f1) {
		MapViewControl mapviewcontrol;
		boolean flag = false;
		if (!zooming && !panning) {
			mapviewcontrol = (MapViewControl) listenerRef.get();
			if (mapviewcontrol != null) {
				// f and f1 are GestureDetector's distances since the previous scroll event, passed
				// straight through as the pan offset.
				mapviewcontrol.panMapBy( f, f1);
				flag = true;
			}
		}
		return flag;
	}

	public void onShowPress(MotionEvent motionevent) {
	}

	public boolean onSingleTapUp(MotionEvent motionevent) {
		return false;
	}

	// --------- Multi-touch handling
	public final boolean isAvailable() {
		// Setting panning before notifying the listener blocks single-finger handling for the rest
		// of this touch sequence, even when no listener is set.
		panning = true;
		MapViewControl mapviewcontrol = (MapViewControl) listenerRef.get();
		boolean flag = false;
		if (mapviewcontrol != null) {
			mapviewcontrol.onGestureStart();
			flag = true;
		}
		return flag;
	}

	public final void flush() {
		MapViewControl mapviewcontrol = (MapViewControl) listenerRef.get();
		if (mapviewcontrol != null) {
			mapviewcontrol.onStopMap();
		}
	}

	public final boolean offer(RotateGestureDetector rotategesturedetector) {
		MapViewControl mapviewcontrol = (MapViewControl) listenerRef.get();
		boolean flag = false;
		if (mapviewcontrol != null) {
			mapviewcontrol.onRotate(rotategesturedetector.getRotation());
			flag = true;
		}		
		return flag;
	}

	// ---------- Pinch zoom handling
	public final boolean onScale(float f) {
		MapViewControl mapviewcontrol;
		boolean flag = false;
		mapviewcontrol = (MapViewControl) listenerRef.get();
		if (mapviewcontrol != null){
			mapviewcontrol.onScale(f);
			flag = true;

		}
		return flag;
	}

	public final boolean onScaleBegin() {
		MapViewControl mapviewcontrol;
		boolean flag = false;
		// zooming is set even without a listener, so single-finger callbacks stay blocked until
		// the gesture ends.
		zooming = true;
		mapviewcontrol = (MapViewControl) listenerRef.get();
		if (mapviewcontrol != null) {
			mapviewcontrol.onGestureStart();
			flag = true;
		}

		return flag;
	}

	public final void onScaleEnd() {
		MapViewControl mapviewcontrol = (MapViewControl) listenerRef.get();
		if (mapviewcontrol != null) {
			mapviewcontrol.onScaleEnd();
		}
	}

	public boolean onDoubleTap(MotionEvent e) {
		MapViewControl mapviewcontrol;
		if (!zooming && !panning) {
			mapviewcontrol = (MapViewControl)listenerRef.get();
			if (mapviewcontrol != null) {
				e.getX();
				e.getY();
				mapviewcontrol.onZoomIn();
				return true;
			}
		}
		return false;
	}

	public boolean onDoubleTapEvent(MotionEvent e) {
		return false;
	}

	public boolean onSingleTapConfirmed(MotionEvent e) {
		MapViewControl mapviewcontrol;
		boolean flag = false;
		if (!zooming && !panning) {
			mapviewcontrol = (MapViewControl) listenerRef.get();
			if (mapviewcontrol != null) {
				// Runs only after GestureDetector rules out a double tap, so a double tap never
				// also produces a map tap.
				mapviewcontrol.onMapTapped(e.getX(), e.getY());
				flag = true;
			}
		}
		return flag;
	}
}
