/*
 * A tappable map dashboard cell that shows a title and one value for a summary field, with its own
 * field configured for each map mode. The value comes from the route tracker for arrival times and
 * remaining times and distances. Speed and heading come from the values passed in, and elevation
 * from the application's last location. updateTitle, updateValue and updateColors repaint after
 * each change that affects them. Clicks on the inner state button are forwarded to the listener
 * set on this view, and the pressed state from onRegionsChanged switches both texts to
 * pressedColor. In the speed field, the value turns alertColor above speedLimit.
 */
package com.garmin.android.obn.client.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garmin.android.obn.client.GarminMobileApplication;
import com.garmin.android.obn.client.LayoutIds;
import com.garmin.android.obn.client.ViewIds;
import com.garmin.android.obn.client.mpm.RouteTracker;
import com.garmin.android.obn.client.mpm.opengl.MapMode;
import com.garmin.android.obn.client.service.nav.Route;
import com.garmin.android.obn.client.settings2.SettingsPrefs;
import com.garmin.android.obn.client.util.format.UnitsFormatter;

import java.text.DateFormat;

public class MapDashView extends RelativeLayout implements View.OnClickListener, RegionListener {

	private StateChangeImageButton stateButton;
	private GarminFontLabel valueLabel;
	private TextView titleText;
	
	private RouteTracker route;
    /**
     * Read once in the constructor. When it is 0, the speed-limit check compares in miles per
     * hour; any other value compares in kilometers per hour.
     */
    private int distanceUnit;
    
    private MapMode viewMode = MapMode.VIEW_MAP;
    private TravelMode travelMode = TravelMode.DRIVING;
    
    /** Speed in meters/sec */
    private float speed;
    private float bearing;

    private UnitsFormatter converter;

    /**
     * Entry i is the field shown in the map mode whose ordinal is i.
     */
    private SummaryField[] fieldTypes = new SummaryField[] { SummaryField.HEADING, SummaryField.ARRIVAL_TIME };

    private int normalColor = Color.BLACK;
    private int pressedColor = Color.WHITE;
    private int alertColor = Color.RED;
    /**
     * The maximum float means there is no speed alert until a limit is set.
     */
    private float speedLimit = Float.MAX_VALUE;
    
    private OnClickListener clickListener;
    private DateFormat timeFormat;
    
    /**
     * Guards viewMode only in setViewMode and getViewMode; the other methods read viewMode without
     * it.
     */
    private Object lock = new Object();
    /**
     * Mirrors whether the state button currently reports the pressed state.
     */
    private boolean pressed = false;
    
	public MapDashView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
        converter = new UnitsFormatter(context);
		timeFormat = android.text.format.DateFormat.getTimeFormat(context);
		
        LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(LayoutIds.mapDash, this, true);
        
        stateButton = (StateChangeImageButton)findViewById(ViewIds.dashButton);
        titleText = (TextView)findViewById(ViewIds.dashTitle);
        valueLabel = (GarminFontLabel)findViewById(ViewIds.dashValue);
        
        // Negative margins let the button's background cover the padding area
        // while the padding still insets the text content.
        RelativeLayout.LayoutParams labelParams = (LayoutParams)stateButton.getLayoutParams();
        labelParams.setMargins(-getPaddingLeft(), -getPaddingTop(), -getPaddingRight(), -getPaddingBottom());
        // Without this, the button would be clipped where its negative margins extend into the
        // padding.
        setClipToPadding(false);

        stateButton.setOnClickListener(this);
        // This view is the button's state listener; pressed changes arrive in onRegionsChanged.
        stateButton.setStateListener(this);

		// A later change to the setting is not picked up by this view.
		distanceUnit = SettingsPrefs.getDistanceUnits(context);

