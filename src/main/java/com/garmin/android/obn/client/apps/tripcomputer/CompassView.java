/*
 * Draws a compass made of three parts: a fixed face image, a dial of eight direction labels that
 * turns with the current heading, and an arrow pointing toward the route destination. The heading
 * comes from the orientation sensor when there is no location or the speed is under 5 mph, and
 * from the GPS bearing otherwise; setLocation switches between the two by registering or
 * unregistering this listener. The sensor and location callbacks only store target angles in
 * heading and bearing. While the view is attached, RotationUpdater runs on the view's handler,
 * eases displayHeading and displayBearing toward those targets, and rotates the images through
 * applyMatrix. onMeasure sizes the container and stores each rotating image's scale and centre in
 * its CompassViewTag.
 */
package com.garmin.android.obn.client.apps.tripcomputer;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.drawable.Drawable;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.location.Location;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.garmin.android.obn.client.DrawableIds;
import com.garmin.android.obn.client.GarminMobileApplication;
import com.garmin.android.obn.client.LayoutIds;
import com.garmin.android.obn.client.StringIds;
import com.garmin.android.obn.client.ViewIds;
import com.garmin.android.obn.client.nav.Position;
import com.garmin.android.obn.client.service.nav.Route;
import com.garmin.android.obn.client.util.fixed.GeoDistance;

import java.util.concurrent.atomic.AtomicReference;

public class CompassView extends RelativeLayout implements SensorEventListener
{
    /**
     * Eight compass-point labels in clockwise order from north. updateDial draws them 45 degrees
     * apart and uses the larger text size for the even indices (N, E, S, W).
     */
    private static final int[] labelResIds = 
    {
        StringIds.compass_n,
        StringIds.compass_ne,
        StringIds.compass_e,
        StringIds.compass_se,
        StringIds.compass_s,
        StringIds.compass_sw,
        StringIds.compass_w,
        StringIds.compass_nw,
    };

    /**
     * Fixed compass face. The intrinsic size of its drawable drives every size computed in
     * onMeasure.
     */
    private ImageView compassImage;    
    /**
     * Holds the rotating images. Its measured size becomes each CompassViewTag's width and height,
     * and the centre of that area is where each image's centre is placed.
     */
    private RelativeLayout compassContainer;    
    
    private SensorManager sensorManager;
    /**
     * Null until setLocation selects the orientation sensor; isListening tests it.
     */
    private Sensor compassSensor;
    private Display display;
    /**
     * Display rotation that was last applied. onSensorChanged compares the current rotation
     * against it to detect a screen rotation.
     */
    private int lastOrientation;
    /**
     * Degrees added to the sensor azimuth so the heading follows the screen rotation: 0, 90, 180
     * or 270.
     */
    private int orientationOffset;
    
    /**
     * Hold the route, the last fix and the destination as a Location. setRoute derives the
     * destination from the route, and updateBearing reads it.
     */
    private AtomicReference routeRef;
    private AtomicReference locationRef;
    private AtomicReference destinationRef;
    
    /** visible while a route is set */
    ImageView routeImage;
    private ImageView noRouteImage;
    
    /** rotating compass dial */
    ImageView dialImage;
    
    /**
     * Target heading in degrees. It is NaN until the first sensor or GPS reading, and
     * RotationUpdater draws nothing while it is NaN.
     */
    float heading;
    /**
     * Animated heading that is actually drawn. It can move outside 0..360 because RotationUpdater
     * adds increments after normalizing.
     */
    float displayHeading;
    /**
     * Target bearing to the destination, in degrees east of north, as returned by
     * Location.bearingTo.
     */
    float bearing;
    float displayBearing;
    /**
     * Uptime of the previous RotationUpdater frame. A value of zero makes the first frame jump
     * straight to the target.
     */
    long lastUpdateTime;
    
    /**
     * Runs updateTask on the looper of the thread that constructed the view.
     */
    Handler handler;
    
    public CompassView(Context context)
    {
        this(context, null);
    }
    
    public CompassView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        
        LayoutInflater inflater =  
            (LayoutInflater)context.getSystemService( 
                   Context.LAYOUT_INFLATER_SERVICE );  
        // Inflates the layout directly into this RelativeLayout, so the findViewById calls below
        // find its children.
        inflater.inflate(LayoutIds.compass_view, this, true);
        
        compassImage = (ImageView) findViewById(ViewIds.compass_image);
        compassContainer = (RelativeLayout) findViewById(ViewIds.compass_container);
        
        dialImage = (ImageView) findViewById(ViewIds.compass_dial);
        routeImage = (ImageView) findViewById(ViewIds.compass_route);
        noRouteImage = (ImageView) findViewById(ViewIds.compass_no_route);
        
