/*
 * Static helpers for map settings: a map mode is mapped to a layer array resource, the stored map
 * setting is read from default SharedPreferences, and some modes are classed as primary or
 * default. Postal codes are checked against fixed letter and digit patterns. The last selected
 * region is cached in a static field, backed by the same preferences, and single bits of a flags
 * value are tested.
 */
package com.garmin.android.obn.client.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.garmin.android.obn.client.ArrayIds;
import com.garmin.android.obn.client.StringIds;

/**
 * This class wraps the mode logic used by the app.
 */
@SuppressWarnings("deprecation")
public final class MapSettings {

    /**
     * Per-process cache; it stays null until a non-empty region is read or one is set.
     */
    private static String cachedRegion = null;

    public static final int getMapTypeValue(int mode) {
        // Any mode not listed below, for example 2, 5 or 7, returns 0; modes 6 and 8 share one
        // array.
        int value = 0;
        switch (mode) {
        case 3:
            value = ArrayIds.MAP_LAYERS_POI;
            break;
        case 8:
        case 6:
        	value = ArrayIds.MAP_LAYERS_HIGH_RESOLUTION;
        	break;
        case 0:
            value = ArrayIds.MAP_LAYERS_DEFAULT;
            break;
        case 1:
            value = ArrayIds.MAP_LAYERS_TRAFFIC;
            break;
        case 4:
            value = ArrayIds.MAP_LAYERS_SATELLITE;
            break;
        }
        return value;
    }

    public static final int getMapSetting(Context context) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        // The default comes from a string resource; a stored value that does not parse, such as
        // "abc", yields 0.
        String pref = preferences.getString("map_set", 
        		context.getString(StringIds.MAP_LAYERS_PREF_VALUE));
        int mapSetting = 0;
        try {
            mapSetting = Integer.parseInt(pref);
        } catch (NumberFormatException e) {
            mapSetting = 0;
        }
        return mapSetting;
    }

    public static boolean isPrimaryMode(int mode) {
        boolean result = false;
        // Only modes 0 and 3 count as primary.
        if (mode == 0) {
            result = true;
        } else if (mode == 3) {
            result = true;
        }
        return result;
    }

    public static boolean isDefaultMode(int mode) {
        boolean result = false;
        if (mode == 0) {
            result = true;
        }
        return result;
    }
    
    public static final boolean isValidPostalCode(String postalCode) {
        if (TextUtils.isEmpty(postalCode)) {
            return false;
        }
        
        boolean val = false;
        
        // Remove spaces in postal code
        int idx;
        // Only the plain space is removed; tabs or other whitespace stay, and the length checks
        // below then fail.
        while((idx = postalCode.indexOf((int) ' ')) >= 0) {
            postalCode = postalCode.substring(0, idx) + postalCode.substring(idx + 1);
        }
        
        char[] chars = postalCode.toCharArray();
        
        // Patterns by length, with L a letter and D a digit: 7 is L L D, then L or D, then D L L;
        // 6 is L, then DD, DL or LD, then D L L; 5 is L D D L L. "AB1 2CD" becomes "AB12CD", whose
        // 6-char form L L D D L L passes through the LD branch.
        switch(chars.length) {
            case 7:
                if (isLetter(chars[0]) && isLetter(chars[1]) && Character.isDigit(chars[2]) && (isLetter(chars[3]) || Character.isDigit(chars[3])) && Character.isDigit(chars[4])
                 && isLetter(chars[5]) && isLetter(chars[6])) {
                    val = true;
                }
                break;
            case 6:
                if(isLetter(chars[0]) && Character.isDigit(chars[3]) && isLetter(chars[4]) && isLetter(chars[5])) {
                    if (Character.isDigit(chars[1]) && Character.isDigit(chars[2]) 
                     || Character.isDigit(chars[1]) && isLetter(chars[2])
                     || isLetter(chars[1]) && Character.isDigit(chars[2])) {
                        val = true;
                    }
                }
                break;
            case 5:
                if (isLetter(chars[0]) && Character.isDigit(chars[1]) && Character.isDigit(chars[2]) && isLetter(chars[3]) && isLetter(chars[4])) {
                    val = true;
                }
                break;
            default:
                break;
        }
        
        return val;
    }

    // a letter is any upper or lower case character
    private static boolean isLetter(char ch) {
        // Letters without case, such as ideographs, fail this test, while cased letters outside
        // ASCII pass.
        return Character.isUpperCase(ch) || Character.isLowerCase(ch);
    }

    public static String getLastSelectedRegion(Context context) {
        if (cachedRegion != null) {
            return cachedRegion;
        }

        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);

        String region = pref.getString("LAST_SELECTED_REGION_KEY", "");

        // A non-empty stored value is cached through the setter, which also writes it back; an
        // empty one leaves the cache null, so null is returned and the next call reads preferences
        // again.
        if (!TextUtils.isEmpty(region)) {
            MapSettings.setLastSelectedRegion(context, region);
        }

        return cachedRegion;
    }

    public static void setLastSelectedRegion(Context context, String name) {
        // The cache is updated before the commit, so a later read returns the new name even if the
        // write fails.
        cachedRegion = name;

        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);

        SharedPreferences.Editor editor = pref.edit();
        editor.putString("LAST_SELECTED_REGION_KEY", name);
        // commit writes synchronously and blocks the calling thread.
        editor.commit();

    }
    
    /**
     * Each helper below tests one bit: the has-forms return true when the bit is set, the Clear
     * forms when it is zero; with flags 0x809, hasFlag8, hasFlag1 and hasFlag800 are all true.
     */
    public static boolean hasFlag8( int flags ) {
		return ( flags & 8 ) != 0;
	}
	
	public static boolean hasFlag1( int flags ) {
		return ( flags & 1 ) != 0;
	}
	
	public static boolean isFlag2Clear( int flags ) {
		return ( flags & 2 ) == 0;
	}
	
	public static boolean hasFlag800( int flags ) {
		return ( flags & 0x800 ) != 0;
	}
	
	public static boolean isFlag80Clear( int flags ) {
		return ( flags & 0x80 ) == 0;
	}
	
	public static boolean isFlag100Clear( int flags ) {
		return ( flags & 0x100 ) == 0;
	}
	
	public static boolean isFlag40Clear( int flags ) {
		return ( flags & 0x40 ) == 0;
	}
	
	public static boolean hasFlag20( int flags ) {
		// The mask leaves either 0 or 0x20, so the greater-than test behaves like
		// not-equal-to-zero.
		return ( flags & 0x20 ) > 0;
	}
    
}