        // Shows the label of the default field before any value has been set.
        updateTitle();
	}
	
	public MapDashView(Context context) { 
		this(context, null);
	}
	
	public final void setButtonBackground(Drawable background) {
	    stateButton.setBackgroundDrawable(background);
	}
	
    public final void setNormalColor(int color) {
        if (color != normalColor) {
            normalColor = color;
            updateColors();
        }
    }
    
    public final void clearHighlight() {
       // Restores the default white pressed color, repainting only if the color was different.
       if (Color.WHITE != pressedColor) {
           pressedColor = Color.WHITE;
           updateColors();
       }
    }
    
    private void updateColors() {
        if (pressed) {
            titleText.setTextColor(pressedColor);
            valueLabel.setTextColor(pressedColor);
        } else {
            titleText.setTextColor(normalColor);

            // Highlight the speed field if over the speed limit
            if (fieldTypes[viewMode.ordinal()] == SummaryField.SPEED) {
                // Readings of 67 m/s or more are treated as 0, so they never trigger the alert.
                float speedVal = speed >= 67f ? 0 : speed;
                float kmPerHr = speedVal / 1000 * (60 * 60);

                // Determine if the current speed is over the speed limit
                int speedLimitVal = Math.round((distanceUnit == 0 ? kmPerHr / 1.609344f : kmPerHr)); 
                if (speedLimitVal > speedLimit) {
                    valueLabel.setTextColor(alertColor);
                } else {
                    valueLabel.setTextColor(normalColor);
                }
            } else {
                valueLabel.setTextColor(normalColor);
            }
        }
    }
  
    public final void setFieldType(SummaryField summaryField, MapMode mode) {
        final int index = mode.ordinal();
        if (summaryField != fieldTypes[index]) {
            fieldTypes[index] = summaryField;
            // A field for another mode is only stored; it appears when setViewMode switches to
            // that mode.
            if (mode == viewMode) {
                updateColors();
                updateTitle();
                updateValue();
            }
        }
    }

    public final SummaryField getFieldType(MapMode mode) {
    	return fieldTypes[mode.ordinal()];
    }
    
    public final void setViewMode(MapMode mode) {
    	boolean changed = false;
    	// Only the compare and swap is locked; the repaint happens outside the lock.
    	synchronized (lock) {
	        if (mode != viewMode) {
	            viewMode = mode;
	            changed = true;
	        }
    	}
    	
        if (changed) {
	        updateColors();
	        updateTitle();
	        updateValue();
        }
    }
    
    public final MapMode getViewMode() {
        synchronized (lock) {
            return viewMode;
        }        
    }
    
    public final void setTravelMode(TravelMode travelMode) {
        if (travelMode != this.travelMode) {
            this.travelMode = travelMode;
            // Travel mode affects only the title label, so the value is left as it is.
            updateTitle();
        }        
    }
    
    public final void setRoute(Route route) {
        if (route == null) {
            this.route = null;
        } else {
            // Each call builds a new tracker, but the value is not refreshed until the next
            // updateValue, for example from setLocation. A null route makes the route fields show
            // dashes.
            this.route = new RouteTracker(GarminMobileApplication.getNavigation(), route);
        }        
    }
    
    public final void setSpeedLimit(float speedLimit) {
        if (speedLimit != this.speedLimit) {
            this.speedLimit = speedLimit;
            updateColors();
        }        
    }
    
    /** Set the user's current location */
    public final void setLocation(Location location) {
        if (location == null) {
            // Without a location, speed shows "--" and the heading is computed from a bearing of
            // 0.
            speed = 0;
            bearing = 0;
		} else {
            speed = location.getSpeed();
            bearing = location.getBearing();
		}
		
        updateValue();
    }

    /** 
     * Set the user's current bearing.
     */
    public final void setBearing(float bearing) {
        // An unchanged bearing skips the repaint.
        if (bearing != this.bearing) {
            this.bearing = bearing;
            updateValue();
        }        
    }

    private void updateTitle() {
       // viewMode must be non-null because fieldTypes is indexed by its ordinal.
       if (viewMode != null) {
            SummaryField field = fieldTypes[viewMode.ordinal()];
            titleText.setText(field.getLabel(getContext(), travelMode));			
		}
    }

    private void updateValue() {       
    	if (viewMode == null) return;
    	
        // Fills in the title if it has not been set yet.
        if (TextUtils.isEmpty(titleText.getText()))
        	updateTitle();

        SummaryField field = fieldTypes[viewMode.ordinal()];            
        switch(field) {
        case ARRIVAL_TIME:
            {
	            if (route == null) {
	            	// Each route case shows a dash placeholder and leaves the switch early when
	            	// its data is missing.
	            	valueLabel.setText("--:--");
	            	break;
	            }
	            
	            long arrivalTimeMs = route.getArrivalTimeMillis();
	            // The value is read as epoch milliseconds and shown as a clock time in the user's
	            // locale format.
	            valueLabel.setText(timeFormat.format(arrivalTimeMs));
            }
            break;
            
        case TIME_TO_DESTINATION:
            {
                if (route == null) {
                    valueLabel.setText("--:--");
                    break;
                }
                
                long timeToDestMs = route.getTimeToDestinationMillis();
            	// Float division, then truncation: 90500 ms becomes 90.5 and then 90 s.
            	long timeToDestSecs = (long)(timeToDestMs / 1000f);            
                valueLabel.setText(UnitsFormatter.formatDuration(timeToDestSecs));
            }
            break;

        case DISTANCE_TO_DESTINATION:
            {
                if (route == null) {
                	valueLabel.setText("--");
                	break;
                }
                
                int distanceToDestination = route.getDistanceToDestination();
	            // A negative distance is treated as unknown.
	            if (distanceToDestination < 0) {
                	valueLabel.setText("--");
                	break;
	            }
	            
                valueLabel.setText(converter.formatDistance(distanceToDestination));    
            }
            break;
        
        case VIA_ARRIVAL_TIME:
            {
            	if (route == null) {
            		valueLabel.setText("--:--");
            		break;
            	}
	            
	            long arrivalTimeMs = route.getNextManeuverArrivalMillis();
            	valueLabel.setText(timeFormat.format(arrivalTimeMs));
            }
            break;                
        
        case TIME_TO_VIA:
            {
                if (route == null) {
                    valueLabel.setText("--:--");
                    break;
                }
                
                long nextManeuverMs = route.getNextManeuverOffsetMillis();
                long nextManeuverSecs = (long)(nextManeuverMs / 1000f);            
                valueLabel.setText(UnitsFormatter.formatDuration(nextManeuverSecs));
            }
            break;

        case DISTANCE_TO_VIA:
            {
	            if (route == null) {
                	valueLabel.setText("--");
                	break;
	            }
	            
	            int nextManeuverDistance = route.getNextManeuverDistance();
	            if (nextManeuverDistance < 0) {
                	valueLabel.setText("--");
                	break;
	            }
	            
	            valueLabel.setText(converter.formatDistance(nextManeuverDistance));    
            }
            break;                
        
        case HEADING:
            valueLabel.setText(UnitsFormatter.getCompassDirection(getContext(), bearing));    
            break;
            
        case ELEVATION:
            {
            	Location location = GarminMobileApplication.getLocationManager().getLastLocation();
            	
                // Elevation uses the application's last location, not the one passed to
                // setLocation.
                valueLabel.setText(converter.formatAltitude((float)location.getAltitude()));    
            }
            break;

        case SPEED:
            // Speeds of 0.01 m/s or less count as stopped.
            if (speed <= 0.01f) {
                valueLabel.setText("--");
            } else {
                valueLabel.setText(converter.formatSpeed(speed));
            }
            // Recolors because the speed alert depends on the new speed.
            updateColors();            
            break;
            
        default:
            valueLabel.setText("--");	
            break;
        }
    }
    
	@Override
	public void setOnClickListener(View.OnClickListener listener) {
		// The listener is stored, not registered on this layout; clicks arrive from the state
		// button through onClick.
		clickListener = listener;
	}

	@Override
	public void onClick(View v) {
        if (clickListener != null) {
            // The listener receives this view as the source, not the inner button.
            clickListener.onClick(this);
        }        
	}

	@Override
	public final void onRegionsChanged(int[] regions) {
		boolean newPressed = false;
		
        for (int region : regions) {
            // Only the pressed state matters among the reported states.
            if (region == android.R.attr.state_pressed) {
            	newPressed = true;
            	break;
            }            
        }
        
        if (newPressed) {
        	// Colors are repainted only when the pressed flag actually changes.
        	if (!pressed) {
        		pressed = true;
        		updateColors();
        	}
        } else {
        	if (pressed) {
        		pressed = false;
        		updateColors();
        	}
        }
	}
}
