/*
 * Stores one device address and per-device integers in Android SharedPreferences, opening each
 * preferences file by name in private mode on every call. The address sits in a file whose name
 * equals its key. Each per-device integer gets its own file, named by the same key it is stored
 * under. Writes go through commit and are skipped when the stored value already matches, and loads
 * check contains first so an absent entry yields null or -1.
 */
package com.garmin.android.bluetooth.connection;

import android.content.Context;
import android.content.SharedPreferences;

public final class AddressPreferences {

    private static String ADDRESS_KEY = "HUD_ADDRESS";
    private static String PREFIX_KEY = "MAC_";

    /**
     * Saves a Hud device address to instance settings.
     * 
     * @param context
     *            - application context
     * @param address
     *            - address to save
     */
    public static void saveAddress(final Context context, final String address) {
    	SharedPreferences prefs = context.getSharedPreferences(ADDRESS_KEY, 0);
    	// A null address writes nothing, and an equal stored value also skips the write, so saving
    	// the same address again costs only a read.
    	if (address != null && (!prefs.contains(ADDRESS_KEY) || !address.equals(prefs.getString(ADDRESS_KEY, "")))) {
            final SharedPreferences.Editor editor = prefs.edit();
            editor.putString(ADDRESS_KEY, address);
            editor.commit();
        }
    }

    /**
     * Returns the previously persisted Hud Device address.
     * 
     * @param context
     *            - application context
     * @return the previous saved Hud Device address. Returns null if no
     *         previous address has been saved.
     */
    public static String loadAddress(final Context context) {

        String address = null;
        final SharedPreferences prefs = context.getSharedPreferences(
                ADDRESS_KEY, 0);
        if (prefs.contains(ADDRESS_KEY)) {
            // The empty default never comes back here, because contains was checked first.
            address = prefs.getString(ADDRESS_KEY, "");
        }

        return address;
    }

    /**
     * Clears the previously persisted Hud Device address.
     * 
     * @param context
     *            - application context
     */
    public static void clearAddress(final Context context) {
        final SharedPreferences prefs = context.getSharedPreferences(
                ADDRESS_KEY, 0);
        if (prefs.contains(ADDRESS_KEY)) {
            final SharedPreferences.Editor editor = prefs.edit();
            editor.remove(ADDRESS_KEY);
            editor.commit();
        }
    }

    public static boolean hasAddress(final Context context) {
    	return context.getSharedPreferences(ADDRESS_KEY, 0).contains(ADDRESS_KEY);
    }
    
    public static void saveDeviceInt(final Context context, final String address, int val) {
    	// For address 00:11:22:33:44:55 the key and the file name are both MAC_00:11:22:33:44:55.
    	String key = PREFIX_KEY+address;
    	SharedPreferences prefs = context.getSharedPreferences(key, 0);																	
    	// The contains test is needed beside the compare: saving -1 into an empty file would
    	// otherwise match the getInt default and be skipped.
    	if ( address != null && ( !prefs.contains(key) || prefs.getInt(key, -1) != val ) ) {
            final SharedPreferences.Editor editor = prefs.edit();
            editor.putInt(key, val);    	
            editor.commit();
		}
    }
    
    public static int loadDeviceInt(final Context context, final String address) {
    	String key = PREFIX_KEY+address;
    	// -1 means no value, but a stored -1 reads the same, so hasDeviceInt is the way to tell
    	// them apart.
    	int ret = -1;
    	SharedPreferences prefs = context.getSharedPreferences(key, 0);    	
		if ( prefs.contains(key) ) {
			ret = prefs.getInt(key, -1);
		}
    	return ret;
    }
    
    public static boolean hasDeviceInt(final Context context, final String address) {
    	String key = PREFIX_KEY+address;
		return context.getSharedPreferences(key, 0).contains(key);
    }

}
