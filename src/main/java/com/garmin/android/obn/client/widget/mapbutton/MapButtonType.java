package com.garmin.android.obn.client.widget.mapbutton;

import android.content.Context;
import android.content.res.TypedArray;

import com.garmin.android.obn.client.AttrIds;
import com.garmin.android.obn.client.StringIds;
import com.garmin.android.obn.client.StyleIds;

/**
 * The various map button types.
 * 
 */
public enum MapButtonType {
    /**
     * Each constant gives a label string and four theme attributes: normal on, normal off,
     * alternate on, alternate off. A zero means that state has no attribute of its own.
     */
    BUTTON_STOP(StringIds.map_button_stop, AttrIds.map_button_stop_on, AttrIds.map_button_stop_off, AttrIds.map_button_stop_alt_on, AttrIds.map_button_stop_alt_off), 
    BUTTON_LAYERS(StringIds.map_button_layers, AttrIds.map_button_layers, 0, AttrIds.map_button_layers_alt, 0), 
    BUTTON_TRAFFIC(StringIds.map_button_traffic, AttrIds.map_button_traffic_on, AttrIds.map_button_traffic_off, AttrIds.map_button_traffic_alt_on, AttrIds.map_button_traffic_alt_off), 
    BUTTON_DETOUR(StringIds.map_button_detour, AttrIds.map_button_detour_on, AttrIds.map_button_detour_off, AttrIds.map_button_detour_alt_on, AttrIds.map_button_detour_alt_off), 
    BUTTON_TRIP(StringIds.map_button_trip, AttrIds.map_button_trip, 0, AttrIds.map_button_trip_alt, 0), 
    BUTTON_WHERE_AM_I(StringIds.map_button_where_am_i, AttrIds.map_button_where_am_i, 0, AttrIds.map_button_trip_alt, 0),
    BUTTON_BRIROTO(StringIds.map_button_briroto, AttrIds.map_button_briroto, 0, AttrIds.map_button_briroto_alt, 0);
    
    public final int labelRes;
    private int onAttr, offAttr, onAltAttr, offAltAttr;
    
    private MapButtonType(int labelRes, int onAttr, int offAttr, int onAltAttr, int offAltAttr) {
        this.labelRes = labelRes;
        this.onAttr = onAttr;
        this.offAttr = offAttr;
        this.onAltAttr = onAltAttr;
        this.offAltAttr = offAltAttr;
        
        // A missing state borrows the other state's attribute, so a single-icon button shows the
        // same icon whether on or off. If both are zero the pair stays zero and resolving yields
        // 0.
        if (offAttr == 0) {
            this.offAttr = this.onAttr;
        }
        
        if (onAttr == 0) {
            this.onAttr = this.offAttr;
        }
        
        if (offAltAttr == 0) {
            this.offAltAttr = this.onAltAttr;
        }
        
        if (onAltAttr == 0) {
            this.onAltAttr = this.offAltAttr;
        }
    }
    
    /**
     * Resolves and returns the alternate icon resource id
     * 
     * @param ctx the context
     * @param state the on/off state
     * @return the resource id
     */
    public final int resolveAltResId(Context ctx, boolean state) {
        int resId = 0;
        
        // 0 is returned when the attribute is zero or the map_buttons style does not define it.
        int attrId = state ? this.onAltAttr : this.offAltAttr;
        if (attrId != 0) {
            final TypedArray a = ctx.getTheme().obtainStyledAttributes(StyleIds.map_buttons, new int[] { attrId });
            resId = a.getResourceId(0, 0);
            // The TypedArray must be recycled after reading and must not be used afterwards.
            a.recycle();
        }
        
        return resId;
    }
    
    /**
     * Resolves and returns the icon resource id
     * 
     * @param ctx the context
     * @param state the on/off state
     * @return the resource id
     */
    public final int resolveResId(Context ctx, boolean state) {
        int resId = 0;
        
        int attrId = state ? this.onAttr : this.offAttr;
        if (attrId != 0) {
            final TypedArray a = ctx.getTheme().obtainStyledAttributes(StyleIds.map_buttons, new int[] { attrId });
            resId = a.getResourceId(0, 0);
            a.recycle();
        }
        
        return resId;
    }
    
    /**
     * Attempts to parse the given string and find a matching {@link MapButtonType}
     * 
     * @param str the string to parse
     * @return the {@link MapButtonType} if found otherwise <code>null</code>
     */
    public static MapButtonType parse(String str) {
        MapButtonType type = null;
        
        try {
            // Matching is on the exact constant name, case included; an unknown name gives null
            // instead of an exception.
            type = MapButtonType.valueOf(str);
        } catch (IllegalArgumentException e) {
            // ignore
        }

        return type;
    }
}