        // Each rotating image gets its own CompassViewTag. setScale, applyMatrix and
        // RotationUpdater all cast getTag() to this type, so the tags must be set before the first
        // measure.
        dialImage.setTag(new CompassViewTag());
        routeImage.setTag(new CompassViewTag());
        noRouteImage.setTag(new CompassViewTag());
        
        sensorManager = (SensorManager)context.getSystemService(Context.SENSOR_SERVICE);
        // No sensor is chosen until setLocation decides the GPS bearing cannot be used.
        compassSensor = null;
        
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        display = windowManager.getDefaultDisplay();
        // Sets the rotation offset now, so sensor readings taken before any rotation change are
        // already corrected.
        updateOrientation(display.getOrientation());
        
        routeRef = new AtomicReference();
        locationRef = new AtomicReference();
        destinationRef = new AtomicReference();
        
        // NaN means "no reading yet", so the first reading is committed without animation.
        heading = Float.NaN;
        displayHeading = 0;
        bearing = 0;
        displayBearing = 0;
        lastUpdateTime = 0;
        
        handler = new Handler();
        
        // screenOrientation must be set before updateDial, which picks the portrait or landscape
        // artwork from it. If navigation is already running, the face starts in its route-active
        // form.
        screenOrientation = context.getResources().getConfiguration().orientation; 
        updateDial(screenOrientation, GarminMobileApplication.getNavigation().isNavigating());
    }
    
    @Override
    protected void onAttachedToWindow()
    {
        // prime the compass updates
        handler.removeCallbacks(updateTask);
        // Removing the callback before posting keeps a single pending updateTask. The sensor is
        // registered again only if setLocation had selected it before a detach.
        if (isListening())
        {
            sensorManager.registerListener(this, compassSensor, SensorManager.SENSOR_DELAY_GAME);
        }
        handler.post(updateTask);
        super.onAttachedToWindow();
    }
    
    @Override
    protected void onDetachedFromWindow()
    {
        // clear compass updates
        handler.removeCallbacks(updateTask);
        // compassSensor stays non-null after unregistering, so isListening remains true and
        // onAttachedToWindow will register the same sensor again.
        if (isListening())
        {
            sensorManager.unregisterListener(this);
        }
        super.onDetachedFromWindow();
    }
    
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        int measuredWidth = MeasureSpec.getSize(widthMeasureSpec);
        int measuredHeight = MeasureSpec.getSize(heightMeasureSpec);
        
        // Assumes the face drawable is already set; updateDial sets it in the constructor.
        Drawable drawable = compassImage.getDrawable();
        int width = drawable.getIntrinsicWidth();
        int height = drawable.getIntrinsicHeight();
        int imageWidth;
        int imageHeight;
        
        // container to compass image size ratios
        final float widthScale = 0.97115386f;
        final float heightScale = 0.9575071f;
        
        // Landscape fills the given height and derives the width from the face's aspect ratio;
        // portrait does the reverse. Example: a 200x100 face with a 300px height gives imageWidth
        // 600 and a container width of (int)(600*0.97115386+0.5) = 583.
        if (screenOrientation == Configuration.ORIENTATION_LANDSCAPE)
        {
            imageWidth = (int)((float) width / height * measuredHeight + 0.5f);
            measuredWidth = (int) (imageWidth * widthScale + 0.5f);
            imageHeight = measuredHeight;
        }
        else
        {
            imageHeight = (int)((float) height / width * measuredWidth + 0.5f);
            measuredHeight = (int) (imageHeight * heightScale + 0.5f);
            imageWidth = measuredWidth;
        }
        
        // The sizes are written into the layout params before super.onMeasure, so the children are
        // measured at these sizes.
        compassContainer.setMinimumWidth(measuredWidth);
        compassContainer.setMinimumHeight(measuredHeight);
        compassContainer.getLayoutParams().width = measuredWidth;
        compassContainer.getLayoutParams().height = measuredHeight;
 
        compassImage.setMinimumWidth(imageWidth);
        compassImage.setMinimumHeight(imageHeight);
        compassImage.getLayoutParams().width = imageWidth;
        compassImage.getLayoutParams().height = imageHeight;
        
        ((CompassViewTag) dialImage.getTag()).setSize(measuredWidth, measuredHeight);
        ((CompassViewTag) routeImage.getTag()).setSize(measuredWidth, measuredHeight);
        ((CompassViewTag) noRouteImage.getTag()).setSize(measuredWidth, measuredHeight);
        
        // Scale factors from the face's intrinsic size to its displayed size. The dial and arrow
        // images get the same factors, so their artwork is scaled as if drawn at the face's
        // intrinsic scale.
        float offsetWidth = (float) imageWidth / width;
        float offsetHeight = (float) imageHeight / height;
        setScale(dialImage, offsetWidth, offsetHeight);
        setScale(routeImage, offsetWidth, offsetHeight);
        setScale(noRouteImage, offsetWidth, offsetHeight);
        
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
    
    /**
     * Stores a new scale matrix in the image's tag and rebuilds the image matrix so the new scale
     * takes effect at once.
     */
    private static void setScale(ImageView image, float x, float y)
    {
        Matrix scaleMatrix = new Matrix();
        scaleMatrix.postScale(x, y);
        ((CompassViewTag) image.getTag()).scaleMatrix = scaleMatrix;
        applyMatrix(image);
    }
    
    /**
     * Builds the image matrix in this order: move the drawable's centre to the origin, scale,
     * rotate about that centre, then move it to the centre of the tag's width and height. A null
     * scale or rotation matrix is skipped, which happens before the first measure or the first
     * animation frame. Doing the rotation before the first translate would rotate the image about
     * its corner instead of its centre.
     */
    static void applyMatrix(ImageView image)
    {
        int width = image.getDrawable().getIntrinsicWidth();
        int height = image.getDrawable().getIntrinsicHeight();

        Matrix matrix = new Matrix();
        matrix.postTranslate(-width/2f, -height/2f);
        
        CompassViewTag tag = (CompassViewTag) image.getTag();

        if (tag.scaleMatrix != null)
        {
            matrix.postConcat(tag.scaleMatrix);
        }
        if (tag.rotationMatrix != null)
        {
            matrix.postConcat(tag.rotationMatrix);
        }
        matrix.postTranslate(tag.width/2f, tag.height/2f);
        
        image.setImageMatrix(matrix);
        image.postInvalidate();
    }
    
    /**
     * Sets the face for the current orientation and route state. It then draws the eight labels
     * into a copy of the label bitmap and shows that copy on the dial image.
     */
    private void updateDial(int orientation, boolean routeActive)
    {
        int dialResId;
        int dialLabelResId;
        if (orientation == Configuration.ORIENTATION_LANDSCAPE)
        {
            dialResId = routeActive ? DrawableIds.compass_landscape_active :  DrawableIds.compass_landscape;
            dialLabelResId = DrawableIds.compass_labels_landscape;
        }
        else
        {
            dialResId = routeActive ? DrawableIds.compass_portrait_active : DrawableIds.compass_portrait;
            dialLabelResId = DrawableIds.compass_labels_portrait;
        }

        compassImage.setImageResource(dialResId);
        
        // copy produces a mutable ARGB_8888 bitmap, because a Canvas can only draw into a mutable
        // bitmap.
        Bitmap labels = BitmapFactory.decodeResource(getResources(), dialLabelResId).
            copy(Bitmap.Config.ARGB_8888, true);
        
        final Paint paint = new Paint();
        paint.setDither(true);
        paint.setColor(0xffffffff);
        paint.setTextAlign(Align.CENTER);
        paint.setAntiAlias(true);
        final double labelOffset = -0.285;
        
        Canvas canvas = new Canvas();
        canvas.setBitmap(labels);

        final int width = canvas.getWidth();
        final int height = canvas.getHeight();
        // Places labels 0.285 of the bitmap height above the centre. Example: a height of 200
        // gives yOffset (int)(-57+0.5) = -56, with text sizes 20 and 16.
        final int yOffset = (int) (height * labelOffset + 0.5);
        final float textSizeMajor = height * 0.1f;
        final float textSizeMinor = height * 0.08f;

        // With the origin at the centre, each 45-degree rotate moves the next label clockwise
        // around the dial.
        canvas.translate(width >> 1, height >> 1);
        
        for (int i=0; i < labelResIds.length; i++)
        {
            String label = getResources().getString(labelResIds[i]);
            paint.setTextSize((i %2) == 0 ? textSizeMajor : textSizeMinor);
            canvas.drawText(label, 0, yOffset, paint);
            canvas.rotate(45f);
        }
        
        dialImage.setImageBitmap(labels);
    }    

    /**
     * compassSensor is non-null exactly while this view wants sensor readings; it is registered
     * as a listener while that holds and the view is attached.
     */
    private boolean isListening()
    {
        return (compassSensor != null);
    }
    
    @Override
    public void onAccuracyChanged(Sensor arg0, int accuracy)
    {
        // don't care
    }

    /**
     * Created once per view. Posting and removing always use this same instance, so
     * removeCallbacks finds it.
     */
    Runnable updateTask = new RotationUpdater(this);
    
    /**
     * Configuration orientation captured at construction. onMeasure and updateDial choose their
     * layout from it.
     */
    private int screenOrientation;
    
    @Override
    public void onSensorChanged(SensorEvent event)
    {
        // Skips animation on the first reading or after a screen rotation, so the dial snaps to
        // the new angle instead of sweeping through the rotation.
        boolean commit = Float.isNaN(heading);
        int displayOrientation = display.getOrientation();
        if (displayOrientation != lastOrientation)
        {
            updateOrientation(displayOrientation);
            commit = true;
        }
        // values[0] of the orientation sensor is the azimuth in degrees. Adding the offset can
        // push it past 360, e.g. 300+90 = 390, which RotationUpdater reduces to 30.
        heading = event.values[0] + orientationOffset;
        if (commit)
        {
            commitHeading();
        }
    }

    /**
     * Records the rotation as last seen and maps the display's current Surface rotation to
     * degrees. An unrecognized value keeps the previous offset.
     */
    private void updateOrientation(int displayOrientation)
    {
        lastOrientation = displayOrientation;
        switch (display.getOrientation())
        {
            case Surface.ROTATION_0:
                orientationOffset = 0;
                break;
            case Surface.ROTATION_90:
                orientationOffset = 90;
                break;
            case Surface.ROTATION_180:
                orientationOffset = 180;
                break;
            case Surface.ROTATION_270:
                orientationOffset = 270;
                break;
            default:
                break;
        }
    }
    
    /**
     * A null route hides the arrow and clears the destination. Otherwise the arrow is shown, the
     * route's current position is converted with GeoDistance.toDegrees (x as latitude, y as
     * longitude), and the bearing is recomputed.
     */
    public final void setRoute(Route route)
    {
        routeRef.set(route);
        
        if (route == null)
        {
            routeImage.setVisibility(View.GONE);
            noRouteImage.setVisibility(View.VISIBLE);
            destinationRef.set(null);
        }
        else
        {
            // Visibility must be set before updateBearing, which only updates the bearing while
            // the arrow is visible.
            routeImage.setVisibility(View.VISIBLE);
            noRouteImage.setVisibility(View.GONE);
            Position pos = new Position();
            route.fillCurrentPosition(pos);
            Location location = new Location("ITEM_LOCATION");
            location.setLatitude(GeoDistance.toDegrees(pos.x));
            location.setLongitude(GeoDistance.toDegrees(pos.y));
            destinationRef.set(location);
            updateBearing();
        }
    }
    
    private Location getCurrentLocation()
    {
        return (Location) locationRef.get();
    }
    
    /**
     * Called with each fix, which may be null. A location equal to the previous one changes
     * nothing. Otherwise the bearing is recomputed and the heading source is chosen by speed.
     */
    public final void setLocation(Location location)
    {
        Location newLocation = location;
        Location oldLocation = (Location) locationRef.getAndSet(newLocation);
        if (oldLocation == null || !oldLocation.equals(newLocation))
        {
            updateBearing();
            boolean startCompass;
            // below 5 mph the GPS bearing is not used
            if (location == null || !(location.getSpeed() * 2.2369363f >= 5))
            {
                // getSpeed returns metres per second, and multiplying by 2.2369363 gives mph.
                // Example: 2 m/s is 4.47 mph and selects the sensor; 3 m/s is 6.71 mph and uses
                // the GPS bearing.
                startCompass = true;
            }
            else
            {
                startCompass = false;
                // On the first heading taken from GPS, the value is committed so the dial starts
                // at it instead of animating from zero.
                boolean updateOrientation = Float.isNaN(heading);
                heading = location.getBearing();
                if (updateOrientation)
                {
                    commitHeading();
                }
            }

            // Registration changes only when the heading source changes, so repeated fixes in the
            // same speed band leave the listener alone.
            if (startCompass && !isListening())
            {
                if (!isListening())
                {
                    compassSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION);
                    sensorManager.registerListener(this, compassSensor, SensorManager.SENSOR_DELAY_GAME);
                }
            }
            else if (!startCompass && isListening())
            {
                if (isListening())
                {
                    sensorManager.unregisterListener(this);
                    // Clearing compassSensor makes isListening false, so onAttachedToWindow will
                    // not register the sensor again.
                    compassSensor = null;
                }
            }
        }
    }
    
    /**
     * Sets bearing from the current location to the destination only when the arrow is visible and
     * both a route and a location exist. Otherwise bearing keeps its last value.
     */
    private void updateBearing()
    {
        if (routeImage.getVisibility() == View.VISIBLE)
        {
            Route route = (Route) routeRef.get();
            if (route != null)
            {
                if (getCurrentLocation() != null)
                {
                    Location destination = (Location) destinationRef.get();
                    bearing = getCurrentLocation().bearingTo(destination);
                }
            }
        }
    }
    
    /**
     * Copies the targets into the displayed values, so RotationUpdater's next frame starts at the
     * target and shows no sweep.
     */
    private void commitHeading()
    {
        displayHeading = heading;
        displayBearing = bearing;
    }
    
}
