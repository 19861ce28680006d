/*
 * Supplies platform details through static methods: the app version from the package manager, the
 * device model, the IMEI and a device id, plus a process-wide debug flag. The IMEI and device id
 * are cached in static fields, and getDeviceId2 builds on getImei and isEmulator, so both values
 * stay fixed once set. HttpQuery reads these values for its request headers and its version check.
 */
package com.garmin.android.obn.client.garminonline.query;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.garmin.android.obn.client.StringIds;
import com.garmin.android.obn.client.settings2.AboutActivity;

/**
 * Utility class for providing platform information.
 */
public final class AppInfo {
    /**
     * Read by HttpQuery: a versionStatus of 9 is tolerated only while this is true.
     */
    private static boolean debugEnabled;

    private static String imei;
    private static String deviceId;

    /**
     * Reads versionName for the package that owns AboutActivity; a failed lookup or a null name
     * falls back to the app_version_default string.
     */
    public static final String getAppVersion(Context context) {
        final ComponentName name =
            new ComponentName(context, AboutActivity.class);
        String versionName = null;
        try {
            PackageInfo pinfo =
                context.getPackageManager().getPackageInfo(name.getPackageName(), 0);
            versionName = pinfo.versionName;
        }
        catch(PackageManager.NameNotFoundException e) {

        }

        if(versionName == null) {
            versionName = context.getString(StringIds.app_version_default);
        }

        return versionName;
    }

    /**
     * @return The device model, or GT-I9505 if emulator.
     */
    public static final String getDeviceModel() {
        if (isEmulator()) {
            return "GT-I9505";
        }
        return Build.MODEL;
    }

    private static boolean isEmulator() {
        return Build.MODEL.equals("sdk");
    }

    public static boolean isDebugEnabled() {
        return debugEnabled;
    }

    public static void setDebugEnabled(boolean enabled) {
        debugEnabled = enabled;
    }

    public static final String getImei(Context context) {
        // The IMEI is cached in imei. A failed lookup leaves it null, so the next call
        // tries again.
        if(imei == null) {
            try {
                TelephonyManager manager = (TelephonyManager)context.getSystemService(
                    Context.TELEPHONY_SERVICE);

                imei = manager.getDeviceId();
            }
            catch(Exception ex) {

            }
        }

        return imei;
    }

    public static final String getDeviceId2(Context context) {
        if(deviceId == null) {
            if (!isEmulator()) {
                deviceId = "imei_" + getImei(context);
            } else {
                // Yields 0 to 999999, e.g. a random value of 0.4217 gives emulator-421700; the
                // result is cached, so it stays fixed for the process.
                int emulatorId = (int) (Math.random() * 1000000);
                deviceId = "emulator-" + emulatorId;
            }
        }
        return deviceId;
    }

}
