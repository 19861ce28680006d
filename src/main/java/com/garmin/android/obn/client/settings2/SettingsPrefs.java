package com.garmin.android.obn.client.settings2;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.garmin.android.obn.client.GarminMobileApplication;
import com.garmin.android.obn.client.StorageManager;
import com.garmin.android.obn.client.StringIds;

import java.io.File;

/**
 * Common utility class to fetch values for preferences that are referenced throughout the code base
 */
public final class SettingsPrefs
{
	/**
	 * @param context
	 *            The context of the activity for which this method is used
	 * @param which
	 *            1 for the pedestrian icon, otherwise the car icon
	 * @return The path to the chosen vehicle icon identified by {@code which}.
	 */
	public static String getVehicleIconPath(Context context, int which)
	{
		SharedPreferences mSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
		String key;
		String defaultPath;
		// Only 1 selects the pedestrian icon; any other value selects the car.
		if (which == 1)
		{
			key = "vehicle_icon_ped";
			defaultPath = "pedestrian_2pc_blue.srf";
		}
		else
		{
			key = "vehicle_icon_auto";
			defaultPath = "car_blue.srf";
		}
		String vehicleIconPath = mSharedPreferences.getString(key, defaultPath);

		vehicleIconPath = testVehicleIconPath(context, vehicleIconPath, which);
		return vehicleIconPath;
	}

	/**
	 * Determine if the given file path exists on the file system.
	 * 
	 * @param context
	 *            The context of the activity for which this method is used.
	 * @param iconPath
	 *            The currently set file path.
	 * @param mode
	 *            1 for the pedestrian icon, otherwise the car icon.
	 * @return Either this path if it exists or a default path.
	 */
	private static String testVehicleIconPath(Context context, String iconPath, int mode)
	{
		// A stored bare file name such as "car_blue.srf" is resolved against the working
		// directory. Unless it exists there, the default from the vehicle directory is returned.
		File file = new File(iconPath);
		String filename;

		// if file exists, we are fine.
		boolean fileExists = file.exists();
		if (fileExists)
		{
			return iconPath;
		}

		if (mode == 1)
		{
			filename = "pedestrian_2pc_blue.srf";
		}
		else
		{
			filename = "car_blue.srf";
		}

		GarminMobileApplication.getStorageManager();
		// otherwise return the path for the default vehicle.
		File localVct = StorageManager.getVehicleDirectory(context);
		file = new File(localVct, filename);
		return file.getAbsolutePath();
	}

	/**
	 * @param context
	 *            The context for which this method is used
	 * @return The type of POI to be displayed on map stored in settings.
	 */
	public static int getPoiOnMap(Context context)
	{
		// the value may be stored either as an int or as a string
		SharedPreferences mSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
		int poiOnMap;
		try
		{
			poiOnMap = mSharedPreferences.getInt("poi_on_map", 0);
		}
		catch (ClassCastException e)
		{
			poiOnMap = Integer.parseInt(mSharedPreferences.getString("poi_on_map", "0"));
		}
		return poiOnMap;
	}

	/**
	 * @param context
	 *            The context for which this method is used
	 * @return The user settings for the distance units e.g. miles or km.
	 */
	public static int getDistanceUnits(Context context)
	{
		SharedPreferences mSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
		final String propName = "distance_units";
		final String defaultUnits = String.valueOf(context.getString(StringIds.default_distance_units));
		String sUnits = mSharedPreferences.getString(propName, defaultUnits);
		// The stored value must be a decimal string; parseInt throws on anything else.
		return Integer.parseInt(sUnits);
	}

	/**
	 * @param context
	 *            The context for which this method is used
	 * @return The voice personality index.
	 */
	public static int getVoicePersonality(Context context)
	{
		SharedPreferences mSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
		final String propName = "voice_personality";
		final String defaultVoiceIndex = "0";
		// Stored as a string index; the default "0" is the first personality.
		String voiceIndex = mSharedPreferences.getString(propName, defaultVoiceIndex);
		return Integer.parseInt(voiceIndex);
	}

	/**
	 * @param context
	 *            The context for which this method is used
	 * @return The voice path.
	 */
	public static String getVoicePath(Context context)
	{
		SharedPreferences mSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
		final String propName = "voice_path";
		final String defaultVoicePath = "default_vct.vpm";
		String path = mSharedPreferences.getString(propName, defaultVoicePath);

		// Same fallback rule as the vehicle icon. A missing file yields the absolute path of
		// "default_vct.vpm" in the voice directory.
		File file = new File(path);
		// if file exists, we are fine.
		boolean fileExists = file.exists();
		if (fileExists)
		{
			return path;
		}

		// otherwise return the path for the default voice.
		GarminMobileApplication.getStorageManager();
		File localVct = StorageManager.getVoiceDirectory(context);
		file = new File(localVct, defaultVoicePath);
		return file.getAbsolutePath();
	}

	/**
	 * Get the preference integer value from the given preferences and also takes into account if it is a paid
	 * subscription
	 *
	 * @param context The context to use
	 * @param key The key to get
	 * @param defVal The default value of the key
	 *
	 * @return The integer value stored in preferences
	 */
	public static int getIntPreference(Context context, String key, int defVal)
	{
		SharedPreferences mSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);

		return getIntPreferenceValue(mSharedPreferences, key, defVal);
	}

    public static int getIntPreferenceValue(SharedPreferences prefs, String key, int defVal) {
        int value = defVal;

        // Values are stored as strings. A non-numeric string leaves defVal in place.
        String sValue = prefs.getString(key, String.valueOf(defVal));
        // Without a paid subscription, "avoidances" has its lowest set bit cleared. For example, 6
        // (110) becomes 6 & 5 = 4 (100), and 1 becomes 0.
        if (key.equals("avoidances") && !isPaidSubscription(GarminMobileApplication.getContext())){
        	try {
				value = Integer.parseInt(sValue) & (Integer.parseInt(sValue) - 1);
			} catch (NumberFormatException e) {
				//no op
			}
        } else {
        	try {
				value = Integer.parseInt(sValue);
			} catch (NumberFormatException e) {
				//no op
			}
        }

        return value;
    }

    /**
     * Check if the user is having a paid subscription
     */
    public static boolean isPaidSubscription(Context context) {
        SharedPreferences mSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        // A missing key counts as paid.
        return mSharedPreferences.getBoolean("paid_subscription", true);
    }
}
